package com.ak.torch.plak.banner;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

/**
 * 记录按下、抬起的坐标，单击交给手势识别
 */
final class TouchListener implements View.OnTouchListener {
    private BannerView banner;

    TouchListener(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            banner.downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            banner.upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        return banner.gestureDetector.onTouchEvent(event);
    }
}
