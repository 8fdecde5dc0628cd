package com.lzy.okgo.model;

import okhttp3.Call;

/**
 * Stand-in for OkGo's result: body() is the converted body, getRawCall() the OkHttp call (null
 * for an answer that needed no call), exception the failure if any.
 */
public class Response<T> {
    private final T body;
    private final Call rawCall;
    public final Throwable exception;

    public Response(T body, Call rawCall, Throwable exception) {
        this.body = body;
        this.rawCall = rawCall;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public Call getRawCall() {
        return rawCall;
    }
}
