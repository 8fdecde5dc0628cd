/*
 * Screen contract shared by BaseActivity and BaseFragment: loading state, messages, a loading view
 * and a Context.
 */
package com.ixbevia.lib_common.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

public interface BaseView {
    void setLoadingState(LoadingPage.LoadingState loadingState);

    void showMessage(@NonNull final Message message);

    void showLoading();

    Context getContext();
}
