/*
 * Holds a static reference to the running application. Lifecycle callbacks registered in onCreate
 * keep a list of activities that have been created and not yet destroyed, and finishAll and exit
 * finish each of them. Subclasses supply startLogin.
 */
package com.zenveren.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.zenveren.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the application instance and the list of live activities.
 */
public abstract class BaseApplication extends Application {

    public static Gson gson = new Gson();

    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static BaseApplication instance;

    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Application.onCreate runs before any activity of the process is created, so the download
        // directory is set before screens use it.
        FileUtils.SDCARD_DOWNLOAD = FileUtils.downloadDir();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities are added on creation and removed on destruction, so the list holds
                // only live ones, in creation order.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Ends the session: closes every screen. It does not open the login screen; callers that want
     * it call startLogin() afterwards.
     */
    public void exit() {
        finishAll();
    }

    /**
     * Opens the login screen.
     */
    public abstract void startLogin();

    public void finishAll() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
