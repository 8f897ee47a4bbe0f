/*
 * Ad tracking listener for the native player. It subscribes itself to the host dispatcher for
 * touch-start, touch-end, view-attached and view-detached events. Both touch phases feed the same
 * recordTouch call, and loading and view-more clicks both go down the shared handleAdClick path.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.AbstractPlayerListener;
import com.ak.torch.videoplayer.event.PlayerEvents;

/**
 * 播放器广告跟踪者
 */
public final class NativeAdTracker extends AbstractPlayerListener implements PlayerEvents.TouchStartListener,
        PlayerEvents.TouchEndListener, PlayerEvents.ViewAttachedListener, PlayerEvents.ViewDetachedListener {

    public NativeAdTracker(final PlayerHost playerHost) {
        super(playerHost);
    }

    // 播放器注册触摸/可视监听
    @Override
    protected final void initListeners() {
        // Each cast registers this one tracker under a different listener role on the host's
        // dispatcher. The attach and detach callbacks are not overridden in this class.
        final PlayerEvents touchObserver = playerHost.getDispatcher();
        touchObserver.register((PlayerEvents.ViewDetachedListener) this);
        touchObserver.register((PlayerEvents.TouchEndListener) this);
        touchObserver.register((PlayerEvents.ViewAttachedListener) this);
        touchObserver.register((PlayerEvents.TouchStartListener) this);
    }

    // 记录起始点击位置
    @Override
    public final void onTouchStart(final MotionEvent event) {
        recordTouch(event);
    }

    // 记录结束点击位置
    @Override
    public final void onTouchEnd(final MotionEvent event) {
        recordTouch(event);
    }

    /**
     * Loading-view clicks and view-more clicks are handled the same way: each is passed on as an
     * ad click, together with the tapped view.
     */
    @Override
    public final void onLoadingClick(final View clickView) {
        handleAdClick(clickView);
    }

    @Override
    public final void onViewMoreClick(final View clickView) {
        handleAdClick(clickView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AkLogUtils.logDebug("NativeAdTracker has destroyed");
    }
}
