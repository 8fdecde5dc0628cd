package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's callback base. convertResponse converts the body on a background thread;
 * the rest run on the main thread: onStart first, onSuccess on success, onCacheSuccess for an
 * answer from the cache, onError on error, downloadProgress while a download runs, onFinish last.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        if (response.exception != null) {
            response.exception.printStackTrace();
        }
    }

    public void downloadProgress(Progress progress) {
    }

    public void onFinish() {
    }
}
