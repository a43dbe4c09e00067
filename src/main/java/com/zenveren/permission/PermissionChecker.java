/*
 * Checks given permissions against a context, as varargs or as a list, and returns one boolean.
 */
package com.zenveren.permission;

import android.content.Context;

import java.util.List;

public interface PermissionChecker {
    boolean hasPermission(Context context, String... permission);

    boolean hasPermission(Context context, List<String> permission);
}
