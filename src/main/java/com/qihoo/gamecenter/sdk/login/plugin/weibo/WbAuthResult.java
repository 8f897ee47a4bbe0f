package com.qihoo.gamecenter.sdk.login.plugin.weibo;

/**
 * 微博授权结果: errno 1 成功, 2 取消, -1 失败
 */
public class WbAuthResult {
    private int errno;
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public String toString() {
        return "errno=" + errno + ", errmsg=" + errmsg;
    }
}
