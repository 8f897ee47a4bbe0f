package com.ak.torch.core.activation;

import com.ak.torch.core.data.DataRequest;

/**
 * 已安装、待激活的广告（按广告 id），存于 {@link DataRequest}（unactivetk 目录下每个 id 一个文件）
 */
public final class ActivationTracker {
    private static final DataRequest store = new DataRequest();

    public static void add(String adId) {
        store.add(adId);
    }

    public static boolean isPending(String adId) {
        return store.contains(adId);
    }

    public static void clear(String adId) {
        store.remove(adId);
    }
}
