package com.zenveren.permission;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Where a request comes from: an activity or a fragment.
 */
public abstract class RequestSource {

    public abstract Context getContext();

    public abstract boolean isShowRationalePermission(String permission);

    /**
     * Holds the headless fragment that sends the request.
     */
    public abstract FragmentManager getFragmentManager();
}
