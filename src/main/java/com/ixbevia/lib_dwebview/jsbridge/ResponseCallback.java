/*
 * Callback that receives a key naming an event, such as back or pause, together with data of type
 * T.
 */
package com.ixbevia.lib_dwebview.jsbridge;

public interface ResponseCallback<T> {
    String BACK = "back";
    String RIGHT_BAR_BTN_CLICK_ACTION = "rightBarBtnClickAction";
    String PAUSE = "pause";
    String RESUME = "resume";
    String OPTION_MENU = "optionMenu";

    void respond(String key, T responseData);
}
