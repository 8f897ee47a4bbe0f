package com.ak.torch.plak.ui.callback;

import com.ak.torch.base.listener.RwdVdViewListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频的视图回调，按广告key保存，供展示页取出
 */
public final class CallbackRegistry {
    public static final Map<String, RwdVdViewListener> listeners = new ConcurrentHashMap<>();
}
