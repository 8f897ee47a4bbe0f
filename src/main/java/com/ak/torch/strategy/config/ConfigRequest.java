/*
 * Builds and sends the config fetch. request posts a JSON body through TaskExecutor and hands the
 * response to the supplied callback, so it returns before any response arrives.
 */
package com.ak.torch.strategy.config;

import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpCallback;
import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpRequest;
import com.ak.base.net.TaskExecutor;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.config.SdkConfig;

import org.json.JSONObject;

public final class ConfigRequest {
    private HttpCallback callback;

    public ConfigRequest(HttpCallback callback) {
        this.callback = callback;
    }

    public final void request() {
        // The body is built synchronously, before the task is queued.
        HttpPostTask httpPostTask = new HttpPostTask(new HttpRequest("https://api-ext.adplatform.example/external/app/info", buildRequestBody()));
        httpPostTask.setCallback(callback);

        // Runs asynchronously; results reach the callback, not the caller.
        TaskExecutor.getInstance().execute(httpPostTask);
        AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6\uff1a\u53bb\u670d\u52a1\u7aef\u83b7\u53d6\u914d\u7f6e\u6587\u4ef6");
        AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1a\u53bb\u670d\u52a1\u7aef\u83b7\u53d6\u914d\u7f6e\u6587\u4ef6");
    }

    /**
     * 构建请求体：包含设备与SDK信息的 data 对象以及 authName
     */
    private static byte[] buildRequestBody() {
        byte[] requestBody;

        // Shape: a "data" object of device and SDK fields plus an "authName" entry, encoded as
        // UTF-8 bytes.
        JSONObject requestBodyJo = new JSONObject();
        try {
            JSONObject paramsJo = new JSONObject();

            // 固定值传1
            paramsJo.put("pver", "1");
            // 媒体 appId
            paramsJo.put("agappkey", SdkConfig.appId);
            // The SDK version, device uuid, network type and carrier are read at the moment of
            // each request.
            paramsJo.put("sdkv", SdkConfig.getSdkVersion());
            paramsJo.put("sdkcorev", "1030");
            paramsJo.put("os", 1);
            paramsJo.put("m2id", DeviceInfo.getDeviceUuid());
            paramsJo.put("net", NetworkUtils.getNetworkType());
            paramsJo.put("carrier", DeviceInfo.getOperator());

            requestBodyJo.put("data", paramsJo);
            requestBodyJo.put("authName", "juhe1");

            requestBody = requestBodyJo.toString().getBytes("UTF-8");
        } catch (Exception e) {
            AkLogUtils.logDevThrowable(e);
            // If building or encoding fails, the failure is logged and an empty body is still
            // posted.
            requestBody = new byte[0];
        }

        return requestBody;
    }
}
