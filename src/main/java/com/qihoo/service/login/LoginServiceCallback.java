package com.qihoo.service.login;

/**
 * 经登录服务发起的登录, 其结果交给服务方
 */
public interface LoginServiceCallback {
    void onLoginResult(String result);
}
