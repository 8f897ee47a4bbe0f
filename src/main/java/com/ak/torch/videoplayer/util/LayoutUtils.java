package com.ak.torch.videoplayer.util;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 组件布局参数
 */
public final class LayoutUtils {

    public static RelativeLayout.LayoutParams newDefaultLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param widthDp  宽(dp)
     * @param heightDp 高(dp)
     */
    public static RelativeLayout.LayoutParams newLayoutParams(int widthDp, int heightDp) {
        return new RelativeLayout.LayoutParams(dp2px(widthDp), dp2px(heightDp));
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
