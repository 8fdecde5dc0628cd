/*
 * Base screen that wraps each subclass layout in a shared shell: onCreate inflates a root
 * FrameLayout, adds the subclass layout and then a LoadingPage above it, registers with EventBus,
 * binds ButterKnife views and finally calls initData. Subclasses supply getLayoutId, initData and
 * onRetry, and can opt out of EventBus, activity-stack tracking or ButterKnife unbinding by
 * overriding the flag methods. onDestroy undoes the EventBus registration and the binding when
 * those flags are on.
 */
package com.ixbevia.lib_common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.event.Event;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Intent extras read in onCreate; null when the intent carries none.
     */
    public Bundle extras;
    /**
     * Set to this in onCreate; null before then.
     */
    public Context context;
    private Unbinder unbinder;

    /**
     * The appbase_fr_root frame from the shell layout, parent of both the subclass layout and the
     * loading page.
     */
    private FrameLayout rootLayout;

    /**
     * Refers to the LoadingPage made by the last createLoadingPage call, which is the one added to
     * rootLayout.
     */
    public LoadingPage loadingPage;

    /**
     * Builds a new LoadingPage on the application context whose reload forwards to onRetry, and
     * stores it in loadingPage; each call replaces the field.
     */
    private View createLoadingPage() {
        loadingPage = new LoadingPage(AppContext.getContext()) {
            @Override
            public void reload() {
                onRetry();
            }
        };
        return loadingPage;
    }

    @Override
    public void setLoadingState(LoadingPage.LoadingState loadingState) {
        // Guards calls made before onCreate has built the page.
        if (loadingPage != null) {
            loadingPage.setState(loadingState);
        }
    }

    public FrameLayout getContentRoot() {
        return rootLayout;
    }

    protected void addActivity() {
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActivityStack before the view is built; subclasses returning false stay
        // out of it.
        if (isActivityStackEnabled()) {
            addActivity();
        }
        setContentView(R.layout.appbase_activity_baseactivity);
        context = this;
        extras = getIntent().getExtras();

        rootLayout = findViewById(R.id.appbase_fr_root);
        View layout = null;
        // A layout id of 0 or less skips the subclass content, leaving only the loading page in
        // the frame.
        if (getLayoutId() > 0) {
            layout = View.inflate(this, getLayoutId(), null);
        }
        if (layout != null) {
            rootLayout.addView(layout);
        }
        // The condition creates one LoadingPage and the argument creates a second; only the second
        // is added, and loadingPage ends up referring to it.
        if (createLoadingPage() != null) {
            rootLayout.addView(createLoadingPage());
        }

        if (isEventBusEnabled()) {
            // Unregistering first avoids EventBus's error for registering a subscriber that is
            // already registered.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }
        if (isButterKnifeEnabled()) {
            if (unbinder != null) {
                unbinder.unbind();
            }
        }

        // Binding runs whether or not isButterKnifeEnabled is true; that flag only governs the
        // unbind steps here and in onDestroy.
        unbinder = ButterKnife.bind(this, rootLayout);

        // Last step, so subclasses see views bound, extras read and the loading page present.
        initData(savedInstanceState);
    }

    /**
     * EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event action) {

    }


    public boolean isEventBusEnabled() {
        return true;
    }

    public boolean isButterKnifeEnabled() {
        return true;
    }

    public boolean isActivityStackEnabled() {
        return true;
    }

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        if (isButterKnifeEnabled()) {
            unbinder.unbind();
        }
    }

    public abstract int getLayoutId();

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar home button acts as back; other items go to the default handling, which then
        // decides the returned flag.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    protected abstract void onRetry();

    @Override
    public void showMessage(@NonNull Message message) {
        ViewHelper.showMessage(this, message);
    }

    @Override
    public void showLoading() {
        if (loadingPage != null) {
            loadingPage.showLoading();
        }
    }


    @Override
    public void onBackPressed() {
        // With exactly one entry on the fragment back stack the activity finishes instead of
        // popping it: count 1 closes the screen, while 0 or 2 use the default back behavior.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the field set in onCreate, so it is null if called before onCreate.
     */
    @Override
    public Context getContext() {
        return context;
    }


}
