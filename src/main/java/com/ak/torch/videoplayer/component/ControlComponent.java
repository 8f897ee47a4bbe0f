package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.util.LayoutUtils;

/**
 * 底部控制栏背景
 */
public final class ControlComponent extends ComponentView {

    public ControlComponent(PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dp2px(40F)));
        ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setBackgroundColor(Color.parseColor("#66000000"));
    }
}
