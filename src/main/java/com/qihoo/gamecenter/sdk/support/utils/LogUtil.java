package com.qihoo.gamecenter.sdk.support.utils;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * support 模块的日志, 即 Logger
 */
public class LogUtil extends Logger {
}
