/*
 * Small helpers for activity start and finish with a fade transition, and for adding a fragment to
 * a container.
 */
package com.zenveren.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActivityUtils {
    public static void startWithAnim(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity or finish to replace that
        // transition's default animation.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void finishWithAnim(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit throws IllegalStateException if called after the activity has saved its state.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
