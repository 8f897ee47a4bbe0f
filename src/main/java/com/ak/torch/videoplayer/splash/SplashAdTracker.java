/*
 * Ties splash playback events to ad handling. Playback start shows the ad view, each touch is
 * recorded, and a screen click is passed on as an ad click. initListeners subscribes this tracker
 * to the host's event dispatcher; other behaviour comes from AbstractPlayerListener.
 */
package com.ak.torch.videoplayer.splash;

import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.AbstractPlayerListener;
import com.ak.torch.videoplayer.event.PlayerEvents;

/**
 * 广告监测器
 */
public final class SplashAdTracker extends AbstractPlayerListener
        implements PlayerEvents.ViewLayoutListener, PlayerEvents.TouchListener {

    public SplashAdTracker(PlayerHost playerHost) {
        super(playerHost);
    }

    @Override
    protected final void initListeners() {
        // The tracker is added once as a touch listener and once through register; it implements
        // both TouchListener and ViewLayoutListener.
        PlayerEvents viewEvents = playerHost.getDispatcher();
        viewEvents.addTouchListener(this);
        viewEvents.register(this);
    }

    @Override
    public final void onPlay(int progress) {
        // The base class handles the play event before the ad view is shown.
        super.onPlay(progress);
        showAdView();
    }

    @Override
    public final void onTouch(MotionEvent motionEvent) {
        //记录触点值
        recordTouch(motionEvent);
    }

    @Override
    public final void onScreenClick(View view) {
        //广告点击
        handleAdClick(view);
    }

    @Override
    public final void onDestroy() {
        // Base cleanup runs first, then the log line.
        super.onDestroy();
        AkLogUtils.logDebug("SplashAdTracker has destroyed");
    }
}
