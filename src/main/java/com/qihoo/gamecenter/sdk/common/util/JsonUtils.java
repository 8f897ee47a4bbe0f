package com.qihoo.gamecenter.sdk.common.util;

import org.json.JSONObject;

public class JsonUtils {
    /** 字段的字符串值, 没有时为 "" */
    public static String getString(JSONObject o, String key) {
        return o.optString(key);
    }
}
