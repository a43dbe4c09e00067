/*
 * Static entry point for runtime permission requests. The with methods wrap a FragmentActivity or
 * a Fragment in a request source and return a CheckerOption built on it. Its chained calls set the
 * permissions, the rationale, the listeners and the flag, then run the request. Each
 * requestPermission overload runs that chain in one call, and wraps the caller's denied listener
 * so that it may be null. hasPermissions only checks permissions through a shared StandardChecker
 * and requests nothing.
 */
package com.zenveren.permission;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

public class LightPermission {

    /**
     * Shared by every hasPermissions call.
     */
    private static PermissionChecker PERMISSION_CHECKER = new StandardChecker();

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private LightPermission() {
    }

    public static RuntimeOption with(Context context) {
        // Only a FragmentActivity is accepted. Any other context, an Application for example,
        // throws UnsupportedOperationException with the context in its message. A null context
        // also throws, because instanceof is false for null.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            return with(fragmentActivity);
        } else {
            throw new UnsupportedOperationException("不支持的context类型:" + context);
        }
    }

    public static RuntimeOption with(FragmentActivity activity) {
        return createRuntimeOption(
                new SupportFragmentActivitySource(activity)

        );
    }

    /**
     * Any Fragment is accepted, so there is no type check as in the Context overload.
     */
    public static RuntimeOption with(Fragment fragment) {
        return createRuntimeOption(new SupportFragmentSource(fragment));
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first missing permission. Passing no permissions returns true.
        for (String permission : permissions) {
            boolean hasPermission = PERMISSION_CHECKER.hasPermission(context, permission);
            if (!hasPermission) {
                return false;
            }
        }
        return true;

    }

    private static RuntimeOption createRuntimeOption(RequestSource requestSource) {
        return new CheckerOption(requestSource);
    }



    /**
     * Same as the overload below, with deniedFinishPage set to false.
     */
    public static void requestPermission(Context context, String rationaleDescription, GrantedListener<List<String>> grantedListener,
                                         final DeniedListener<List<String>> denied, String... permissions){
        requestPermission(context,rationaleDescription,grantedListener,denied,false,permissions);
    }
    public static void requestPermission(Context context, String rationaleDescription, GrantedListener<List<String>> grantedListener,
                                         final DeniedListener<List<String>> denied,boolean deniedFinishPage, String... permissions){
        // This throws before anything is configured when the context is not a FragmentActivity.
        with(context)
                .permission(permissions)
                .rationale(rationaleDescription)
                .onDenied(new DeniedListener<List<String>>() {
                    @Override
                    public boolean permissionFailure(List<String> deniedList, List<String> rationaleDenied, boolean isAlwaysDenied) {
                        // With a null denied listener, the wrapper returns false instead of
                        // calling it.
                        if(denied!=null){
                            return denied.permissionFailure(deniedList,rationaleDenied,isAlwaysDenied);
                        }
                        return false;
                    }
                })
                .onGranted(grantedListener)
                .deniedFinishPage(deniedFinishPage)
                .request();
    }
    /**
     * Same as the Fragment overload below, with deniedFinishPage set to false.
     */
    public static void requestPermission(Fragment fragment, String rationaleDescription, GrantedListener<List<String>> grantedListener,
                                         final DeniedListener<List<String>> denied, String... permissions){
        requestPermission(fragment,rationaleDescription,grantedListener,denied,false,permissions);
    }
    public static void requestPermission(Fragment fragment, String rationaleDescription, GrantedListener<List<String>> grantedListener,
                                         final DeniedListener<List<String>> denied, boolean deniedFinishPage, String... permissions){
        with(fragment)
                .permission(permissions)
                .rationale(rationaleDescription)
                .onDenied(new DeniedListener<List<String>>() {
                    @Override
                    public boolean permissionFailure(List<String> deniedList, List<String> rationaleDenied, boolean isAlwaysDenied) {
                        // Same null handling as in the Context version: with no listener, the
                        // result is false.
                        if(denied!=null){
                            return denied.permissionFailure(deniedList,rationaleDenied,isAlwaysDenied);
                        }
                        return false;
                    }
                })
                .onGranted(grantedListener)
                .deniedFinishPage(deniedFinishPage)
                .request();
    }
}
