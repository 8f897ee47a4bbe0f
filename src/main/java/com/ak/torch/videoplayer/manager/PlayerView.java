package com.ak.torch.videoplayer.manager;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.AdClickCallback;
import com.ak.torch.videoplayer.AdClickHook;
import com.ak.torch.videoplayer.BackgroundHelper;
import com.ak.torch.videoplayer.CoverLoadCallback;
import com.ak.torch.videoplayer.SkipClickCallback;
import com.ak.torch.videoplayer.api.FullScreenController;
import com.ak.torch.videoplayer.api.PlayerComponent;
import com.ak.torch.videoplayer.api.SizeController;
import com.ak.torch.videoplayer.component.BrightnessComponent;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.core.ViewStateUpdater;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.player.InternalPlayer;

/**
 * 播放器视图: 子类在 init 中创建各管理者, 本类把它们交给管理者们 (PlayerHost) 并提供 PlayerProxy 的接口
 */
public abstract class PlayerView extends FrameLayout implements PlayerHost {

    protected Activity activity;
    protected PlayerController controller;
    private boolean extendedViewEnabled;
    protected boolean destroyed = false;

    protected PlayerEvents dispatcher = null;
    protected PlayerSettings settings = null;
    protected ComponentHolder componentHolder = null;
    protected InternalPlayerObserver internalObserver = null;
    protected InternalPlayer player = null;
    protected AbstractPlayerListener adTracker = null;
    protected PlayerData playerData = null;
    protected SizeManager sizeManager = null;
    protected SurfaceListener textureListener = null;
    protected PlayerViewUpdater displayer = null;
    protected AbstractLayouter layouter = null;
    protected FullScreenManager fullScreenManager = null;
    protected CoverLoadCallback coverLoader = null;
    protected BackgroundHelper backgroundHelper = null;
    private ViewStateUpdater viewStateUpdater = null;
    private AdClickHook adClickHook = null;
    private SkipClickCallback skipClickCallback = null;

    public PlayerView(Activity activity, PlayerController controller, boolean extendedViewEnabled) {
        super(activity);
        this.activity = activity;
        this.controller = controller;
        this.extendedViewEnabled = extendedViewEnabled;
        init(activity);
        viewStateUpdater = new ViewStateUpdater(componentHolder, displayer);
        showView();
        startLayout();
    }

    // 创建组件与管理者
    protected abstract void init(Activity activity);

    // 加入根视图
    protected abstract void showView();

    // 初始布局
    protected abstract void startLayout();

    public abstract int getStatus();

    public abstract void buffer();

    public abstract void play(boolean sound);

    public abstract void continuePlay(boolean sound);

    public abstract void pause();

    public abstract void stop();

    public abstract void full();

    public abstract void restore();

    public abstract boolean isFull();

    public abstract void setSound(boolean open);

    public abstract boolean getSound();

    public abstract void replaceComponent(int componentType, Drawable drawable);

    public abstract void setCallback(BridgeObject bridgeObject);

    public final void setOnAdClickListener(AdClickCallback listener) {
        this.adClickHook = listener;
    }

    public final void setOnSkipClickListener(SkipClickCallback listener) {
        this.skipClickCallback = listener;
    }

    /**
     * 释放管理者与内部播放器; 视图在UI线程由 release() 释放
     */
    public void destroy() {
        player.destroy();
        adTracker.onDestroy();
        layouter.destroy();
        displayer.destroy();
        textureListener.destroy();
        settings.destroy();
        if (fullScreenManager != null) {
            fullScreenManager.destroy();
        }
        if (sizeManager != null) {
            sizeManager.destroy();
        }
        internalObserver.destroy();
        dispatcher.destroy();
    }

    /**
     * UI线程: 移除并释放组件与封面
     */
    public final void release() {
        removeAllViews();
        componentHolder.release();
        if (coverLoader != null) {
            coverLoader.release();
        }
    }

    @Override
    public final Activity getActivity() {
        return activity;
    }

    @Override
    public final PlayerSettings getSettings() {
        return settings;
    }

    @Override
    public final PlayerEvents getDispatcher() {
        return dispatcher;
    }

    @Override
    public final PlayerController getPlayerController() {
        return controller;
    }

    @Override
    public final ComponentHolder getComponentHolder() {
        return componentHolder;
    }

    @Override
    public final InternalPlayerObserver getPlayerObserver() {
        return internalObserver;
    }

    @Override
    public final AdClickHook getAdClickHook() {
        return adClickHook;
    }

    @Override
    public final PlayerData getPlayerData() {
        return playerData;
    }

    @Override
    public final InternalPlayer getVideoPlayer() {
        return player;
    }

    @Override
    public final FullScreenController getFullScreenController() {
        return fullScreenManager;
    }

    @Override
    public final PlayerComponent getPlayerComponent() {
        return componentHolder.getError();
    }

    @Override
    public final SizeController getSizeController() {
        return sizeManager;
    }

    @Override
    public final boolean isPrepared() {
        return playerData.getVideoRatio() != 0.0F;
    }

    @Override
    public final boolean isExtendedViewEnabled() {
        return extendedViewEnabled;
    }

    @Override
    public final BrightnessComponent getSoundIndicator() {
        return componentHolder.getBrightness();
    }

    @Override
    public final SkipClickCallback getSkipClickCallback() {
        return skipClickCallback;
    }

    @Override
    public final ViewStateUpdater getViewStateUpdater() {
        return viewStateUpdater;
    }
}
