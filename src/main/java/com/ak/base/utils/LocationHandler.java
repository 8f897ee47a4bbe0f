/*
 * Runs on the supplied Looper and, for message code 0, has LocationHelper request all updates for
 * the owning helper; every other code is ignored.
 */
package com.ak.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocationHandler extends Handler {
    final LocationHelper helper;

    LocationHandler(LocationHelper locationHelper, Looper looper) {
        super(looper);
        helper = locationHelper;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                LocationHelper.requestAllUpdates(helper);
                break;
            default:
                break;
        }
    }
}
