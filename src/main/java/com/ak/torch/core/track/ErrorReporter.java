package com.ak.torch.core.track;

import android.util.Log;

import org.json.JSONObject;

/**
 * SDK 错误上报
 */
public final class ErrorReporter {
    static final String URL = "https://sdkcloud.example/log/error";

    private final JSONObject params = new JSONObject();

    public ErrorReporter(int code, String message) {
        put("code", code).put("msg", message);
    }

    private ErrorReporter put(String key, Object value) {
        TrackEventBuilder.put(params, key, value);
        return this;
    }

    public final ErrorReporter setCause(Throwable cause) {
        return cause == null ? this : put("cause", Log.getStackTraceString(cause));
    }

    public final ErrorReporter setAdSpaceId(String adSpaceId) {
        return put("spaceid", adSpaceId);
    }

    public final ErrorReporter setAdId(String adId) {
        return put("adid", adId);
    }

    public final void report() {
        TrackEventBuilder.post(URL, params);
    }
}
