/*
 * Exercises the base activity classes under Robolectric through a concrete BaseMvpActivity
 * subclass, Screen, whose overrides only record what reaches them (event name, retry count, last
 * message) so the tests can check what the base class delivered. Screen_ViewBinding fills
 * Screen.text from the inflated layout and nothing in Screen sets it, so the text assertions pass
 * only through this binding. The first test follows one full lifecycle: layout placement,
 * ActivityStack tracking, an EventBus post, a presenter message, then destroy and cleanup. The
 * second test drives the LoadingPage states. QuietScreen covers a screen that turns the event bus
 * off.
 */
package com.ixbevia.lib_common.ui;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.p.BasePresenter;
import com.ixbevia.lib_common.ui.mvp.v.BaseMvpActivity;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.event.Event;
import com.ixbevia.lib_common.util.event.EventHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LibCommonBaseScreenTest {

    /** A BaseMvpActivity showing the popup menu item layout, with its ButterKnife binding below. */
    public static class Screen extends BaseMvpActivity<ScreenPresenter> {
        /**
         * Plain recorders written by the overridden callbacks and read directly by the test
         * methods.
         */
        TextView text;
        String event;
        int retries;
        Message message;

        @Override
        public int getLayoutId() {
            // The test expects this layout's root, with id item_layout, to be the first child of
            // the content frame, and a TextView with id text inside it.
            return R.layout.appbase_item_popupwindow_menu;
        }

        @Override
        public void onEvent(Event action) {
            event = action.name;
        }

        @Override
        protected void onRetry() {
            retries++;
        }

        @Override
        public void showMessage(@NonNull Message message) {
            this.message = message;
        }
    }

    /**
     * The name is the target class name plus _ViewBinding, which is the name ButterKnife looks up
     * for a target. findRequiredViewAsType throws if the source view has no R.id.text.
     */
    public static class Screen_ViewBinding implements Unbinder {
        private Screen target;

        public Screen_ViewBinding(Screen target, View source) {
            this.target = target;
            target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
        }

        @Override
        public void unbind() {
            // After destroy the first test checks that text is null, which shows this unbind ran.
            target.text = null;
        }
    }

    /** A screen that keeps off the event bus. */
    public static class QuietScreen extends BaseActivity {
        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }

        @Override
        protected void onRetry() {
        }

        @Override
        public boolean isEventBusEnabled() {
            return false;
        }
    }

    /**
     * The model is a StringBuilder so the test can read its text, which is "model", straight back.
     */
    public static class ScreenPresenter extends BasePresenter<StringBuilder> {
        @Override
        public StringBuilder createModel() {
            return new StringBuilder("model");
        }
    }

    @Test
    public void baseActivityPlacesLayoutBindsAndGetsEvents() {
        // setup() takes the activity through create, start and resume, so every base-class hook
        // has run before the assertions.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        FrameLayout root = screen.findViewById(R.id.appbase_fr_root);
        assertSame(root, screen.getContentRoot());
        // Index 0 of the root frame holds the screen's own layout and index 1 holds the loading
        // page, which stays GONE until a state is set.
        assertEquals(R.id.item_layout, root.getChildAt(0).getId());
        assertSame(screen.loadingPage, root.getChildAt(1));
        assertEquals(View.GONE, screen.loadingPage.getVisibility());
        assertSame(root.findViewById(R.id.text), screen.text);
        assertSame(screen, ActivityStack.getInstance().getTopActivity());

        // The assertion runs right after post with no looper idle, so the delivery to onEvent has
        // to be finished by the time post returns.
        EventHelper.post("LOGIN_SUCCESS");
        assertEquals("LOGIN_SUCCESS", screen.event);

        // The presenter is made from the type argument and handed the view and its model.
        assertSame(screen, screen.presenter.view);
        assertEquals("model", screen.presenter.model.toString());
        // The message is bound to the presenter's view, so sendToTarget hands this same instance
        // to Screen.showMessage.
        Message message = Message.obtain(screen.presenter.view);
        message.what = 1;
        message.sendToTarget();
        assertSame(message, screen.message);

        // Held in a local because the presenter's view field is read after the screen is
        // destroyed.
        ScreenPresenter presenter = screen.presenter;
        // Destroy must detach the presenter, unbind the views, drop the screen from ActivityStack
        // and unregister it from EventBus, as the next four assertions check.
        controller.pause().stop().destroy();
        assertNull(presenter.view);
        assertNull(screen.text);
        assertFalse(ActivityStack.getInstance().containsActivity(screen));
        assertFalse(EventBus.getDefault().isRegistered(screen));

        ActivityController<QuietScreen> quiet = Robolectric.buildActivity(QuietScreen.class).setup();
        quiet.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(quiet.get()));
    }

    @Test
    public void loadingPageShowsStatesAndRetryCallsBack() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        LoadingPage page = screen.loadingPage;

        // LOADING shows the page with its progress view and hides the retry view.
        screen.setLoadingState(LoadingPage.LoadingState.LOADING);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.VISIBLE, page.progressView.getVisibility());
        assertEquals(View.GONE, page.retryView.getVisibility());

        screen.setLoadingState(LoadingPage.LoadingState.ERROR);
        assertEquals(View.GONE, page.progressView.getVisibility());
        // performClick returns true only when a click listener ran, and that listener reaches
        // onRetry once, so retries goes to 1.
        assertTrue(page.retryView.performClick());
        assertEquals(1, screen.retries);

        // After showLoading the whole page is GONE, as the assertion shows.
        screen.showLoading();
        assertEquals(View.GONE, page.getVisibility());
    }
}
