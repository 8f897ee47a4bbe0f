package com.qihoo.gamecenter.sdk.common.source;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DeviceInfo;

/**
 * 游戏的来源 (渠道)
 */
public class SourceInfo {
    public static String getFrom(Context context) {
        return DeviceInfo.getChannel(context);
    }
}
