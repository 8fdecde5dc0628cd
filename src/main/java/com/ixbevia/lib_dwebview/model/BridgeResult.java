/*
 * Carries a native reply to page script as a code, message and data triple, built through one of
 * four constructors or the setters and turned into JSON text by toJson. CODE_SUCCESS is "0" and
 * CODE_FAILURE is "-1", but the constructors and setCode accept any string.
 */
package com.ixbevia.lib_dwebview.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Description 原生提供给js接口的返回类
 */
public class BridgeResult implements Serializable {
    private static final long serialVersionUID = -2512842325193177219L;

    /**
     * 成功
     */
    public static final String CODE_SUCCESS = "0";
    /**
     * 失败
     */
    public static final String CODE_FAILURE = "-1";

    private String code;
    /**
     * 可能为json字符串，也可能是一个字符串
     */
    private String data;
    /**
     * 信息
     */
    private String msg;

    public BridgeResult(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setMsg(String message) {
        this.msg = message;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Builds a new object on each call, so setter changes made after an earlier call show up in
     * the next result.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("msg", msg);
        // 嵌套json字符串作为json对象放入: data holding the text {"a":1} comes out as a nested object
        // instead of a quoted string. Any other text stays a string.
        jsonObject.put("data", JSONObject.isValidObject(data) ? JSONObject.parseObject(data) : data);
        return jsonObject.toString();
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the raw data text typed as Object, not the nested object that toJson may produce
     * from it.
     */
    public Object getData() {
        return data;
    }

    /**
     * Leaves msg null.
     */
    public BridgeResult(String code, String data) {
        this.code = code;
        this.data = data;
    }

    /**
     * Leaves msg and data null until the setters fill them.
     */
    public BridgeResult(String code) {
        this.code = code;
    }

    public BridgeResult() {
        super();
    }
}
