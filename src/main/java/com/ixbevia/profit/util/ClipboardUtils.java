/*
 * Static clipboard helpers over the system ClipboardManager, obtained through AppContext. Text
 * copies are labeled with CLIP_LABEL so that getTextIgnoringOwnCopy can skip text this app put
 * there. The readers look only at the first clip item and return null when the clipboard holds
 * none. The copyText overloads all end in the String-toast version, which shows a Toast only for a
 * non-empty message.
 */
package com.ixbevia.profit.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.profit.R;

public final class ClipboardUtils {

    /**
     * Label written on every text copy and compared on read to recognize the app's own copies.
     */
    private static final String CLIP_LABEL = "com.ixbevia.profit.data";

    private ClipboardUtils() {
        // Throws even if the constructor is reached through reflection, so no instance can exist.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void copyText(final CharSequence text) {
        // null resolves to the String overload, since a boolean can't be null, and it means no
        // Toast.
        copyText(text, null);
    }

    public static Intent getIntent() {
        ClipboardManager clipboard = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            // Returns null when the first item holds no intent.
            return item.getIntent();
        }
        return null;
    }

    public static CharSequence getTextIgnoringOwnCopy() {
        ClipboardManager clipboard = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipDescription clipDescription = clipData.getDescription();
            // Returns text only when the clip has no label or a label other than CLIP_LABEL. For
            // example, a clip placed by copyText is skipped and null is returned.
            if (clipDescription.getLabel() == null || !CLIP_LABEL.equals(clipDescription.getLabel().toString())) {
                ClipData.Item item = clipData.getItemAt(0);
                // coerceToText also turns uri or intent items into text.
                return item.coerceToText(AppContext.getContext());
            }
        }
        return null;
    }

    public static CharSequence getText() {
        ClipboardManager clipboard = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            return item.coerceToText(AppContext.getContext());
        }
        return null;
    }

    public static Uri getUri() {
        ClipboardManager clipboard = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            return item.getUri();
        }
        return null;
    }

    public static void copyText(final CharSequence text, final boolean showToast) {
        // true shows the common_copy string resource as the toast; false passes null and shows
        // none.
        copyText(text, showToast ? AppContext.getContext().getString(R.string.common_copy) : null);
    }

    public static void copyText(final CharSequence text, final String showToast) {
        ClipboardManager clipboard = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with a plain-text clip labeled CLIP_LABEL.
        clipboard.setPrimaryClip(ClipData.newPlainText(CLIP_LABEL, text));
        if (!TextUtils.isEmpty(showToast)) {
            Toast.makeText(AppContext.getContext(), showToast, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyUri(final Uri uri) {
        ClipboardManager cmb = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Labeled "uri" rather than CLIP_LABEL, so getTextIgnoringOwnCopy does not skip it;
        // copyIntent likewise uses the label "intent".
        ClipData clip = ClipData.newUri(AppContext.getContext().getContentResolver(), "uri", uri);
        cmb.setPrimaryClip(clip);
    }

    public static void copyIntent(final Intent intent) {
        ClipboardManager cmb = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newIntent("intent", intent);
        cmb.setPrimaryClip(clip);
    }

    /**
     * Clear the content in clipboard.
     */
    public static void clear() {
        ClipboardManager cmb = (ClipboardManager)
                AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                // Re-sets the current clip and then calls setText(null); any exception in these
                // steps is swallowed.
                cmb.setPrimaryClip(cmb.getPrimaryClip());
                cmb.setText(null);
            } catch (Exception e) {
            }
        }
    }
}
