/*
 * Starts the app the way the launcher does: it resolves the package's launch intent, builds that
 * activity and follows its hand-off while no user is saved. It checks that AppContext holds the
 * runtime's application, that the launch activity finishes and starts LoginActivity, and then
 * writes the login screen's visible view tree to standard output.
 */
package com.ixbevia.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.profit.mvp.v.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher does (README's start command) and prints the first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensFirstScreen() throws Exception {
        // AppContext must hold the very instance the runtime created, so helpers that read it
        // share this test's state.
        ProfitApplication app = (ProfitApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, AppContext.getApplication());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // The launch intent names the activity only as a string, so the class is loaded by
        // reflection. The test follows whichever activity the manifest marks for the launcher, and
        // the unchecked cast assumes it is an Activity.
        Activity launcher = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        // Logged out, the home screen hands on to the login screen and closes.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        assertEquals(new ComponentName(app, LoginActivity.class), next.getComponent());

        Activity first = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        StringBuilder out = new StringBuilder();
        print(first.getWindow().getDecorView(), "", out);
        System.out.println("First screen: " + first.getClass().getName() + "\n" + out);
        assertTrue(out.toString().contains("《用户协议》"));
    }

    /**
     * Depth-first dump of the view tree. Each visible view gets one line with its class, resource
     * entry name and text, and its children are indented two more spaces. A hidden view is skipped
     * together with its whole subtree.
     */
    private static void print(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        // getResourceEntryName throws for NO_ID and for ids that are not in the resources, which
        // leaves id empty.
        try {
            id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            // a view without a resource id
        }
        // Quotes the text of any TextView, which includes subclasses such as Button and EditText.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
