/*
 * Decides which native-player views are shown, reacting to playback callbacks from the host's
 * player observer and to screen clicks from the host's dispatcher. Each playback event shows or
 * hides view groups through the host's ViewStateUpdater and ends with refreshView. Frame, card,
 * buffering and background changes are posted to the main thread as small tasks. A single
 * java.util.Timer, built on first use, runs a delayed LayoutTask after a screen click. The
 * scheduled flag and task field track that pending delay; pause, stop, completion, error,
 * resetLayout and destroy cancel it.
 */
package com.ak.torch.videoplayer.nativeplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.component.BrightnessComponent;
import com.ak.torch.videoplayer.component.BufferingComponent;
import com.ak.torch.videoplayer.component.CoverComponent;
import com.ak.torch.videoplayer.component.ErrorComponent;
import com.ak.torch.videoplayer.component.GestureComponent;
import com.ak.torch.videoplayer.component.PlayerComponent;
import com.ak.torch.videoplayer.component.ReplayComponent;
import com.ak.torch.videoplayer.component.TextureComponent;
import com.ak.torch.videoplayer.api.FullScreenController;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.core.ViewStateUpdater;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.manager.AbstractLayouter;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.player.InternalPlayer;
import com.ak.torch.videoplayer.util.TimeFormatter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * native播放器布局变化管理
 */
public final class NativeLayouter extends AbstractLayouter implements
        PlayerEvents.ViewLayoutListener,// 布局监听
        InternalPlayerObserver.BufferingListener,
        InternalPlayerObserver.CompletionListener,
        InternalPlayerObserver.ContinueListener,
        InternalPlayerObserver.ErrorListener,
        InternalPlayerObserver.LoadedListener,
        InternalPlayerObserver.PauseListener,
        InternalPlayerObserver.PreparedListener,
        InternalPlayerObserver.ProgressListener,
        InternalPlayerObserver.StopListener {

    /**
     * True while a LayoutTask from a screen click is pending. It decides whether the next click
     * schedules the delay or resets the layout.
     */
    private boolean scheduled = false;
    /**
     * Created on the first click in state 1 and shut down in destroy. Its tasks run on the timer's
     * own background thread, not the UI thread.
     */
    private Timer timer = null;
    /**
     * Pending task, kept so it can be cancelled. It is null when nothing is scheduled.
     */
    private TimerTask task = null;
    /**
     * Delay before LayoutTask runs after a click: 2 * 1000 = 2000 ms.
     */
    private long delayMillis = 2 * 1000;

    public NativeLayouter(final PlayerHost playerHost) {
        super(playerHost);
        // Registers for dispatcher layout events at construction. Playback callbacks are added
        // separately in registerListeners.
        playerHost.getDispatcher().register(this);
    }


    @Override
    protected final void registerListeners() {
        super.registerListeners();
        // Subscribes this layouter to loaded, buffering, prepared, pause, continue, stop,
        // completion and error events.
        final InternalPlayerObserver observer = playerHost.getPlayerObserver();
        observer.addLoadedListener(this);
        observer.addBufferingListener(this);
        observer.addPreparedListener(this);
        observer.addPauseListener(this);
        observer.addContinueListener(this);
        observer.addStopListener(this);
        observer.addCompletionListener(this);
        observer.addErrorListener(this);
    }

//--------------------------------------------------播放相关-------------------------------------------------------

    @Override
    public final void togglePlayback() {
        final PlayerData screenState = playerHost.getPlayerData();
        final InternalPlayer playbackState = playerHost.getVideoPlayer();
        // Full screen always gives the play frame; otherwise the player state picks the frame.
        // Example: outside full screen, state 1 shows the play frame and state 2 shows the pause
        // frame.
        if (screenState.isFullScreen() || playbackState.getState() == 1) {
            showPlayFrame();
        } else {
            showPauseFrame();
        }
    }

    // 显示播放帧
    @Override
    public final void showPlayFrame() {
        // Skipped when the holder has no brightness component. Otherwise the frame change is
        // posted to the main thread as a task bound to that component.
        final BrightnessComponent brightness = playerHost.getComponentHolder().getBrightness();
        if (null != brightness) {
            AppContext.runOnMainThread(new ShowPlayFrameTask(brightness));
        }
    }

    // 显示暂停帧
    @Override
    public final void showPauseFrame() {
        final BrightnessComponent brightness = playerHost.getComponentHolder().getBrightness();
        if (null != brightness) {
            AppContext.runOnMainThread(new ShowPauseFrameTask(brightness));
        }
    }

    // 显示结束帧
    @Override
    public final void showEndCard() {
        // The end card and the replay card are both drawn through the error component. Each is
        // skipped when that component is absent.
        final ErrorComponent error = playerHost.getComponentHolder().getError();
        if (null != error) {
            AppContext.runOnMainThread(new ShowEndCardTask(error));
        }
    }

    // 显示重播帧
    @Override
    public final void showReplayCard() {
        final ErrorComponent error = playerHost.getComponentHolder().getError();
        if (null != error) {
            AppContext.runOnMainThread(new ShowReplayCardTask(error));
        }
    }

    @Override
    public final void onLoaded() {
        // 缓存结尾帧背景图片
        cacheEndBackground();
        // Runs after the end background has been queued. Loading, controls, speed and battery
        // views are updated, then a single refreshView applies them together.
        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        viewStateUpdater.showLoadingView();
        viewStateUpdater.hideLoadingView();
        viewStateUpdater.showControlsView();

        viewStateUpdater.showSpeedView();
        viewStateUpdater.showBatteryView();
        viewStateUpdater.refreshView();
    }

    @Override
    public final void onBuffering() {
        playerHost.getComponentHolder().getReplay();
    }

    @Override
    public final void onSeekComplete(final int positionMillis) {
        // Redraws the play or pause frame for the new position. Then it picks the end card in full
        // screen and the replay card otherwise, and finally shows loading and controls through
        // prepareStart.
        togglePlayback();

        if (playerHost.getPlayerData().isFullScreen()) {
            showEndCard();
        } else {
            showReplayCard();
        }
        // 准备开始
        prepareStart();
    }

    @Override
    public final void onPrepared(final int durationMillis, final int widthPx, final int heightPx) {
        // 缓存结尾帧背景图片
        cacheEndBackground();

        // The duration goes to the replay component's bar, and in formatted form to the player
        // component's total-time text. Each step is skipped when its component is missing.
        final ReplayComponent replay = playerHost.getComponentHolder().getReplay();
        if (null != replay) {
            replay.setDuration(durationMillis);
        }

        // 更新总时间轴
        final String totalTime = TimeFormatter.format(durationMillis);
        final PlayerComponent totalTimeView = playerHost.getComponentHolder().getPlayer();
        if (null != totalTimeView) {
            totalTimeView.setText(totalTime);
        }

        resetPlayerState();
    }

    // 改变进度条当前时间
    @Override
    public final void onProgress(final int progressMillis) {
        // The replay bar is set on the calling thread, but the time text is posted through the
        // activity's runOnUiThread. With no activity, the text is not updated.
        final ReplayComponent replay = playerHost.getComponentHolder().getReplay();
        if (null != replay) {
            replay.setProgress(progressMillis);
        }
        final String time = TimeFormatter.format(progressMillis);
        final GestureComponent gesture = playerHost.getComponentHolder().getGesture();
        if (gesture != null) {
            final Activity activity = playerHost.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new SetTimeTextTask(gesture, time));
            }
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onPause(final int position) {
        final ComponentHolder componentHolder = playerHost.getComponentHolder();
        final TextureComponent texture = componentHolder.getTexture();
        final BufferingComponent buffering = componentHolder.getBuffering();
        // The buffering view change needs both the texture and the buffering components, and it
        // runs as a task on the main thread.
        if (null != texture && null != buffering) {
            AppContext.runOnMainThread(new ShowBufferingTask(texture, buffering));
        }

        // Cancelling the task and clearing scheduled means the next screen click starts a fresh
        // delay instead of resetting the layout.
        cancelTask();
        scheduled = false;

        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        viewStateUpdater.hideEndView();
        viewStateUpdater.showControlsView();
        viewStateUpdater.showViewMoreView();
        viewStateUpdater.refreshView();
    }

    @Override
    public final void onContinue(final int position) {
        togglePlayback();

        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        viewStateUpdater.showLoadingView();
        viewStateUpdater.showControlsView();
        viewStateUpdater.refreshView();
    }

    @Override
    public final void onStop(final int position) {

        // 缓存第一帧图片
        cacheStartBackground();

        // Stop, completion and error each cancel any pending LayoutTask so it cannot fire after
        // playback has ended. They also clear the flag so a later click schedules anew.
        cancelTask();
        scheduled = false;
        prepareStop();
    }

    @Override
    public final void onCompletion(final int position) {
        // 缓存第一帧图片
        cacheStartBackground();

        final PlayerData screenState = playerHost.getPlayerData();
        final FullScreenController fullScreenController = playerHost.getFullScreenController();
        // Full screen is left before the views are put into their stopped state.
        if (screenState.isFullScreen()) {
            fullScreenController.exitFullScreen();
        }

        cancelTask();
        scheduled = false;
        prepareStop();
    }

    @Override
    public final void onError(final int position) {
        // 缓存第一帧图片
        cacheStartBackground();

        cancelTask();
        scheduled = false;

        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        // The error view replaces the loading and replay views.
        viewStateUpdater.hideLoadingView();
        viewStateUpdater.hideReplayView();
        viewStateUpdater.showErrorView();
        viewStateUpdater.refreshView();
    }

//----------------------------------------------播放器布局相关-------------------------------------------------------------------

    // 状态为1时：首次回调延时执行任务并显示各视图，再次回调则取消任务并复位
    @Override
    public final void onScreenClick(final View view) {
        final InternalPlayer playerState = playerHost.getVideoPlayer();
        // Only state 1 reacts to clicks; any other state leaves the layout as it is.
        switch (playerState.getState()) {
            case 1: {
                // A first click schedules the delayed LayoutTask and shows the overlay views. A
                // second click before the 2000 ms pass goes to resetLayout, which cancels the
                // task.
                if (!scheduled) {
                    if (null == timer) {
                        // The null check is repeated inside the lock so that a caller who waited
                        // on it does not build a second Timer.
                        synchronized (this) {
                            if (null == timer) {
                                timer = new Timer();
                            }
                        }
                    }
                    // A new TimerTask is needed on every click, because java.util.Timer throws on
                    // a task that was already scheduled or cancelled.
                    task = new LayoutTask(this);
                    timer.schedule(task, delayMillis);
                    scheduled = true;
                    AkLogUtils.logDebug("Player Layouter bottom");
                    final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
                    viewStateUpdater.showLoadingView();
                    viewStateUpdater.showControlsView();
                    viewStateUpdater.showCoverView();
                    viewStateUpdater.showVolumeView();
                    viewStateUpdater.showTitleView();
                    viewStateUpdater.showProgressView();
                    viewStateUpdater.showBrightnessView();
                    viewStateUpdater.showNetworkView();
                    viewStateUpdater.refreshView();
                } else {
                    resetLayout();
                }
                break;
            }
        }
    }

    /**
     * Clears the pending delay and shows loading and controls again. It has package visibility, so
     * same-package classes can call it.
     */
    final void resetLayout() {
        cancelTask();
        scheduled = false;
        prepareStart();
    }

    /**
     * Cancelling stops a pending LayoutTask from running. Nulling the field makes a repeat call do
     * nothing.
     */
    private void cancelTask() {
        if (null != task) {
            task.cancel();
            task = null;
        }
    }

//---------------------------------------------------视图动作-----------------------------------------------------------------

    // 播放状态重置
    @Override
    public final void resetPlayerState() {
        // Used after onPrepared and by NativePlayer.startLayout: it hides the loading view and
        // shows the view-more view.
        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        viewStateUpdater.hideLoadingView();
        viewStateUpdater.showViewMoreView();
        viewStateUpdater.refreshView();
    }

    // 准备开始
    private void prepareStart() {
        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        viewStateUpdater.showLoadingView();
        viewStateUpdater.showControlsView();
        viewStateUpdater.refreshView();
    }

    // 准备停止
    private void prepareStop() {
        // The reverse of prepareStart: it hides loading, view-more and controls. It is used after
        // stop and completion.
        final ViewStateUpdater viewStateUpdater = playerHost.getViewStateUpdater();
        viewStateUpdater.hideLoadingView();
        viewStateUpdater.hideViewMoreView();
        viewStateUpdater.hideControlsView();
        viewStateUpdater.refreshView();
    }

// -----------------------------------------------------辅助-------------------------------------------------------------------

    /**
     * 缓存第一帧图片
     */
    private void cacheStartBackground() {
        // Posts the cover's current background drawable to a show task on the main thread. Nothing
        // happens without a cover or a background. It is called after stop, completion and error.
        final CoverComponent cover = playerHost.getComponentHolder().getCover();
        if (null != cover) {
            final Drawable background = cover.getBackground();
            if (null != background) {
                AppContext.runOnMainThread(new ShowBackgroundTask(background));
            }
        }
    }

    /**
     * 缓存结尾帧图片
     */
    private void cacheEndBackground() {
        // Same lookup as cacheStartBackground, but it posts a hide task. It is called when loading
        // finishes and when the player is prepared.
        final CoverComponent cover = playerHost.getComponentHolder().getCover();
        if (null != cover) {
            final Drawable background = cover.getBackground();
            if (null != background) {
                AppContext.runOnMainThread(new HideBackgroundTask(background));
            }
        }
    }

    @Override
    public final void destroy() {
        // purge drops cancelled tasks and cancel ends the timer thread. Nulling the field means a
        // later click in state 1 would build a new Timer. Base teardown runs last.
        cancelTask();
        if (null != timer) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        super.destroy();
        AkLogUtils.logDebug("NativeLayouter has destroyed");
    }
}
