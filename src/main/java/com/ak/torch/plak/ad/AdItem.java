/*
 * Exposes one ad entry, held as a JSONObject, through the shared AdItem interface. Each field is
 * read on first request and cached in a member, so later calls reuse the parsed value. The request
 * info passed at construction supplies the creation time, index, ad type and cache type that
 * several answers depend on. Download, install, activation, open and deep-link callbacks each
 * build an EventReporter over the lazily built TrackingUrls with a fixed event number and report
 * it. getParam reuses the reporter's macro substitution to fill event macros into a single URL.
 */
package com.ak.torch.plak.ad;

import android.text.TextUtils;

import com.ak.base.utils.JsonUtil;
import com.ak.base.utils.NetworkUtils;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.bean.AdMeta;
import com.ak.torch.base.bean.AdRequestInfo;
import com.ak.torch.base.bean.AdExtInfo;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.cache2.CacheKeyUtils;
import com.ak.torch.core.task.cloud.CloudSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class AdItem implements com.ak.torch.base.bean.AdItem {

    private AdRequestInfo adContext;
    private JSONObject json;
    /**
     * Nullable wrappers mark values not yet read. Once set they are never reread, even when the
     * JSON lacked the key and the default was used.
     */
    private Integer actionType = null;
    private AdMeta actionInfo = null;
    private String uniqueKey;
    private String adId = null;
    private int dspId = -1;
    private String validDate = null;
    private Long expiredTime = null;
    private JSONObject adtInfo = null;
    private String deepLink = null;
    private NativeAdData adInfo;
    private Boolean activate = null;
    private Boolean install = null;
    private TrackingUrls trackers;
    private AdExtInfo componentInfo;
    private String processId = "";

    public AdItem(JSONObject json, AdRequestInfo requestInfo) {
        this.json = json;
        adContext = requestInfo;
    }

    @Override
    public final String getUniqueKey() {
        if (TextUtils.isEmpty(uniqueKey)) {
            // The key is cached only once it is non-empty. It joins the material path, request
            // creation time and request index into one string and passes that, with the style, to
            // CacheKeyUtils.buildKey. The same material in a request with another creation time or
            // index therefore gets a different key.
            uniqueKey = CacheKeyUtils.buildKey(1, getMaterialInfo().path + adContext.getCreateTime() + adContext.getIndex(), getStyle());
        }
        return uniqueKey;
    }

    @Override
    public final int getStyle() {
        // A missing action_type yields -1, which is cached like any other value.
        if (actionType == null) actionType = json.optInt("action_type", -1);
        return actionType;
    }

    @Override
    public final AdMeta getMaterialInfo() {
        if (actionInfo == null) {
            actionInfo = new AdMeta();
            // Material fields come from the nested action object. extra keeps a reference to that
            // same action object and gains open and install flags from isActivate and isInstall,
            // which default to true.
            JSONObject action = JsonUtil.getJsonObject(json, "action");
            actionInfo.path = action.optString("path");
            actionInfo.appPkg = action.optString("app_pkg");
            actionInfo.appName = action.optString("app_name");
            action.optString("browser_pkg");
            actionInfo.appMd5 = action.optString("app_md5");
            actionInfo.appVersionCode = action.optInt("app_vc");
            action.optLong("app_size", 0);
            actionInfo.extra = action;
            JsonUtil.put(actionInfo.extra, "open", isActivate());
            JsonUtil.put(actionInfo.extra, "install", isInstall());
        }
        return actionInfo;
    }

    @Override
    public final void setMaterial(AdMeta actionInfo) {
        // Replacing the material skips lazy parsing. getDownloadKey, and getUniqueKey if it has
        // not cached a key yet, then use the replacement's path and appMd5.
        this.actionInfo = actionInfo;
    }

    @Override
    public final NativeAdData getNativeData() {
        if (adInfo == null) {
            JSONObject adJson = JsonUtil.getJsonObject(json, "ad_info");
            // plid is set to 1 in ad_info before NativeAdData is built, the same constant getPlId
            // returns.
            JsonUtil.put(adJson, "plid", 1);
            adInfo = new NativeAdData(adJson);
        }
        return adInfo;
    }

    @Override
    public final AdExtInfo getComponentInfo() {
        if (componentInfo == null) {
            componentInfo = new AdExtInfo();
            JSONObject zhtInfo = JsonUtil.getJsonObject(json, "zht_info");
            componentInfo.componentType = zhtInfo.optInt("component_type");
            componentInfo.phoneNum = zhtInfo.optString("phone_num");
        }
        return componentInfo;
    }

    @Override
    public final String getAdId() {
        if (adId == null) adId = json.optString("adid", "");
        return adId;
    }

    @Override
    public final int getDspId() {
        // -1 serves both as "not read" and as the missing-key default, so an ad without dspid
        // reads adt_info again on every call.
        if (dspId == -1) dspId = getExtJson().optInt("dspid", -1);
        return dspId;
    }

    @Override
    public final boolean hasComponentInfo() {
        return json.has("zht_info");
    }

    @Override
    public final String getComponentText() {
        // Returns an empty string when zht_info is missing or is not an object, while
        // hasComponentInfo only checks that the key exists.
        return json.optJSONObject("zht_info") == null ? "" : json.optJSONObject("zht_info").optString("component_text");
    }

    @Override
    public final String getValidDate() {
        // Without valid_date, the default comes from TimeUtil.formatDate with a yyyy-MM-dd
        // pattern. It is cached, so the default is fixed at the first call.
        if (validDate == null)
            validDate = json.optString("valid_date", TimeUtil.formatDate("yyyy-MM-dd", 0));
        return validDate;
    }

    @Override
    public final long getExpiredTime() {
        if (expiredTime == null) {
            // defaults to one day after the valid date
            long time = TimeUtil.parseDate("yyyy-MM-dd", getValidDate()) + 86400000;
            // An explicit expired value wins, but getValidDate is still parsed first. Example: if
            // the valid date parses to T milliseconds and expired is absent, the cached result is
            // T + 86,400,000.
            expiredTime = json.optLong("expired", time);
        }
        return expiredTime;
    }

    @Override
    public final boolean isExpired() {
        // Returns true when reusing is absent or 0, and false for any other integer.
        return json.optInt("reusing", 0) == 0;
    }

    @Override
    public final int getPriority() {
        return json.optInt("priority", 0);
    }

    @Override
    public final int getPlId() {
        return 1;
    }

    @Override
    public final String getDownloadKey() {
        // Uses appMd5 when present and the material path otherwise, appending SdkPaths.getApkDir()
        // in both cases.
        return TextUtils.isEmpty(getMaterialInfo().appMd5) ? getMaterialInfo().path + SdkPaths.getApkDir() : getMaterialInfo().appMd5 + SdkPaths.getApkDir();
    }

    @Override
    public final int getAdType() {
        return adContext.getAdType();
    }

    @Override
    public final com.ak.torch.base.bean.TrackingUrls getTrackingUrls() {
        // One TrackingUrls over the whole ad JSON is shared by every reporter this item creates,
        // so each URL list is parsed only once.
        if (trackers == null) trackers = new TrackingUrls(json);
        return trackers;
    }

    @Override
    public final JSONObject getExtJson() {
        if (adtInfo == null) adtInfo = JsonUtil.getJsonObject(json, "adt_info");
        return adtInfo;
    }

    @Override
    public final String getDeepLink() {
        if (deepLink == null) deepLink = json.optString("deep_link", "");
        return deepLink;
    }

    @Override
    public final boolean isActivate() {
        if (activate == null) activate = json.optBoolean("activate", true);
        return activate;
    }

    @Override
    public final boolean isInstall() {
        if (install == null) install = json.optBoolean("install", true);
        return install;
    }

    @Override
    public final void onDeepLinkResult(boolean suc, int id, String msg) {
        if (suc) {
            // Success and failure report different fixed events. Both carry the deep-link code
            // and, when it is non-empty, the message.
            new EventReporter(71, getTrackingUrls()).setDpResult(id, msg).report();
        } else {
            new EventReporter(72, getTrackingUrls()).setDpResult(id, msg).report();
        }
    }

    @Override
    public final void onDownloadClick(int caller) {
        // Download events pass the caller through, and the reporter fills it into __CALLER__.
        // Other events use caller 0.
        new EventReporter(41, getTrackingUrls(), caller).report();
    }

    @Override
    public final void onDownloadStart(int caller) {
        new EventReporter(42, getTrackingUrls(), caller).report();
    }

    @Override
    public final void onDownloadDone(int caller) {
        new EventReporter(43, getTrackingUrls(), caller).report();
    }

    @Override
    public final void onInstalled() {
        // Install, activation and open events are sent only when the request's cache type is 0;
        // otherwise these calls do nothing.
        if (adContext.getCacheType() == 0) new EventReporter(51, getTrackingUrls()).report();
    }

    @Override
    public final void onActivated() {
        if (adContext.getCacheType() == 0) new EventReporter(61, getTrackingUrls()).report();
    }

    @Override
    public final void onOpened() {
        if (adContext.getCacheType() == 0) new EventReporter(65, getTrackingUrls()).report();
    }

    @Override
    public final String getParam(String url) {
        // The URL is wrapped in a one-element list because replaceParams works on lists. Only
        // time, network, fingerprint and a caller of 0 are filled, not the retry, device or app
        // macros that build adds.
        List<String> list = new ArrayList<>();
        list.add(url);
        Map<String, Object> params = new HashMap<>();
        params.put("__EVENT_TIME_START__", TimeUtil.currentTimeMillis());
        params.put("__EVENT_TIME_END__", TimeUtil.currentTimeMillis());
        params.put("__NET_STATE__", NetworkUtils.getNetworkType());
        params.put("__FINGER_PRINT__", SdkConfig.getFingerPrint());
        params.put("__CALLER__", 0);
        EventReporter.replaceParams(list, params);
        return list.get(0);
    }

    public final String getProcessId() {
        // An empty result is not treated as cached, so an ad lacking process_id reads the JSON
        // again on each call.
        if (TextUtils.isEmpty(processId)) processId = json.optString("process_id", "");
        return processId;
    }

    @Override
    public final boolean isReserved() {
        // Both the ad's isreserved flag and the cloud switch bottom_filter must be true.
        return json.optBoolean("isreserved", false) && CloudSwitch.getBoolean("bottom_filter");
    }

}
