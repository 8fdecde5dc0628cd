/*
 * Callback that a bridge module method calls with its result.
 */
package com.ixbevia.lib_dwebview.dsbridge;

/**
 * Hands a bridge method's result back to the page script that called it.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
