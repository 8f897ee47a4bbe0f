// Stand-in for the HeMedia ad SDK's Listener: what the SDK reports about an app's ads.
package com.tencent.analytics.sdk;

public interface Listener {
    void onAdClick(String msg);

    void onAdClosed(String msg);

    void onAdFailed(String msg);

    void onAdInitFailed(String msg);

    void onAdInitSucessed(String msg);

    void onAdNoAd(String msg);

    void onAdPresent(String msg);
}
