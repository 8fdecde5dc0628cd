/*
 * Serializable jump request holding a start page, optional info and from data, an animation flag
 * that defaults to 1 (USEANIM), an index and a JS function name.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;

public class JsJumpBean implements Serializable {

    public static int NOANIM = 0;
    public static int USEANIM = 1;

    public String startPage;
    public DataBean data;
    public int animation = 1;
    public int index;
    public String jsFunName;

    public static class DataBean implements Serializable {
        public String info;
        public String from;
    }
}
