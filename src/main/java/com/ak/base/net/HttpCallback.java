/*
 * Callbacks an HttpTask invokes while it runs: a retry starting, received bytes, a final response
 * code, or an error.
 */
package com.ak.base.net;

/**
 * Http请求result回调
 */

public interface HttpCallback {

    void onStart(HttpTask task);

    void onData(int responseCode, byte[] receivedBytes);

    void onResponseCode(HttpTask httpTask, int responseCode);

    void onError(HttpTask task, Throwable error, String msg);
}
