/*
 * Shows a centered dialog where the stored domain environment string can be edited. When the
 * dialog is created it sizes its window, fills the field with the saved value, and places the
 * cursor at the end. Confirming saves the text, calls LocalStorage.removeValue(null), hides the
 * keyboard and dismisses, which lets the host react through its dismiss listener.
 */
package com.ixbevia.profit.test;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.R;
import com.ixbevia.profit.storage.LocalStorage;
import com.ixbevia.profit.util.KeyboardUtils;

public class ChangeDomainDialog extends Dialog implements View.OnClickListener {
    private EditText domainInput;
    private Activity hostActivity;

    public ChangeDomainDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The cast means the dialog must be built with an Activity context; any other context
        // throws ClassCastException.
        this.hostActivity = (Activity) context;
    }

    private void bindViews() {
        domainInput = findViewById(R.id.m_app_et_change_domain);
        findViewById(R.id.m_app_tv_change_domain_ensure).setOnClickListener(this);

        // An empty default keeps setSelection(domain.length()) valid when nothing has been saved
        // yet.
        String domain = SpUtils.getString("domain_environment", "");
        domainInput.setText(domain);
        domainInput.setSelection(domain.length());
    }

    @Override
    public void onClick(View v) {
        // The text is saved as typed, with no trimming or checking, so an empty entry clears the
        // stored domain.
        SpUtils.putString("domain_environment", domainInput.getText().toString());
        LocalStorage.getInstance().removeValue(null);

        KeyboardUtils.hideSoftInput(getContext(), domainInput);

        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appbase_dialog_change_domain);

        final Window window = getWindow();

        // Without a window there is nothing to size, so the dialog closes before bindViews and the
        // views are never bound.
        if (window == null) {
            dismiss();
            return;
        }

        window.setGravity(Gravity.CENTER);
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is 100dp narrower than the screen, for example 1080px minus 300px at 3x
        // density gives 780px.
        lp.width = AppContext.getScreenWidth(getContext()) - AppContext.dp2px(100);
        window.setAttributes(lp);

        // Must come after setContentView, because findViewById only finds views once the layout is
        // set.
        bindViews();
    }
}
