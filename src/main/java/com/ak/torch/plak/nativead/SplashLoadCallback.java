/*
 * Turns an online splash response into one TorchNativeSplashAd for the SplashLoader's callback,
 * falling back to the loader's offline result when the online one can't be used. The first ad
 * whose valid date is empty or today decides the outcome. If its video is not yet a local file,
 * the ad is rejected and the video is queued for download. On any failure, including a network
 * error, tryCached() is asked to deliver the offline ad. onRequestError is called only if that
 * fails and the stored offline result is an error.
 */
package com.ak.torch.plak.nativead;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.bean.MethodResult;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.base.request.AdLoadListener;
import com.ak.torch.core.ad.TorchNativeSplashAd;
import com.ak.torch.core.cache2.BeanFileCache;
import com.ak.torch.core.loader.splash.SplashDownloadManager;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.click.LinkedImageSplashAd;
import com.ak.torch.plak.ad.AdItem;
import com.ak.torch.videoplayer.PlayerCache;

import java.util.List;

import org.json.JSONObject;

final class SplashLoadCallback implements AdLoadListener {

    private SplashLoader loader;

    SplashLoadCallback(SplashLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdsLoaded(List<BaseAd> list) {
        MethodResult<TorchNativeSplashAd> result = new MethodResult<>();
        boolean matched = false;
        for (BaseAd adInfo : list) {
            String validDate = adInfo.getConfig().getValidDate();
            // Dates are compared as yyyy-MM-dd strings with today; an ad with no date or today's
            // date passes, and any other date is skipped.
            if (!TextUtils.isEmpty(validDate) && !TimeUtil.formatDate("yyyy-MM-dd", 0).equals(validDate)) {
                // 有效日期不是今天的广告不展示
                continue;
            }
            matched = true;
            PlayerController controller = new LinkedImageSplashAd(adInfo, 0);
            String video = controller.getExtraJson().optString("video", "");
            if (!video.equals("") && !video.startsWith("file://")) {
                AkLogUtils.logDebug("online splash video downloading..");
                // 视频还不是本地文件，开始下载该视频
                result.result = MethodResult.Result.RESULT_ERROR;
                result.message = "online splash video not offline file";
                result.code = 11000014;
                String md5 = controller.getExtraJson().optString("video_md5", "");
                SplashDownloadManager.getInstance().addDownloadTask(
                        new SplashDownloadManager.DownloadParams(video, SdkPaths.getAdResDir(), "", "", md5), null);
            } else {
                AkLogUtils.logDebug("online splash return");
                result.result = MethodResult.Result.RESULT_OK;
                result.data = new TorchNativeSplashAd(controller);

                // Video ads are also saved to BeanFileCache and registered in PlayerCache under
                // the controller key.
                if (controller.hasVideo()) {
                    BeanFileCache.saveBean(adInfo);
                    PlayerCache.put(controller.getKey(), controller);
                }
            }
            // Only the first date-matching ad is considered, whether it succeeds or fails.
            break;
        }
        // Also taken for an empty list, giving error 11000015.
        if (!matched) {
            result.result = MethodResult.Result.RESULT_ERROR;
            result.message = "online splash validDate not today";
            result.code = 11000015;
        }
        if (result.result == MethodResult.Result.RESULT_OK) {
            // Assumes the ad config is an AdItem; reserved items go through onBackupAdLoaded and
            // others through onAdSuccess.
            AdItem item = (AdItem) result.data.mNativeAdapter.getAdItem().getConfig();
            if (item.isReserved()) {
                loader.callback.onBackupAdLoaded(new AdLoaderCallback.LoadResult<>(true, -1, result.data));
            } else {
                loader.callback.onAdSuccess(new AdLoaderCallback.LoadResult<>(1, true, result.data));
            }
        } else {
            /**
             * 广告加载失败时，检测离线广告是否有效，
             * 有效时，加载离线广告
             * 无效时，返回失败
             */
            if (!loader.tryCached() && loader.result != null) {
                // Nothing is reported if tryCached() delivered the offline ad, or if loader.result
                // is null. The error sent carries this online failure's code and message, not the
                // offline one's.
                if (loader.result.result == MethodResult.Result.RESULT_ERROR){
                    loader.callback.onRequestError(1, true, result.code, result.message);
                }
            }
        }
    }

    @Override
    public void onJsonLoaded(JSONObject jsonObject) {
    }

    @Override
    public void onError(int code, String message) {
        // Same fallback as a failed response: the offline ad if usable, otherwise the network code
        // and message, sent only when an offline error result is stored.
        if (!loader.tryCached() && loader.result != null) {
            if (loader.result.result == MethodResult.Result.RESULT_ERROR) {
                loader.callback.onRequestError(1, true, code, message);
            }
        }
    }
}
