/*
 * Static helpers that show, hide or toggle the soft keyboard through InputMethodManager; each one
 * returns quietly when that service is unavailable.
 */
package com.ixbevia.profit.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixbevia.lib_common.util.AppContext;

public class KeyboardUtils {

    /**
     * Throws so the helper is never instantiated.
     */
    protected KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Falls back to a new View so there is always a view to take a window token from.
        if (view == null) view = new View(activity);
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput() {
        // Uses the application context, so no window or view is needed to toggle.
        InputMethodManager imm =
                (InputMethodManager) AppContext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void logCopyHint() {
        Log.d("tips", "U should copy the following code.");
    }

    public static void showSoftInput(EditText editText) {
        // Makes the field focusable and gives it focus before asking the input method to show the
        // keyboard for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
