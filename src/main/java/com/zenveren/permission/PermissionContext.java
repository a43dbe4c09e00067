/*
 * Immutable bundle handed to the request step: the permissions still to ask for, the source that
 * asks, the two listeners, the checker used to re-test grants, and whether to close the page on
 * refusal. Fields are package-visible for the request code to read directly.
 */
package com.zenveren.permission;

import java.util.List;

/**
 * Everything the request step needs: the permissions to ask for, where to ask, and whom to tell.
 */
public class PermissionContext {

    /**
     * Both the permissions sent in the request and the list re-checked one by one once the result
     * arrives.
     */
    final List<String> deniedPermissions;
    final RequestSource requestSource;
    final GrantedListener<List<String>> grantedListener;
    final DeniedListener<List<String>> deniedListener;
    final PermissionChecker permissionChecker;
    /**
     * Consulted only when some permission stays refused and the denied listener is absent or
     * returns false.
     */
    final boolean deniedFinishPage;

    public PermissionContext(List<String> deniedPermissions, RequestSource requestSource,
                             GrantedListener<List<String>> grantedListener, DeniedListener<List<String>> deniedListener,
                             PermissionChecker permissionChecker, boolean deniedFinishPage) {
        this.deniedPermissions = deniedPermissions;
        this.requestSource = requestSource;
        this.grantedListener = grantedListener;
        this.deniedListener = deniedListener;
        this.permissionChecker = permissionChecker;
        this.deniedFinishPage = deniedFinishPage;
    }
}
