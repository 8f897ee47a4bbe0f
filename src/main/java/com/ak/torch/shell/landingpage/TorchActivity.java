package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.common.bridge.ActivityBridge;
import com.ak.torch.core.Core;

/**
 * SDK 的壳 Activity：按 intent 的 type 取页面（1 落地页，2 激励视频），把生命周期与按键交给它
 */
public class TorchActivity extends Activity {
    private ActivityBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bridge = Core.getBridge(getIntent().getIntExtra("type", 0));
        if (bridge == null) {
            finish();
            return;
        }
        bridge.onInit(this);
        bridge.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bridge != null) {
            bridge.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (bridge != null) {
            bridge.onNewIntent(intent);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return bridge != null ? bridge.dispatchKeyEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bridge != null) {
            bridge.onDestroy();
        }
    }
}
