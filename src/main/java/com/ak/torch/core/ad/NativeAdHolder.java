/*
 * Pairs a native ad object with a bridge: show() passes the held ad to the bridge, and getKey()
 * prefers the key of a held TorchNativeAd over the stored one.
 */
package com.ak.torch.core.ad;

import com.ak.torch.base.control.NativeAdBridge;

public final class NativeAdHolder {
    private NativeAdBridge adapter;
    private String key;
    public Object ad;

    /**
     * @param adapter 适配器
     */
    public NativeAdHolder(NativeAdBridge adapter) {
        this.adapter = adapter;
    }

    public final void show() {
        adapter.show(ad);
    }

    public final String getKey() {
        return (ad != null && ad instanceof TorchNativeAd) ? ((TorchNativeAd) ad).getKey() : key;
    }

    public final void setKey(String key){
        this.key = key;
    }
}
