/*
 * Keeps string values as JSON maps in SpUtils storage under two entries. commonDataDir holds a
 * flat key-to-value map. privateDataDir holds a two-level map whose values are themselves JSON
 * strings of inner maps. Each call reads the stored JSON text and parses it with GsonUtils into an
 * ArrayMap, then queries or changes it; writes serialize the whole map back. Access goes through a
 * lazily created singleton. Writes are synchronized on that instance and reads are not, so a read
 * can run while a write is in progress.
 */
package com.ixbevia.lib_common.cache;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ixbevia.lib_common.util.DataConstants.DataDirNames;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_common.util.SpUtils;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * 数据缓存管理
 * <p>
 * <p>
 */
public class CacheManager {
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile CacheManager instance;
    private CacheManager() {
    }
    /**
     * The unlocked check skips the class lock once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存数据到commonDataDir
     *
     * @param key
     * @param value
     * @return 是否成功
     */
    public synchronized boolean putValue(String key, String value) {
        // A null or empty key returns false without reading or writing storage.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        ArrayMap<String, String> dataMap;

        String cacheData;
        // Every call reads the whole commonDataDir JSON map, changes it and writes all of it back.
        // The write methods are synchronized, so no two of them interleave their read and write.
        cacheData = SpUtils.getString(DataDirNames.commonDataDir, "");
        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        // When the stored text gives no map, as before the first write, an empty map is started so
        // this put creates the entry.
        if (dataMap == null) {
            dataMap = new ArrayMap<>();
        }
        dataMap.put(key, value);

        cacheData = GsonUtils.toJson(dataMap);
        // The result of SpUtils.putString is passed back as the success flag.
        return SpUtils.putString(DataDirNames.commonDataDir, cacheData);
    }

    /**
     * 读取commonDataDir的数据
     *
     * @param key
     * @return value
     */
    public String getValue(String key) {
        // Null comes back for an empty key, when no map is stored, or when the key is absent, so
        // callers cannot tell these cases apart.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        ArrayMap<String, String> dataMap;

        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.commonDataDir, "");

        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            return null;
        }

        return dataMap.get(key);
    }

    /**
     * 保存数据
     *
     * @param values
     * @return 是否成功
     */
    public synchronized boolean putValues(Map<String, String> values) {
        // A null or empty map returns false and writes nothing. Otherwise putAll overwrites
        // matching keys: stored {a:1,b:2} merged with {b:3} becomes {a:1,b:3}.
        if (values == null || values.size() <= 0) {
            return false;
        }

        ArrayMap<String, String> dataMap;

        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.commonDataDir, "");
        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            dataMap = new ArrayMap<>();
        }

        dataMap.putAll(values);
        cacheData = GsonUtils.toJson(dataMap);
        return SpUtils.putString(DataDirNames.commonDataDir, cacheData);
    }

    /**
     * 移除数据
     *
     * @param key
     * @return 是否成功
     */
    public synchronized boolean removeValue(String key) {
        // An empty key clears everything by overwriting commonDataDir with "". A non-empty key
        // with nothing stored returns true without writing, because there is nothing to remove.
        if (!TextUtils.isEmpty(key)) {
            ArrayMap<String, String> dataMap;
            String cacheData;
            cacheData = SpUtils.getString(DataDirNames.commonDataDir, "");
            dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
            if (dataMap == null) {
                return true;
            }
            dataMap.remove(key);

            cacheData = GsonUtils.toJson(dataMap);
            return SpUtils.putString(DataDirNames.commonDataDir, cacheData);
        } else {
            return SpUtils.putString(DataDirNames.commonDataDir, "");
        }
    }

    /**
     * 原始数据
     *
     * @return
     */
    public String getRawValues() {
        // Returns the stored JSON text unparsed, or "" when nothing is stored.
        return SpUtils.getString(DataDirNames.commonDataDir, "");
    }


    /**
     * 保存数据到二层map
     *
     * @param key1
     * @param key2
     * @param value
     * @return 是否成功
     */
    public synchronized boolean putToMap(String key1, String key2, String value) {
        // Works on privateDataDir. The inner map is serialized back to a string before it goes
        // into the outer map, so the outer map stays string-to-string. For example,
        // putToMap("u","k","v") on empty storage stores {"u":"{\"k\":\"v\"}"}.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return false;
        }

        ArrayMap<String, String> dataMap;
        ArrayMap<String, String> dataMap2 = null;

        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.privateDataDir, "");
        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            dataMap = new ArrayMap<>();
        }


        // A fresh inner map is used when key1 has no entry yet or its string gives no map.
        if (dataMap.get(key1) != null) {
            dataMap2 = GsonUtils.fromJson(dataMap.get(key1), ArrayMap.class);
        }

        if (dataMap2 == null) {
            dataMap2 = new ArrayMap<>();
        }

        dataMap2.put(key2, value);

        dataMap.put(key1, GsonUtils.toJson(dataMap2));
        cacheData = GsonUtils.toJson(dataMap);
        return SpUtils.putString(DataDirNames.privateDataDir, cacheData);
    }

    /**
     * 从二层map
     *
     * @param key1
     * @param key2
     * @return
     */
    public String getMapValue(String key1, String key2) {
        // Null comes back for an empty key, no stored map, an absent key1, an unparsable inner
        // string, or an absent key2.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return null;
        }

        ArrayMap<String, String> dataMap;
        ArrayMap<String, String> dataMap2;

        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.privateDataDir, "");

        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            return null;
        }

        if (dataMap.get(key1) != null) {
            dataMap2 = GsonUtils.fromJson(dataMap.get(key1), ArrayMap.class);
            if (dataMap2 == null) {
                return null;
            } else {
                return dataMap2.get(key2);
            }
        } else {
            return null;
        }

    }

    /**
     * 从二层map
     *
     * @param key1
     * @param key2
     * @return
     */
    public String getMapValueAsJson(String key1, String key2) {
        // Wraps one inner value as a one-property object {key2: value}, with the same null cases
        // as getMapValue.
        if (TextUtils.isEmpty(key1) || TextUtils.isEmpty(key2)) {
            return null;
        }

        ArrayMap<String, String> dataMap;
        ArrayMap<String, String> dataMap2;

        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.privateDataDir, "");

        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            return null;
        }

        if (dataMap.get(key1) != null) {
            dataMap2 = GsonUtils.fromJson(dataMap.get(key1), ArrayMap.class);
            if (dataMap2 == null) {
                return null;
            } else {
                JsonObject resultJsonObject = new JsonObject();
                try {
                    // The map is parsed through the raw ArrayMap class, so a value may be any
                    // parsed JSON type and not only a String. The instanceof test picks between
                    // adding the value as-is and serializing it to JSON text first.
                    if (dataMap2.get(key2) instanceof String) {
                        resultJsonObject.addProperty(key2, dataMap2.get(key2));
                    } else {
                        resultJsonObject.addProperty(key2, GsonUtils.toJson(dataMap2.get(key2)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The replace calls drop the quotes around text that starts with [ or ends with ],
                // so an array stored as a string comes out as a real array: {"k":"[1,2]"} becomes
                // {"k":[1,2]}. If adding the property threw, the exception is only printed and
                // "{}" is returned.
                return resultJsonObject.toString().replace("]\"", "]").replace("\"[", "[");
            }
        } else {
            return null;

        }

    }

    /**
     * 以json格式读取commonDataDir的数据
     *
     * @param key1
     * @return
     */
    public String getValueAsJson(String key1) {
        // Same wrapping as getMapValueAsJson, but applied to the flat commonDataDir map; key1 is
        // not checked for presence before the result is built.
        if (TextUtils.isEmpty(key1)) {
            return null;
        }

        ArrayMap<String, String> dataMap;


        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.commonDataDir, "");

        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            return null;
        }

        JsonObject resultJsonObject = new JsonObject();
        try {
            if (dataMap.get(key1) instanceof String) {
                resultJsonObject.addProperty(key1, dataMap.get(key1));
            } else {
                resultJsonObject.addProperty(key1, GsonUtils.toJson(dataMap.get(key1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultJsonObject.toString().replace("]\"", "]").replace("\"[", "[");

    }

    /**
     * 移除二层数据
     *
     * @param key1
     * @param key2
     * @return 是否成功
     */
    public synchronized boolean removeFromMap(String key1, String key2) {
        // An empty key1 returns false without writing, and nothing stored returns true. An empty
        // key2 removes key1's whole inner map. Otherwise only key2 is taken out of that inner map,
        // which is then stored again as a string.
        if (!TextUtils.isEmpty(key1)) {
            ArrayMap<String, String> dataMap;
            String cacheData;
            cacheData = SpUtils.getString(DataDirNames.privateDataDir, "");
            dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
            if (dataMap == null) {
                return true;
            }
            if (!TextUtils.isEmpty(key2)) {
                if (dataMap.get(key1) != null) {
                    ArrayMap<String, String> dataMap2 = GsonUtils.fromJson(dataMap.get(key1), ArrayMap.class);
                    dataMap2.remove(key2);
                    dataMap.put(key1, GsonUtils.toJson(dataMap2));
                }
            } else {
                dataMap.remove(key1);
            }

            cacheData = GsonUtils.toJson(dataMap);
            return SpUtils.putString(DataDirNames.privateDataDir, cacheData);
        } else {
            return false;
        }
    }

    /**
     * 保存数据到二层map
     *
     * @param value
     * @return 是否成功
     */
    public synchronized boolean putMultiple(String key, Map<String, String> value) {
        // Merges several inner keys into key's inner map in one write, like repeated putToMap
        // calls. An empty key or a null or empty map returns false.
        if (TextUtils.isEmpty(key) || value == null || value.size() <= 0) {
            return false;
        }

        ArrayMap<String, String> dataMap;
        ArrayMap<String, String> dataMap2 = null;

        String cacheData;
        cacheData = SpUtils.getString(DataDirNames.privateDataDir, "");
        dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
        if (dataMap == null) {
            dataMap = new ArrayMap<>();
        }

        if (dataMap.get(key) != null) {
            dataMap2 = GsonUtils.fromJson(dataMap.get(key), ArrayMap.class);
        }

        if (dataMap2 == null) {
            dataMap2 = new ArrayMap<>();
        }

        dataMap2.putAll(value);

        dataMap.put(key, GsonUtils.toJson(dataMap2));
        cacheData = GsonUtils.toJson(dataMap);
        return SpUtils.putString(DataDirNames.privateDataDir, cacheData);

    }

    /**
     * Returns key's inner map as JSON text by parsing the stored string and serializing it again.
     * Returns null for an empty key or when nothing is stored.
     */
    public String getMapJson(String key) {
        if (!TextUtils.isEmpty(key)) {
            String cacheData = SpUtils.getString(DataDirNames.privateDataDir, "");
            ArrayMap<String, String> dataMap = GsonUtils.fromJson(cacheData, ArrayMap.class);
            if (dataMap == null) {
                return null;
            }

            return GsonUtils.toJson(dataMap.get(key) != null ? GsonUtils.fromJson(dataMap.get(key), ArrayMap.class) : null);

        } else {
            return null;
        }
    }
}
