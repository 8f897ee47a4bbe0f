package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;

/**
 * 当前播放时间
 */
public final class GestureComponent extends ComponentView {

    public GestureComponent(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(settings, context, "00:00", RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
