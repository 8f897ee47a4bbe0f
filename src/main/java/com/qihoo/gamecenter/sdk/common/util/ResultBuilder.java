package com.qihoo.gamecenter.sdk.common.util;

import org.json.JSONObject;

/** The SDK's result JSON: {"error_code", "error_msg", "content"}. */
public class ResultBuilder {

    public static String build(int errorCode, String errorMsg, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", errorCode);
            json.put("error_msg", errorMsg);
            json.put("content", content);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
