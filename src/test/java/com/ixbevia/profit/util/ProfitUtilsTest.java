/*
 * Covers static helpers through Robolectric's shadows: text, URI and intent clips on the
 * clipboard; showing, hiding and toggling the soft keyboard through the input method manager;
 * package info, launch intents and the domain prefix; the notification settings intent; and OAID
 * caching. Robolectric resets the application between tests, so each test sets up the state it
 * reads.
 */
package com.ixbevia.profit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * ClipboardUtils, KeyboardUtils, AppUtils and OaidUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clipboardCopiesAndReads() {
        // Passing true also shows a toast after copying.
        ClipboardUtils.copyText("abc", true);
        assertEquals("abc", ClipboardUtils.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        // The app's own copy is skipped; a copy made elsewhere is read.
        assertNull(ClipboardUtils.getTextIgnoringOwnCopy());
        // copyUri replaces the text clip, and getTextIgnoringOwnCopy does read this one back, so
        // the skip applies to the copyText clip and not to every clip the app places.
        ClipboardUtils.copyUri(Uri.parse("https://example.com/a"));
        assertEquals(Uri.parse("https://example.com/a"), ClipboardUtils.getUri());
        assertEquals("https://example.com/a", ClipboardUtils.getTextIgnoringOwnCopy().toString());
        Intent intent = new Intent("x.ACTION");
        // An intent clip replaces the URI clip, so getUri then gives null.
        ClipboardUtils.copyIntent(intent);
        assertEquals("x.ACTION", ClipboardUtils.getIntent().getAction());
        assertNull(ClipboardUtils.getUri());
    }

    @Test
    public void keyboardShowsTogglesAndHides() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(activity);
        activity.setContentView(editText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // showSoftInput gives the field focus as well as showing the keyboard.
        KeyboardUtils.showSoftInput(editText);
        assertTrue(editText.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardUtils.hideSoftInput(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        // toggle takes no view and, from hidden, shows the keyboard.
        KeyboardUtils.toggleSoftInput();
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // The overload that takes a view hides the keyboard as well.
        KeyboardUtils.hideSoftInput(activity, editText);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void appInfoVersionProcessAndLaunchIntent() {
        // Name and code come from the test build's manifest.
        assertEquals("1.0.0", AppUtils.getVersionName());
        assertEquals(1, AppUtils.getVersionCode());
        assertEquals(app.getPackageName(), AppUtils.getProcessName());
        assertTrue(AppUtils.isAppInstalled(app.getPackageName()));
        // isAppInstalled is false both for a package the shadow package manager does not know and
        // for an empty name.
        assertFalse(AppUtils.isAppInstalled("com.eg.android.AlipayGphone"));
        assertFalse(AppUtils.isAppInstalled(""));
        assertEquals(new ComponentName(app, MainActivity.class),
                AppUtils.getLaunchIntent(app.getPackageName()).getComponent());
        // A package that is not installed has no launch intent.
        assertNull(AppUtils.getLaunchIntent("com.eg.android.AlipayGphone"));
    }

    @Test
    public void domainPrefixFollowsStoredDomain() {
        // With no stored domain the prefix is empty. A stored domain d gives "d-", for example
        // "test" gives "test-".
        assertEquals("", AppUtils.getDomainEnvironmentPrefix());
        SpUtils.putString("domain_environment", "test");
        assertEquals("test-", AppUtils.getDomainEnvironmentPrefix());
    }

    @Test
    public void notificationSettingsIntentFallsBackToAppDetails() {
        // By default nothing handles ACTION_APP_NOTIFICATION_SETTINGS, so the helper falls back to
        // the app-details screen for "package:<name>". Its flags are exactly
        // FLAG_ACTIVITY_NEW_TASK, so it can be started from a non-activity context.
        Intent intent = AppUtils.getNotificationSettingsIntent(app);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // Where the system has a notification settings screen, that one is used.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.settings", "Notify"));
        IntentFilter filter = new IntentFilter(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // Implicit starts resolve only to filters with CATEGORY_DEFAULT, so without it the
        // fallback would still be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.settings", "Notify"), filter);
        // Now that the action resolves, the helper names the app through EXTRA_APP_PACKAGE.
        intent = AppUtils.getNotificationSettingsIntent(app);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void oaidIsCachedAndGivenOnlyWhenSupported() {
        // The helper reads this static field; null means the device gives no id, and nothing is
        // cached.
        MdidSdkHelper.deviceOaid = null;
        OaidUtils.requestOaid(app);
        assertNull(OaidUtils.getCachedOaid());

        MdidSdkHelper.deviceOaid = "oaid-1";
        OaidUtils.requestOaid(app);
        // Cleared before reading, so the value must come from the cache; clearing it also keeps
        // the static value out of other tests.
        MdidSdkHelper.deviceOaid = null;
        assertEquals("oaid-1", OaidUtils.getCachedOaid());
    }
}
