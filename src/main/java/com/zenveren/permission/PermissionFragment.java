/*
 * Hosts the permission request on behalf of any number of waiting callbacks. It forwards its
 * start, stop and destroy to lifecycle, which is how a RequestManager learns it may send its
 * request, and fans every permission and activity result out to all registered CallResult objects,
 * each of which filters by request code.
 */
package com.zenveren.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that sends permission requests and hands the results to the CallResult of
 * each request still waiting; each one keeps to its own request code.
 */
public class PermissionFragment extends Fragment implements CallPermission {

    /**
     * Package-visible so a RequestManager can register itself for start, stop and destroy.
     */
    final FragmentLifecycle lifecycle = new FragmentLifecycle();
    private final List<CallResult> callResults = new ArrayList<>();

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.callStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.callStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.callDestory();
    }

    @Override
    public void setCallResult(CallResult callResult) {
        callResults.add(callResult);
    }

    @Override
    public void removeCallResult() {
        // Drops every waiting callback at once, unlike the single-item overload below.
        callResults.clear();
    }

    void removeCallResult(CallResult callResult) {
        callResults.remove(callResult);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Iterates a copy because a callback may unregister itself while handling the result, as
        // RequestManager does; removing from the live list during the loop would throw
        // ConcurrentModificationException.
        for (CallResult callResult : new ArrayList<>(callResults)) {
            callResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copied for the same reason as the permission result loop.
        for (CallResult callResult : new ArrayList<>(callResults)) {
            callResult.onActivityResult(requestCode, resultCode, data);
        }
    }
}
