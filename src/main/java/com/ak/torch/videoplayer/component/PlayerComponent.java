package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;

/**
 * 视频总时间
 */
public final class PlayerComponent extends ComponentView {

    public PlayerComponent(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(settings, context, "00:00", RelativeLayout.ALIGN_PARENT_BOTTOM);
        ErrorComponent full = holder.getError();
        if (full != null) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).addRule(RelativeLayout.LEFT_OF, full.getId());
        }
    }
}
