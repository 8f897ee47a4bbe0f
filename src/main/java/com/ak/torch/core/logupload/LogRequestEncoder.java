/*
 * Turns an HttpTask into a string key that LogReuploadTask can decode back into a request. The
 * URL, the body text, the current time in milliseconds and whether the task is a POST are joined
 * with "@@@@params@@@@", e.g. "u@@@@params@@@@a=1@@@@params@@@@<ms>@@@@params@@@@true". The joined
 * string is encoded with StringCodec and then URL-safe Base64 without line breaks. Because the
 * time is part of the key, encoding the same request twice gives different keys.
 */
package com.ak.torch.core.logupload;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;

import com.ak.base.net.HttpPostTask;
import com.ak.base.net.HttpTask;
import com.ak.base.storage.StringCodec;
import com.ak.base.utils.TimeUtil;

import java.io.IOException;

public final class LogRequestEncoder {

    /**
     * 由请求的url、参数、时间和请求方式生成key，
     * 重新上报日志的时候从key中还原出上报的参数重新上报
     */
    public static String encodeRequest(HttpTask request) throws IOException {
        String url = request.getRequest().getUrl();
        byte[] body = request.getRequest().getBody();
        // A null body becomes an empty params field; otherwise the body bytes are decoded with the
        // platform default charset.
        String params = (body == null ? "" : new String(body));
        if (!isValidUrl(url)) {
            throw new IOException("url不符合要求");
        }
        boolean isPost = (request instanceof HttpPostTask);
        String key = url + "@@@@params@@@@" + params + "@@@@params@@@@" + TimeUtil.currentTimeMillis() + "@@@@params@@@@" + isPost;
        return Base64.encodeToString(StringCodec.encode(key).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static boolean isValidUrl(String url) {
        // Requires a non-empty URL that fully matches Android's Patterns.WEB_URL.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
