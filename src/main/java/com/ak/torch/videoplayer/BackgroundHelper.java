package com.ak.torch.videoplayer;

import android.graphics.drawable.Drawable;

import com.ak.base.context.AppContext;
import com.ak.torch.videoplayer.core.PlayerHost;

/**
 * 替换组件背景图(1 网络 2 速度 3 音量 4 加载 5 查看更多)
 */
public final class BackgroundHelper {

    private PlayerHost host;

    public BackgroundHelper(PlayerHost host) {
        this.host = host;
    }

    public final void setBackground(int componentType, Drawable background) {
        AppContext.runOnMainThread(new ComponentBackgroundTask(componentType, host.getComponentHolder(), background));
    }
}
