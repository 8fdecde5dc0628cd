/*
 * Callback that receives a page handler's answer and runs on the main thread.
 */
package com.ixbevia.lib_dwebview.dsbridge;

/**
 * Receives the page handler's answer to {@link DWebView#callHandler}: the JSON text of its return
 * value.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
