/*
 * Holder for the callback type through which a model reports each call's outcome to its presenter.
 */
package com.ixbevia.lib_common.ui.base.callback;

public class ResultCallbacks {

    /**
     * Outcome of a model call: success, a business error with the server's code and text, or a
     * failed request.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onBusinessError(int errorCode, String message, T originData);

        void onError();
    }
}
