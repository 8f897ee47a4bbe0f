/*
 * Handles the config fetch response for a ConfigLoader. Any status code or error clears the
 * loader's stamp. A 200 response whose JSON envelope has code 10000 has its data string saved
 * through the loader's ConfigManager. Anything else is only logged, and the stored config stays
 * unchanged.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseCallback implements HttpCallback {
    private ConfigLoader owner;

    ConfigResponseCallback(ConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(HttpTask httpTask) {
    }

    @Override
    public void onResponseCode(HttpTask httpTask, int statusCode) {
        // Called for every status code, including responses whose body is later rejected.
        owner.clearStamp();
        AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1astateCode\uff1a" + statusCode);
        AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6\uff1astateCode\uff1a" + statusCode);
    }

    @Override
    public void onError(HttpTask httpTask, Throwable tr, String message) {
        owner.clearStamp();
        AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1aerrMsg\uff1a" + message);
        AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6" + message);
    }

    @Override
    public void onData(int responseCode, byte[] data) {
        if (responseCode == 200) {
            try {
                // Decoded with the platform's default charset.
                String dataStr = new String(data);
                AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6data\uff1a" + dataStr);
                AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6data\uff1a" + dataStr);
                JSONObject jo = new JSONObject(dataStr);
                String message = jo.optString("message");
                int errorCode = jo.optInt("code");
                // Only code 10000 leads to a save; message is used only for logging.
                if (errorCode == 10000) {
                    // Stored as the raw string. ConfigStorage.getParsedConfig parses it as JSON
                    // later and returns null if it does not parse.
                    String encypt = jo.optString("data");
                    owner.configManager.saveContent(encypt);
                } else {
                    AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1aerrorCode\uff1a" + errorCode + " , errorMsg:  " + message);
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and nothing is saved.
                AkLogUtils.logDevThrowable(e);
                AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1a\u6570\u636e\u89e3\u6790\u5f02\u5e38");
                AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6\u6570\u636e\u89e3\u6790\u5f02\u5e38");
            }
        } else {
            AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1astateCode" + responseCode);
            AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6\u6570\u636e\u89e3\u6790\u5f02\u5e38");
        }
    }
}
