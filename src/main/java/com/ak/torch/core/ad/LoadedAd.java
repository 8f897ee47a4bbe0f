package com.ak.torch.core.ad;

import com.ak.torch.base.control.ActivityCallback;

/**
 * 已加载的 banner/插屏广告视图：{@link #view} 在销毁时收到所在的 Activity
 */
public final class LoadedAd {
    public final ActivityCallback view;
    private String key;

    public LoadedAd(ActivityCallback view) {
        this.view = view;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getAdId() {
        return key;
    }
}
