package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.BackgroundHelper;
import com.ak.torch.videoplayer.ControlsHelper;
import com.ak.torch.videoplayer.SizeHelper;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.holder.ScreenState;
import com.ak.torch.videoplayer.manager.FullScreenManager;
import com.ak.torch.videoplayer.manager.PlayerViewBase;
import com.ak.torch.videoplayer.manager.SizeManager;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.observer.TouchObserver;
import com.ak.torch.videoplayer.player.NativeInternalPlayer;

/**
 * 播放器
 */
public final class NativePlayer extends PlayerViewBase implements ViewTreeObserver.OnGlobalLayoutListener {

    private boolean sizeReported = false;

    public NativePlayer(final @NonNull Activity activity, final @NonNull PlayerController controller, final @NonNull boolean landscapeCry) {
        super(activity, controller, landscapeCry);
    }


    @Override
    @RequiresApi(api = 14)
    public final void initComponents(final Activity activity) {
        touchObserver = new TouchObserver();
        controlsHelper = new ControlsHelper(this);
        componentHolder = new ComponentHolder(this);
        internalObserver = new InternalPlayerObserver();
        player = new NativeInternalPlayer(this);
        adTracker = new NativeAdTracker(this);
        screenState = new ScreenState();
        sizeManager = new SizeManager(this);
        textureListener = new NativeTextureListener(this);
        displayer = new NativeDisplayer(this);
        layouter = new NativeLayouter(this);
        fullScreenManager = new FullScreenManager(this);
        sizeHelper = new SizeHelper(this);
        backgroundHelper = new BackgroundHelper(this);
    }

    @Override
    public final void addPlayerView() {
        addView(componentHolder.getController());
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void resetView() {
        player.prepare(); // 播放器
    }

    @Override
    public final void pause() {
        layouter.resetPlayerState();
    }

    @Override
    public final void showControls() {
        fullScreenManager.enter();
    }

    @Override
    public final void hideControls() {
        fullScreenManager.exit();
    }

    @Override
    public final void setControlsVisible(final boolean rollbackVisibility) {
        player.play(rollbackVisibility);
    }

    @Override
    public final void hideToolbar() {
        player.pause();
    }

    @Override
    public final void setAudioMuted(final boolean muted) {
        player.resume(muted);
    }

    @Override
    public final void showToolbar() {
        player.stop();
    }

    @Override
    public final void setLooping(final boolean completion) {
        player.setSound(completion);
    }

    @Override
    public final boolean isMuted() {
        return player.isSound();
    }

    @Override
    public final void setBackground(final int current, final Drawable total) {
        backgroundHelper.setBackground(current, total);
    }

    @Override
    public final int getCurrentPosition() {
        return player.getState();
    }

    @Override
    public final boolean isFullscreen() {
        return screenState.isFullscreen();
    }

    @Override
    public final void onGlobalLayout() {
        if (!screenState.isFullscreen()) {
            final ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                final int parentWidthPx = parent.getWidth();
                if (parentWidthPx > 0) {
                    sizeManager.updateWidth(parentWidthPx);
                }
            }
        }

        if (!sizeReported) {
            final int parentWidthPx = getWidth();
            final int parentHeightPx = getHeight();
            if (parentWidthPx > 0 && parentHeightPx > 0) {
                sizeReported = true;
                sizeHelper.onSizeChanged(parentWidthPx, parentHeightPx);
            }
        }

    }

    @Override
    public final void handleBridgeObject(final BridgeObject bridgeObject) {
        new BridgeHandler(this, bridgeObject);
    }

    // 释放资源
    @RequiresApi(api = 14)
    @Override
    public final void destroy() {
        if (!destroyed) {
            destroyed = true;
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            AppContext.execute2(new ReleaseTask(this));
            super.destroy();
            AkLogUtils.logDebug("NativePlayer has destroyed");
        }
    }
}
