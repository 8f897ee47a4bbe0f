/*
 * Round countdown badge for a splash screen, 60dp across and anchored at the top right, that calls
 * its listener's onFinished() at most once, either when the timer reaches zero or when the badge
 * is tapped. The first constructor starts a one-second timer counting down from 5. The one with an
 * extra byte starts no timer and leaves text updates to setCountdown(). Text changes are posted to
 * the main thread because the timer runs on its own thread.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class SplashCountdownView extends RelativeLayout implements View.OnClickListener {
    private CountdownListener callback;
    TextView countdownText;
    private Timer timer;

    public interface CountdownListener {
        void onFinished();
    }

    public SplashCountdownView(Context context, CountdownListener listener) {
        super(context);
        callback = listener;
        timer = new Timer();
        timer.schedule(new CountdownTask(this), 0, 1000);
        initView();
        setOnClickListener(this);
    }

    /**
     * The byte argument only distinguishes this overload; it is not read.
     */
    public SplashCountdownView(Context context, CountdownListener listener, byte useless) {
        super(context);
        initView();
        callback = listener;
        setOnClickListener(this);
    }

    private void initView() {
        countdownText = new TextView(getContext());
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(15);
        countdownText.setGravity(Gravity.CENTER);
        addView(countdownText);

        setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(60),
                DisplayUtils.dp2px(60));
        layoutParams.setMargins(0, DisplayUtils.dp2px(15), DisplayUtils.dp2px(15), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(layoutParams);
        GradientDrawable gb = new GradientDrawable();
        gb.setColor(Color.parseColor("#B1858585"));
        gb.setCornerRadius(255);
        setBackgroundDrawable(gb);
    }

    public final void setCountdown(int countdown) {
        showText(String.valueOf(countdown));
    }

    private void showText(String str) {
        AppContext.runOnMainThread(new CountdownTextTask(this, str));
    }

    @Override
    public final void onClick(View view) {
        // timer is null in the timer-less form, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        dismiss();
    }

    /**
     * This is synchronized because the timer thread and a click on the UI thread can both reach
     * it. Clearing callback makes later calls no-ops.
     */
    private synchronized void dismiss() {
        if (callback != null) {
            callback.onFinished();
            callback = null;
        }
    }

    static final class CountdownTask extends TimerTask {
        private int count;
        private WeakReference<SplashCountdownView> viewRef;

        CountdownTask(SplashCountdownView view) {
            this.viewRef = new WeakReference<>(view);
            this.count = 5;
        }

        @Override
        public final void run() {
            SplashCountdownView view = this.viewRef.get();
            if (view != null) {
                // Worked count: the first five ticks show 5, 4, 3, 2 and 1. On the sixth tick
                // count is 0, so the task cancels itself and dismisses, and then still shows 0.
                if (this.count == 0) {
                    cancel();
                    view.dismiss();
                }
                view.showText(this.count + "");
                this.count--;
                return;
            }
            // Once the view has been garbage-collected, the task cancels itself.
            cancel();
        }
    }
}
