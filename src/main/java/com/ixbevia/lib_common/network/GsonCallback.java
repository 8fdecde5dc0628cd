/*
 * Turns an OkGo response body into T with Gson. It returns the raw text when T is String and null
 * when there is no body. A subclass must extend GsonCallback directly with a plain class argument,
 * because the type is read from its generic superclass. Cache hits go through onSuccess.
 */
package com.ixbevia.lib_common.network;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * gson解析
 */
public abstract class GsonCallback<T> extends AbsCallback<T> {

    @Override
    public void onCacheSuccess(Response<T> response) {
        onSuccess(response);
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String str = body.string();
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class clz = (Class) type;
        if (clz == String.class) return (T) str;
        return (T) new Gson().fromJson(str, clz);
    }
}
