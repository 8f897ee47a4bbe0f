/*
 * Delivers a WbAuthResult when a Weibo authorization attempt ends.
 */
package com.qihoo.gamecenter.sdk.login.plugin.weibo;

public interface WbAuthCallback {
    public void onAuthResult(WbAuthResult result);
}
