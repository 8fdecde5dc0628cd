package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission's Action: called with the request's result.
 */
public interface Action<T> {
    void onAction(T data);
}
