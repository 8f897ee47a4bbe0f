// Stand-in for the CSJ (Pangle) ad SDK's TTAdManager: holds the app id and hands out ad loaders for it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    private String appId;

    TTAdManager() {
    }

    /** The stand-in network needs no runtime permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** The app's name is only shown in the network's reports. */
    public void setName(String name) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(appId);
    }
}
