/*
 * Serializable storage request made of a type, a key and a string-to-string map of data.
 */
package com.ixbevia.profit.bean;

import java.io.Serializable;
import java.util.Map;

public class JsStorageBean implements Serializable {

    private static final long serialVersionUID = 6536631828738882287L;

    //类型
    public String type;

    //键
    public String key;

    //字典内容
    public Map<String, String> data;
}
