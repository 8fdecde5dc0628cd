package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's POST request: upJson(json) is the JSON body, params go to the query
 * string.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private String json = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * OkGo sends POST params in a form body, not the query string, when no upJson is given.
     */
    @Override
    protected RequestBody body() {
        return RequestBody.create(json, MediaType.get("application/json; charset=utf-8"));
    }
}
