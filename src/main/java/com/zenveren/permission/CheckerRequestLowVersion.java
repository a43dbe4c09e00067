/*
 * Permission request that treats every listed permission as already granted.
 * CreatePersmissionFactory uses it below Android M, where permissions are granted at install. The
 * setters store their argument and return this for chaining. request reports the whole list to the
 * granted listener without checking anything.
 */
package com.zenveren.permission;

import java.util.Arrays;
import java.util.List;

public class CheckerRequestLowVersion implements RequestPermission {

    private GrantedListener<List<String>> grantedListener;

    private RequestSource requestSource;

    private String rationaleDescription;

    private String[] permissions;
    private DeniedListener<List<String>> deniedListener;

    public CheckerRequestLowVersion(RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    @Override
    public RequestPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    @Override
    public RequestPermission rationale(String description) {
        this.rationaleDescription = description;
        return this;
    }

    @Override
    public RequestPermission onGranted(GrantedListener<List<String>> grantedListener) {
        this.grantedListener = grantedListener;
        return this;
    }

    @Override
    public RequestPermission onDenied(DeniedListener<List<String>> denied) {
        this.deniedListener = denied;
        return this;
    }

    @Override
    public RequestPermission deniedFinishPage(boolean deniedFinishPage) {
        // The flag is ignored, because this path never denies.
        return this;
    }

    @Override
    public void request() {

        // With no granted listener, request does nothing. permission() must be called first, since
        // Arrays.asList on a null array throws.
        if (grantedListener != null) {
            grantedListener.permissionSuccess(Arrays.asList(permissions));
        }

    }
}
