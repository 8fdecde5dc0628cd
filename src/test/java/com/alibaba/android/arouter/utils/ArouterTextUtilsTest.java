/*
 * Checks the text helpers by their outputs: splitting on the first bar, stack-trace text, and
 * query parsing.
 */
package com.alibaba.android.arouter.utils;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ArouterTextUtilsTest {

    @Test
    public void tagSidesOfTheFirstBar() {
        assertEquals("net|x", TextUtils.getRight("app|net|x"));
        assertEquals("app", TextUtils.getLeft("app|net|x"));
        // A bar at either end is not treated as a split, so "|net" and "app|" come back whole, as
        // does text with no bar.
        assertEquals("|net", TextUtils.getRight("|net"));
        assertEquals("app|", TextUtils.getLeft("app|"));
        assertEquals("app", TextUtils.getRight("app"));
        assertTrue(TextUtils.isEmpty("") && !TextUtils.isEmpty("x"));
    }

    @Test
    public void stackTraceTextHasOneLinePerFrame() {
        StackTraceElement frame = new StackTraceElement("C", "m", "C.java", 3);
        assertEquals("    at C.m(C.java:3)\n    at C.m(C.java:3)\n", TextUtils.formatStackTrace(new StackTraceElement[]{frame, frame}));
    }

    @Test
    public void querySplitsBeforeDecodingKeepsOrderAndLastValue() {
        // Decoding "%26%3D" to "&=" before splitting would cut c's value apart, so the split must
        // come first.
        Map<String, String> query = TextUtils.splitQueryParameters(Uri.parse("profit://h/p?b=1&a&c=%26%3D&b=2&=z"));
        // b stays first even though its value is the later 2, and the entry with an empty key is
        // dropped.
        assertEquals(Arrays.asList("b", "a", "c"), Arrays.asList(query.keySet().toArray()));
        assertEquals("2", query.get("b"));
        assertEquals("", query.get("a"));
        assertEquals("&=", query.get("c"));
        assertTrue(TextUtils.splitQueryParameters(Uri.parse("profit://h/p")).isEmpty());
    }
}
