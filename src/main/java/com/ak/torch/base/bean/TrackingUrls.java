package com.ak.torch.base.bean;

import java.util.List;

/**
 * 上报接口
 */
public interface TrackingUrls {

    /**
     * 获取展示上报地址
     *
     * @return 展示上报地址
     */
    List<String> getImpressionUrls();

    /**
     * 获取点击上报地址
     *
     * @return 点击上报地址
     */
    List<String> getClickUrls();

    /**
     * 获取下载上报地址
     *
     * @return 下载上报地址
     */
    List<String> getDownloadUrls();

    /**
     * 获取安装上报地址
     *
     * @return 安装上报地址
     */
    List<String> getInstallUrls();

    /**
     * 获取开始上报地址
     *
     * @return 开始上报地址
     */
    List<String> getStartUrls();

    /**
     * 获取完成上报地址
     *
     * @return 完成上报地址
     */
    List<String> getFinishUrls();

    /**
     * 获取暂停上报地址
     *
     * @return 暂停上报地址
     */
    List<String> getPauseUrls();

    /**
     * 获取继续上报地址
     *
     * @return 继续上报地址
     */
    List<String> getResumeUrls();

    /**
     * 获取Deeplink地址
     *
     * @return Deeplink地址
     */
    List<String> getDeeplinkUrls();

    List<TrackingEvent> getEventList();

    List<String> getCloseUrls();

    /**
     * 获取视频开始上报地址
     *
     * @return 视频开始上报地址
     */
    List<String> getVideoStartUrls();

    /**
     * 获取视频结束上报地址
     *
     * @return 视频结束上报地址
     */
    List<String> getVideoEndUrls();

    /**
     * 获取视频播放上报地址
     *
     * @return 视频播放上报地址
     */
    List<String> getVideoPlayUrls();

    /**
     * 获取视频暂停上报地址
     *
     * @return 视频暂停上报地址
     */
    List<String> getVideoPauseUrls();

    /**
     * 获取视频跳过上报地址
     *
     * @return 视频跳过上报地址
     */
    List<String> getVideoSkipUrls();

    /**
     * 获取视频静音上报地址
     *
     * @return 视频静音上报地址
     */
    List<String> getVideoMuteUrls();

    /**
     * 获取视频异常上报地址
     *
     * @return 视频异常上报地址
     */
    List<String> getVideoErrorUrls();
}
