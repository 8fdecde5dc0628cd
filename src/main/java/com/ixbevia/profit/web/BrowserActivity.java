/*
 * Shows a web page on top of BaseBrowserActivity, supplying the layout, loading container, bridge
 * module class names and a user agent built from the WebView's default. The title bar is looked up
 * lazily and reports its clicks here. menuInfos picks the right button's mode: setRightBarButton
 * clears it so a click calls the page's RIGHT_BAR_BTN_CLICK_ACTION handler, and setOptionMenu sets
 * it so a click opens a popup that sends the chosen item id to OPTION_MENU.
 */
package com.ixbevia.profit.web;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixbevia.lib_dwebview.BaseBrowserActivity;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.ixbevia.lib_titlebar.TitleBarClickListener;
import com.ixbevia.profit.R;
import com.ixbevia.profit.bean.JsNavigationBarBean;
import com.ixbevia.profit.bean.MenuInfo;
import com.ixbevia.profit.util.UserAgentUtils;
import com.ixbevia.profit.web.js.AppRelatedJsApi;
import com.ixbevia.profit.web.js.DeviceJsApi;
import com.ixbevia.profit.web.js.NavigationJsApi;
import com.ixbevia.profit.web.js.PermissionJsApi;
import com.ixbevia.profit.web.js.StorageJsApi;
import com.ixbevia.profit.web.js.UserStateJsApi;
import com.ixbevia.profit.web.js.WindowActionJsApi;
import com.ixbevia.profit.widget.pop.MenuPopupWindow;

import java.util.Arrays;
import java.util.List;

/**
 * 浏览器页面。
 * <p>打开 browser_url，页面脚本可调用 profit.web.js 下的各模块；标题栏右边按钮或菜单的点击回传给页面。
 */
@Route(path = "/web/BrowserActivity")
public class BrowserActivity extends BaseBrowserActivity implements TitleBarClickListener {

    /** 注册给页面的 JS 模块 */
    static final List<String> BRIDGE_NAMES = Arrays.asList(AppRelatedJsApi.class.getName(),
            DeviceJsApi.class.getName(), StorageJsApi.class.getName(), UserStateJsApi.class.getName(),
            PermissionJsApi.class.getName(), NavigationJsApi.class.getName(), WindowActionJsApi.class.getName());

    private SimpleTitleBar titleBar;
    /** 页面设置的菜单，为 null 时右边按钮的点击直接回传给页面 */
    private List<MenuInfo> menuInfos;
    /**
     * A field, not a local, so the item-click lambda can dismiss its own popup; a lambda cannot
     * read a local that its own initializer is still assigning.
     */
    private MenuPopupWindow menuPopup;

    @Override
    public int getLayoutId() {
        return R.layout.web_browser;
    }

    @NonNull
    @Override
    public ViewGroup createLoadingPage() {
        return findViewById(R.id.web_fl_container);
    }

    @Override
    public List<String> getBridgeNames() {
        return BRIDGE_NAMES;
    }

    @Override
    public SimpleTitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = findViewById(R.id.web_title_bar);
            titleBar.setOnTitleBarClickListener(this);
        }
        return titleBar;
    }

    @Override
    public void applySettings(WebSettings settings) {
        settings.setUserAgentString(UserAgentUtils.buildUserAgent(settings.getUserAgentString()));
    }

    @Override
    public void onPageFinished(String url) {

    }

    /**
     * null 交给 WebView 自己加载
     */
    @Override
    public Boolean handleUrl(Uri u) {
        return null;
    }

    /**
     * 页面对 callHandler 的回答，无需处理
     */
    @Override
    public void respond(String key, Object responseData) {

    }

    public void setPageTitle(String title) {
        getTitleBar().titleView.setText(title);
    }

    public void setOptionMenuVisibility(int visibility) {
        getTitleBar().rightView.setVisibility(visibility);
    }

    /**
     * 右边按钮显示为菜单，点击弹出菜单；按钮已隐藏时返回 false
     */
    public boolean setOptionMenu(List<MenuInfo> menus) {
        // Any state other than VISIBLE, INVISIBLE included, counts as hidden; returning false
        // leaves the current mode and menu untouched.
        if (getTitleBar().rightView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The caller's list is kept by reference, not copied, and is read again on each click.
        menuInfos = menus;
        titleBar.rightView.setText(R.string.web_option_menu);
        return true;
    }

    /**
     * 设置右边按钮的文字和颜色，点击回传给页面；按钮已隐藏时返回 false
     */
    public boolean setRightBarButton(JsNavigationBarBean bean) {
        if (getTitleBar().rightView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // This null is what routes the right click back to the page, so whichever setter ran last
        // decides the mode.
        menuInfos = null;
        titleBar.rightView.setText(bean.text);
        // A null or empty color keeps the previous one; other text must be a form Color.parseColor
        // accepts, such as #RRGGBB, or it throws.
        if (!TextUtils.isEmpty(bean.textColor)) {
            titleBar.rightView.setTextColor(Color.parseColor(bean.textColor));
        }
        return true;
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onRightClick(View view) {
        if (menuInfos == null) {
            controller.callHandler(RIGHT_BAR_BTN_CLICK_ACTION, null, this);
            return;
        }
        // A fresh popup is built on every click from the current menu; picking an item closes it,
        // then sends that item's id as the only argument.
        menuPopup = new MenuPopupWindow(this, menuInfos, (menuInfo, position) -> {
            menuPopup.dismiss();
            controller.callHandler(OPTION_MENU, new Object[]{menuInfo.getId()}, this);
        });
        menuPopup.showAsDropDown(view);
    }
}
