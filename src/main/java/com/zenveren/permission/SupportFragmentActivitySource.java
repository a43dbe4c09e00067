/*
 * Request source backed by a support FragmentActivity: the activity is the context, answers the
 * rationale question, and its support fragment manager holds the headless request fragment.
 */
package com.zenveren.permission;

import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class SupportFragmentActivitySource extends RequestSource {

    private final FragmentActivity activity;

    public SupportFragmentActivitySource(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        // ActivityCompat gives the same answer across API levels, returning false before runtime
        // permissions existed.
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public FragmentManager getFragmentManager() {
        return activity.getSupportFragmentManager();
    }
}
