package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 承载插件界面的 Activity: 运行 Intent 所指的 Layer, 把生命周期交给 Layer 装入的 BaseActivityControl,
 * 结果经 execCallback 交给启动方 (SdkInfo.launch) 的回调
 */
public class PluginActivity extends Activity implements PluginContext {
    // SdkInfo.launch 启动前放入, 由下一个创建的 PluginActivity 取走
    public static IDispatcherCallback pendingCallback;
    private IDispatcherCallback callback;
    private BaseActivityControl control;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callback = pendingCallback;
        pendingCallback = null;
        try {
            PluginLoader.load(getIntent()).run(this, getIntent());
        } catch (Exception e) {
            // 插件无法加载时不作答: 不回调, 启动方下次仍会再次请求
            finish();
            return;
        }
        if (control != null) {
            control.onCreateControl(savedInstanceState);
        }
    }

    public void setActivityControl(BaseActivityControl control) {
        this.control = control;
    }

    public void execCallback(String result) {
        if (callback != null) {
            callback.onFinished(result);
            callback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResultControl(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (control != null) {
            control.onBackPressedControl();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (control != null) {
            control.onDestroyControl();
        }
        super.onDestroy();
    }
}
