/*
 * Home screen. It reads tab settings from the asset tab_data.json, sends users who are not logged
 * in to the login route and closes. Otherwise it fills a pager that cannot be swiped with one
 * browser fragment per tab and links that pager to the bottom tab bar.
 */
package com.ixbevia.profit;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.lib_tab.custom.CustomBottomTab;
import com.ixbevia.lib_tab.model.TabItem;
import com.ixbevia.profit.bean.TabData;
import com.ixbevia.profit.router.AppRouter;
import com.ixbevia.profit.storage.UserSession;
import com.ixbevia.profit.web.BrowserFragment;
import com.ixbevia.profit.widget.NoScrollViewPager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 首页。
 * <p>未登录时打开登录页并关闭；已登录时底部 tab 对应各自的网页，tab 来自 assets/tab_data.json。
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        TabData tabData;
        try {
            // A missing or unreadable asset stops the screen with IllegalStateException.
            JsonElement json = JsonParser.parseReader(new InputStreamReader(getAssets().open("tab_data.json"), "UTF-8"));
            tabData = GsonUtils.fromJson(json, TabData.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Saved before the login check, so the login screen reads it too.
        SpUtils.putBoolean("is_banana", tabData.isBanana());
        if (!UserSession.getInstance().isLoggedIn()) {
            // finish and return skip all view setup, so a logged-out user never sees the tabs.
            AppRouter.navigate("/main/LoginActivity", null);
            finish();
            return;
        }
        // Tabs and pages share indices: tab i shows page i, which loads the url from tabs.get(i).
        final List<TabItem> tabs = tabData.getTabs();
        // 网页容器，不可滑动切换
        final NoScrollViewPager viewPager = findViewById(R.id.main_vp_content);
        CustomBottomTab bottomTab = findViewById(R.id.main_tab_bottom);
        viewPager.setScrollAble(false);
        // Only the shown page is resumed; each page gets a new BrowserFragment with its tab's url
        // under browser_url.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("browser_url", tabs.get(position).getUrl());
                BrowserFragment fragment = new BrowserFragment();
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        // Color.parseColor needs a value such as "#333333"; an unknown format throws.
        bottomTab.setDefaultTextColor(Color.parseColor(tabData.getTabConfig().getTitleColor()));
        bottomTab.setSelectedTextColor(Color.parseColor(tabData.getTabConfig().getActiveTitleColor()));
        // A tab click moves the pager to the same index.
        bottomTab.setTabs(tabs, index -> viewPager.setCurrentItem(index));
        bottomTab.setSelected(0);
    }

    @Override
    protected void onRetry() {

    }
}
