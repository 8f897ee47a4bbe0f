package com.ak.base.utils;

import com.ak.base.context.AppContext;

public final class DisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
