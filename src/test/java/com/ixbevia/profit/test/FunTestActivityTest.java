/*
 * Tests the debug screen made of TestDebugView rows. Each test starts with "test" stored as the
 * domain and a key in LocalStorage, so a domain change can be seen to wipe that storage. The
 * EndingProcess shadow turns killProcess into a ProcessEnded exception, which stops the restart
 * path where a real process would die and leaves what was saved and started before it available to
 * check.
 */
package com.ixbevia.profit.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.MainActivity;
import com.ixbevia.profit.R;
import com.ixbevia.profit.storage.LocalStorage;
import com.ixbevia.profit.web.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The debug screen: its rows, the domain dialog and the JS row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FunTestActivityTest.EndingProcess.class)
public class FunTestActivityTest {

    /** Killing this process ends it: nothing after killProcess runs, as on a device. */
    @Implements(Process.class)
    public static class EndingProcess extends ShadowProcess {
        /**
         * Throwing instead of returning keeps any code after killProcess from running.
         */
        @Implementation
        protected static void killProcess(int pid) {
            throw new ProcessEnded();
        }
    }

    /**
     * Unchecked, so it passes through app code and the looper without being declared.
     */
    static class ProcessEnded extends RuntimeException {
    }

    private FunTestActivity activity;

    @Before
    public void setUp() {
        // Seeded before the activity starts, so the domain row and the dialog show it.
        SpUtils.putString("domain_environment", "test");
        LocalStorage.getInstance().putValue("k", "v");
        activity = Robolectric.setupActivity(FunTestActivity.class);
    }

    /**
     * findViewById's generic return type casts the found view to the row type.
     */
    private TestDebugView row(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void rowsShowVersionDomainAndChannel() {
        // A row's first child holds its label.
        assertEquals("版本号", ((TextView) row(R.id.m_app_tdv_version).getChildAt(0)).getText().toString());
        assertEquals("1.0.0", row(R.id.m_app_tdv_version).getRightDesc());
        assertEquals("test", row(R.id.m_app_tdv_domain).getRightDesc());
        assertEquals("official", row(R.id.m_app_tdv_channel).getRightDesc());
    }

    /**
     * Opens the domain dialog from its row, checks that it is filled with the current domain,
     * replaces the text and confirms. The dialog is returned for later checks.
     */
    private Dialog saveDomain(String domain) {
        row(R.id.m_app_tdv_domain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.m_app_et_change_domain);
        assertEquals("test", input.getText().toString());
        input.setText(domain);
        dialog.findViewById(R.id.m_app_tv_change_domain_ensure).performClick();
        return dialog;
    }

    @Test
    public void newDomainIsStoredAndRestartsTheApp() {
        saveDomain("dev");
        // The restart runs from posted work, so idling the looper reaches killProcess and throws
        // ProcessEnded.
        assertThrows(ProcessEnded.class, () -> shadowOf(Looper.getMainLooper()).idle());

        assertEquals("dev", SpUtils.getString("domain_environment", ""));
        // A new domain clears LocalStorage, so the seeded key is gone.
        assertNull(LocalStorage.getInstance().getValue("k"));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps only these three flags, so extra flags do not matter, but all three must
        // be set.
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(clear, restart.getFlags() & clear);
    }

    @Test
    public void sameDomainDoesNotRestart() {
        // Saving the same domain only closes the dialog. Idling would throw if a restart had been
        // posted.
        Dialog dialog = saveDomain("test");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void jsRowOpensBridgeTestPageInBrowser() {
        row(R.id.m_app_tdv_js).performClick();

        // The JS row opens a fixed bridge test page in the in-app browser.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://172.16.220.87:8888/test-bridge-page.html", intent.getStringExtra("browser_url"));
    }
}
