package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceStore;

/**
 * 一次登录的配置 (登录方式 2/3/5 通用登录, 4 指定类型登录及其类型), 以及初始化时下发的登录配置
 */
public class LoginConfig {
    // 最近一次发起登录的方式, 随请求上报
    private static String loginType = "";
    private final int loginMethod;
    private final String loginExtra;

    public LoginConfig(int loginMethod, String loginExtra) {
        this.loginMethod = loginMethod;
        this.loginExtra = loginExtra;
        loginType = String.valueOf(loginMethod);
    }

    public int getLoginMethod() {
        return loginMethod;
    }

    public String getLoginExtra() {
        return loginExtra;
    }

    public static String getLoginType() {
        return loginType;
    }

    public static void setWelcomeCopy(Context context, String value) {
        PreferenceStore.putString(context, "login_welcome_copy", value);
    }

    public static void setGameUpdateUrl(Context context, String value) {
        PreferenceStore.putString(context, "login_game_update_url", value);
    }

    public static String getGameUpdateUrl(Context context) {
        return PreferenceStore.getString(context, "login_game_update_url", null);
    }

    public static void setSimUpEnabled(Context context, boolean value) {
        PreferenceStore.putString(context, "login_sim_up_enabled", String.valueOf(value));
    }

    public static void setSimRegisterType(Context context, boolean value) {
        PreferenceStore.putString(context, "login_sim_register_type", String.valueOf(value));
    }

    public static void setNoSimRegisterType(Context context, boolean value) {
        PreferenceStore.putString(context, "login_nosim_register_type", String.valueOf(value));
    }

    public static void setSmsNumber(Context context, String value) {
        PreferenceStore.putString(context, "login_sms_number", value);
    }

    public static String getSmsNumber(Context context, String defValue) {
        return PreferenceStore.getString(context, "login_sms_number", defValue);
    }
}
