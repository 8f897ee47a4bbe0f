package com.ak.torch.videoplayer;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

/**
 * 接管播放器广告点击
 */
public interface AdClickHook {

    void onAdClick(String status, Activity activity, View view, Point downPoint, Point upPoint);
}
