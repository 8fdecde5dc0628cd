/*
 * Drives PermissionHelper through Robolectric's ShadowActivity, which records each permission
 * request instead of showing system UI, then plays the user's answer back into
 * onRequestPermissionsResult. The callback appends granted or denied to result, so an empty string
 * proves no answer has been given yet. Four paths are checked: already held, granted on asking,
 * denied with no rationale, and denied with the rationale flag set, the last two each through
 * PermissionDialog.
 */
package com.ixbevia.lib_common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixbevia.lib_common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * PermissionHelper over the runtime permission API, with PermissionDialog on denial.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * A runtime permission the test app does not hold until it is granted through the shadow
     * application.
     */
    private static final String NOTIFY = Manifest.permission.POST_NOTIFICATIONS;

    private AppCompatActivity activity;
    private final StringBuilder result = new StringBuilder();
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            result.append("granted");
        }

        @Override
        public void onDenied() {
            result.append("denied");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    /** Plays the system's answer to the request the helper made. */
    private void answer(int grant) {
        // Fails unless the helper actually asked for NOTIFY.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(NOTIFY, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
        // Runs anything posted to the main looper in response, so dialogs and callbacks appear
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heldPermissionIsGrantedWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(NOTIFY);
        PermissionHelper.getInstance().requestPermissions(activity, callback, NOTIFY);

        assertEquals("granted", result.toString());
        // No request was made, since the permission was already held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void askedPermissionReportsTheGrant() {
        PermissionHelper.getInstance().requestPermissionGroups(activity, callback, new String[]{NOTIFY});
        // Nothing is reported while the request is still open.
        assertEquals("", result.toString());

        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("granted", result.toString());
    }

    @Test
    public void deniedForGoodShowsDialogWhoseCancelReportsDenial() {
        PermissionHelper.getInstance().requestPermissions(activity, callback, NOTIFY);
        answer(PackageManager.PERMISSION_DENIED);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        // Without the rationale flag, which Robolectric leaves false by default, the dialog hides
        // its title and names the permission in its message.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title_tv).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message_tv)).getText().toString().contains("POST_NOTIFICATIONS"));
        dialog.findViewById(R.id.dialog_cancel_tv).performClick();
        assertEquals("denied", result.toString());
    }

    @Test
    public void deniedOnceShowsTitledDialogWhoseSureOpensSettings() {
        // A true rationale flag is what the system reports after a plain denial, and it switches
        // the helper to the titled dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(NOTIFY, true);
        PermissionHelper.getInstance().requestPermissions(activity, callback, NOTIFY);
        answer(PackageManager.PERMISSION_DENIED);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        // The sure button opens this app's details page in Settings for result with request code
        // 1, reports neither outcome while that screen is open, and dismisses the dialog.
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        assertEquals(1, settings.requestCode);
        assertEquals("", result.toString());
        assertTrue(!dialog.isShowing());
    }
}
