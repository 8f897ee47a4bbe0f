package com.ak.torch.core.install;

import com.ak.base.receiver.ConnectionMonitor;

/**
 * 安装开始后监听安装完成（PACKAGE_ADDED 由 ConnectionMonitor 转给下载管理）
 */
public final class InstallWatcher {
    public static void start() {
        ConnectionMonitor.getInstance();
    }
}
