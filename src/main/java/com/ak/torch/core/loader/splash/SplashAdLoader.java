package com.ak.torch.core.loader.splash;

import android.app.Activity;

import com.ak.base.context.AppContext;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.listener.TorchAdViewLoaderListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.loader.view.splash.SplashAdPresenter;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.core.request2.BaseAdLoader;
import com.ak.torch.shell.base.TorchAdSpace;

/**
 * 开屏广告：登记广告位的离线预取（102011），按广告位取开屏请求者（102009，先离线后在线），
 * 加载成功后在宿主 Activity 的内容区上展示 {@link SplashAdPresenter}
 */
public final class SplashAdLoader extends BaseAdLoader<TorchNativeSplashAd> {
    private Activity activity;
    private TorchAdSpace adSpace;
    private String appName;
    private String appDesc;
    TorchAdViewLoaderListener listener;
    TorchNativeSplashAd splashAd;
    int errCode;

    public SplashAdLoader(Activity activity, TorchAdSpace adSpace, String appName, String appDesc,
                          TorchAdViewLoaderListener listener) {
        super(new AdRequest(7).setAdSpace(adSpace));
        this.activity = activity;
        this.adSpace = adSpace;
        this.appName = appName;
        this.appDesc = appDesc;
        this.listener = listener;
    }

    public final void loadAds() {
        AdDispatcher.getInstance().invoke(102011, adSpace, true);
        startRequest();
    }

    @Override
    protected final void doRequest(AdRequest request) {
        AdRequestAdapter requester = (AdRequestAdapter) AdDispatcher.getInstance()
                .invoke(102009, request, activity, appName, appDesc, this, listener, true);
        if (requester != null) {
            requester.request();
        } else {
            onRequestError(request.getPlacementType(), false, 1104002, "not support the ad type.");
        }
    }

    @Override
    public final void onAdSuccess(LoadResult<TorchNativeSplashAd> result) {
        super.onAdSuccess(result);
        splashAd = result.data;
        AppContext.runOnMainThread(new SplashResultTask(this));
        new SplashAdPresenter(activity, splashAd, appName, appDesc, listener, true);
    }

    @Override
    public final void onRequestFailed(int errCode, String errMsg) {
        super.onRequestFailed(errCode, errMsg);
        if (splashAd == null) {
            this.errCode = errCode;
            AppContext.runOnMainThread(new SplashResultTask(this));
        }
    }
}
