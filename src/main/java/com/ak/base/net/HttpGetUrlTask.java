/*
 * GET task that reports where the request ended up instead of its content: the connection's URL,
 * read after the response code, goes to onData as UTF-8 bytes.
 */
package com.ak.base.net;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Http请求
 */

public final class HttpGetUrlTask extends HttpGetTask {

    public HttpGetUrlTask(HttpRequest request) {
        super(request);
    }

    /**
     * 输出url
     */
    @Override
    protected final byte[] readResponse(HttpURLConnection connection, int responseCode) throws UnsupportedEncodingException {
        URL url = connection.getURL();
        if (url != null) {
            byte[] bytes = url.toString().getBytes("UTF-8");
            if (callback != null) {
                callback.onData(responseCode, bytes);
            }
        }
        // The body stream is never opened, so the return value is always empty.
        return new byte[0];
    }

}
