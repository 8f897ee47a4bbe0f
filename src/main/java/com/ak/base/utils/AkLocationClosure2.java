package com.ak.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AkLocationClosure2 extends Handler {
    final LocationHelper helper;

    AkLocationClosure2(LocationHelper locationHelper, Looper looper) {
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
