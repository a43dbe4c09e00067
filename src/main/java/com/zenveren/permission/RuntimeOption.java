/*
 * Entry point for starting a permission request; the nested factory makes the RequestPermission
 * bound to a given source.
 */
package com.zenveren.permission;

public interface RuntimeOption {

    interface PermissionFactory {
        RequestPermission create(RequestSource requestSource);
    }

    RequestPermission permission(String... permissions);
}
