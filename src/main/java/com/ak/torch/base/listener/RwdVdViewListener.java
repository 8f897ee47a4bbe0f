package com.ak.torch.base.listener;

import android.graphics.Point;
import android.view.View;

/**
 * 激励视频视图的回调
 */
public interface RwdVdViewListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int errCode, String errMsg);

    void onAdShow(View containerView);

    void onAdClick(View view, Point downPoint, Point upPoint);

    void onVideoChanged(int code, int percent);

    void updateVideoProgress(int progress);

    void onViewClose(boolean isComplete);
}
