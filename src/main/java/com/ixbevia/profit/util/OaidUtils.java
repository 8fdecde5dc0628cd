/*
 * Device identifier helpers. getDeviceId reads the telephony device id where the platform still
 * allows it. requestOaid fetches the OAID through OaidHelper and caches it as JSON in SpUtils
 * under key_oaid, and getCachedOaid reads that cache back. The cache is filled only when the
 * asynchronous callback runs, so getCachedOaid returns null until then.
 */
package com.ixbevia.profit.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.bean.OAIDInfoBean;

public class OaidUtils {

    private static final String OAID_KEY = "key_oaid";

    public static String getDeviceId(Context context) {
        // Returns null on API levels above 28, without READ_PHONE_STATE, or on any exception while
        // reading.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return null;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            } else {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getDeviceId();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void requestOaid(final Context context) {
        new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onOaidResult(boolean supported, String oaid) {
                // Each result overwrites the cached JSON, unsupported ones included; getCachedOaid
                // then rejects those.
                OAIDInfoBean oaidInfoBean = new OAIDInfoBean();
                oaidInfoBean.setOaid(oaid);
                oaidInfoBean.setSupport(supported);
                oaidInfoBean.setSdkVersion(Build.VERSION.SDK_INT);
                SpUtils.putString(OAID_KEY, GsonUtils.toJson(oaidInfoBean));
            }
        }).requestOaid(context);
    }

    public static String getCachedOaid() {
        String oaidInfoBeanStr = SpUtils.getString(OAID_KEY, "");
        if (!TextUtils.isEmpty(oaidInfoBeanStr)) {
            OAIDInfoBean oaidInfoBean = GsonUtils.fromJson(oaidInfoBeanStr, OAIDInfoBean.class);
            // Returns the stored OAID only when support was reported. An empty cache, a null parse
            // or a support flag of false all give null.
            if (oaidInfoBean != null && oaidInfoBean.getSupport()) {
                return oaidInfoBean.getOaid();
            }
        }
        return null;
    }
}
