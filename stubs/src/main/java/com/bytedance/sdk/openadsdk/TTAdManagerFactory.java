// Stand-in for the CSJ (Pangle) ad SDK's TTAdManagerFactory: hands out the one ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManagerFactory {
    private static final TTAdManager manager = new TTAdManager();

    private TTAdManagerFactory() {
    }

    public static TTAdManager getInstance(Context context) {
        return manager;
    }
}
