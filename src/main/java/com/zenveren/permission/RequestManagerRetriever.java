/*
 * Process-wide singleton that keeps one headless PermissionFragment per fragment manager, found by
 * a fixed tag, and pairs it with a new RequestManager for each request.
 */
package com.zenveren.permission;

import androidx.fragment.app.FragmentManager;

/**
 * Finds or adds the headless PermissionFragment of a request source and gives a RequestManager
 * bound to it.
 */
public class RequestManagerRetriever {

    /**
     * The tag is the lookup key that lets later requests from the same source reuse the fragment
     * instead of adding another.
     */
    private static final String FRAGMENT_TAG = "com.zenveren.permission.PermissionFragment";
    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    public static RequestManagerRetriever instance() {
        return INSTANCE;
    }

    public RequestManager get(PermissionContext permissionContext) {
        FragmentManager fragmentManager = permissionContext.requestSource.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitAllowingStateLoss lets the add proceed even after the host has saved its
            // state, where commit would throw IllegalStateException.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return new RequestManager(fragment, permissionContext);
    }
}
