/*
 * Callback with a single no-argument method that signals some work has finished.
 */
package com.ixbevia.lib_common.callback;

/**
 * 完成监听
 */
public interface OnCompleteListener {
    void onComplete();
}
