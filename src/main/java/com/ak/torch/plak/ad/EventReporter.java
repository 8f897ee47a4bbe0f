/*
 * Sends tracking requests for one ad event. The constructor hands the event number and
 * TrackingUrls to BaseTracker, then fills __CALLER__ in the inherited urls list. Each set* method
 * substitutes its own macros in place and returns this for chaining, and build fills time,
 * network, fingerprint, retry-flag, hashed device and app-label macros. Failed sends can be
 * rewritten as retries and stored through LogCacheManager.
 */
package com.ak.torch.plak.ad;

import android.text.TextUtils;

import com.ak.base.context.AppContext;
import com.ak.base.crypto.Md5Util;
import com.ak.base.log.AkLogUtils;
import com.ak.base.net.HttpTask;
import com.ak.base.utils.AppUtils;
import com.ak.base.utils.DeviceInfo;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.core.task.cloud.CloudSwitch;
import com.ak.torch.core.track.BaseTracker;
import com.ak.torch.core.logupload.LogCacheManager;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

public final class EventReporter extends BaseTracker {

    public EventReporter(int event, com.ak.torch.base.bean.TrackingUrls trackingUrls) {
        this(event, trackingUrls, 0);
    }

    public EventReporter(int event, com.ak.torch.base.bean.TrackingUrls trackingUrls, int caller) {
        super(event, trackingUrls);
        Map<String, Object> params = new HashMap<>();
        params.put("__CALLER__", caller);
        // The caller is substituted at construction, so it is fixed before any setter or build
        // runs; the two-argument constructor uses 0.
        replaceParams(urls, params);
    }

    @Override
    public final BaseTracker addUrls(List<String> urlList) {
        // A null list adds nothing. Other lists are appended to the existing URLs rather than
        // replacing them.
        if (urlList != null) {
            for (String url : urlList) {
                // skip URLs carrying the view sequence macro
                if (!url.contains("vx=__VIEWSEQ__")) {
                    urls.add(url);
                }
            }
        }
        return this;
    }

    @Override
    public final void build() {
        Map<String, Object> params = new HashMap<>();
        params.put("__EVENT_TIME_START__", TimeUtil.currentTimeMillis());//事件开始时间
        params.put("__EVENT_TIME_END__", TimeUtil.currentTimeMillis());//事件结束时间
        params.put("__NET_STATE__", NetworkUtils.getNetworkType());//事件结束时的网络类型及状态
        params.put("__FINGER_PRINT__", SdkConfig.getFingerPrint());//事件结束时的指纹
        // The retry flag is filled as false on the first send; retryIfEnabled later rewrites
        // re=false to re=true in a stored request.
        params.put("__RETRY_FLAG__", false);//是否是失败后的重试
        params.put("__MAX_IMEI__", Md5Util.md5(DeviceInfo.getDeviceId()));
        params.put("__MAX_ANDROIDID__", Md5Util.md5(DeviceInfo.getAndroidId()));

        try {
            // The app label is URL-encoded as UTF-8 so it fits in a query string. If encoding
            // throws, __MAX_APP__ stays unreplaced.
            params.put("__MAX_APP__", URLEncoder.encode(AppUtils.getAppLabel(AppContext.getContext().getPackageName()), "UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
        }

        replaceParams(urls, params);
    }

    public final EventReporter setDpResult(int dpResult, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("__DP_CODE__", dpResult);
        // A null or empty message leaves __DP_MSG__ untouched in the URLs, while __DP_CODE__ is
        // always filled.
        if (!TextUtils.isEmpty(msg))
            params.put("__DP_MSG__", msg);
        replaceParams(urls, params);
        return this;
    }

    public final EventReporter setOffset(int offsetX, int offsetY) {
        Map<String, Object> params = new HashMap<>();
        params.put("__OFFSET_X__", offsetX);
        params.put("__OFFSET_Y__", offsetY);
        replaceParams(urls, params);
        return this;
    }

    public final EventReporter setComponentType(int componentType) {
        Map<String, Object> params = new HashMap<>();
        params.put("__COMPONENT_TYPE__", componentType);
        replaceParams(urls, params);
        return this;
    }

    public final EventReporter setDislikeRule(int dislikeId, String dislikeTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("__DISLIKE_RULE_ID__", dislikeId);
        // If encoding the tag fails, the error is logged and only the rule id is substituted.
        try {
            params.put("__DISLIKE_TAG__", URLEncoder.encode(dislikeTag, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            AkLogUtils.logDevThrowable(e);
        }
        replaceParams(urls, params);
        return this;
    }

    @Override
    public final void onResponseCode(HttpTask t, int code) {
        // Any response code delivered to this callback, whatever its value, is handed to
        // retryIfEnabled.
        retryIfEnabled(t);
    }

    @Override
    public final void onError(HttpTask t, Throwable e, String strMsg) {
        // && binds tighter than ||, so this retries either on a socket or connect timeout while
        // the network type is 5, or on any error while no network is connected.
        if (NetworkUtils.getNetworkType() == 5 && (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) || !NetworkUtils.isNetworkConnected()) {
            retryIfEnabled(t);
        }
    }

    // marks the request as a retry and stores it for a later upload
    private static void retryIfEnabled(HttpTask t) {
        if (CloudSwitch.getBoolean("log_retry")) {
            // Every occurrence of re=false becomes re=true. With log_retry off, the failed request
            // is not stored.
            t.getRequest().setUrl(t.getRequest().getUrl().replaceAll("re=false", "re=true"));
            LogCacheManager.getInstance().saveRequest(t);
        }
    }

}
