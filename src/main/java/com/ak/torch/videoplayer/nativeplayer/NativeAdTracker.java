package com.ak.torch.videoplayer.nativeplayer;

import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.manager.AbstractPlayerListener;
import com.ak.torch.videoplayer.observer.TouchObserver;

/**
 * 播放器广告跟踪者
 */
public final class NativeAdTracker extends AbstractPlayerListener implements TouchObserver.TouchStartListener,
        TouchObserver.TouchEndListener, TouchObserver.ViewAttachedListener, TouchObserver.ViewDetachedListener {

    public NativeAdTracker(final PlayerHost playerHost) {
        super(playerHost);
    }

    // 播放器注册触摸/可视监听
    @Override
    protected final void initListeners() {
        final TouchObserver touchObserver = playerHost.getTouchObserver();
        touchObserver.register((TouchObserver.ViewDetachedListener) this);
        touchObserver.register((TouchObserver.TouchEndListener) this);
        touchObserver.register((TouchObserver.ViewAttachedListener) this);
        touchObserver.register((TouchObserver.TouchStartListener) this);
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

    @Override
    public final void onViewAttached(final View clickView) {
        handleAdClick(clickView);
    }

    @Override
    public final void onViewDetached(final View clickView) {
        handleAdClick(clickView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AkLogUtils.logDebug("NativeAdTracker has destroyed");
    }
}
