package com.qihoo.net.http.response;

public interface ResponseCallback {
    void onResult(ResponseData responseData);
}
