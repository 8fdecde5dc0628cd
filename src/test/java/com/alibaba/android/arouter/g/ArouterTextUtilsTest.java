package com.alibaba.android.arouter.g;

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
        assertEquals("net|x", f.b("app|net|x"));
        assertEquals("app", f.a("app|net|x"));
        assertEquals("|net", f.b("|net"));
        assertEquals("app|", f.a("app|"));
        assertEquals("app", f.b("app"));
        assertTrue(f.a((CharSequence) "") && !f.a((CharSequence) "x"));
    }

    @Test
    public void stackTraceTextHasOneLinePerFrame() {
        StackTraceElement frame = new StackTraceElement("C", "m", "C.java", 3);
        assertEquals("    at C.m(C.java:3)\n    at C.m(C.java:3)\n", f.a(new StackTraceElement[]{frame, frame}));
    }

    @Test
    public void querySplitsBeforeDecodingKeepsOrderAndLastValue() {
        Map<String, String> query = f.a(Uri.parse("profit://h/p?b=1&a&c=%26%3D&b=2&=z"));
        assertEquals(Arrays.asList("b", "a", "c"), Arrays.asList(query.keySet().toArray()));
        assertEquals("2", query.get("b"));
        assertEquals("", query.get("a"));
        assertEquals("&=", query.get("c"));
        assertTrue(f.a(Uri.parse("profit://h/p")).isEmpty());
    }
}
