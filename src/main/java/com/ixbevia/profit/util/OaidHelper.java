/*
 * Wraps MdidSdkHelper. requestOaid initializes the SDK with this object as its
 * IIdentifierListener. When the SDK calls OnSupport with a supplier, the OAID is read and passed,
 * together with the support flag, to the OaidCallback given at construction. A null supplier, or
 * any exception while reading, produces no callback, so callers may never hear back.
 */
package com.ixbevia.profit.util;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {

    private OaidCallback callback;

    public OaidHelper(@NonNull OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context context) {
        // Returns the status code from InitSdk, which requestOaid only logs.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (_supplier == null) {
            return;
        }
        try {
            String oaid = _supplier.getOAID();
            callback.onOaidResult(isSupport, oaid);
        } catch (Exception e) {
        }
    }

    public void requestOaid(Context context) {
        // Exceptions thrown while initializing are printed and not passed on.
        try {
            long timeCost = System.currentTimeMillis();
            int code = initSdk(context);
            timeCost = System.currentTimeMillis() - timeCost;
            Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(code));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface OaidCallback {

        /**
         * oaid获取结果
         */
        void onOaidResult(boolean isSupported, String oaid);
    }
}
