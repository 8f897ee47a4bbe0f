package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the player.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, 0);
    }

    /** gravity 0 keeps the platform's place. */
    public static void show(Context context, String msg, int duration, int gravity) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context, msg, duration);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
