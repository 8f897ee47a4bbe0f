package com.qihoo.gamecenter.sdk.support.utils;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * SDK 初始化流程的日志, 即 Logger
 */
public class SdkLogger extends Logger {
}
