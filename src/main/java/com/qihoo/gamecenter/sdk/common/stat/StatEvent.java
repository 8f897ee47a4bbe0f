package com.qihoo.gamecenter.sdk.common.stat;

/** Names of the statistics events the SDK's own code reports. */
public class StatEvent {
    public static final String HTTP_REQUEST = "sdk_http_request";
    public static final String HTTP_ERROR = "sdk_http_error";
}
