package com.qihoo.gamecenter.sdk.common.util;

/**
 * 云游戏 (Hmy) 流程的调试日志
 */
public class DebugLog {
    public static void log(String msg) {
        Logger.debug("DebugLog", msg);
    }
}
