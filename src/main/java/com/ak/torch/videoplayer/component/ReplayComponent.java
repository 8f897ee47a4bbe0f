package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.util.LayoutUtils;

/**
 * 播放进度条
 */
public final class ReplayComponent extends ProgressBar implements Selectable {

    private boolean selected = false;

    public ReplayComponent(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dp2px(4F));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, LayoutUtils.dp2px(18F));
        GestureComponent current = holder.getGesture();
        PlayerComponent total = holder.getPlayer();
        if (current != null && total != null) {
            params.addRule(RelativeLayout.RIGHT_OF, current.getId());
            params.addRule(RelativeLayout.LEFT_OF, total.getId());
        }
        setLayoutParams(params);
        setOnClickListener(settings);
        setOnTouchListener(settings);
    }

    public final void setDuration(int durationMillis) {
        setMax(durationMillis);
    }

    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
    }

    @Override
    public final boolean isSelectedState() {
        return selected;
    }

    @Override
    public final void setSelectedState(boolean selected) {
        this.selected = selected;
    }
}
