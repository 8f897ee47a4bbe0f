package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 视频画面
 */
public final class TextureComponent extends TextureView implements Selectable {

    private boolean selected = false;

    public TextureComponent(PlayerSettings settings, Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        setSurfaceTextureListener(settings);
        setOnClickListener(settings);
        setOnTouchListener(settings);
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
