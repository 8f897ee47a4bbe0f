package com.qihoo.gamecenter.sdk.suspend.common;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 浮窗模块的日志
 */
public class SuspendLog {
    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
