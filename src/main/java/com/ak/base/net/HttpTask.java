/*
 * Runnable base for one HTTP call with retries. run opens a connection through the subclass,
 * applies shared settings from the HttpRequest, and reads the body only for 2xx codes, passing it
 * to onData. Replies of 301, 302 and 303 are followed by rewriting the request URL; other outcomes
 * are retried up to the request's retry count. After the last attempt the callback gets onError
 * for an exception, or onResponseCode with the last code.
 */
package com.ak.base.net;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.storage.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

/**
 * Http请求任务体
 */
public abstract class HttpTask implements Runnable {

    /**
     * Holds the connection of the most recent attempt; each attempt replaces it.
     */
    private HttpURLConnection connection = null;

    protected HttpCallback callback;

    protected HttpRequest request;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    public final HttpRequest getRequest() {
        return this.request;
    }

    public final HttpTask setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 建立connection
     */
    protected abstract HttpURLConnection openConnection() throws IOException;

    /**
     * connection配置
     */
    protected HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
        // Fixed headers are set first and the custom map last, so map entries override them; empty
        // values are skipped instead of being sent blank.
        connection.setDoInput(request.isDoInput());
        connection.setReadTimeout(request.getReadTimeout());
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setInstanceFollowRedirects(request.isFollowRedirects());
        if (!TextUtils.isEmpty(request.getUserAgent())) {
            connection.setRequestProperty("User-Agent", request.getUserAgent());
        }
        if (!TextUtils.isEmpty(request.getCookie())) {
            connection.setRequestProperty("Cookie", request.getCookie());
        }
        if (!TextUtils.isEmpty(request.getConnection())) {
            connection.setRequestProperty("Connection", request.getConnection());
        }
        if (!TextUtils.isEmpty(request.getAcceptEncoding())) {
            connection.setRequestProperty(
                    "Accept-Encoding", request.getAcceptEncoding());
        }
        if (!TextUtils.isEmpty(request.getContentType())) {
            connection.setRequestProperty("Content-Type", request.getContentType());
        }
        HashMap<String, String> headers = request.getHeaders();
        Iterator iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String mapKey = (String) iterator.next();
            String mapValue = headers.get(mapKey);
            connection.setRequestProperty(mapKey, mapValue);
        }
        return connection;
    }

    /**
     * 数据解析
     */
    protected byte[] readResponse(HttpURLConnection connection, int responseCode) throws IOException {
        // Reads in 1 KB chunks until end of stream; run calls this only for 2xx replies, since
        // getInputStream throws for error codes.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int bytesRead;
        InputStream inputStream = openInputStream(connection);
        if (inputStream != null) {
            while (true) {
                bytesRead = inputStream.read(bytes);
                if (bytesRead == -1) {
                    break;
                }
                byteArrayOutputStream.write(bytes, 0, bytesRead);
            }
            IoUtils.closeQuietly(inputStream, byteArrayOutputStream);
        }
        byte[] receivedBytes = byteArrayOutputStream.toByteArray();
        // onData is sent even when the body is empty.
        if (callback != null) {
            callback.onData(responseCode, receivedBytes);
        }
        return receivedBytes;
    }

    /**
     * Worked example: with retryCount 1 and a 500 reply each time, the loop runs twice, sleeping
     * retryDelay before the second pass, then reports onResponseCode(500).
     */
    @Override
    public void run() {
        Throwable throwable = null;
        int responseCode = -1;
        if (TextUtils.isEmpty(request.getThreadName())) {
            Thread.currentThread().setName("ak_http");
        } else {
            Thread.currentThread().setName(request.getThreadName());
        }
        int attempt = 0;
        int redirects = 0;
        do {
            if (attempt > 0) {
                try {
                    Thread.sleep(request.getRetryDelay());
                } catch (InterruptedException e) {
                    AkLogUtils.logDevThrowable(e);
                }
                // onStart is sent here only before repeated attempts; the first attempt gets none
                // from this method.
                if (callback != null) {
                    callback.onStart(this);
                }
            }
            boolean success = false;
            try {
                connection = configureConnection(openConnection());
                responseCode = connection.getResponseCode();
                if (responseCode >= 200 && responseCode < 300) {
                    readResponse(connection, responseCode);
                    success = true;
                }
                // HttpURLConnection follows same-protocol redirects itself, so mainly
                // cross-protocol ones reach here. The post-increment lets redirects 0 through 19
                // pass, 20 in all; the 21st is treated as a plain failure.
                if (((responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM) || (responseCode == HttpURLConnection.HTTP_SEE_OTHER))
                        && request.isFollowRedirects() && redirects++ < 20) {
                    // redirects (at most 20) are followed without counting as a retry
                    String url = connection.getHeaderField("Location");
                    request.setUrl(new URL(connection.getURL(), url).toString());
                    // The follow-up keeps the task's method but sends no body.
                    request.setBody(null);
                    throwable = null;
                    // continue jumps to the loop test without incrementing attempt, so a redirect
                    // does not use up a retry.
                    continue;
                }
                // A non-2xx, non-redirect code clears any earlier exception, so the final report
                // is onResponseCode and not onError.
                throwable = null;
            } catch (Throwable t) {
                throwable = t;
                AkLogUtils.logDevThrowable(throwable);
            }
            // Success returns without any final callback; onData was already sent by readResponse.
            if (success) {
                return;
            }
            attempt++;
        } while (request.getRetryCount() >= attempt);
        if (throwable != null) {
            if (callback != null) {
                callback.onError(this, throwable, throwable.toString());
            }
        } else if (callback != null) {
            callback.onResponseCode(this, responseCode);
        }
    }

    /**
     * Wraps the stream in GZIPInputStream when the reply's Content-Encoding is gzip in any letter
     * case, matching the gzip Accept-Encoding default.
     */
    protected static InputStream openInputStream(HttpURLConnection conn) throws IOException {
        InputStream inputStream = conn.getInputStream();
        String acceptEncoding = conn.getHeaderField("Content-Encoding");
        if (!TextUtils.isEmpty(acceptEncoding)
                && acceptEncoding.equalsIgnoreCase("gzip")) {
            inputStream = new GZIPInputStream(inputStream);
        }
        return inputStream;
    }

}
