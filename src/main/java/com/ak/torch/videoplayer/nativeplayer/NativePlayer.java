/*
 * Native video player view that builds its collaborators in init. It forwards playback, sound and
 * full-screen requests to the internal player and to the full-screen manager. Once shown, it
 * listens for global layout passes so it can size itself from its parent's width and load the
 * cover image once it first has a real size. destroy is guarded by a flag, so teardown happens
 * once: it removes the layout listener and posts resource release to the main thread before base
 * teardown.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.BackgroundHelper;
import com.ak.torch.videoplayer.CoverLoadCallback;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.manager.FullScreenManager;
import com.ak.torch.videoplayer.manager.PlayerView;
import com.ak.torch.videoplayer.manager.SizeManager;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.player.NativeInternalPlayer;

/**
 * 播放器
 */
public final class NativePlayer extends PlayerView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set on the first layout pass with non-zero width and height, so the cover is loaded only
     * once.
     */
    private boolean sizeReported = false;

    public NativePlayer(final @NonNull Activity activity, final @NonNull PlayerController controller, final @NonNull boolean extendedViewEnabled) {
        super(activity, controller, extendedViewEnabled);
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void init(final Activity activity) {
        // NativeLayouter registers with the host's dispatcher inside its constructor, so the
        // dispatcher is created before it here.
        dispatcher = new PlayerEvents();
        settings = new PlayerEventListener(this);
        componentHolder = new ComponentHolder(this);
        internalObserver = new InternalPlayerObserver();
        player = new NativeInternalPlayer(this);
        adTracker = new NativeAdTracker(this);
        playerData = new PlayerData();
        sizeManager = new SizeManager(this);
        textureListener = new NativeTextureListener(this);
        displayer = new NativeDisplayer(this);
        layouter = new NativeLayouter(this);
        fullScreenManager = new FullScreenManager(this);
        coverLoader = new CoverLoadCallback(this);
        backgroundHelper = new BackgroundHelper(this);
    }

    @Override
    public final void showView() {
        // The global layout listener added here drives onGlobalLayout until destroy removes it.
        addView(componentHolder.getController());
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public final void buffer() {
        player.prepare(); // 播放器
    }

    @Override
    public final void startLayout() {
        layouter.resetPlayerState();
    }

    @Override
    public final void full() {
        fullScreenManager.enterFullScreen();
    }

    @Override
    public final void restore() {
        fullScreenManager.exitFullScreen();
    }

    @Override
    public final void play(final boolean sound) {
        player.play(sound);
    }

    @Override
    public final void pause() {
        player.pause();
    }

    @Override
    public final void continuePlay(final boolean sound) {
        player.resume(sound);
    }

    @Override
    public final void stop() {
        player.stop();
    }

    @Override
    public final void setSound(final boolean sound) {
        player.setSound(sound);
    }

    @Override
    public final boolean getSound() {
        return player.isSound();
    }

    @Override
    public final void replaceComponent(final int componentType, final Drawable drawable) {
        backgroundHelper.setBackground(componentType, drawable);
    }

    @Override
    public final int getStatus() {
        // This is the same state that NativeLayouter compares against 1 for frame and click
        // handling.
        return player.getState();
    }

    @Override
    public final boolean isFull() {
        return playerData.isFullScreen();
    }

    @Override
    public final void onGlobalLayout() {
        // Sizing from the parent happens only outside full screen and once the parent has a
        // positive width. A pass with width 0, as before the parent is measured, is skipped and
        // the next pass tries again.
        if (!playerData.isFullScreen()) {
            final ViewGroup parent = (ViewGroup) getParent();
            if (null != parent) {
                final int parentWidthPx = parent.getWidth();
                if (parentWidthPx > 0) {
                    sizeManager.layoutPlayer(parentWidthPx);
                }
            }
        }

        // Example: a first pass at 0x0 does nothing. A later pass at 1080x608 calls
        // loadCover(1080, 608) and sets the flag, and all further passes skip this block.
        if (!sizeReported) {
            final int widthPx = getWidth();
            final int heightPx = getHeight();
            if (widthPx > 0 && heightPx > 0) {
                sizeReported = true;
                coverLoader.loadCover(widthPx, heightPx);
            }
        }

    }

    @Override
    public final void setCallback(final BridgeObject bridgeObject) {
        new BridgeHandler(this, bridgeObject);
    }

    // 释放资源
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public final void destroy() {
        // The flag turns repeat calls into no-ops. The layout listener is removed first so no
        // layout pass reaches a released player, and ReleaseTask is posted to the main thread
        // before base teardown.
        if (!destroyed) {
            destroyed = true;
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
            AppContext.runOnMainThread(new ReleaseTask(this));
            super.destroy();
            AkLogUtils.logDebug("NativePlayer has destroyed");
        }
    }
}
