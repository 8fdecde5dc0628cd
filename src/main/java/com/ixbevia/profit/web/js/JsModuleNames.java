/*
 * Module name strings under which JavaScript bridge handlers register.
 */
package com.ixbevia.profit.web.js;

public interface JsModuleNames {
    String APP="app";
    String DATA_STORAGE="dataStorage";
    String USER_STATE="userState";
    String DEVICE="device";
    String PERMISSION="permission";
    String NAVIGATION_BAR="navigationBar";
    String JUMP="jump";
}
