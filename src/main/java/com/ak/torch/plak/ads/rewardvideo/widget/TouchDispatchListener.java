package com.ak.torch.plak.ads.rewardvideo.widget;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * 记录按下、抬起的坐标，单击交给手势识别
 */
final class TouchDispatchListener implements View.OnTouchListener {
    private SplashActivity host;

    TouchDispatchListener(SplashActivity host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            host.touchDown = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            host.touchUp = new Point((int) event.getX(), (int) event.getY());
        }
        return host.gestureDetector.onTouchEvent(event);
    }
}
