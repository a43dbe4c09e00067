/*
 * Picks the request type by API level: CheckerRequestNormal from Android M (API 23) on,
 * CheckerRequestLowVersion below it. Both are built on the same request source.
 */
package com.zenveren.permission;

import android.os.Build;

public class CreatePersmissionFactory implements RuntimeOption.PermissionFactory {
    @Override
    public RequestPermission create(RequestSource requestSource) {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return new CheckerRequestNormal(requestSource);
        } else {
            return new CheckerRequestLowVersion(requestSource);
        }
    }
}
