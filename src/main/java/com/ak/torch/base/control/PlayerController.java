/*
 * Interface between an ad view and its ad logic. It exposes app status, interaction type,
 * component and video presence, the AdEntity and BaseAd, and extra and app JSON. It takes events
 * for showing, clicking, component clicks, video state and progress, and closing. It also opens
 * deep links or installed apps, and is released when done.
 */
package com.ak.torch.base.control;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

public interface PlayerController {

    int getAppStatus();

    int getInteractionType();

    void onAdClosed(int status);

    boolean hasComponent();

    boolean hasVideo();

    void onVideoChanged(int state, int currentPosition, int status);

    void onAdClosed(int code, String reasonText, int status);

    void onAdClick(Activity activity, View touchableView, int actionType, ActionCallBack callBack,
                         Point down, Point up);

    void onAdClick(Activity activity, View touchableView, Point downPoint, Point upPoint);

    void onComClick(Point touchPoint);

    void onVideoViewChanged(View view, int state, int currentPosition, int status);

    void onAdShowed(View view, boolean isOriginalAction, int status);

    String getAdSpaceId();

    boolean openInstalledApk();

    boolean isPreCache();

    AdEntity getAdEntity();

    BaseAd getAdItem();

    void updateVideoProgress(int progress);

    String getComponentName();

    String getKey();

    JSONObject getExtraJson();

    void release();

    boolean openDeepLink();

    String getVideoUrl();

    JSONObject getAppInfo();
}
