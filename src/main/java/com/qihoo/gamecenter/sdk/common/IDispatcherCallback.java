package com.qihoo.gamecenter.sdk.common;

/** Receives the result (a JSON string, or null) of an SDK call. */
public interface IDispatcherCallback {
    void onFinished(String data);
}
