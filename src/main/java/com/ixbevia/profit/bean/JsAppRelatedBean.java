/*
 * Serializable, field-only payload that carries dialog texts, a url, style, two app names, a
 * ParamBean, a close-current-app flag, an update type and the names of cancel and confirm
 * functions. ParamBean is an empty serializable type.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;

public class JsAppRelatedBean implements Serializable {

    public String url;
    public String title;
    public String text;
    public String message;
    public String confirmText;
    public String cancleText;
    public String style;
    public String appName;
    public String andAppName;
    public ParamBean param;
    public boolean closeCurrentApp;
    public String updateType;
    public String cancleFunc;
    public String confirmFunc;

    public static class ParamBean implements Serializable {
    }
}
