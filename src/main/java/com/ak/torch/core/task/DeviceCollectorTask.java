package com.ak.torch.core.task;

import android.content.SharedPreferences;

import com.ak.base.log.AkLogUtils;
import com.ak.base.task.SingleRunTask;
import com.ak.base.task.TaskScheduler;
import com.ak.base.utils.TimeUtil;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.config.SdkPrefs;
import com.ak.torch.core.track.DeviceInfoReporter;
import com.lucan.ajtools.annotations.AJDebug;

/**
 * 设备信息收集(小时、天级别)
 */
public final class DeviceCollectorTask extends SingleRunTask {

    @AJDebug
    private DeviceCollectorTask() {
        super("device_collector", 3600000L);
        repeatCount = Integer.MAX_VALUE;
        setPeriod(120000L);
        setDelay(30000L);
    }

    public static void start() {
        TaskScheduler.getInstance().schedule(new DeviceCollectorTask());
    }

    @Override
    protected void onSingleRun() {

        //上传日志分为小时级别及天级别,包含日志
        final SharedPreferences preferences = SdkPrefs.getPrefs();
        long lastUploadTime = preferences.getLong("last_upload_time", 0L);
        boolean dayLog = TimeUtil.currentTimeMillis() - lastUploadTime >= 86400000L;

        if (dayLog) {
            AkLogUtils.logInfo("天级别设备日志");
            DeviceInfoReporter.reportDeviceInfo();

            SharedPreferences.Editor editor = SdkPrefs.getPrefs().edit();
            editor.putLong("last_upload_time", TimeUtil.currentTimeMillis());
            editor.commit();
        } else {
            AkLogUtils.logInfo("小时级别设备日志");
            DeviceInfoReporter.reportDynamicDeviceInfo();
        }
    }

    @Override
    protected String getBasePath() {
        return SdkPaths.getSingleDir();
    }

}
