/*
 * Periodic task that fetches the platform config from the server. start schedules a new loader,
 * and each run posts a ConfigRequest. The request's callback saves the response through this
 * loader's configManager and calls clearStamp on it.
 */
package com.ak.torch.strategy.config;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.torch.base.config.SdkConfig;
import com.ak.torch.base.config.SdkPaths;
import com.lucan.ajtools.annotations.AJDebug;

public final class ConfigLoader extends SingleRunTask {
    /**
     * Package-visible so that ConfigResponseCallback can save content through it.
     */
    ConfigManager configManager;

    @AJDebug
    private ConfigLoader() {
        super("profile_task", 12 * 60 * 60 * 1000L);
        AkLogUtils.logDebug("\u914d\u7f6e\u6587\u4ef6\uff1a----------\u8ba1\u65f6\u5668\u542f\u52a8,\u73b0\u5728\u6267\u884c\u4e00\u6b21-debug\uff0c120000\u6beb\u79d2\u540e\u7ee7\u7eed\u6267\u884c---------------");
        AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1a----------\u8ba1\u65f6\u5668\u542f\u52a8,\u73b0\u5728\u6267\u884c\u4e00\u6b21\uff0c120000\u6beb\u79d2\u540e\u7ee7\u7eed\u6267\u884c---------------");

        // Runs every 2 * 60 * 1000 = 120000 ms.
        setPeriod(2 * 60 * 1000L);

        repeatForever();

        configManager = new ConfigManager();
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new ConfigLoader());
    }

    @Override
    protected void onSingleRun() {
        // Without an app id, nothing is requested on this run.
        if (TextUtils.isEmpty(SdkConfig.appId)) {
            return;
        }

        AkLogUtils.logDevDebug("\u914d\u7f6e\u6587\u4ef6\uff1a\u5f00\u59cb\u83b7\u53d6");
        // Each run creates a new callback bound to this loader.
        new ConfigRequest(new ConfigResponseCallback(this)).request();
    }

    @Override
    protected String getBasePath() {
        return SdkPaths.getSingleDir();
    }

}
