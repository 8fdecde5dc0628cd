package c.c.a.m;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the HTTP client's request params; a(map) adds them all.
 */
public class c_2 {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void a(Map<String, String> params) {
        urlParamsMap.putAll(params);
    }
}
