/*
 * Generic reply wrapper with getters only; no constructor or setter here writes code, msg or data.
 */
package com.ixbevia.lib_common.ui.mvp.m;

/**
 * Server reply: code 0 means success, msg is the server's text and data the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
