package com.qihoo.gamecenter.sdk.common.util;

import android.util.Base64;

/**
 * Base64 with the platform's flags (Base64.DEFAULT, NO_WRAP...).
 */
public class Base64Codec {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(byte[] data, int flags) {
        return Base64.decode(data, flags);
    }
}
