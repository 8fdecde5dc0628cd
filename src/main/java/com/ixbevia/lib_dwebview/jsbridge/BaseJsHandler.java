/*
 * Base for handler objects that page scripts call through the bridge. Each subclass names itself
 * through getMethodName and keeps its view only through a soft reference. sendResult wraps a code,
 * an optional message and optional extra JSON in a BridgeResult and passes its JSON text to the
 * completion handler.
 */
package com.ixbevia.lib_dwebview.jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_dwebview.dsbridge.CompletionHandler;
import com.ixbevia.lib_dwebview.model.BridgeResult;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.SoftReference;

public abstract class BaseJsHandler {
    protected SoftReference<BaseView> activityRef;

    public BaseJsHandler(@NonNull BaseView bv) {
        activityRef = new SoftReference<>(bv);
    }

    protected void sendResult(CompletionHandler<String> handler,  String code, String msg, JSONObject extra) {
        BridgeResult result = new BridgeResult();
        if(extra != null) {
            result.setData(extra.toString());
        }
        result.setCode(code);
        // A null or empty message leaves the result's message unset, and null extra leaves data
        // unset.
        if(msg != null && !TextUtils.isEmpty(msg)) {
            result.setMsg(msg);
        }

        handler.complete(result.toJson());
    }

    protected void onDestroy() {}

    public abstract String getMethodName();
}
