package com.ak.torch.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * 壳 Activity（TorchActivity）把生命周期与按键事件转交给它
 */
public interface ActivityBridge {
    void onInit(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onNewIntent(Intent intent);

    void onDestroy();

    boolean dispatchKeyEvent(KeyEvent event);

    Activity getActivity();
}
