package com.qihoo.gamecenter.sdk.login.plugin.util;

import com.qihoo.gamecenter.sdk.common.util.Logger;

/**
 * 登录插件的日志, 即 Logger
 */
public class PluginLog extends Logger {
}
