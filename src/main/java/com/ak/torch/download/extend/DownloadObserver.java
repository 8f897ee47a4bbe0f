package com.ak.torch.download.extend;

import android.support.annotation.NonNull;

import com.ak.download.DownloadEvent;
import com.ak.download.bean.DownloadInfo;
import com.ak.torch.base.bean.BaseAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Receivers of ApkDownloadManager's fan-out, called in registration order. The infos argument is
 * the manager's live map keyed by task id.
 */
public interface DownloadObserver {

    /**
     * 通知任务更新
     *
     * @param event 任务
     * @param ad    广告
     */
    void onTaskUpdate(DownloadEvent event, @NonNull BaseAd ad);

    /**
     * 通知点击事件
     *
     * @param clickEvent 事件
     * @param notifyId   通知id
     * @param name       名称
     * @param info       下载信息
     * @param ad         广告
     */
    void onNotification(String clickEvent, int notifyId, String name, DownloadInfo info, @NonNull BaseAd ad);

    /**
     * 应用安装成功
     *
     * @param packageName 包名
     * @param infos       下载信息集合
     */
    void onAppInstalled(@NonNull String packageName, ConcurrentHashMap<Integer, DownloadInfo> infos);

    /**
     * 网络通知变化回调
     */
    void onNetworkChanged(boolean isWifi, ConcurrentHashMap<Integer, DownloadInfo> infos);
}
