package com.qihoo.gamecenter.sdk.login.plugin.common;

/**
 * 当前登录的游戏与用户: app key, access token, 用户 id (由宿主在用户登录后交入)
 */
public class PluginConfig {
    private static String appKey;
    private static String token;
    private static String userId;

    public static void setLogin(String appKey, String token, String userId) {
        PluginConfig.appKey = appKey;
        PluginConfig.token = token;
        PluginConfig.userId = userId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getToken() {
        return token;
    }

    public static String getUserId() {
        return userId;
    }
}
