/*
 * Handles the response of an offline ad request. Loaded ads are first forwarded to the
 * OfflineAdRequest's listener and then saved one by one. The raw JSON drives preload video
 * downloads and sets per-space polling values in OfflineConfigHolder. Errors are forwarded with
 * placement id 1 and reporting turned on.
 */
package com.ak.torch.plak.nativead;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.JsonUtil;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.request.AdLoadListener;
import com.ak.torch.core.loader.splash.SplashDownloadManager;
import com.ak.torch.core.request2.AdLoaderCallback;
import com.ak.torch.plak.offline.OfflineAdSaver;
import com.ak.torch.plak.offline.OfflineConfigHolder;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OfflineAdCallback implements AdLoadListener {
    private OfflineAdRequest request;

    OfflineAdCallback(OfflineAdRequest request) {
        this.request = request;
    }

    @Override
    public final void onAdsLoaded(List<BaseAd> ads) {
        // The listener is told before any saving starts, so it receives every ad, including those
        // later skipped by the date check.
        request.listener.onAdSuccess(new AdLoaderCallback.LoadResult<List<BaseAd>>(1, true, ads));
        for (BaseAd ad : ads) {
            AkLogUtils.logDebug("offline ad save start");
            try {
                String today = TimeUtil.formatDate("yyyy-MM-dd", 0);
                // An ad is not saved when compareDates of today against its config's valid date
                // returns 1; a ParseException skips only the current ad, and the loop goes on.
                if (TimeUtil.compareDates(today, ad.getConfig().getValidDate(), "yyyy-MM-dd") == 1) {
                    continue;
                }
                // Constructing OfflineAdSaver is the save step; the instance is not kept.
                new OfflineAdSaver(ad);
            } catch (ParseException e) {
                AkLogUtils.logThrowable(e);
            }
        }
    }

    @Override
    public final void onJsonLoaded(JSONObject json) {
        if (json != null) {
            JSONArray videos = JsonUtil.getJsonArray(json, "preload_videos");
            String dir = SdkPaths.getAdResDir();
            for (int i = 0; i < videos.length(); i++) {
                String url = videos.optJSONObject(i).optString("url");
                String md5 = videos.optJSONObject(i).optString("md5");
                // Each preload video is queued into the ad resource directory with its md5 and no
                // completion callback.
                SplashDownloadManager.getInstance()
                        .addDownloadTask(new SplashDownloadManager.DownloadParams(url, dir, "", "", md5), null);
            }
            JSONArray conf = JsonUtil.getJsonArray(json, "polling_conf");
            for (int i = 0; i < conf.length(); i++) {
                JSONObject spaceConf = JsonUtil.getJsonObject(conf, i);
                OfflineConfigHolder.SpaceConfig config = OfflineConfigHolder.getInstance().getSpaceConfig(spaceConf.optString("spaceid", ""));
                // A missing interval or start becomes 0, and a missing spaceid looks up the config
                // for an empty id.
                config.setPollingInterval(spaceConf.optInt("interval", 0));
                config.setPollingStart(spaceConf.optInt("start", 0));
            }
        }
    }

    @Override
    public final void onError(int ec, String em) {
        request.listener.onRequestError(1, true, ec, em);
    }
}
