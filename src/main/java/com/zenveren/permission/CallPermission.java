/*
 * A host that can request permissions and start activities for results. The CallResult set through
 * setCallResult receives both kinds of result by request code until removeCallResult.
 */
package com.zenveren.permission;

import android.content.Intent;

public interface CallPermission {
    interface CallResult{
        void onRequestPermissionsResult(int requestCode, String[] permissions,
                                             int[] grantResults);
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    void setCallResult(CallResult callResult);

    void removeCallResult();


    void requestPermissions(String[] permissions, int requestCode);


    void startActivityForResult(Intent intent, int requestCode);

}
