package com.qihoo.gamecenter.sdk.suspend.common.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * 浮窗接口的请求: 参数 (及 access_token) 拼入 url 后 GET
 */
public class HttpClient {

    /**
     * @param callbackOnUi 结果是否在主线程回调
     */
    public static HttpRequest execute(Context context, String url, Map<String, String> params, BaseTask task,
                                      String token, boolean callbackOnUi) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("access_token", token);
        }
        HttpRequest request = new HttpRequest(builder.build().toString(), task, callbackOnUi);
        new Thread(request).start();
        return request;
    }
}
