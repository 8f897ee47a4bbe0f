package com.ak.torch.core.loader.view.splash;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单击手势即视图点击
 */
public final class SplashGestureListener extends GestureDetector.SimpleOnGestureListener {

    private View view;

    public SplashGestureListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return view.performClick();
    }
}
