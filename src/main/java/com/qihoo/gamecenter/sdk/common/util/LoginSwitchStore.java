package com.qihoo.gamecenter.sdk.common.util;

import android.content.Context;

/**
 * 云控的登录方式开关, 1 开 0 关
 */
public class LoginSwitchStore {

    public static void setOneKeyLogin(Context context, int value) {
        PreferenceStore.putInt(context, "switch_onekey_login", value);
    }

    public static int getOneKeyLogin(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_onekey_login", defValue);
    }

    public static void setDownLogin(Context context, int value) {
        PreferenceStore.putInt(context, "switch_down_login", value);
    }

    public static int getDownLogin(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_down_login", defValue);
    }

    public static void setRandomRegister(Context context, int value) {
        PreferenceStore.putInt(context, "switch_random_register", value);
    }

    public static int getRandomRegister(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_random_register", defValue);
    }

    public static void setWechatLogin(Context context, int value) {
        PreferenceStore.putInt(context, "switch_wechat_login", value);
    }

    public static int getWechatLogin(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_wechat_login", defValue);
    }

    public static void setQqLogin(Context context, int value) {
        PreferenceStore.putInt(context, "switch_qq_login", value);
    }

    public static int getQqLogin(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_qq_login", defValue);
    }

    public static void setWeiboLogin(Context context, int value) {
        PreferenceStore.putInt(context, "switch_weibo_login", value);
    }

    public static int getWeiboLogin(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_weibo_login", defValue);
    }

    public static void setAgreement(Context context, int value) {
        PreferenceStore.putInt(context, "switch_agreement", value);
    }

    public static int getAgreement(Context context, int defValue) {
        return PreferenceStore.getInt(context, "switch_agreement", defValue);
    }
}
