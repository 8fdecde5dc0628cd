/*
 * Fragment counterpart of the base screen: onCreateView inflates a shell with a root FrameLayout,
 * adds the subclass layout and a LoadingPage, registers with EventBus, binds ButterKnife views
 * when enabled and calls initData before returning the view. Subclasses provide getLayoutId,
 * initData and onRetry; EventBus and ButterKnife can be switched off through the flag methods.
 * Cleanup happens in onDestroy, not onDestroyView.
 */
package com.ixbevia.lib_common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevia.lib_common.R;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.event.Event;
import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Root frame from the shell layout; replaced each time the view is created.
     */
    protected FrameLayout rootLayout;
    /**
     * Read in onCreateView, not when the fragment is attached.
     */
    public Bundle arguments;
    public Activity activity;
    private Unbinder unbinder;
    public LoadingPage loadingPage;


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
        if (loadingPage != null) {
            loadingPage.setState(loadingState);
        }
    }

    public FrameLayout getContentRoot() {
        return rootLayout;
    }

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.appbase_fragment_basefragment, container, false);
        rootLayout = view.findViewById(R.id.appbase_fr_root);
        activity = getActivity();
        arguments = getArguments();

        // Inflated with no parent, so its root's layout attributes are not resolved against
        // rootLayout; unlike BaseActivity, no check rejects a layout id of 0.
        View layout = inflater.inflate(getLayoutId(), null);
        if (layout != null) rootLayout.addView(layout);

        // Same double creation as in BaseActivity: the page added is the second one, and
        // loadingPage refers to it.
        if (createLoadingPage() != null) {
            rootLayout.addView(createLoadingPage());
        }

        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        }

        if (isButterKnifeEnabled()) {
            // Releases the binding from an earlier onCreateView before binding to the new root.
            if (unbinder != null) {
                unbinder.unbind();
            }
            unbinder = ButterKnife.bind(this, rootLayout);
        }
        initData(savedInstanceState);
        return view;
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void onRetry();

    /**
     * Unregisters and unbinds only at fragment destruction, so between onDestroyView and onDestroy
     * the fragment still receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
        if (isButterKnifeEnabled() && unbinder != null) {
            unbinder.unbind();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event action) {

    }


    public boolean isEventBusEnabled() {
        return true;
    }

    public boolean isButterKnifeEnabled() {
        return true;
    }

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
}
