package com.zenveren.permission;

/**
 * Adds and removes LifecycleListener instances on a host lifecycle.
 */
public interface Lifecycle {

    public void addLifecycle(LifecycleListener lifecycleListener);

    public void removeLifecycle(LifecycleListener lifecycleListener);
}
