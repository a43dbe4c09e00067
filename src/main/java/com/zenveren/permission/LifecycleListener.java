package com.zenveren.permission;

/**
 * Receives the start, stop and destroy events relayed from a host.
 */
public interface LifecycleListener {

    void onStart();

    void onStop();

    void onDestroy();
}
