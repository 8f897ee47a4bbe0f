package com.qihoo.gamecenter.sdk.suspend.common.device;

import android.content.Context;
import android.os.Build;

import com.qihoo.gamecenter.sdk.common.util.SignUtils;

/**
 * 浮窗接口上报的设备标识
 */
public class DeviceInfo {
    // 系统版本
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** m1: 设备 id 的摘要 */
    public static String getFirstId(Context context) {
        return SignUtils.md5(com.qihoo.gamecenter.sdk.common.util.DeviceInfo.getDeviceId(context));
    }

    /** m2: 设备 id 与序列号的摘要 */
    public static String getSecondId(Context context) {
        return com.qihoo.gamecenter.sdk.common.util.DeviceInfo.getM2(context);
    }
}
