package com.yanzhenjie.permission;

/**
 * Stand-in for AndPermission's Action (shrunk name a_2): called with the request's result.
 */
public interface a_2<T> {
    void a(T data);
}
