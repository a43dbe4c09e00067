/*
 * Permission check through ContextCompat that stops at the first permission not granted.
 */
package com.zenveren.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.List;

/**
 * True when every listed permission is granted.
 */
public class StandardChecker implements PermissionChecker {

    @Override
    public boolean hasPermission(Context context, String... permission) {
        // The varargs array is viewed as a list so both overloads share one loop.
        return hasPermission(context, Arrays.asList(permission));
    }

    @Override
    public boolean hasPermission(Context context, List<String> permission) {
        // An empty list skips the loop and counts as granted, so checking no permissions returns
        // true.
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
