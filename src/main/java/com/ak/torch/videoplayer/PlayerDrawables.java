package com.ak.torch.videoplayer;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码绘制的播放器图片
 */
public final class PlayerDrawables {

    /**
     * 加载图标: 白色圆环
     */
    public static final Drawable loadingDrawable = newLoadingDrawable();

    private static Drawable newLoadingDrawable() {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(4, Color.WHITE);
        return ring;
    }
}
