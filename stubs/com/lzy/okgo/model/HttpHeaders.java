package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo's request headers.
 */
public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
