/*
 * Turns a request source into a RequestPermission through a shared factory, then applies the given
 * permissions to it.
 */
package com.zenveren.permission;

public class CheckerOption implements RuntimeOption {

    /**
     * One factory instance serves every CheckerOption; each permission call asks it for a fresh
     * request.
     */
    private static final PermissionFactory FACTORY = new CreatePersmissionFactory();

    private final RequestSource requestSource;

    public CheckerOption(RequestSource requestSource) {
        this.requestSource = requestSource;
    }

    @Override
    public RequestPermission permission(String... permissions) {
        return FACTORY.create(requestSource).permission(permissions);
    }
}
