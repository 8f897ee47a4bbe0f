package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 控制层: 播放器的根视图, 全屏时移入窗口
 */
public final class ControllerComponent extends RelativeLayout {

    public ControllerComponent(PlayerSettings settings, Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFocusableInTouchMode(true);
        setOnClickListener(settings);
        setOnKeyListener(settings);
    }

    public final void release() {
        setOnClickListener(null);
        setOnKeyListener(null);
        removeAllViews();
    }
}
