/*
 * Runtime permission request for Android M and later, configured through chained setters and run
 * by request. request first checks every permission with a StandardChecker and reports them all
 * granted at once if they are held. Otherwise it explains the request in a dialog when a rationale
 * text is set and the source wants a rationale for at least one permission. It starts the request
 * directly when either condition is missing. startRequestPermissions narrows the list to the
 * missing permissions. It hands them, with the listeners and the flag, to RequestManagerRetriever
 * through a PermissionContext.
 */
package com.zenveren.permission;

import android.text.TextUtils;
import android.widget.Button;

import com.zenveren.common.view.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckerRequestNormal implements RequestPermission {

    /**
     * Set by the chained setters and read when request runs. Any listener left unset stays null.
     */
    private GrantedListener<List<String>> grantedListener;

    private RequestSource requestSource;

    private String rationaleDescription;

    private String[] permissions;
    private DeniedListener<List<String>> deniedListener;
    /**
     * Stored only to be passed on in the PermissionContext.
     */
    private boolean deniedFinishPage;
    /**
     * The same checker serves the first check, the denied filter and the PermissionContext, so all
     * three judge a permission by the same rule.
     */
    private PermissionChecker permissionChecker;

    public CheckerRequestNormal(RequestSource requestSource) {
        this.requestSource = requestSource;
        permissionChecker = new StandardChecker();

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
        this.deniedFinishPage = deniedFinishPage;
        return this;
    }

    @Override
    public void request() {

        // One call covers the whole array. When it is true, nothing is requested and the full list
        // goes to the granted listener, not only part of it.
        boolean hasPermission = permissionChecker.hasPermission(requestSource.getContext(), permissions);

        if (hasPermission) {
            if (grantedListener != null) {
                grantedListener.permissionSuccess(Arrays.asList(permissions));
            }
            return;
        }

        // Collects the permissions for which the source asks for a rationale. The dialog needs
        // both this list to be non-empty and a non-empty description.
        List<String> rationalePermissions = getRationalePermissions(requestSource, permissions);

        //包含需要通知的权限，就直接显示对话框
        if (!TextUtils.isEmpty(rationaleDescription)
                && !rationalePermissions.isEmpty()) {
            CustomDialog dialog = new CustomDialog(requestSource.getContext());
            dialog.setTitle("权限说明");
            dialog.setMessage(rationaleDescription);
            dialog.setModel(1);
            dialog.setContextGravityLeft();
            // The dialog is made non-cancelable, and its single button, set below, is what
            // continues to the request.
            dialog.setCancelable(false);
            dialog.setRightBtnListener("知道啦", new CustomDialog.DialogListener() {
                @Override
                public void doClickButton(Button button, CustomDialog dialog) {
                    startRequestPermissions();
                }
            });
            dialog.show();
        } else {
            // With no description, or no permission needing a rationale, the request starts at
            // once.
            startRequestPermissions();
        }

    }

    /**
     * Filtering happens here rather than in request, so after the dialog it reflects the state
     * when the button was pressed.
     */
    private void startRequestPermissions() {

        //将设置的权限中未被授权的权限过滤出来
        List<String> deniedPermissions = getDeniedPermissions(requestSource, permissions);

        // Only permissions still missing go on. For example, asking for CAMERA and RECORD_AUDIO
        // while CAMERA is held passes [RECORD_AUDIO].
        PermissionContext permissionContext = new PermissionContext(deniedPermissions, requestSource,
                grantedListener, deniedListener, permissionChecker,deniedFinishPage);


        //通过RequestManagerRetriever发送权限请求
        RequestManagerRetriever.instance()
                .get(permissionContext)
                .request();
    }


    private List<String> getDeniedPermissions(RequestSource requestSource, String... permissions) {
        // The capacity of 2 only sizes the list at first, and it grows as needed. The input order
        // is kept, and duplicates in the input stay duplicated.
        List<String> deniedList = new ArrayList<>(2);
        String permission;
        for (String permission1 : permissions) {
            permission = permission1;
            boolean hasPermission = permissionChecker.hasPermission(requestSource.getContext(), permission);
            if (!hasPermission) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * Same loop as getDeniedPermissions but filtered on isShowRationalePermission. An empty input
     * gives an empty list.
     */
    private List<String> getRationalePermissions(RequestSource requestSource, String... permissions) {
        List<String> deniedList = new ArrayList<>(2);
        String permission;
        for (String permission1 : permissions) {
            permission = permission1;
            boolean showRationalePermission = requestSource.isShowRationalePermission(permission);
            if (showRationalePermission) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

}
