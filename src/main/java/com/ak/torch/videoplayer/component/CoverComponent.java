package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 封面, 点击播放
 */
public final class CoverComponent extends ComponentView {

    public CoverComponent(PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public final void setCover(Drawable cover) {
        setBackgroundDrawable(cover);
    }
}
