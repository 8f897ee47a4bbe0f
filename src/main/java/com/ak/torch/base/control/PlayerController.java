package com.ak.torch.base.control;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.bean.AdEntity;
import com.ak.torch.base.bean.BaseAd;
import com.ak.torch.common.base.ActionCallBack;

import org.json.JSONObject;

public interface PlayerController {

    int getCurrentPosition();

    int getInteractionType();

    void setProgress(int duration);

    boolean isPlaying();

    boolean isShown();

    void setPosition(int width, int height, int translationX);

    void showMessage(int Id, String msg, int totalDuration);

    void showClickDialog(Activity activity, View container, int resId, ActionCallBack callBack,
                         Point down, Point up);

    void showLayer(Activity activity, View clickView, Point downPoint, Point upPoint);

    void setTouchPoint(Point touchPoint);

    void animateView(View fromView, int duration, int animType, int repeatCount);

    void setViewVisible(View view, boolean visible, int hideDuration);

    String getSource();

    boolean isFullscreen();

    boolean isMuted();

    AdEntity getAdEntity();

    BaseAd getAdItem();

    void setState(int stateError);

    String getVideoUrl();

    String getStatus();

    JSONObject getExtraJson();

    void release();

    boolean isClickable();

    String getUniqueId();

    JSONObject getReportJson();
}
