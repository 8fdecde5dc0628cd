/*
 * Parses each OkGo response body as a BaseResponse envelope through GsonUtils, and treats cache
 * hits the same as network success.
 */
package com.ixbevia.lib_common.network;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import com.ixbevia.lib_common.ui.mvp.m.BaseResponse;
import com.ixbevia.lib_common.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 封装网络请求的返回值
 */
public abstract class WrappedCallback<T> extends AbsCallback<BaseResponse<T>> {
    @Override
    public void onCacheSuccess(Response<BaseResponse<T>> response) {
        onSuccess(response);
    }

    @Override
    public BaseResponse<T> convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;

        String string = body.string();

        // T is only a type variable at runtime, so Gson cannot learn the data type here.
        // ApiRequest therefore parses data again using the callback's real type.
        Type type = new TypeToken<BaseResponse<T>>() {}.getType();
        return GsonUtils.fromJson(string, type);
    }
}
