package c.c.a.m;

import java.util.LinkedHashMap;

/**
 * Stand-in for the HTTP client's request headers.
 */
public class a_2 {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
