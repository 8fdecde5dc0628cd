/*
 * Keeps key-value data as JSON strings in two preference entries, using SpUtils and GsonUtils. The
 * common entry holds one flat JSON object. In the private entry, each value is itself the JSON
 * text of an inner object, so nested reads decode twice and nested writes encode twice. Every read
 * parses the whole stored string, and every write parses, changes and saves the whole string,
 * returning SpUtils' result. getInstance supplies one shared instance.
 */
package com.ixbevia.profit.storage;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.lib_common.util.DataConstants;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_common.util.SpUtils;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

/**
 * 本地存储（键值对）。
 */
public class LocalStorage {

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LocalStorage instance;

    private LocalStorage() { /* no-op */ }

    public static LocalStorage getInstance() {
        if (instance == null) {
            synchronized (LocalStorage.class) {
                if (instance == null) instance = new LocalStorage();
            }
        }
        return instance;
    }

    /**
     * 以 {@code info:{key:mapJson}} 结构合并 Map。
     */
    public boolean mergeMap(String info, Map map) {
        // Empty info, or a null or empty map, returns false without writing.
        if (TextUtils.isEmpty(info) || map == null || map.size() <= 0) return false;
        ArrayMap fullInfo = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.privateDataDir, ""), ArrayMap.class);
        if (fullInfo == null) fullInfo = new ArrayMap();
        ArrayMap temp = null;
        // The inner value is stored as JSON text, so it is cast to String and decoded again; a
        // missing entry starts a new inner map.
        if (fullInfo.get(info) != null) temp = GsonUtils.fromJson((String) fullInfo.get(info), ArrayMap.class);
        if (temp == null) temp = new ArrayMap();
        // putAll overwrites keys with the same name. Example: inner {"x":"1"} merged with
        // {"x":"2","y":"3"} is stored as {"x":"2","y":"3"}.
        temp.putAll(map);
        fullInfo.put(info, GsonUtils.toJson(temp));
        return SpUtils.putString(DataConstants.DataDirNames.privateDataDir, GsonUtils.toJson(fullInfo));
    }

    /**
     * 从 {@code info:{key:mapJson}} 结构取子值。
     */
    public String getStoredValue(String info, String key) {
        if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(key)) {
            ArrayMap fullInfo = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.privateDataDir, ""), ArrayMap.class);
            if (fullInfo == null) return null;
            if (fullInfo.get(info) != null) {
                ArrayMap temp = GsonUtils.fromJson((String) fullInfo.get(info), ArrayMap.class);
                if (temp == null) return null;
                // Objects.toString returns null for an absent key and the value's toString
                // otherwise.
                return Objects.toString(temp.get(key), null);
            }
        }
        return null;
    }

    /**
     * 存入 {@code {key:value}} 形式的键值对。
     */
    public boolean putValue(String key, String value) {
        if (TextUtils.isEmpty(key)) return false;
        ArrayMap temp = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.commonDataDir, ""), ArrayMap.class);
        if (temp == null) temp = new ArrayMap();
        temp.put(key, value);
        return SpUtils.putString(DataConstants.DataDirNames.commonDataDir, GsonUtils.toJson(temp));
    }

    /**
     * 获取 {@code {key:value}} 中的 value。
     */
    public String getValue(String key) {
        if (TextUtils.isEmpty(key)) return null;
        ArrayMap temp = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.commonDataDir, ""), ArrayMap.class);
        if (temp == null) return null;
        return Objects.toString(temp.get(key), null);
    }

    public boolean removeValue(String key) {
        // An empty or null key wipes the whole common entry; UserSession.logout relies on this.
        if (TextUtils.isEmpty(key)) {
            return SpUtils.putString(DataConstants.DataDirNames.commonDataDir, "");
        }
        ArrayMap temp = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.commonDataDir, ""), ArrayMap.class);
        // When nothing is stored, the call counts as success without writing.
        if (temp == null) return true;
        temp.remove(key);
        return SpUtils.putString(DataConstants.DataDirNames.commonDataDir, GsonUtils.toJson(temp));
    }

    public String getMapJson(String key) {
        if (TextUtils.isEmpty(key)) return null;
        ArrayMap fullInfo = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.privateDataDir, ""), ArrayMap.class);
        if (fullInfo == null) return null;
        ArrayMap temp = null;
        // Returns the inner object encoded again as JSON, not the stored string itself.
        if (fullInfo.get(key) != null) temp = GsonUtils.fromJson((String) fullInfo.get(key), ArrayMap.class);
        return GsonUtils.toJson(temp);
    }

    public ArrayMap getAllValues() {
        return GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.commonDataDir, ""), ArrayMap.class);
    }

    /**
     * Follows the same path as mergeMap for a single key, creating the outer or inner map when
     * either is absent.
     */
    public boolean putNestedValue(String info, String key, String value) {
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(key)) return false;
        ArrayMap fullInfo = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.privateDataDir, ""), ArrayMap.class);
        if (fullInfo == null) fullInfo = new ArrayMap();
        ArrayMap temp = null;
        if (fullInfo.get(info) != null) temp = GsonUtils.fromJson((String) fullInfo.get(info), ArrayMap.class);
        if (temp == null) temp = new ArrayMap();
        temp.put(key, value);
        fullInfo.put(info, GsonUtils.toJson(temp));
        return SpUtils.putString(DataConstants.DataDirNames.privateDataDir, GsonUtils.toJson(fullInfo));
    }

    public boolean removeNestedValue(String info, String key) {
        if (TextUtils.isEmpty(info)) return false;
        ArrayMap fullInfo = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.privateDataDir, ""), ArrayMap.class);
        // When nothing is stored, the call counts as success without writing.
        if (fullInfo == null) return true;
        // An empty key removes the whole info entry. Otherwise only key leaves the inner map; when
        // info is absent, the outer map is written back unchanged.
        if (TextUtils.isEmpty(key)) {
            fullInfo.remove(info);
        } else {
            ArrayMap temp = null;
            if (fullInfo.get(info) != null) {
                temp = GsonUtils.fromJson((String) fullInfo.get(info), ArrayMap.class);
                temp.remove(key);
                fullInfo.put(info, GsonUtils.toJson(temp));
            }
        }
        return SpUtils.putString(DataConstants.DataDirNames.privateDataDir, GsonUtils.toJson(fullInfo));
    }

    public String getNestedValueJson(String info, String key) {
        if (!TextUtils.isEmpty(info) && !TextUtils.isEmpty(key)) {
            ArrayMap fullInfo = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.privateDataDir, ""), ArrayMap.class);
            if (fullInfo == null) return null;
            if (fullInfo.get(info) != null) {
                ArrayMap temp = GsonUtils.fromJson((String) fullInfo.get(info), ArrayMap.class);
                if (temp == null) return null;
                JsonObject jsonObject = new JsonObject();
                try {
                    // String values go in as they are; any other value is first turned into JSON
                    // text and stored as a string property.
                    if (temp.get(key) instanceof String) {
                        jsonObject.addProperty(key, (String) temp.get(key));
                    } else {
                        jsonObject.addProperty(key, GsonUtils.toJson(temp.get(key)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The replacements drop a quote right before "[" or right after "]" anywhere in
                // the output, so a value that serializes as an array appears unquoted in the
                // result.
                return jsonObject.toString().replace("]\"", "]").replace("\"[", "[");
            }
        }
        return null;
    }

    public boolean putAllValues(Map map) {
        if (map == null || map.size() <= 0) return false;
        ArrayMap temp = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.commonDataDir, ""), ArrayMap.class);
        if (temp == null) temp = new ArrayMap();
        // Merges into the flat common object, overwriting keys with the same name; UserSession
        // saves a user's fields this way.
        temp.putAll(map);
        return SpUtils.putString(DataConstants.DataDirNames.commonDataDir, GsonUtils.toJson(temp));
    }

    public String getRawValues() {
        // The raw common object text, which UserSession parses whole as a user bean.
        return SpUtils.getString(DataConstants.DataDirNames.commonDataDir, "");
    }

    /**
     * Builds {key:value} the same way as getNestedValueJson, but from the common object.
     */
    public String getValueJson(String key) {
        if (TextUtils.isEmpty(key)) return null;
        ArrayMap temp = GsonUtils.fromJson(SpUtils.getString(DataConstants.DataDirNames.commonDataDir, ""), ArrayMap.class);
        if (temp == null) return null;
        JsonObject jsonObject = new JsonObject();
        try {
            if (temp.get(key) instanceof String) {
                jsonObject.addProperty(key, (String) temp.get(key));
            } else {
                jsonObject.addProperty(key, GsonUtils.toJson(temp.get(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString().replace("]\"", "]").replace("\"[", "[");
    }
}
