package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo's request base: tag, headers, params, cache mode, cache key and cache time,
 * then execute(callback) runs it on OkHttp. The callback hears, on the main thread, onStart
 * first, then onSuccess, onCacheSuccess (answer from the cache) or onError, then onFinish. A cache
 * time of 0 or less keeps an entry for good.
 */
public abstract class Request<T, R extends Request> {
    private final String url;
    private Object tag;
    private final HttpHeaders headers = new HttpHeaders();
    private final HttpParams params = new HttpParams();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private String cacheKey;
    private long cacheTime;

    protected Request(String url) {
        this.url = url;
        // The default cache key is the bare URL here; OkGo defaults it to the URL with the params
        // appended.
        this.cacheKey = url;
    }

    /** The body to send, or null for a GET. */
    protected abstract RequestBody body();

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final CacheManager cache = CacheManager.getInstance();
        final okhttp3.OkHttpClient client = OkGo.getInstance().client;
        main.post(() -> callback.onStart(this));
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cache.get(cacheKey, cacheTime) != null) {
            client.dispatcher().executorService().execute(() -> fromCache(callback, main, null, null));
            return;
        }
        Call call;
        try {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
                httpUrl.addQueryParameter(p.getKey(), p.getValue());
            }
            okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(httpUrl.build()).tag(tag);
            for (Map.Entry<String, String> h : headers.headersMap.entrySet()) {
                request.header(h.getKey(), h.getValue());
            }
            RequestBody body = body();
            call = client.newCall(body == null ? request.get().build() : request.post(body).build());
        } catch (Exception e) {
            deliver(callback, main, new com.lzy.okgo.model.Response<T>(null, null, e), false);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(callback, main, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    // Any non-2xx code counts as failure here; OkGo sends only 404 and codes of
                    // 500 and up to onError and converts other bodies.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (cacheMode == CacheMode.NO_CACHE) {
                        deliver(callback, main, new com.lzy.okgo.model.Response<>(callback.convertResponse(response), call, null), true);
                    } else {
                        byte[] bytes = body.bytes();
                        T data = callback.convertResponse(response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build());
                        cache.put(cacheKey, bytes);
                        deliver(callback, main, new com.lzy.okgo.model.Response<>(data, call, null), true);
                    }
                } catch (Throwable e) {
                    failed(callback, main, call, e);
                }
            }
        });
    }

    private void failed(AbsCallback<T> callback, Handler main, Call call, Throwable e) {
        if (cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && !call.isCanceled()
                && CacheManager.getInstance().get(cacheKey, cacheTime) != null) {
            fromCache(callback, main, call, e);
        } else {
            deliver(callback, main, new com.lzy.okgo.model.Response<T>(null, call, e), false);
        }
    }

    /** Converts the cached body as if it had just arrived and hands it to onCacheSuccess. */
    private void fromCache(AbsCallback<T> callback, Handler main, Call call, Throwable cause) {
        try {
            byte[] bytes = CacheManager.getInstance().get(cacheKey, cacheTime);
            Response response = new Response.Builder()
                    .request(new okhttp3.Request.Builder().url(url).build())
                    .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("cache")
                    .body(ResponseBody.create(bytes, null)).build();
            final com.lzy.okgo.model.Response<T> result = new com.lzy.okgo.model.Response<>(callback.convertResponse(response), call, null);
            main.post(() -> {
                callback.onCacheSuccess(result);
                callback.onFinish();
            });
        } catch (Throwable e) {
            deliver(callback, main, new com.lzy.okgo.model.Response<T>(null, call, cause != null ? cause : e), false);
        }
    }

    private void deliver(AbsCallback<T> callback, Handler main, com.lzy.okgo.model.Response<T> result, boolean success) {
        main.post(() -> {
            if (success) {
                callback.onSuccess(result);
            } else {
                callback.onError(result);
            }
            callback.onFinish();
        });
    }
}
