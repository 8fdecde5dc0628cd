package com.ixbevia.lib_dwebview.dsbridge;

/**
 * The same handler as {@link CompletionHandler}, under the name most bridge modules use.
 */
public interface JsCallback<T> extends CompletionHandler<T> {
}
