package c.c.a.n.i;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the HTTP client's request base (shrunk names): tag, headers, params, cache mode,
 * cache key and cache time, then a(callback) runs it on OkHttp. The callback hears, on the main
 * thread, a(request) first, then b(success), c(answer from the cache) or a(error), then onFinish.
 * A cache time of 0 or less keeps an entry for good.
 */
public abstract class e_2<T, R extends e_2> {
    private final String url;
    private Object tag;
    private final c.c.a.m.a_2 headers = new c.c.a.m.a_2();
    private final c.c.a.m.c_2 params = new c.c.a.m.c_2();
    private c.c.a.e.b_2 cacheMode = c.c.a.e.b_2.NO_CACHE;
    private String cacheKey;
    private long cacheTime;

    protected e_2(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    /** The body to send, or null for a GET. */
    protected abstract RequestBody body();

    public R a(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R a(c.c.a.m.a_2 headers) {
        this.headers.headersMap.putAll(headers.headersMap);
        return (R) this;
    }

    public R a(c.c.a.m.c_2 params) {
        this.params.urlParamsMap.putAll(params.urlParamsMap);
        return (R) this;
    }

    public R a(c.c.a.e.b_2 cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R c(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R a(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public void a(final c.c.a.f.a_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final c.c.a.i.b_2 cache = c.c.a.i.b_2.i();
        final okhttp3.OkHttpClient client = c.c.a.b_2.k().client;
        main.post(() -> callback.a(this));
        if (cacheMode == c.c.a.e.b_2.IF_NONE_CACHE_REQUEST && cache.get(cacheKey, cacheTime) != null) {
            client.dispatcher().executorService().execute(() -> fromCache(callback, main, null, null));
            return;
        }
        Call call;
        try {
            HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> p : params.urlParamsMap.entrySet()) {
                httpUrl.addQueryParameter(p.getKey(), p.getValue());
            }
            Request.Builder request = new Request.Builder().url(httpUrl.build()).tag(tag);
            for (Map.Entry<String, String> h : headers.headersMap.entrySet()) {
                request.header(h.getKey(), h.getValue());
            }
            RequestBody body = body();
            call = client.newCall(body == null ? request.get().build() : request.post(body).build());
        } catch (Exception e) {
            deliver(callback, main, new c.c.a.m.f<T>(null, null, e), false);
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
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    if (cacheMode == c.c.a.e.b_2.NO_CACHE) {
                        deliver(callback, main, new c.c.a.m.f<>(callback.a(response), call, null), true);
                    } else {
                        byte[] bytes = body.bytes();
                        T data = callback.a(response.newBuilder().body(ResponseBody.create(bytes, body.contentType())).build());
                        cache.put(cacheKey, bytes);
                        deliver(callback, main, new c.c.a.m.f<>(data, call, null), true);
                    }
                } catch (Throwable e) {
                    failed(callback, main, call, e);
                }
            }
        });
    }

    private void failed(c.c.a.f.a_2<T> callback, Handler main, Call call, Throwable e) {
        if (cacheMode == c.c.a.e.b_2.REQUEST_FAILED_READ_CACHE && !call.isCanceled()
                && c.c.a.i.b_2.i().get(cacheKey, cacheTime) != null) {
            fromCache(callback, main, call, e);
        } else {
            deliver(callback, main, new c.c.a.m.f<T>(null, call, e), false);
        }
    }

    /** Converts the cached body as if it had just arrived and hands it to c(response). */
    private void fromCache(c.c.a.f.a_2<T> callback, Handler main, Call call, Throwable cause) {
        try {
            byte[] bytes = c.c.a.i.b_2.i().get(cacheKey, cacheTime);
            Response response = new Response.Builder()
                    .request(new Request.Builder().url(url).build())
                    .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("cache")
                    .body(ResponseBody.create(bytes, null)).build();
            final c.c.a.m.f<T> result = new c.c.a.m.f<>(callback.a(response), call, null);
            main.post(() -> {
                callback.c(result);
                callback.onFinish();
            });
        } catch (Throwable e) {
            deliver(callback, main, new c.c.a.m.f<T>(null, call, cause != null ? cause : e), false);
        }
    }

    private void deliver(c.c.a.f.a_2<T> callback, Handler main, c.c.a.m.f<T> result, boolean success) {
        main.post(() -> {
            if (success) {
                callback.b(result);
            } else {
                callback.a(result);
            }
            callback.onFinish();
        });
    }
}
