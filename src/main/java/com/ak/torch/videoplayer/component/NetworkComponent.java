package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 网络提示, 点击继续播放
 */
public final class NetworkComponent extends ComponentView {

    public NetworkComponent(PlayerSettings settings, Context context) {
        super(settings, context, "非WiFi网络, 点击继续播放", RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
    }
}
