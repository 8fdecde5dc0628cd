/*
 * A key-value store for pages, backed by LocalStorage. The type "common" addresses top-level
 * values; any other non-empty type names a nested map holding its own keys. Replies are built
 * directly with BridgeResult.toJson and handler.complete rather than sendResult. A null argument,
 * a null bean or an empty type always answers "-1".
 */
package com.ixbevia.profit.web.js;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import common.base.annotation.KeepApi;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_dwebview.dsbridge.JsCallback;
import com.ixbevia.lib_dwebview.jsbridge.BaseJsHandler;
import com.ixbevia.lib_dwebview.model.BridgeResult;
import com.ixbevia.profit.bean.JsStorageBean;
import com.ixbevia.profit.storage.LocalStorage;

@KeepApi
public class StorageJsApi extends BaseJsHandler {
    /**
     * The type that selects LocalStorage's top-level values. Every other type is treated as the
     * name of a nested map.
     */
    public static final String COMMON_TYPE = "common";


    public StorageJsApi(@NonNull BaseView baseView) {
        super(baseView);
    }


    /**
     * 添加或更新数据
     */
    @JavascriptInterface
    public static void addOrUpdateData(Object obj, JsCallback<String> handler) {
        if (obj != null) {
            JsStorageBean bean = GsonUtils.fromJson(obj.toString(), JsStorageBean.class);
            if (bean != null) {
                // An empty type is rejected before the switch; switching on a null String would
                // throw a NullPointerException.
                if (TextUtils.isEmpty(bean.type)) {
                    handler.complete(new BridgeResult("-1").toJson());
                    return;
                }
                switch (bean.type) {
                    case COMMON_TYPE: {
                        boolean success = false;
                        // Under "common", all entries in data are written by putAllValues. Missing
                        // or empty data answers "-1" without writing anything.
                        if (bean.data != null && bean.data.size() > 0) {
                            success = LocalStorage.getInstance().putAllValues(bean.data);

                        }
                        String code = success ? "0" : "-1";
                        handler.complete(new BridgeResult(code).toJson());
                        break;
                    }
                    default: {
                        boolean success = false;
                        if (!TextUtils.isEmpty(bean.type) && bean.data != null && bean.data.size() > 0) {
                            // For example, {"type":"cart","data":{"n":1}} merges n into the map
                            // named "cart"; the reply follows mergeMap's boolean.
                            success = LocalStorage.getInstance().mergeMap(bean.type, bean.data);
                        }
                        String code = success ? "0" : "-1";
                        handler.complete(new BridgeResult(code).toJson());
                        break;
                    }
                }

            } else {
                handler.complete(new BridgeResult("-1").toJson());
            }
        } else {
            handler.complete(new BridgeResult("-1").toJson());
        }
    }

    /**
     * 获取数据
     */
    @JavascriptInterface
    public void getData(Object obj, JsCallback<String> handler) {
        if (obj != null) {
            JsStorageBean bean = GsonUtils.fromJson(obj.toString(), JsStorageBean.class);
            if (bean != null) {
                if (TextUtils.isEmpty(bean.type)) {
                    handler.complete(new BridgeResult("-1").toJson());
                    return;
                }
                switch (bean.type) {
                    case COMMON_TYPE: {
                        String json = LocalStorage.getInstance().getValueJson(bean.key);
                        // getData always answers "0" for a valid type. The payload is whatever
                        // getValueJson returns for the key, including for a key that is absent.
                        handler.complete(new BridgeResult("0", json).toJson());
                        break;
                    }
                    default: {
                        // Looks up the key inside the map named by type. As in the common case,
                        // the code is "0" whatever is found.
                        String json = LocalStorage.getInstance().getNestedValueJson(bean.type, bean.key);
                        handler.complete(new BridgeResult("0", json).toJson());
                        break;
                    }
                }
            } else {
                handler.complete(new BridgeResult("-1").toJson());
            }
        } else {
            handler.complete(new BridgeResult("-1").toJson());
        }
    }

    /**
     * 删除数据
     */
    @JavascriptInterface
    public void removeData(Object obj, JsCallback<String> handler) {
        if (obj != null) {
            JsStorageBean bean = GsonUtils.fromJson(obj.toString(), JsStorageBean.class);
            if (bean != null) {
                if (TextUtils.isEmpty(bean.type)) {
                    handler.complete(new BridgeResult("-1").toJson());
                    return;
                }
                switch (bean.type) {
                    case COMMON_TYPE: {
                        // Under "common" the code follows removeValue's boolean; other types use
                        // removeNestedValue on the map named by type.
                        String code = LocalStorage.getInstance().removeValue(bean.key) ? "0" : "-1";
                        handler.complete(new BridgeResult(code).toJson());
                        break;
                    }
                    default: {
                        String code = LocalStorage.getInstance().removeNestedValue(bean.type, bean.key) ? "0" : "-1";
                        handler.complete(new BridgeResult(code).toJson());
                        break;
                    }
                }
            } else {
                handler.complete(new BridgeResult("-1").toJson());
            }
        } else {
            handler.complete(new BridgeResult("-1").toJson());
        }
    }

    @Override
    public String getMethodName() {
        return "dataStorage";
    }
}
