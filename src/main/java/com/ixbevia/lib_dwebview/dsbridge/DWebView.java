/*
 * WebView carrying a two-way JavaScript bridge. Page calls reach call, which finds the object
 * registered under the namespace and a matching annotated method, and passes that method a handler
 * that posts the result to a named page function. callHandler numbers each outgoing call that
 * wants an answer and keeps its OnReturnValue until returnValue brings that number back. WebView
 * calls and all use of returnHandlers and callId run in posts to the main looper.
 */
package com.ixbevia.lib_dwebview.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge; assets/dsbridge.js is the page side. The view itself is the one bridge
 * object the page sees, as _dsbridge: call("module.method", json) runs the @JavascriptInterface
 * method (argument, handler) of the object added under module with addJavascriptObject, and the
 * handler passes the result text to the page function named in the json. callHandler runs a
 * handler the page registered; the page's answer comes back through returnValue. Results reach
 * the page and OnReturnValue on the main thread.
 */
public class DWebView extends WebView {
    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    /**
     * Pending answers by call id, read and written only inside main-thread posts.
     */
    private final Map<Integer, OnReturnValue> returnHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int callId;

    public DWebView(Context context) {
        super(context);
        addJavascriptInterface(this, "_dsbridge");
    }

    /**
     * Adds object's @JavascriptInterface methods to the bridge under namespace.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace, object);
    }

    /**
     * Called by page script. args is {"data": argument, "_dscbstub": name of the page function
     * that takes the result}; an unknown module or method is ignored.
     */
    @JavascriptInterface
    public void call(String method, String args) throws Exception {
        // "user.login" gives namespace "user" and method "login"; a name with no dot uses the
        // empty namespace and the whole name as the method.
        int dot = method.lastIndexOf('.');
        Object object = javaScriptObjects.get(method.substring(0, Math.max(dot, 0)));
        if (object == null) {
            return;
        }
        JSONObject arg = new JSONObject(args);
        // A missing or JSON-null data passes null; otherwise the method gets the parsed value,
        // such as a JSONObject or a number.
        Object data = arg.isNull("data") ? null : arg.get("data");
        final String stub = arg.optString("_dscbstub");
        JsCallback<Object> handler = retValue -> {
            if (!stub.isEmpty()) {
                // Stub "cb" with result 42 runs window.cb("42"): the result always goes as quoted
                // text, and a null result as "null".
                String script = "window." + stub + "(" + JSONObject.quote(String.valueOf(retValue)) + ")";
                mainHandler.post(() -> evaluateJavascript(script, null));
            }
        };
        // The first public method with that name, two parameters and the annotation wins; it
        // receives data and the handler.
        for (Method m : object.getClass().getMethods()) {
            if (m.getName().equals(method.substring(dot + 1)) && m.getParameterTypes().length == 2
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(object, data, handler);
                return;
            }
        }
    }

    /**
     * Called by page script with the answer of a handler run by callHandler.
     */
    @JavascriptInterface
    public void returnValue(final int id, final String value) {
        mainHandler.post(() -> {
            // Removing the entry means each id is answered once; a repeated answer, or the id -1,
            // finds nothing.
            OnReturnValue handler = returnHandlers.remove(id);
            if (handler != null) {
                handler.onValue(value);
            }
        });
    }

    /**
     * Runs the page handler registered under method with args; its answer goes to handler, if any.
     */
    public <T> void callHandler(final String method, final Object[] args, final OnReturnValue<T> handler) {
        mainHandler.post(() -> {
            int id = -1;
            if (handler != null) {
                // Ids start at 1; -1 marks a call that wants no answer.
                id = ++callId;
                returnHandlers.put(id, handler);
            }
            JSONArray data = new JSONArray(args == null ? Collections.emptyList() : Arrays.asList(args));
            evaluateJavascript("window._handleMessageFromNative({\"method\":" + JSONObject.quote(method)
                    + ",\"callbackId\":" + id + ",\"data\":" + data + "})", null);
        });
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }
}
