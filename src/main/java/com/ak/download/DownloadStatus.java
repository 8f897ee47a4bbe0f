package com.ak.download;

import com.ak.base.utils.AppUtils;
import com.ak.download.bean.DownloadInfo;

import java.io.File;

public final class DownloadStatus {

    /**
     * @param pkgOrUrl 包名（已安装时返回 6）
     * @return 0 无任务, 1 下载中, 2 暂停, 3 已下载, 4 文件已删除, 5 未完成, 6 已安装
     */
    public static int getStatus(String key, String pkgOrUrl) {
        if (AppUtils.isPackageInstalled(pkgOrUrl)) {
            return 6;
        }
        DownloadManager manager = DownloadManager.getInstance();
        DownloadInfo info = manager.findByKey(key);
        if (info == null) {
            return 0;
        }
        switch (info.getStatus()) {
            case 1:
                return manager.isRunning(info) ? 1 : 2;
            case 2:
                return 2;
            case 3:
                return new File(info.getApkPath()).exists() ? 3 : 4;
            default:
                return 5;
        }
    }
}
