package com.ak.torch.core.launch;

import com.ak.torch.base.config.SdkPrefs;

/**
 * 记录由广告拉起应用的时间
 */
public final class LaunchRecorder {
    public static void record() {
        SdkPrefs.getPrefs().edit().putLong("last_launch_time", System.currentTimeMillis()).commit();
    }
}
