/*
 * Logs each push SDK wake event's type at debug level after the base class has handled it.
 */
package com.ixbevia.profit.push;

import android.util.Log;

import cn.jpush.android.service.WakedResultReceiver;

public class JpushWakeUpReceiver extends WakedResultReceiver {
    @Override
    public void onWake(final int wakeType) {
        super.onWake(wakeType);
        Log.d("JpushWakeUpReceiver", wakeType + "");
    }
}
