package com.qihoo.gamecenter.sdk.common.util;

import android.util.Log;

/**
 * The game-center SDK's log: each call joins its pieces into one line under the tag.
 */
public class Logger {

    public static void debug(String tag, Object... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void info(String tag, Object... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void error(String tag, Object... msgs) {
        Log.e(tag, join(msgs));
    }

    private static String join(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                sb.append(msg);
            }
        }
        return sb.toString();
    }
}
