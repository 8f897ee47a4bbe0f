package com.ak.torch.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;

/**
 * 壳 Activity 转交过来的生命周期的默认实现，子类按需覆盖
 */
public abstract class AbstractActivityBridge implements ActivityBridge {
    private Activity activity;

    @Override
    public void onInit(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * 默认交给窗口里的 View 处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return activity.getWindow().superDispatchKeyEvent(event);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
