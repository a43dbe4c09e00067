package com.zenveren.permission;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Headless fragment that sends permission requests and hands the results to its CallResult.
 */
public class PermissionFragment extends Fragment implements CallPermission {

    final FragmentLifecycle lifecycle = new FragmentLifecycle();
    private CallResult callResult;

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
        this.callResult = callResult;
    }

    @Override
    public void removeCallResult() {
        callResult = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (callResult != null) {
            callResult.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callResult != null) {
            callResult.onActivityResult(requestCode, resultCode, data);
        }
    }
}
