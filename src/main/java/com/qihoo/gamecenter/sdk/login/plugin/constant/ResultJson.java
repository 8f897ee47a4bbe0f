package com.qihoo.gamecenter.sdk.login.plugin.constant;

/**
 * 插件界面返回给调用方的结果 {"errno","errmsg"}
 */
public class ResultJson {
    public static final String BACK_PRESSED = "{\"errno\":\"2\",\"errmsg\":\"用户按返回键取消\"}";
}
