package com.ak.torch.plak.ads.rewardvideo.widget;

import com.ak.base.context.AppContext;

final class ScreenUtil {

    static int dp2px(float dp) {
        return (int) (dp * AppContext.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
