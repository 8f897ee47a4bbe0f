/*
 * Sends anti-addiction real-name checks and other game-center requests through the HTTP client
 * classes, adding the StatReporter cookie as a Cookie header whenever one is available.
 * checkAuthentication checks the token and user id and sends them as query parameters. When the
 * reply is a success whose JSON holds a non-empty "ret" array, it wraps that reply in an
 * error_code/error_msg/content envelope before passing it on. checkAuthenticationFromIntent reads
 * the same two values from an Intent and hands only the data string, or null, to an
 * IDispatcherCallback. requestEncrypted does the same cookie step but uses the encrypting client.
 */
package com.qihoo.net;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.StatReporter;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;
import com.qihoo.net.http.EncryptedHttpClient;
import com.qihoo.net.http.SignedHttpClient;
import com.qihoo.net.http.response.ResponseCallback;
import com.qihoo.net.http.response.ResponseData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AntiAddictionApi {
    /**
     * Unsigned variant: bodyParams becomes the form parameters and params goes into the query
     * string.
     */
    public static boolean request(@NonNull String url, HashMap params, HashMap bodyParams, ResponseCallback callback) {
        return requestInternal(false, url, params, bodyParams, callback);
    }

    private static boolean requestInternal(boolean isSignEnabled, @NonNull String url, HashMap params, HashMap bodyParams, ResponseCallback callback) {
        // A new client for each call keeps one request's sign flag and Cookie header from carrying
        // into another.
        SignedHttpClient httpClient = new SignedHttpClient();
        httpClient.setSignEnabled(isSignEnabled);
        final String cookie = StatReporter.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            httpClient.putHeader("Cookie", cookie);
        }
        return httpClient.request(StatReporter.getActivity(), url, params, bodyParams, callback);
    }

    /**
     * 防沉迷认证
     *
     * @param access_token   用户身份标识
     * @param qihoo_user_id  用户id
     * @param callback 回调函数
     * @return 认证是否成功发起(不代表实名结果)
     */
    public static boolean checkAuthentication(String access_token, String qihoo_user_id, final ResponseCallback callback) {
        // An empty token or user id shows a toast and returns false, so no request is made and the
        // callback never fires.
        if (TextUtils.isEmpty(access_token)) {
            ToastUtil.show(StatReporter.getActivity(), "防沉迷参数ACCESS_TOKEN为空，无法调用防沉迷", 1, 80);
            return false;
        }
        if (TextUtils.isEmpty(qihoo_user_id)) {
            ToastUtil.show(StatReporter.getActivity(), "防沉迷参数QIHOO_USER_ID为空，无法调用防沉迷", 1, 80);
            return false;
        }
        HashMap params = new HashMap();
        params.put("qids", qihoo_user_id);
        params.put("access_token", access_token);

        // The URL already ends with "?", so the encoded parameter string is appended directly
        // after it.
        return request("https://mpay.mgame.360.cn/user/check_authentication.json?", params, null, new ResponseCallback() {
            @Override
            public void onResult(ResponseData responsedata) {
                //包装返回数组
                if (responsedata != null && responsedata.isSuccess()) {
                    // The raw body is kept so the catch can restore it if parsing fails.
                    String originalData = responsedata.data;
                    Logger.debug("654okhttp", "防沉迷原始数据 （母体）：【" + responsedata.data + "】");
                    try {
                        JSONObject jsonObject = new JSONObject(responsedata.data);
                        // A missing or non-array "ret" throws into the catch, and the original
                        // body is kept.
                        JSONArray jsonArray = jsonObject.getJSONArray("ret");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Example: {"ret":[...]} becomes
                            // {"error_code":"0","error_msg":"请求成功","content":{"ret":[...]}}, so
                            // the original object ends up under "content".
                            responsedata.data = "{\"error_code\":\"0\",\"error_msg\":\"请求成功\",\"content\":" + responsedata.data + "}";
                            Logger.debug("654okhttp", "组合防沉迷数据（母体） SUCCESS：【" + responsedata.data + "】");
                        }
                    } catch (Exception e) {
                        responsedata.data = originalData;
                    }
                }
                // Failures and unwrapped replies are still passed on, so the caller has to check
                // isSuccess itself.
                if (callback != null) {
                    callback.onResult(responsedata);
                }
            }
        });
    }

    /**
     * 调用防沉迷的接口
     *
     * @param intent  调用防沉迷接口必要参数的Intent，此参数必须包含access_token和qihoo_user_id的key和非空value
     * @param iCallback 回调服务器返回数据的接口
     */
    public static void checkAuthenticationFromIntent(Intent intent, final IDispatcherCallback iCallback) {
        // A null intent or null callback returns silently with no callback.
        if (intent == null || iCallback == null) {
            return;
        }
        final String access_token = intent.getStringExtra("access_token");
        final String qihoo_user_id = intent.getStringExtra("qihoo_user_id");
        // If either extra is missing, checkAuthentication returns false and iCallback is never
        // called.
        checkAuthentication(access_token, qihoo_user_id, new ResponseCallback() {
            @Override
            public void onResult(ResponseData responseData) {
                boolean isSuccess = responseData != null && responseData.isSuccess();
                // On success this hands over the possibly wrapped JSON string; on any failure it
                // hands over null.
                iCallback.onFinished(isSuccess ? responseData.data : null);
            }
        });
    }

    /**
     * encryptedParams is a query-style string that EncryptedHttpClient encrypts into the request
     * body and does not add to the URL.
     */
    public static boolean requestEncrypted(@NonNull String url, HashMap params, StringBuilder encryptedParams, ResponseCallback callback) {
        EncryptedHttpClient httpClient = new EncryptedHttpClient();
        final String cookie = StatReporter.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            httpClient.putHeader("Cookie", cookie);
        }
        return httpClient.requestEncrypted(StatReporter.getActivity(), url, params, encryptedParams, callback);
    }
}
