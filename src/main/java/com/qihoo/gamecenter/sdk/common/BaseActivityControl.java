package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * 插件界面对 PluginActivity 生命周期的处理
 */
public class BaseActivityControl {
    protected final PluginContext pluginContext;

    public BaseActivityControl(PluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    public void onCreateControl(Bundle savedInstanceState) {
    }

    public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroyControl() {
    }

    public void onBackPressedControl() {
    }
}
