package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;

/**
 * 加载插件界面: Intent 的 "layer" 参数为界面类名
 */
public class PluginLoader {

    public interface Layer {
        void run(PluginContext pluginContext, Intent intent);
    }

    public static Layer load(Intent intent) throws Exception {
        return (Layer) Class.forName(intent.getStringExtra("layer")).newInstance();
    }
}
