package com.zentero.framework.async;

/** How a request is sent. */
public class RequestConfig {
    private boolean isAsyncRequest;

    public void setIsAsyncRequest(boolean isAsyncRequest) {
        this.isAsyncRequest = isAsyncRequest;
    }
}
