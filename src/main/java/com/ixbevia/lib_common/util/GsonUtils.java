/*
 * Converts between Java objects, JSON text and Gson JsonElement trees, creating a fresh default
 * Gson on every call, so no configuration or adapters are shared. The two parse methods and toJson
 * catch exceptions, log them under the GsonUtils tag and return null, so callers get null both for
 * malformed input and for conversion failures. toJsonTree does no catching.
 */
package com.ixbevia.lib_common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final String TAG = "GsonUtils";
    /**
     * T is inferred from the caller's assignment; if it disagrees with targetType, the
     * ClassCastException surfaces at the caller, not inside this method.
     */
    public static < T > T fromJson(String jsonString, final java.lang.reflect.Type targetType) {
        Gson gson = new Gson();
        T targetObject = null;
        try {
            targetObject = gson.fromJson(jsonString, targetType);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return targetObject;
    }

    public static < T > JsonElement toJsonTree(T object) {
        Gson gson = new Gson();
        return gson.toJsonTree(object);
    }


    public static < T > T fromJson(final JsonElement jsonElement, final java.lang.reflect.Type targetType) {
        Gson gson = new Gson();
        T targetObject = null;
        try {
            targetObject = gson.fromJson(jsonElement, targetType);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return targetObject;
    }

    public static < T > String toJson(T object) {
        Gson gson = new Gson();
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            return null;
        }
    }
}
