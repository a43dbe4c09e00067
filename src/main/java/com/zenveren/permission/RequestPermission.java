package com.zenveren.permission;

import java.util.List;

/**
 * A permission request, configured fluently and sent by request().
 */
public interface RequestPermission {

    RequestPermission permission(String... permissions);

    RequestPermission rationale(String description);

    RequestPermission onGranted(GrantedListener<List<String>> grantedListener);

    RequestPermission onDenied(DeniedListener<List<String>> denied);

    /**
     * Whether the page closes when a permission is refused and the denied listener did not handle it.
     */
    RequestPermission deniedFinishPage(boolean deniedFinishPage);

    void request();
}
