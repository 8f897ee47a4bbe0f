/*
 * Builds the player view for the splash screen. init creates each part, giving every one this
 * player as its host, then registers the player for the activity's lifecycle. An activity pause
 * pauses playback, a resume resumes it, and destruction tears everything down. Many control calls
 * only log "invalid oparation" with the controller key, while sound and status go straight to the
 * internal player. destroy does its work once, guarded by the destroyed flag.
 */
package com.ak.torch.videoplayer.splash;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.ActivityObserverManager;
import com.ak.torch.videoplayer.PlayerEventListener;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.manager.PlayerView;
import com.ak.torch.videoplayer.nativeplayer.BridgeHandler;
import com.ak.torch.videoplayer.nativeplayer.ReleaseTask;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.player.SplashInternalPlayer;

/**
 * 开屏播放器
 */
@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class SplashPlayer extends PlayerView
        implements Application.ActivityLifecycleCallbacks {

    /**
     * All arguments go unchanged to PlayerView.
     */
    public SplashPlayer(@NonNull Activity context, @NonNull PlayerController controller, @NonNull boolean extendedViewEnabled) {
        super(context, controller, extendedViewEnabled);
    }

    /**
     * Registration with the activity observer comes last, after player exists, because
     * onActivityPaused and onActivityResumed call player directly.
     */
    @Override
    public final void init(Activity activity) {
        //事件组件
        dispatcher = new PlayerEvents();
        //播放器监测器
        settings = new PlayerEventListener(this);
        //播放器容器持有者
        componentHolder = new ComponentHolder(this);
        //内部播放器监测器
        internalObserver = new InternalPlayerObserver();
        //内部播放器
        player = new SplashInternalPlayer(this);
        //广告监测器
        adTracker = new SplashAdTracker(this);
        //广告组件
        playerData = new PlayerData();
        //SurfaceTexture监听器
        textureListener = new SplashTextureListener(this);
        //界面渲染器
        displayer = new SplashDisplayer(this);
        //布局器
        layouter = new SplashLayouter(this);
        //绑定生命周期，回调此实例 onActivityResumed/onActivityPaused
        ActivityObserverManager.getObserver(activity).addCallbacks(this);
    }

    /**
     * Adds the view from componentHolder.getController() as a child of this player view.
     */
    @Override
    public final void showView() {
        //显示View
        addView(componentHolder.getController());
    }

    /**
     * Starting the layout reuses the layouter's loaded step: the countdown is shown and the cover,
     * controls and logo are hidden.
     */
    @Override
    public final void startLayout() {
        //开始布局
        layouter.onLoaded();
    }

    /**
     * full, restore, isFull, buffer, play, pause, continuePlay and stop only log with the
     * controller key and change no state.
     */
    @Override
    public final void full() {
        //full
        AkLogUtils.logDebug("invalid oparation:full" + "\nkey:" + controller.getKey());
    }

    @Override
    public final void restore() {
        //restore
        AkLogUtils.logDebug("invalid oparation:restore" + "\nkey:" + controller.getKey());
    }

    @Override
    public final boolean isFull() {
        //isFull
        AkLogUtils.logDebug("invalid oparation:isFull" + "\nkey:" + controller.getKey());
        // Always reports not full.
        return false;
    }

    @Override
    public final void buffer() {
        //buffer
        AkLogUtils.logDebug("invalid oparation:buffer" + "\nkey:" + controller.getKey());
    }

    /**
     * Outside play requests are ignored. Playback starts from SplashTextureListener once a surface
     * is available and then follows the activity through onActivityPaused and onActivityResumed.
     */
    @Override
    public final void play(boolean sound) {
        //play
        AkLogUtils.logDebug("invalid oparation:play" + "\nkey:" + controller.getKey());
    }

    @Override
    public final void pause() {
        //pause
        AkLogUtils.logDebug("invalid oparation:pause" + "\nkey:" + controller.getKey());
    }

    @Override
    public final void continuePlay(boolean sound) {
        //continuePlay
        AkLogUtils.logDebug("invalid oparation:continuePlay" + "\nkey:" + controller.getKey());
    }

    @Override
    public final void stop() {
        //stop
        AkLogUtils.logDebug("invalid oparation:stop" + "\nkey:" + controller.getKey());
    }

    @Override
    public final void setSound(boolean isOpen) {
        // Sound state is held by the internal player, so getSound reads back what this sets.
        player.setSound(isOpen);
    }

    @Override
    public final boolean getSound() {
        return player.isSound();
    }

    @Override
    public final void replaceComponent(int componentId, Drawable drawable) {
        // Only logs; the drawable is not used.
        AkLogUtils.logDebug("invalid oparation:replaceCompnent" + "\nkey:" + controller.getKey());
    }

    @Override
    public final int getStatus() {
        // Returns the internal player's raw state, the same value SplashTextureListener compares
        // with 0.
        return player.getState();
    }

    @Override
    public final void setCallback(BridgeObject bridge) {
        // A new BridgeHandler is built on each call, and this class keeps no reference to it.
        new BridgeHandler(this, bridge);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        AkLogUtils.logDevDebug("SplashPlayer onActivityPaused");
        // The activity going to the background pauses playback.
        player.pause();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        AkLogUtils.logDevDebug("SplashPlayer onActivityResumed");
        // Resumes with a null argument each time the activity comes back.
        player.resume(null);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        AkLogUtils.logDevDebug("SplashPlayer onActivityDestroyed");
        // Activity destruction tears the player down through destroy.
        destroy();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void destroy() {
        // The flag makes the body run once, even if destroy is called directly and again through
        // onActivityDestroyed.
        if (!destroyed) {
            destroyed = true;
            // The release work is handed to the main thread as a ReleaseTask before the base class
            // cleans up.
            AppContext.runOnMainThread(new ReleaseTask(this));
            super.destroy();
            AkLogUtils.logDebug("SplashPlayer has destroyed");
        }
    }
}
