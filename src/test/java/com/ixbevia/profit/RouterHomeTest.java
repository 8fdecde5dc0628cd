/*
 * Drives the home screen and the app's routing helpers under Robolectric. startHome saves a user
 * through TestLogin before building MainActivity, then drains the main looper so that work posted
 * during setup, such as tab building and page loads, has run before any assertion. Started
 * activities are read back through next, which removes the most recent one from the shadow's
 * queue, so each navigate call is checked before the next one and a null means nothing was
 * started. Touches are built as raw MotionEvents and dispatched straight to the views, so the tab
 * and pager get no click calls.
 */
package com.ixbevia.profit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.ixbevia.lib_dwebview.BaseBrowserFragment;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_tab.custom.CustomBottomTab;
import com.ixbevia.profit.mvp.v.LoginActivity;
import com.ixbevia.profit.router.AppRouter;
import com.ixbevia.profit.storage.UserSession;
import com.ixbevia.profit.web.BrowserActivity;
import com.ixbevia.profit.widget.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Home screen, AppRouter links and Router objects over the ARouter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterHomeTest {

    /**
     * A fragment registered under a path used only by these tests, so a lookup by that path can be
     * checked for an instance of exactly this class.
     */
    @Route(path = "/test/RoutedFragment")
    public static class RoutedFragment extends Fragment {
    }

    /**
     * A provider registered the same way, so a lookup by its path can be checked for an instance
     * of this class.
     */
    @Route(path = "/test/RoutedProvider")
    public static class RoutedProvider implements IProvider {
    }

    /**
     * A shadow of the application shared by all tests in the class; it records activity starts,
     * which next pops one at a time.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /**
     * The login must come first, because with no saved user MainActivity hands off to the login
     * screen and finishes, as StartTest shows, and the tabs would never be built.
     */
    private MainActivity startHome() {
        TestLogin.logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Builds a one-pointer event at (x, 10) with equal down and event times and dispatches it
     * directly. recycle returns the event to the pool once dispatch has finished with it.
     */
    private static void touch(android.view.View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private Intent next() {
        return app.getNextStartedActivity();
    }

    @Test
    public void loggedInHomeShowsTabsFromShippedFile() {
        // The flag is set to true before start. Reading it back afterwards with a default of true
        // means both a missing key and an unchanged value fail, so startup must write false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("is_banana", true).commit();
        MainActivity main = startHome();
        assertFalse(main.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_banana", true));

        CustomBottomTab tab = main.findViewById(R.id.main_tab_bottom);
        NoScrollViewPager pager = main.findViewById(R.id.main_vp_content);
        // The tab views and the adapter pages both come from the same shipped tab list, so their
        // counts must match.
        assertEquals(3, tab.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        TextView first = tab.getChildAt(0).findViewById(R.id.main_tv_name);
        TextView third = tab.getChildAt(2).findViewById(R.id.main_tv_name);
        assertEquals("首页", first.getText().toString());
        // Selected tab text is 0xFF5A7EE2 and unselected text is 0xFF999999; the first tab starts
        // out selected.
        assertEquals(0xFF5A7EE2, first.getCurrentTextColor());
        assertEquals(0xFF999999, third.getCurrentTextColor());

        // A touch on the third tab selects it and shows its page.
        touch(tab, MotionEvent.ACTION_DOWN, tab.getWidth() * 5f / 6);
        // The touch at five sixths of the width falls in the last of three equal slots. For
        // example, a width of 600 gives x = 500, and 500 / 200 = slot 2. Idling lets the selection
        // and the page switch settle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xFF5A7EE2, third.getCurrentTextColor());
        assertEquals(0xFF999999, first.getCurrentTextColor());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
        // position 2 finds the page just shown.
        BaseBrowserFragment page = (BaseBrowserFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_vp_content + ":2");
        // The shadow WebView reports the last URL handed to loadUrl, which shows the resumed page
        // has loaded its address.
        assertTrue(page.isResumed());
        assertEquals("https://promo.example/pages/mine/index.html", shadowOf(page.webView).getLastLoadedUrl());

        // Swiping does not change the page.
        touch(pager, MotionEvent.ACTION_DOWN, 10);
        // After a down at x = 10, the moves run from 30 to 300 in steps of 30, a 290-pixel drag
        // that a plain ViewPager would take as a swipe. This pager must stay on item 2.
        for (int x = 30; x <= 300; x += 30) {
            touch(pager, MotionEvent.ACTION_MOVE, x);
        }
        touch(pager, MotionEvent.ACTION_UP, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void appRouterNavigatesEachLinkKind() {
        // The package name is read first so that expected component names can be built.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        startHome();

        // A plain web link opens the in-app browser, and the whole URL is carried in the
        // "browser_url" extra.
        AppRouter.navigate("https://promo.example/a.html");
        Intent intent = next();
        assertEquals(new ComponentName(pkg, BrowserActivity.class.getName()), intent.getComponent());
        assertEquals("https://promo.example/a.html", intent.getStringExtra("browser_url"));

        // An app-scheme link is routed by its path to the matching screen. Its query, without the
        // "?", goes in "url_route_query".
        AppRouter.navigate("profit://app/main/LoginActivity?a=1");
        intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a=1", intent.getStringExtra("url_route_query"));

        // A web link that wraps NativeRouterUrl(...) is unwrapped and the inner link is routed, so
        // "b=2" comes from inside the parentheses.
        AppRouter.navigate("https://promo.example/open?NativeRouterUrl(profit://app/main/LoginActivity?b=2)");
        intent = next();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b=2", intent.getStringExtra("url_route_query"));

        // With logined=1, a logged-in user gets nothing started. After logout the same link opens
        // LoginActivity instead of the code screen.
        AppRouter.navigate("profit://app/main/CodeLoginActivity?logined=1");
        assertNull(next());
        UserSession.getInstance().logout();
        AppRouter.navigate("profit://app/main/CodeLoginActivity?logined=1");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // browserOpen=1 hands the whole URL, query included, to an external ACTION_VIEW intent
        // instead of the in-app browser.
        AppRouter.navigate("https://promo.example/b.html?browserOpen=1");
        intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://promo.example/b.html?browserOpen=1", intent.getDataString());

        // With platform=0, the url parameter is percent-decoded (%3A to ":", %2F to "/") and
        // opened as a view intent.
        AppRouter.navigate("profit://app/expand/OpenMiniProgram?platform=0&url=https%3A%2F%2Fpromo.example%2Fm.html");
        intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://promo.example/m.html", intent.getDataString());
        // Without a platform a mini-program link opens nothing.
        AppRouter.navigate("profit://app/expand/OpenMiniProgram?appId=wx1");
        assertNull(next());

        // An unknown path starts nothing and does not throw.
        AppRouter.navigate("profit://app/no/SuchScreen");
        assertNull(next());
    }

    @Test
    public void routerAnswersForWhatIsRouted() {
        // A known path yields a new instance of its annotated class. Unknown, empty or null paths
        // yield null and start nothing.
        assertTrue(Router.navigateToFragment("/test/RoutedFragment") instanceof RoutedFragment);
        assertTrue(Router.getProvider("/test/RoutedProvider") instanceof RoutedProvider);
        assertNull(Router.navigateForObject("/no/Such"));
        assertNull(next());
        assertNull(Router.navigateToFragment(""));
        assertNull(Router.getProvider(null));
        assertNull(Router.navigateForObject(""));

        // An activity is started, from the application in a new task when no screen is up.
        assertNull(Router.navigateForObject("/main/CodeLoginActivity"));
        // navigateForObject returns null for an activity route but still starts the activity. No
        // screen is running here, so the start comes from the application context and carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = next();
        assertEquals("com.ixbevia.profit.mvp.v.CodeLoginActivity", intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
