/*
 * Wraps an ad's JSON object as a TrackingUrls source. Every tracking getter here, getEventList
 * included, returns null, so callers of this class itself get no report URLs or events unless a
 * subclass overrides the getters. The JSON object is protected, so subclasses can read it to build
 * those lists.
 */
package com.ak.torch.core.cache;

import android.support.annotation.NonNull;

import com.ak.torch.base.bean.TrackingEvent;
import com.ak.torch.base.bean.TrackingUrls;

import java.util.List;

import org.json.JSONObject;

public class JsonAdInfo implements TrackingUrls {
    protected JSONObject json;

    public JsonAdInfo(@NonNull JSONObject json){
        this.json = json;
    }

    /**
     * 获取展示类型展示上报地址
     */
    @Override
    public List<String> getImpressionUrls() {
        // Returns null, not an empty list, and so does every other getter below. Callers must
        // check for null before iterating.
        return null;
    }

    /**
     * 获取滑动展示上报地址
     */
    @Override
    public List<String> getSlideImpressionUrls() {
        return null;
    }

    /**
     * 获取点击上报地址
     */
    @Override
    public List<String> getClickUrls() {
        return null;
    }

    /**
     * 获取广告关闭上报
     */
    @Override
    public List<String> getCloseUrls() {
        return null;
    }

    /**
     * 获取下载按钮点击上报
     */
    @Override
    public List<String> getDownloadClickUrls() {
        return null;
    }

    /**
     * 获取下载类型apk开始下载上报
     */
    @Override
    public List<String> getDownloadStartUrls() {
        return null;
    }

    /**
     * 获取下载类型apk下载完成上报
     */
    @Override
    public List<String> getDownloadDoneUrls() {
        return null;
    }

    /**
     * 获取apk安装完成上报
     */
    @Override
    public List<String> getInstallUrls() {
        return null;
    }

    /**
     * 获取应用激活上报
     */
    @Override
    public List<String> getActivateUrls() {
        return null;
    }

    /**
     * 获取应用打开上报
     */
    @Override
    public List<String> getOpenUrls() {
        return null;
    }

    /**
     * 获取deeplink成功上报
     */
    @Override
    public List<String> getDeeplinkSuccessUrls() {
        return null;
    }

    /**
     * 获取deeplink失败上报
     */
    @Override
    public List<String> getDeeplinkFailUrls() {
        return null;
    }

    /**
     * 获取广告物料视频开始上报
     */
    @Override
    public List<String> getVideoStartUrls() {
        return null;
    }

    /**
     * 获取广告物料视频暂停上报
     */
    @Override
    public List<String> getVideoPauseUrls() {
        return null;
    }

    /**
     * 获取广告物料视频继续上报
     */
    @Override
    public List<String> getVideoResumeUrls() {
        return null;
    }

    /**
     * 获取广告物料视频退出上报
     */
    @Override
    public List<String> getVideoExitUrls() {
        return null;
    }

    /**
     * 获取广告物料视频完成上报
     */
    @Override
    public List<String> getVideoCompleteUrls() {
        return null;
    }

    /**
     * The event list follows the same rule as the URL getters and is null here.
     */
    @Override
    public List<TrackingEvent> getEventList() {
        return null;
    }

}
