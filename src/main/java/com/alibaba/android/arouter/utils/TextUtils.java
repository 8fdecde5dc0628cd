/*
 * String helpers: isEmpty treats null as empty, getLeft and getRight cut a tag at its first "|",
 * formatStackTrace lays frames out the way a printed Java stack trace does, and
 * splitQueryParameters turns a Uri's raw query into an ordered, read-only map from name to value.
 * All methods are static and keep no state.
 */
package com.alibaba.android.arouter.utils;

import android.net.Uri;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String getRight(String tag) {
        // Returns the text after the first "|" unless the tag starts with "|", e.g. "app|net"
        // gives "net" and "app|" gives "". A tag without "|" comes back unchanged.
        return tag.contains("|") && !tag.startsWith("|") ? tag.substring(tag.indexOf("|") + 1) : tag;
    }

    public static String getLeft(String tag) {
        // Returns the text before the first "|" unless the tag ends with "|", e.g. "app|net" gives
        // "app".
        return tag.contains("|") && !tag.endsWith("|") ? tag.substring(0, tag.indexOf("|")) : tag;
    }

    /**
     * Each frame becomes "    at " plus its toString and a newline, so two frames give two lines
     * with a trailing newline, and an empty array gives an empty string.
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();

        for (StackTraceElement e : stackTrace) {
            builder.append("    at ");
            builder.append(e.toString());
            builder.append("\n");
        }

        return builder.toString();
    }

    /**
     * Splits the raw query on "&" and "=" before decoding, so encoded "&" or "=" inside a name or
     * value stay part of it. Pairs keep their order. A repeated name keeps its last value. Empty
     * names are skipped. "a&b=1" gives {a="", b="1"}.
     */
    public static Map<String, String> splitQueryParameters(Uri rawUri) {
        String query = rawUri.getEncodedQuery();
        if (query == null) {
            return Collections.emptyMap();
        } else {
            Map<String, String> parameters = new LinkedHashMap<>();
            int start = 0;

            // Each pass handles the pair from start up to the next "&" or the end. For "a=1&b",
            // the first pass gives name "a" with value "1" and moves start to 4; the second pass
            // finds no "=" after start, so "b" gets "".
            do {
                int next = query.indexOf('&', start);
                int end = next == -1 ? query.length() : next;
                int separator = query.indexOf('=', start);
                // An "=" found past this pair's "&" belongs to a later pair, so this pair has no
                // value.
                if (separator > end || separator == -1) {
                    separator = end;
                }

                String name = query.substring(start, separator);
                if (!android.text.TextUtils.isEmpty(name)) {
                    String value = "";
                    if (separator != end) {
                        value = query.substring(separator + 1, end);
                    }

                    parameters.put(Uri.decode(name), Uri.decode(value));
                }

                // Steps over the "&", so a trailing "&" ends the loop without an extra pass.
                start = end + 1;
            } while (start < query.length());

            return Collections.unmodifiableMap(parameters);
        }
    }
}
