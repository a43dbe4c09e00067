package com.zenveren.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one request through the headless fragment once it is started, then reports: all granted
 * to the granted listener; otherwise the still-denied ones, those that may show a rationale, and
 * whether any is denied for good (no rationale any more) to the denied listener. If that listener
 * does not handle it and deniedFinishPage is set, the page is finished.
 */
public class RequestManager implements LifecycleListener, CallPermission.CallResult {

    private static final int REQUEST_CODE = 0x5e;
    private static int requests;

    private final PermissionFragment fragment;
    private final PermissionContext permissionContext;
    private boolean requested;
    /** Its own code, so two requests waiting on one page each get their own result. */
    private final int requestCode = REQUEST_CODE + (requests++ & 0xff);

    RequestManager(PermissionFragment fragment, PermissionContext permissionContext) {
        this.fragment = fragment;
        this.permissionContext = permissionContext;
    }

    public void request() {
        fragment.setCallResult(this);
        fragment.lifecycle.addLifecycle(this);
    }

    @Override
    public void onStart() {
        if (!requested) {
            requested = true;
            List<String> permissions = permissionContext.deniedPermissions;
            fragment.requestPermissions(permissions.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        fragment.lifecycle.removeLifecycle(this);
        fragment.removeCallResult(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        onDestroy();
        RequestSource source = permissionContext.requestSource;
        Context context = source.getContext();
        List<String> denied = new ArrayList<>();
        List<String> rationaleDenied = new ArrayList<>();
        for (String permission : permissionContext.deniedPermissions) {
            if (!permissionContext.permissionChecker.hasPermission(context, permission)) {
                denied.add(permission);
                if (source.isShowRationalePermission(permission)) {
                    rationaleDenied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            if (permissionContext.grantedListener != null) {
                permissionContext.grantedListener.permissionSuccess(permissionContext.deniedPermissions);
            }
            return;
        }
        boolean handled = permissionContext.deniedListener != null && permissionContext.deniedListener
                .permissionFailure(denied, rationaleDenied, rationaleDenied.size() < denied.size());
        if (!handled && permissionContext.deniedFinishPage && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
