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
        return null;
    }

    /**
     * 获取点击类型点击上报地址
     */
    @Override
    public List<String> getClickUrls() {
        return null;
    }

    /**
     * 获取下载类型apk开始下载上报地址
     */
    @Override
    public List<String> getDownloadUrls() {
        return null;
    }

    /**
     * 获取下载类型apk下载完成上报
     */
    @Override
    public List<String> getInstallUrls() {
        return null;
    }

    /**
     * 获取开始上报
     */
    @Override
    public List<String> getStartUrls() {
        return null;
    }

    /**
     * 获取完成上报
     */
    @Override
    public List<String> getFinishUrls() {
        return null;
    }

    /**
     * 获取视频物料播放暂停上报
     */
    @Override
    public List<String> getPauseUrls() {
        return null;
    }

    /**
     * 获取视频播放继续上报
     */
    @Override
    public List<String> getResumeUrls() {
        return null;
    }

    /**
     * 获取视频物料关闭(取消)上报
     */
    @Override
    public List<String> getCloseUrls() {
        return null;
    }

    /**
     * 获取deeplink上报
     */
    @Override
    public List<String> getDeeplinkUrls() {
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
     * 获取广告物料视频结束上报
     */
    @Override
    public List<String> getVideoEndUrls() {
        return null;
    }

    /**
     * 获取广告物料视频播放上报
     */
    @Override
    public List<String> getVideoPlayUrls() {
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
     * 获取广告物料视频跳过上报
     */
    @Override
    public List<String> getVideoSkipUrls() {
        return null;
    }

    /**
     * 获取广告物料视频静音上报
     */
    @Override
    public List<String> getVideoMuteUrls() {
        return null;
    }

    /**
     * 获取广告物料视频出错上报
     */
    @Override
    public List<String> getVideoErrorUrls() {
        return null;
    }

    @Override
    public List<TrackingEvent> getEventList() {
        return null;
    }

}
