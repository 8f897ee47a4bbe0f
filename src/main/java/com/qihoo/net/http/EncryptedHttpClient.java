/*
 * Sends requests whose body holds an encrypted payload and an encrypted key, and decrypts replies
 * with the same key. The constructor turns off URL signing and switches to multipart bodies.
 * requestEncrypted turns the caller's string into the "k"/"d" map and passes it to doRequest as
 * form parameters. preprocessResponse then decrypts the reply body after the parent class's
 * processing.
 */
package com.qihoo.net.http;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.RequestKeyCipher;
import com.qihoo.net.http.crypto.CryptoUtil;
import com.qihoo.net.http.response.ResponseCallback;
import com.qihoo.net.http.response.ResponseData;

import java.util.HashMap;

import okhttp3.Response;

public class EncryptedHttpClient extends SignedHttpClient {
    /**
     * Holds the "k" and "d" entries. It stays null until the first successful encryptParams, and
     * each successful call replaces it.
     */
    private HashMap encryptedParams = null;//{"k":"","d":""}

    public EncryptedHttpClient() {
        setSignEnabled(false);
        setMultipart();
    }

    /**
     * 加密参数
     */
    private boolean encryptParams(StringBuilder value) {
        boolean isSuccess = false;
        String encryptKey = "k";
        String encryptData = "d";
        // Null or empty input leaves encryptedParams unchanged and returns false.
        if(value == null || value.length() <= 0) {
            return isSuccess;
        }
        // getKey() generates the key once for each client and caches it, so the payload and the
        // reply are encrypted and decrypted with the same key.
        String dStr = CryptoUtil.encrypt(value.toString(), getKey());
        // The key is sent only in encrypted form, as "k", next to the payload "d".
        String kStr = RequestKeyCipher.getInstance().encrypt(getKey());
        encryptedParams = new HashMap();
        encryptedParams.put(encryptKey, kStr);
        encryptedParams.put(encryptData, dStr);
        isSuccess = true;
        return isSuccess;
    }

    /**
     * 发起加密请求
     * @param activity Activity
     * @param url    请求的url
     * @param params 请求的参数
     * @param encryptedParams 待加密参数（字符串拼接afda=adf&ha=ad）
     * @param callback 结果的回调
     * @return 是否请求
     */
    public boolean requestEncrypted(@NonNull Activity activity, @NonNull final String url,
                                    HashMap params,
                                    final StringBuilder encryptedParams,
                                    final ResponseCallback callback) {
        if(activity == null || activity.isFinishing()) {
            return false;
        }
        // The boolean result is ignored, so empty input sends whatever this.encryptedParams
        // already holds, which is null on a first call.
        encryptParams(encryptedParams);
        return doRequest(activity, url, params, this.encryptedParams, callback);
    }

    /**
     * 后处理
     */
    @Override
    protected void preprocessResponse(@NonNull final Context context, Response response, ResponseData httpResponse) {
        super.preprocessResponse(context, response, httpResponse);
        // Signing is off, so buildUrl stores no key on the response. Decryption here therefore
        // uses getKey() and skips bodies that are empty, failed with an exception, or already have
        // code 0.
        if(httpResponse == null || TextUtils.isEmpty(httpResponse.data)
                || TextUtils.isEmpty(getKey())
                || httpResponse.exception != null
                || httpResponse.code == 0) {
            return;
        }

        String decryptedData = CryptoUtil.decrypt(httpResponse.data, getKey());
        // A body that cannot be decrypted is marked with code -1.
        if(TextUtils.isEmpty(decryptedData)) {
            httpResponse.code = -1;
            return;
        }

        try{
            httpResponse = parseResponse(decryptedData, httpResponse);
            // Only a reply that parses with code 0 has its data replaced by the plaintext.
            if (httpResponse.code == 0) {
                httpResponse.data = decryptedData;
            }
        }catch (Exception e) {
            // A parse failure also marks the reply with code -1.
            httpResponse.code = -1;
            return;
        }
    }

}
