package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.widget.RelativeLayout;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;

/**
 * 锁屏按钮
 */
public final class LockComponent extends ComponentView {

    public LockComponent(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(settings, context, "", RelativeLayout.CENTER_VERTICAL, RelativeLayout.ALIGN_PARENT_LEFT);
    }
}
