/*
 * Loads native ads over HTTP for an AdRequest and hands them to an AdLoaderCallback as
 * TorchNativeAd lists. request() starts an HttpAdLoader with this object as its listener.
 * onAdsLoaded wraps each BaseAd, picks the normal or backup callback, then may preload app
 * downloads. onError falls back to the bean cached for the ad space, or reports the error.
 */
package com.ak.torch.plak.nativead;

import android.text.TextUtils;

import com.ak.base.utils.AppUtils;
import com.ak.base.utils.NetworkUtils;
import com.ak.torch.base.bean.AdRequest;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.request.AdLoadListener;
import com.ak.torch.core.ad.TorchNativeAd;
import com.ak.torch.core.cache2.BeanCacheManager;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.dispatch.AdDispatcher;
import com.ak.torch.core.request.HttpAdLoader;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.core.request2.AdRequestAdapter;
import com.ak.torch.core.task.cloud.CloudSwitch;
import com.ak.torch.plak.click.ClickableSplashAd;
import com.ak.torch.plak.request.RemoteAdRequest;
import com.ak.torch.videoplayer.PlayerCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 在线信息流广告加载
 */
public final class OnlineNativeLoader
        implements AdLoadListener, AdRequestAdapter {

    private AdRequest request;
    private AdLoaderCallback<List<TorchNativeAd>> callback;

    public OnlineNativeLoader(AdRequest request, AdLoaderCallback<List<TorchNativeAd>> callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void request() {
        new HttpAdLoader(new RemoteAdRequest(this.request), this).load();
    }

    /**
     * 按网络状态预加载广告
     */
    private void preloadDownloads(List<BaseAd> list) {
        boolean wifi = NetworkUtils.getNetworkType() == 1;
        if (!wifi) {
            return;// 仅在网络类型为1时预加载
        }
        // An ad is preloaded only if it is non-null and has placement id 1, style 1 and a
        // non-empty app package, and the request flags are 0. Requests flagged by AdViewLoader (1)
        // or SimpleAdViewLoader (2) therefore never preload.
        for (BaseAd adInfo : list) {
            if (adInfo == null) {
                continue;
            }
            if (adInfo.getConfig().getPlId() != 1) {
                continue;
            }
            if (TextUtils.isEmpty(adInfo.getConfig().getMaterialInfo().appPkg) ||
                    adInfo.getConfig().getStyle() != 1) {
                continue;
            }
            if (request.getFlags() != 0) {
                continue;
            }
            List<String> pkgNameList = null;
            // A comma-separated package list, read again for each ad and matched exactly with no
            // trimming; e.g. "a.b,c.d" gives ["a.b", "c.d"]. An unset or empty value skips the ad.
            String preDlList = CloudSwitch.getString("pre_dl_list", "");
            if (!TextUtils.isEmpty(preDlList)) {
                pkgNameList = new ArrayList<>();
                String[] preDlArray = preDlList.split(",");
                pkgNameList.addAll(Arrays.asList(preDlArray));
            }
            if (pkgNameList == null || pkgNameList.size() <= 0) {
                continue;
            }
            // 包名在预加载列表中 && 应用没有被安装
            if (pkgNameList.contains(adInfo.getConfig().getMaterialInfo().appPkg)
                    && !AppUtils.isPackageInstalled(adInfo.getConfig().getMaterialInfo().appPkg)) {
                // Preloading is handed to AdDispatcher; nothing is downloaded here.
                AdDispatcher.getInstance().invoke(8002, adInfo);
            }
        }
    }

    @Override
    public void onAdsLoaded(List<BaseAd> list) {
        List<TorchNativeAd> ads = wrapAds(list);
        // 所有广告都为视频广告
        boolean pureVideo = true;
        // The test is isReserved() on each ad's config. One unreserved ad makes the whole list a
        // normal success, while an empty list keeps the flag true and is sent as a backup result.
        for (TorchNativeAd ad : ads) {
            if (!ad.mNativeAdapter.getAdItem().getConfig().isReserved()) {
                pureVideo = false;
                break;
            }
        }
        if (pureVideo) {
            callback.onBackupAdLoaded(new AdLoaderCallback.LoadResult<>(true, -1, ads));
        } else {
            callback.onAdSuccess(new AdLoaderCallback.LoadResult<>(1, true, ads));
        }
        // Runs after the callback and uses the original BaseAd list, not the wrapped ads.
        preloadDownloads(list);
    }

    @Override
    public void onJsonLoaded(JSONObject jsonObject) {
    }

    @Override
    public void onError(int code, String message) {
        List<BaseAd> list = new ArrayList<>();
        // The fallback is at most one cached bean, looked up by the ad space id.
        BaseAd adInfo = BeanCacheManager.getInstance().getBean(request.getAdSpace().getmAdSpaceId());
        boolean validCached = adInfo != null;
        if (validCached) {
            // 请求失败时使用缓存的广告
            list.add(adInfo);
            List<TorchNativeAd> adList = wrapAds(list);
            // Passes -2 where the reserved-only path in onAdsLoaded passes -1.
            callback.onBackupAdLoaded(new AdLoaderCallback.LoadResult<>(true, -2, adList));
            preloadDownloads(list);
        }
        if (!validCached) {
            // Reached only when no cached bean exists, so an error is never reported after a
            // backup result.
            callback.onRequestError(1, true, code, message);
        }
    }

    /**
     * 把baseAd转换成nativeAd
     */
    private static List<TorchNativeAd> wrapAds(List<BaseAd> list) {
        List<TorchNativeAd> ads = new ArrayList<>();
        for (BaseAd adInfo : list) {
            // Every BaseAd gets a ClickableSplashAd controller. Video ads are also saved to
            // BeanFileCache and put in PlayerCache under the controller key.
            PlayerController controller = new ClickableSplashAd(adInfo, 0);
            if (controller.hasVideo()) {
                BeanFileCache.saveBean(adInfo);
                PlayerCache.put(controller.getKey(), controller);
            }
            ads.add(new TorchNativeAd(controller));
        }
        return ads;
    }


}
