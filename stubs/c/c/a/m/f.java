package c.c.a.m;

import okhttp3.Call;

/**
 * Stand-in for the HTTP client's result: a() is the converted body, d() the OkHttp call (null for
 * an answer that needed no call), exception the failure if any.
 */
public class f<T> {
    private final T body;
    private final Call rawCall;
    public final Throwable exception;

    public f(T body, Call rawCall, Throwable exception) {
        this.body = body;
        this.rawCall = rawCall;
        this.exception = exception;
    }

    public T a() {
        return body;
    }

    public Call d() {
        return rawCall;
    }
}
