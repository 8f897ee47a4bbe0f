package com.qihoo.gamecenter.sdk.login.plugin.net;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;

import org.json.JSONObject;

/**
 * 登录插件的同步请求, 经 HttpExecutor 发出 (key 为解密回复的密钥, 可为空)
 */
public class HttpHelper {

    /** 回复内容, 请求失败时为 null */
    public static String request(Context context, String url, String key) {
        try {
            return new JSONObject(HttpExecutor.getInstance(context).get(url, key)).optString("content", null);
        } catch (Exception e) {
            return null;
        }
    }
}
