package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * 把播放器广告点击交给应用的点击监听(77507)
 */
public final class AdClickCallback implements AdClickHook {

    private BridgeObject bridge;

    public AdClickCallback(BridgeObject bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onAdClick(String status, Activity activity, View view, Point downPoint, Point upPoint) {
        bridge.invoke(77507, status, activity, view, downPoint, upPoint);
    }
}
