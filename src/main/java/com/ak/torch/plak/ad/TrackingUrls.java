/*
 * Reads one ad's tracking URL lists from the JSON inherited from JsonAdInfo, with one getter per
 * tk_* key. Each getter parses its array on the first call through parseUrlList, caches the list
 * in its own field and returns that same list afterwards. A caller that modifies a returned list
 * therefore changes what later calls see. getEventList does the same for tk_v_imp, turning each
 * element into a TrackingEvent instead of a string.
 */
package com.ak.torch.plak.ad;

import android.support.annotation.NonNull;

import com.ak.base.utils.JsonUtil;
import com.ak.torch.base.bean.TrackingEvent;
import com.ak.torch.core.cache.JsonAdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackingUrls extends JsonAdInfo {

    /**
     * A null field means its key has not been read yet. An empty list means it was read and held
     * no entries.
     */
    private List<String> impUrls = null;
    private List<String> impSlideUrls = null;
    private List<String> clickUrls = null;
    private List<String> adCloseUrls = null;
    private List<String> dlBtnUrls = null;
    private List<String> dlBeginUrls = null;
    private List<String> dlDoneUrls = null;
    private List<String> installUrls = null;
    private List<String> actUrls = null;
    private List<String> openUrls = null;
    private List<String> dpSucUrls = null;
    private List<String> dpFailUrls = null;
    private List<TrackingEvent> vImpList = null;
    private List<String> vStartUrls = null;
    private List<String> vPauseUrls = null;
    private List<String> vContiUrls = null;
    private List<String> vExitUrls = null;
    private List<String> vCompUrls = null;

    public TrackingUrls(@NonNull JSONObject json) {
        super(json);
    }

    /**
     * Each element goes through optString, so numbers and booleans in the array become their
     * string form rather than being skipped. List order follows the JSON array.
     */
    private List<String> parseUrlList(String key) {
        List<String> urlList = new ArrayList<String>();
        JSONArray array = JsonUtil.getJsonArray(json, key);
        for (int i = 0; i < array.length(); i++) {
            urlList.add(array.optString(i));
        }
        return urlList;
    }

    @Override
    public final List<String> getImpressionUrls() {
        // Example: a tk_imp of ["a", "b"] yields a list of a and b, built once and returned on
        // every later call.
        if (impUrls == null) impUrls = parseUrlList("tk_imp");
        return impUrls;
    }

    @Override
    public final List<String> getSlideImpressionUrls() {
        if (impSlideUrls == null) impSlideUrls = parseUrlList("tk_imp_slide");
        return impSlideUrls;
    }

    @Override
    public final List<String> getClickUrls() {
        if (clickUrls == null) clickUrls = parseUrlList("tk_clk");
        return clickUrls;
    }

    @Override
    public final List<String> getCloseUrls() {
        if (adCloseUrls == null) adCloseUrls = parseUrlList("tk_ad_close");
        return adCloseUrls;
    }

    @Override
    public final List<String> getDownloadClickUrls() {
        if (dlBtnUrls == null) dlBtnUrls = parseUrlList("tk_dl_btn");
        return dlBtnUrls;
    }

    @Override
    public final List<String> getDownloadStartUrls() {
        if (dlBeginUrls == null) dlBeginUrls = parseUrlList("tk_dl_begin");
        return dlBeginUrls;
    }

    @Override
    public final List<String> getDownloadDoneUrls() {
        if (dlDoneUrls == null) dlDoneUrls = parseUrlList("tk_dl_done");
        return dlDoneUrls;
    }

    @Override
    public final List<String> getInstallUrls() {
        if (installUrls == null) installUrls = parseUrlList("tk_ins");
        return installUrls;
    }

    @Override
    public final List<String> getActivateUrls() {
        if (actUrls == null) actUrls = parseUrlList("tk_act");
        return actUrls;
    }

    @Override
    public final List<String> getOpenUrls() {
        if (openUrls == null) openUrls = parseUrlList("tk_open");
        return openUrls;
    }

    @Override
    public final List<String> getDeeplinkSuccessUrls() {
        if (dpSucUrls == null) dpSucUrls = parseUrlList("tk_dp_suc");
        return dpSucUrls;
    }

    @Override
    public final List<String> getDeeplinkFailUrls() {
        if (dpFailUrls == null) dpFailUrls = parseUrlList("tk_dp_fail");
        return dpFailUrls;
    }

    @Override
    public final List<String> getVideoStartUrls() {
        if (vStartUrls == null) vStartUrls = parseUrlList("tk_v_start");
        return vStartUrls;
    }

    @Override
    public final List<String> getVideoPauseUrls() {
        if (vPauseUrls == null) vPauseUrls = parseUrlList("tk_v_pause");
        return vPauseUrls;
    }

    @Override
    public final List<String> getVideoResumeUrls() {
        if (vContiUrls == null) vContiUrls = parseUrlList("tk_v_conti");
        return vContiUrls;
    }

    @Override
    public final List<String> getVideoExitUrls() {
        if (vExitUrls == null) vExitUrls = parseUrlList("tk_v_exit");
        return vExitUrls;
    }

    @Override
    public final List<String> getVideoCompleteUrls() {
        if (vCompUrls == null) vCompUrls = parseUrlList("tk_v_comp");
        return vCompUrls;
    }

    @Override
    public final List<TrackingEvent> getEventList() {
        if (vImpList == null) {
            // The list is assigned before the loop, so it is cached even when tk_v_imp holds no
            // elements.
            vImpList = new ArrayList<TrackingEvent>();
            JSONArray array = JsonUtil.getJsonArray(json, "tk_v_imp");
            for (int i = 0; i < array.length(); i++) {
                // Each element is fetched as an object through JsonUtil and wrapped as a
                // TrackingEvent, unlike the string URLs the other getters return.
                vImpList.add(new TrackingEvent(JsonUtil.getJsonObject(array, i)));
            }
        }
        return vImpList;
    }

}
