/*
 * Receives the granted permissions when a request succeeds.
 */
package com.zenveren.permission;

public interface GrantedListener<T> {
    public void permissionSuccess(T granted);
}
