/*
 * Checks the ActivityStack singleton, DisplayUtils conversions and ReflectUtils at xxhdpi density.
 * The stack test builds real activities of three distinct classes and pushes them by hand, so the
 * class-based operations can tell them apart. It runs push, top and previous, pop-until,
 * finish-others, delayed finish-top, exit and finish-by-class in sequence on the same stack, so
 * each step depends on what the step before left behind. The reflection test reaches private,
 * inherited and static members of the nested Child and Base classes.
 */
package com.ixbevia.lib_common.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class LibCommonUtilsTest {

    /**
     * Three empty Activity classes so popActivitiesUntil and finishActivities have distinct types
     * to match on.
     */
    public static class A extends Activity {
    }

    public static class B extends Activity {
    }

    public static class C extends Activity {
    }

    @Test
    public void activityStackTopPreviousFinishOthersPopUntilAndExit() {
        ActivityStack stack = ActivityStack.getInstance();
        // The stack is a process-wide singleton, so anything left by earlier tests is cleared
        // first.
        stack.finishAllActivities();
        Activity a = Robolectric.buildActivity(A.class).setup().get();
        Activity b = Robolectric.buildActivity(B.class).setup().get();
        Activity c = Robolectric.buildActivity(C.class).setup().get();
        stack.pushActivity(a);
        stack.pushActivity(b);
        stack.pushActivity(c);
        assertSame(c, stack.getTopActivity());
        assertSame(b, stack.getPreviousActivity());

        // b and c sit above the first A, so both are finished and a becomes the top.
        stack.popActivitiesUntil(A.class);
        assertTrue(b.isFinishing() && c.isFinishing());
        assertSame(a, stack.getTopActivity());

        Activity c2 = Robolectric.buildActivity(C.class).setup().get();
        Activity b2 = Robolectric.buildActivity(B.class).setup().get();
        stack.pushActivity(c2);
        stack.pushActivity(b2);
        // Only the top entry, b2, survives. a and c2 below it are finished.
        stack.finishOtherActivities();
        assertTrue(a.isFinishing() && c2.isFinishing());
        assertSame(b2, stack.getTopActivity());

        // The last tracked screen is finished 500 ms later, from its decor view.
        stack.finishTopActivity();
        assertFalse(b2.isFinishing());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(b2.isFinishing());
        assertNull(stack.getTopActivity());

        Activity a2 = Robolectric.buildActivity(A.class).setup().get();
        stack.pushActivity(a2);
        // exitApp finishes a2 and empties the stack, so the count drops to 0.
        stack.exitApp();
        assertTrue(a2.isFinishing());
        assertEquals(0, stack.getActivityCount());

        Activity a3 = Robolectric.buildActivity(A.class).setup().get();
        Activity b3 = Robolectric.buildActivity(B.class).setup().get();
        Activity a4 = Robolectric.buildActivity(A.class).setup().get();
        stack.pushActivity(a3);
        stack.pushActivity(b3);
        stack.pushActivity(a4);
        // Every A on the stack is finished, at any depth, which leaves b3 on top.
        stack.finishActivities(A.class);
        assertTrue(a3.isFinishing() && a4.isFinishing());
        assertSame(b3, stack.getTopActivity());
    }

    @Test
    public void displayUtilsConvertAndMeasure() {
        // At xxhdpi the density is 3, so 10 dp is 30 px. With a font scale of 1, 11 px / 3 is
        // about 3.67 sp, which comes back as 4, so the result is rounded rather than truncated.
        assertEquals(30, DisplayUtils.dpToPx(10));
        assertEquals(4, DisplayUtils.pxToSp(11));
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.xdpi = 320;
        // Points convert as value × xdpi / 72, so 72 pt × 320 / 72 = 320 px.
        assertEquals(320f, DisplayUtils.applyDimension(TypedValue.COMPLEX_UNIT_PT, 72, metrics), 0.01f);
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
        // A detached view with fixed 40×20 layout params measures to {40, 20}, width first.
        assertArrayEquals(new int[]{40, 20}, DisplayUtils.getMeasuredSize(view));
    }

    static class Base {
        /**
         * Private and declared on the superclass, so it can only be reached through the
         * super-field helpers.
         */
        private String secret = "s";
    }

    static class Child extends Base {
        private int count = 3;
        private static String NAME = "n";

        /**
         * Private and taking an int, matched by the int.class entry that the test passes to
         * newInstance.
         */
        private Child(int count) {
            this.count = count;
        }

        private String hello() {
            return "hi";
        }

        /**
         * Always throws, so invokeMethod's failure path is the one the test sees and it returns
         * null.
         */
        public String fail() {
            throw new IllegalStateException();
        }
    }

    @Test
    public void reflectUtilsReachPrivateMembersAndReturnDefaultsOnFailure() {
        // newInstance takes a class name plus parallel arrays of parameter types and arguments.
        // Here it calls Child(7).
        Child child = (Child) ReflectUtils.newInstance(Child.class.getName(), new Class[]{int.class}, new Object[]{7});
        assertEquals(7, ReflectUtils.getIntField(child, "count"));
        ReflectUtils.setSuperField(child, "secret", "t");
        assertEquals("t", ReflectUtils.getSuperField(child, "secret"));
        assertEquals("n", ReflectUtils.getStaticField(Child.class, "NAME"));
        assertEquals("hi", ReflectUtils.invokeNoArgMethod(child, "hello"));
        // An unknown field name gives INVALID_VALUE instead of an exception.
        assertEquals(ReflectUtils.INVALID_VALUE, ReflectUtils.getIntField(child, "missing"));
        assertNull(ReflectUtils.invokeMethod(child, "fail", new Class[0], new Object[0]));
    }
}
