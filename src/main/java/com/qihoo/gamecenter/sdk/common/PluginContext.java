package com.qihoo.gamecenter.sdk.common;

/**
 * 插件界面运行时的宿主上下文, 由 PluginActivity 实现
 */
public interface PluginContext {
}
