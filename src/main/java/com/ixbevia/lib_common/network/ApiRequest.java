/*
 * Builds one HTTP call through OkGo and reports its outcome to a ResultCallback. A caller fills in
 * headers, params, JSON body fields and cache settings through ApiRequest.Builder. The builder
 * writes straight into the single ApiRequest it created. The caller then calls requestSimple for a
 * GET or requestWithParams for a POST. Each request method copies the maps into OkGo objects,
 * picks a cache mode, and wraps the callback in a WrappedCallback that parses the body into
 * BaseResponse and then parses its data again as the callback's own type argument. Code 0 goes to
 * onSuccess, other codes to onBusinessError, and network or parsing failures to onError. The
 * static helpers cancel calls by tag and the instance helper removes a cached entry.
 */
package com.ixbevia.lib_common.network;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;
import com.ixbevia.lib_common.util.GsonUtils;
import com.google.gson.JsonObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public class ApiRequest implements Requester {

    /**
     * Back-reference to the builder that created this request; onFinish clears it once the call is
     * done.
     */
    private ApiRequest.Builder builder = null;

    /**
     * Copied into a fresh HttpHeaders on every request, so a later builder call changes only later
     * requests.
     */
    private ArrayMap<String, String> headers;
    /**
     * Keys with empty text are dropped by the builder, and a repeated key overwrites the earlier
     * value.
     */
    private ArrayMap<String, String> params;
    /**
     * Used only by requestWithParams: sent as the JSON body and also appended to that call's cache
     * key.
     */
    private JsonObject jsonParams;

    /**
     * Handed to OkGo on each call so that cancelRequest with the same tag cancels every such call.
     */
    private Object tag = null;
    /**
     * Passed to OkGo unchanged; it only matters when useCache is set.
     */
    private long cacheTime = 0;
    private boolean useCache = false;
    private boolean readCacheOnFail = true;//only used when useCache is set, otherwise the cache mode is NO_CACHE
    private String url = "";

    /**
     * Only Builder creates instances, and the collections start empty so the builder can fill them
     * at once.
     */
    private ApiRequest(ApiRequest.Builder builder) {
        this.builder = builder;
        headers = new ArrayMap<>();
        params = new ArrayMap<>();
        jsonParams = new JsonObject();
    }

    @Override
    public <D> void requestSimple(final ResultCallback<D> callback) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.headersMap.putAll(headers);

        HttpParams httpParams = new HttpParams();
        httpParams.put(ApiRequest.this.params);

        // With useCache and readCacheOnFail true, the network is asked first and the cached copy
        // is used on failure. With readCacheOnFail false, a cached copy is used if one exists and
        // the network is asked only otherwise. Without useCache nothing is cached.
        CacheMode cache_model = CacheMode.NO_CACHE;
        if (useCache) {
            cache_model = readCacheOnFail ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.IF_NONE_CACHE_REQUEST;
        }

        // GET results are cached under the bare URL, so two GETs to one URL with different params
        // share a single cache entry.
        OkGo.<BaseResponse<D>>get(url)
                .tag(tag)
                .headers(httpHeaders)
                .params(httpParams)
                .cacheMode(cache_model)
                .cacheKey(url)
                .cacheTime(cacheTime)
                .execute(new WrappedCallback<D>() {
                    @Override
                    public void onStart(Request<BaseResponse<D>, ? extends Request> request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<D>> response) {
                        try {
                            // The target type is read from the callback's class. Its first
                            // declared interface must be ResultCallback with a concrete argument,
                            // as in new ResultCallback<User>(){...}, which gives types[0] = User.
                            // A lambda, or a class whose first interface is something else, fails
                            // this cast and ends in the catch, which reports onError.
                            Type[] types = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
                            BaseResponse<D> m = response.body();
                            // WrappedCallback parsed data without knowing D, so it is written back
                            // to JSON and parsed again with the real type. For data {"id":1} and D
                            // = User, this gives a User whose id is 1.
                            D d = GsonUtils.fromJson(GsonUtils.toJson(m.getData()), types[0]);
                            // Only code 0 counts as success here, even when d is null; every other
                            // code goes to onBusinessError along with whatever data came back.
                            if (m.getCode() == 0) {
                                callback.onSuccess(d);
                            } else {
                                callback.onBusinessError(m.getCode(), m.getMsg(), d);
                            }
                        } catch (Exception e) {
                            // Any failure during conversion, including a null body, is reported as
                            // onError and not rethrown to OkGo.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        // Drops only the builder link; the request keeps its own settings and can
                        // be sent again.
                        ApiRequest.this.builder = null;
                    }

                    @Override
                    public void onError(Response<BaseResponse<D>> response) {
                        super.onError(response);
                        try {
                            // A call cancelled through cancelRequest produces no onError, and
                            // neither does a response that has no raw call.
                            Call call = response.getRawCall();
                            if (call != null) {
                                if (!call.isCanceled() && callback != null) {
                                    callback.onError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                });
    }

    @Override
    public <D> void requestWithParams(final ResultCallback<D> callback) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.headersMap.putAll(headers);

        HttpParams httpParams = new HttpParams();
        httpParams.put(ApiRequest.this.params);

        CacheMode cache_model = CacheMode.NO_CACHE;
        if (useCache) {
            cache_model = readCacheOnFail ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.IF_NONE_CACHE_REQUEST;
        }

        // Same flow as requestSimple but as POST with jsonParams as the JSON body. Because the
        // cache key adds the body text, {"page":1} and {"page":2} to one URL are cached apart.
        OkGo.<BaseResponse<D>>post(url)
                .tag(tag)
                .headers(httpHeaders)
                .params(httpParams)
                .upJson(jsonParams.toString())
                .cacheMode(cache_model)
                .cacheKey(url + jsonParams.toString())
                .cacheTime(cacheTime)
                .execute(new WrappedCallback<D>() {
                    @Override
                    public void onStart(Request<BaseResponse<D>, ? extends Request> request) {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<D>> response) {
                        try {
                            Type[] types = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments();
                            BaseResponse<D> m = response.body();
                            D d = GsonUtils.fromJson(GsonUtils.toJson(m.getData()), types[0]);
                            // Unlike the GET path, code 0 with null data is routed to
                            // onBusinessError with code 0 and a null value.
                            if (m.getCode() == 0 && d != null) {
                                callback.onSuccess(d);
                            } else {
                                callback.onBusinessError(m.getCode(), m.getMsg(), d);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        // As in requestSimple, only the builder link is dropped after the call
                        // ends.
                        ApiRequest.this.builder = null;
                    }

                    @Override
                    public void onError(Response<BaseResponse<D>> response) {
                        super.onError(response);
                        try {
                            Call call = response.getRawCall();
                            if (call != null) {
                                if (!call.isCanceled() && callback != null) {
                                    callback.onError();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    public void removeCache(String url) {
        try {
            // Removes the entry stored under exactly this key. GET results are keyed by URL alone;
            // POST results need the URL followed by the JSON body text.
            CacheManager.getInstance().remove(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消访问
     */
    public static void cancelRequest(Object tag) {
        // Calls cancelled this way skip onError in the wrapped callbacks shown above.
        OkGo.getInstance().cancelTag(tag);
    }


    /**
     * Each Builder owns exactly one ApiRequest, created up front. Setters write into it directly
     * and build returns that same object, so building twice from one builder yields the same
     * request.
     */
    public static class Builder { //实现build模式的返回值

        ApiRequest request;

        public Builder() {
            request = new ApiRequest(this);
        }

        public ApiRequest.Builder setTag(Object tag) {
            this.request.tag = tag;
            return this;
        }

        public ApiRequest.Builder setReadCacheOnFail(boolean readCacheOnFail) {
            this.request.readCacheOnFail = readCacheOnFail;
            return this;
        }

        public ApiRequest.Builder addParam(String key, String obj) {
            // An empty or null key is ignored silently, while a null value is still stored.
            if (!TextUtils.isEmpty(key)) {
                this.request.params.put(key, obj);
            }
            return this;
        }

        public ApiRequest.Builder setCacheTime(long cacheTime) {
            this.request.cacheTime = cacheTime;
            return this;
        }

        public ApiRequest.Builder addJsonParam(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                // JsonObject.addProperty replaces any earlier value stored under the same key.
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public ApiRequest.Builder setUseCache(boolean useCache) {
            this.request.useCache = useCache;
            return this;
        }

        public ApiRequest.Builder setUrl(String url) {
            this.request.url = url;
            return this;
        }

        public ApiRequest.Builder addParams(ArrayMap<String, String> args) {
            // A null or empty map leaves params unchanged; otherwise the incoming entries
            // overwrite matching keys.
            if (args != null && args.size() > 0) {
                request.params.putAll(args);
            }
            return this;
        }

        public ApiRequest.Builder addHeader(String key, String value) {
            if (!TextUtils.isEmpty(key)) {
                request.headers.put(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addHeaders(ArrayMap<String, String> args) {
            if (args != null && args.size() > 0) {
                request.headers.putAll(args);
            }
            return this;
        }

        public ApiRequest.Builder addJsonParam(String key, Number value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addJsonParam(String key, Boolean value) {
            if (!TextUtils.isEmpty(key)) {
                request.jsonParams.addProperty(key, value);
            }
            return this;
        }

        public ApiRequest.Builder addParam(String key, int value) {
            if (!TextUtils.isEmpty(key)) {
                // Numbers are stored as their String.valueOf text; for example 2.5 becomes "2.5"
                // and 10L becomes "10".
                request.params.put(key, String.valueOf(value));
            }
            return this;
        }

        public ApiRequest.Builder addParam(String key, double obj) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(obj));
            }
            return this;
        }

        public ApiRequest.Builder addParam(String key, long obj) {
            if (!TextUtils.isEmpty(key)) {
                request.params.put(key, String.valueOf(obj));
            }
            return this;
        }

        /**
         * Returns the request being filled, not a copy, so setters called after build still change
         * it.
         */
        public ApiRequest build() {
            return request;
        }
    }
}
