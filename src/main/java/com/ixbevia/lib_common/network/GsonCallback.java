package com.ixbevia.lib_common.network;

import c.c.a.m.f;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * gson解析
 */
public abstract class GsonCallback<T> extends c.c.a.f.a_2<T> {

    @Override
    public void c(f<T> response) {
        b(response);
    }

    @Override
    public T a(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        String str = body.string();
        // T comes from the direct subclass's declaration and must be a plain class, e.g.
        // GsonCallback<User>; List<User> or an unresolved T fails this cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class clz = (Class) type;
        // A String target gets the raw body text with no Gson parsing.
        if (clz == String.class) return (T) str;
        return (T) new Gson().fromJson(str, clz);
    }
}
