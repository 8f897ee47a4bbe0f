package com.ak.torch.plak.interstitial;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * 记录按下、抬起的坐标，单击交给手势识别
 */
final class InterstitialTouchListener implements View.OnTouchListener {
    private InterstitialAdView owner;

    InterstitialTouchListener(InterstitialAdView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            owner.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            owner.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return owner.getGestureDetector(view).onTouchEvent(event);
    }
}
