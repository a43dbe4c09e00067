/*
 * Request source backed by a support Fragment, so the request and its result stay tied to that
 * fragment rather than its activity.
 */
package com.zenveren.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportFragmentSource extends RequestSource {

    private final Fragment fragment;

    public SupportFragmentSource(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        // getActivity returns null while the fragment is not attached, so the context here is only
        // an activity once attached.
        return fragment.getActivity();
    }

    @Override
    public boolean isShowRationalePermission(String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public FragmentManager getFragmentManager() {
        // The child manager makes the headless fragment a child of this fragment, living and dying
        // with it.
        return fragment.getChildFragmentManager();
    }
}
