/*
 * Reads and writes key-value pairs in SharedPreferences, using the app's default file everywhere
 * except getPrefs with a name. Setters commit synchronously and return whether the write
 * succeeded. Lists are stored as one Gson JSON string and rebuilt element by element.
 */
package com.ixbevia.lib_common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 辅助持久化存储操作类
 */
public class SpUtils {

    /**
     * 获取SharedPreferences工具,参数为空则使用默认的SharedPreferences
     * @param sp_name sp  Name
     */
    public static SharedPreferences getPrefs(String sp_name) {
        // A null or empty name selects the default file rather than a file with no name.
        if (!TextUtils.isEmpty(sp_name)){
            return AppContext.getContext().getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        }else {
            return getDefaultPrefs();
        }
    }

    /**
     * 获取默认的Sharedpreverence
     */
    public static SharedPreferences  getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }


    public static <T> void putList(String key, List<T> list) {
        // A null or empty list writes nothing, so any list stored earlier under the key stays as
        // it was.
        if (list == null || list.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        String jsonString = gson.toJson(list);

        // apply() writes in the background and reports no result, while the setters below use
        // commit() and return whether the write succeeded.
        getDefaultPrefs().edit().putString(key, jsonString).apply();
    }

    /**
     * Elements are decoded one by one with the given class because the list's generic type is not
     * available at run time. A missing key yields a new, empty, mutable list.
     */
    public static <T> List<T> getList(String key, Class<T> tclass) {
        List<T> list = new ArrayList<>();
        String jsonString = getDefaultPrefs().getString(key, null);
        if (jsonString == null) return list;

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // Gson throws here when the stored string is not a JSON array, for example a plain value
        // written under the same key by putString.
        JsonArray jsonArray = parser.parse(jsonString).getAsJsonArray();
        for (JsonElement json : jsonArray) {
            list.add(gson.fromJson(json, tclass));
        }
        return list;
    }


    /**
     * Passing a null value removes the key, as SharedPreferences.Editor.putString defines.
     */
    public static boolean putString(String key, @Nullable String value) {
        return getDefaultPrefs().edit().putString(key, value).commit();
    }


    public static String getString(String key, String defValue) {
        return getDefaultPrefs().getString(key, defValue);
    }

    public static boolean putStringSet(String key, @Nullable Set<String> value) {
        return getDefaultPrefs().edit().putStringSet(key, value).commit();
    }


    /**
     * SharedPreferences returns its own set instance, which callers should not modify; copy it
     * before changing it.
     */
    public static Set<String> getStringSet(String key, @Nullable Set<String> defValue) {
        return getDefaultPrefs().getStringSet(key, defValue);
    }


    public static boolean putInt(String key, int value) {
        return getDefaultPrefs().edit().putInt(key, value).commit();
    }


    public static int getInt(String key, int defValue) {
        return getDefaultPrefs().getInt(key, defValue);
    }


    public static boolean putLong(String key, long value) {
        return getDefaultPrefs().edit().putLong(key, value).commit();
    }


    public static long getLong(String key, long defValue) {
        return getDefaultPrefs().getLong(key, defValue);
    }


    public static boolean putFloat(String key, float value) {
        return getDefaultPrefs().edit().putFloat(key, value).commit();
    }


    public static float getFloat(String key, float defValue) {
        return getDefaultPrefs().getFloat(key, defValue);
    }


    public static boolean putBoolean(String key, boolean value) {
        return getDefaultPrefs().edit().putBoolean(key, value).commit();
    }


    public static boolean getBoolean(String key, boolean defValue) {
        return getDefaultPrefs().getBoolean(key, defValue);
    }


    public static boolean remove(String key) {
        return getDefaultPrefs().edit().remove(key).commit();
    }


    public static boolean contains(String key) {
        return getDefaultPrefs().contains(key);
    }


    /**
     * Clears every key in the default file, including lists stored by putList. Files opened
     * through getPrefs with a name are not affected.
     */
    public static boolean clear() {
        return getDefaultPrefs().edit().clear().commit();
    }


    public static Map<String, ?> getAll() {
        return getDefaultPrefs().getAll();
    }

}
