package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Stand-in for the MSA device id SDK: the device's id service is deviceOaid (null: this device
 * has none). InitSdk reports it to the listener at once, supported only when there is one, and
 * returns 0, or 1 when unsupported.
 */
public class MdidSdkHelper {
    public static String deviceOaid;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = deviceOaid;
        listener.OnSupport(oaid != null, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid == null ? "" : oaid;
            }
        });
        return oaid != null ? 0 : 1;
    }
}
