package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;

/**
 * 标题
 */
public final class TitleComponent extends ComponentView {

    public TitleComponent(PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.CENTER_HORIZONTAL);
    }
}
