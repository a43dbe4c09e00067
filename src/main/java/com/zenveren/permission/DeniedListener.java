package com.zenveren.permission;

/**
 * Told which permissions were denied, which need a rationale, and whether the denial is permanent.
 */
public interface DeniedListener<T> {
    public boolean permissionFailure(T denied, T rationaleDenied, boolean isAlwaysDenied);
}
