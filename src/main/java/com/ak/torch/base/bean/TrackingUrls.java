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
     * 获取滑动展示上报地址
     *
     * @return 滑动展示上报地址
     */
    List<String> getSlideImpressionUrls();

    /**
     * 获取点击上报地址
     *
     * @return 点击上报地址
     */
    List<String> getClickUrls();

    /**
     * 获取广告关闭上报地址
     *
     * @return 广告关闭上报地址
     */
    List<String> getCloseUrls();

    /**
     * 获取下载按钮点击上报地址
     *
     * @return 下载按钮点击上报地址
     */
    List<String> getDownloadClickUrls();

    /**
     * 获取开始下载上报地址
     *
     * @return 开始下载上报地址
     */
    List<String> getDownloadStartUrls();

    /**
     * 获取下载完成上报地址
     *
     * @return 下载完成上报地址
     */
    List<String> getDownloadDoneUrls();

    /**
     * 获取安装完成上报地址
     *
     * @return 安装完成上报地址
     */
    List<String> getInstallUrls();

    /**
     * 获取应用打开上报地址
     *
     * @return 应用打开上报地址
     */
    List<String> getOpenUrls();

    /**
     * Each event carries its own type and URL list, as parsed by TrackingEvent. It is the generic
     * form for reports that have no dedicated getter.
     */
    List<TrackingEvent> getEventList();

    List<String> getActivateUrls();

    /**
     * 获取Deeplink成功上报地址
     *
     * @return Deeplink成功上报地址
     */
    List<String> getDeeplinkSuccessUrls();

    /**
     * 获取Deeplink失败上报地址
     *
     * @return Deeplink失败上报地址
     */
    List<String> getDeeplinkFailUrls();

    /**
     * 获取视频开始上报地址
     *
     * @return 视频开始上报地址
     */
    List<String> getVideoStartUrls();

    /**
     * 获取视频暂停上报地址
     *
     * @return 视频暂停上报地址
     */
    List<String> getVideoPauseUrls();

    /**
     * 获取视频继续上报地址
     *
     * @return 视频继续上报地址
     */
    List<String> getVideoResumeUrls();

    /**
     * 获取视频退出上报地址
     *
     * @return 视频退出上报地址
     */
    List<String> getVideoExitUrls();

    /**
     * 获取视频完成上报地址
     *
     * @return 视频完成上报地址
     */
    List<String> getVideoCompleteUrls();
}
