package com.ak.torch.core.dispatch;

import android.app.Activity;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.core.request2.AdLoaderCallback;

import org.json.JSONObject;

/**
 * SDK 到实现层的分发：按类名创建 CoreBridge（同 ModuleManager 按类名加载模块），各 id 由它转给对应的 bridge
 */
public final class AdDispatcher {
    private static final AdDispatcher instance = new AdDispatcher();
    private BridgeObject bridge;

    private AdDispatcher() {
        try {
            bridge = (BridgeObject) Class.forName("com.ak.torch.bridge.CoreBridge").newInstance();
        } catch (Throwable e) {
            AkLogUtils.logErrorWithCause("CoreBridge load error", e);
        }
    }

    public static AdDispatcher getInstance() {
        return instance;
    }

    public final Object invoke(int method, Object... args) {
        return bridge == null ? null : bridge.invoke(method, args);
    }

    public final BaseAd buildAdBean(int plId, JSONObject json) {
        return (BaseAd) invoke(102007, plId, json);
    }

    public final void loadAdView(AdRequest request, Activity activity, AdLoaderCallback callback,
                                 TorchAdViewLoaderListener listener) {
        invoke(102016, request, activity, callback, listener);
    }
}
