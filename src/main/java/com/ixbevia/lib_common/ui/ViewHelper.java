/*
 * Static helpers taking any BaseView; BaseActivity and BaseFragment forward showMessage here,
 * passing themselves as the view.
 */
package com.ixbevia.lib_common.ui;

import com.ixbevia.lib_common.ui.mvp.m.Message;
import com.ixbevia.lib_common.ui.mvp.v.LoadingPage;

public final class ViewHelper {


    public static void setLoadingState(BaseView view, LoadingPage.LoadingState loadingState) {

    }


    public static void showMessage(BaseView view, Message message) {

    }

    public static void showLoading(BaseView view) {

    }
}
