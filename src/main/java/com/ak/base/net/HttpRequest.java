/*
 * Mutable, chainable settings for one HTTP call, read by HttpTask when it opens, configures and
 * retries a connection. Defaults: 15-second connect and read timeouts, Keep-Alive, gzip accepted,
 * one attempt with no retry, and redirects followed; empty strings for content type and thread
 * name mean no header is sent and the default thread name is used.
 */
package com.ak.base.net;

import com.ak.base.log.AkLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Http请求体
 */

public final class HttpRequest {

    private String url;

    private int connectTimeout = 15000;

    private int readTimeout = 15000;

    private String userAgent;

    private String connection = "Keep-Alive";

    private String cookie;

    private byte body[];

    private boolean doInput = true;

    /**
     * Number of extra attempts after the first; zero means HttpTask tries once.
     */
    private int retryCount = 0;

    /**
     * Milliseconds HttpTask sleeps before each retry.
     */
    private long retryDelay = 5000;

    private String acceptEncoding = "gzip";

    private boolean gzipBody = false;

    private String contentType = "";

    /**
     * Entries are sent as request headers after the built-in ones, so a same-named entry replaces,
     * for example, User-Agent.
     */
    private HashMap<String, String> headers = new HashMap();

    private String threadName = "";

    private boolean followRedirects = true;

    public HttpRequest(String url, String body) {
        this.url = url;
        // A null string leaves body null; an encoding failure is only logged and also leaves it
        // null.
        if (body != null) {
            try {
                this.body = body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                AkLogUtils.logThrowable(e);
            }
        }
    }

    public HttpRequest(String url, byte body[]) {
        this.url = url;
        this.body = body;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * HttpTask calls this when following a redirect, so the same request object then points at the
     * new location.
     */
    public final HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public final int getConnectTimeout() {
        return this.connectTimeout;
    }

    public final HttpRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public final int getReadTimeout() {
        return this.readTimeout;
    }

    public final HttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public final String getUserAgent() {
        return this.userAgent;
    }

    public final HttpRequest setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public final String getConnection() {
        return this.connection;
    }

    public final String getCookie() {
        return this.cookie;
    }

    public final HttpRequest setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public final byte[] getBody() {
        // Never returns null, so callers can read the length directly; otherwise the stored array
        // itself is returned.
        return this.body == null ? new byte[0] : this.body;
    }

    public final HttpRequest setBody(byte body[]) {
        this.body = body;
        return this;
    }

    public final boolean isDoInput() {
        return this.doInput;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    /**
     * A count of 1 gives two attempts in total, the second after retryDelay.
     */
    public final HttpRequest retryOnce() {
        this.retryCount = 1;
        return this;
    }

    public final long getRetryDelay() {
        return this.retryDelay;
    }

    public final String getAcceptEncoding() {
        return this.acceptEncoding;
    }

    public final boolean isGzipBody() {
        return this.gzipBody;
    }

    public final HttpRequest setGzipBody(boolean gzipBody) {
        this.gzipBody = gzipBody;
        return this;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final HttpRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    /**
     * Returns the live map, so headers are added by putting entries into it before the task runs.
     */
    public final HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public final String getThreadName() {
        return this.threadName;
    }

    public final HttpRequest setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public final boolean isFollowRedirects() {
        return this.followRedirects;
    }

    /**
     * Turns off both HttpURLConnection's own redirect following and the redirect loop in
     * HttpTask.run.
     */
    public final HttpRequest disableRedirects() {
        this.followRedirects = false;
        return this;
    }

}
