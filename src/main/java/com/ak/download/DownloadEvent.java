package com.ak.download;

import com.ak.download.bean.DownloadInfo;

/**
 * 下载事件。state: 0 创建, 2 开始, 3 暂停, 4 继续, 5 进度, 6 完成, 7 出错, 8 取消
 */
public final class DownloadEvent {

    public DownloadInfo info;

    public int state;

    public int progress;

    public int errorCode;

    public String errorMessage;

    public Throwable cause;

    DownloadEvent(DownloadInfo info, int state) {
        this.info = info;
        this.state = state;
    }
}
