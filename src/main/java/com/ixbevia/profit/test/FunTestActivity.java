/*
 * Provides a debug screen listing rows for domain, JS bridge, log, version, vendor and channel.
 * initData binds the rows, styles the status bar and fills in the version, stored domain and
 * cached channel. Tapping the domain row opens ChangeDomainDialog; once it is dismissed, the new
 * stored domain is compared with the one shown and the app restarts if they differ. Tapping the JS
 * row opens a fixed bridge test page through the router.
 */
package com.ixbevia.profit.test;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixbevia.lib_common.ui.BaseActivity;
import com.ixbevia.lib_common.util.ActivityStack;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.lib_router.Router;
import com.ixbevia.lib_titlebar.SimpleTitleBar;
import com.ixbevia.lib_titlebar.TitleBarClickListener;
import com.ixbevia.lib_umeng.UmengAnalytics;
import com.ixbevia.profit.R;
import com.ixbevia.profit.util.AppUtils;

public class FunTestActivity extends BaseActivity implements TitleBarClickListener, View.OnClickListener {

    SimpleTitleBar titleBar;
    TestDebugView domainView, jsView, logView, versionView, vendorView, channelView;

    private ChangeDomainDialog domainDialog;

    /**
     * Input is trimmed and lowercased before the match, so " PET " becomes "pet" and opens this
     * screen; the dialog is dismissed whether or not the code matches.
     */
    private static void onSecretCodeEntered(EditText editText, final Context context, DialogInterface dialogInterface, int which) {
        final String secretCode = editText.getText().toString().trim().toLowerCase();

        if (TextUtils.equals(secretCode, "pet")) {
            Intent intent = new Intent(context, FunTestActivity.class);
            context.startActivity(intent);
        }

        dialogInterface.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_app_tdv_domain:
                // The dialog and its listener are made once and reused on later taps.
                if (domainDialog == null) {
                    domainDialog = new ChangeDomainDialog(this, R.style.Dialog);
                    domainDialog.setOnDismissListener(dialog -> {
                        String domain = SpUtils.getString("domain_environment", "");
                        // domainView shows the value read in initData, and nothing here updates
                        // it, so any saved value that differs from it triggers a restart.
                        if (!TextUtils.equals(domainView.getRightDesc(), domain)) {
                            AppUtils.restartApp(true);
                        }
                    });
                }
                domainDialog.show();
                break;
            // A fresh Bundle is built on each tap and holds only the test page URL under
            // browser_url.
            case R.id.m_app_tdv_js:
                Bundle bundle = new Bundle();
                bundle.putString("browser_url", "http://172.16.220.87:8888/test-bridge-page.html");
                Router.navigateWithBundle("/web/BrowserActivity", bundle);
                break;
        }
    }

    /**
     * The back control in the title bar just closes the screen.
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.appbase_activity_fun_test;
    }

    /**
     * Clicks on the log, version and vendor rows reach onClick but match no case, so they do
     * nothing; the channel row gets no listener at all.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.m_app_fun_test_title);
        domainView = findViewById(R.id.m_app_tdv_domain);
        jsView = findViewById(R.id.m_app_tdv_js);
        logView = findViewById(R.id.m_app_tdv_log);
        versionView = findViewById(R.id.m_app_tdv_version);
        vendorView = findViewById(R.id.m_app_tdv_vendor);
        channelView = findViewById(R.id.m_app_tdv_channel);

        ActivityStack.getInstance().setStatusBarColor(R.color.white, this);
        ActivityStack.getInstance().setStatusBarLightMode(true, this);
        titleBar.setBackgroundResource(R.color.white);
        titleBar.setOnTitleBarClickListener(this);
        domainView.setOnClickListener(this);
        jsView.setOnClickListener(this);
        logView.setOnClickListener(this);
        versionView.setOnClickListener(this);
        vendorView.setOnClickListener(this);

        versionView.setRightDesc(AppUtils.getVersionName());
        domainView.setRightDesc(SpUtils.getString("domain_environment", ""));
        // Uses the application context, so the channel lookup does not depend on this activity.
        channelView.setRightDesc(UmengAnalytics.getCachedChannel(AppContext.getAppContext()));
    }

    @Override
    protected void onRetry() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FunTestActivity.class);
        context.startActivity(intent);
    }
}
