/*
 * Forwards internal player lifecycle events to the host's PlayerController and handles ad touches
 * and clicks for subclasses. The constructor registers the instance for eight observer callbacks
 * and then calls initListeners, so subclass listeners are added after the base ones. Callbacks
 * that report look up the controller on the host at call time and drop the event when it is null.
 * The duration from onPrepared is kept so that onDestroy can tell an early teardown from one at
 * the end. recordTouch has to see a gesture's down and up events before handleAdClick, which
 * passes those points on.
 */
package com.ak.torch.videoplayer.manager;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.control.PlayerController;
import com.ak.torch.videoplayer.AdClickHook;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.api.PlayerListener;
import com.ak.torch.videoplayer.component.ControllerComponent;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;

/**
 * 抽象的视频播放监听器
 */
public abstract class AbstractPlayerListener implements PlayerListener,
        InternalPlayerObserver.CompletionListener, InternalPlayerObserver.ContinueListener,
        InternalPlayerObserver.DestroyListener, InternalPlayerObserver.PauseListener,
        InternalPlayerObserver.PlayListener,
        InternalPlayerObserver.PreparedListener, InternalPlayerObserver.ProgressListener,
        InternalPlayerObserver.StopListener {

    //user object for player function
    protected PlayerHost playerHost = null;

    //down point
    private Point downPoint = null;
    //up point
    private Point upPoint = null;

    //value reported by onPrepared, compared with the position passed to onDestroy
    private int threshold = 0;

    /**
     * playerHost must be non-null because its observer is read at once, and all eight
     * registrations finish before initListeners runs.
     */
    public AbstractPlayerListener(PlayerHost playerHost) {
        this.playerHost = playerHost;
        InternalPlayerObserver iInternalPlayerEvent = this.playerHost.getPlayerObserver();
        iInternalPlayerEvent.addPreparedListener(this);
        iInternalPlayerEvent.addPlayListener(this);
        iInternalPlayerEvent.addProgressListener(this);
        iInternalPlayerEvent.addPauseListener(this);
        iInternalPlayerEvent.addContinueListener(this);
        iInternalPlayerEvent.addStopListener(this);
        iInternalPlayerEvent.addCompletionListener(this);
        iInternalPlayerEvent.addDestroyListener(this);

        // This is called from the base constructor, so subclass field initializers and constructor
        // bodies have not run yet and an override must not rely on them.
        initListeners();
    }

    /**
     * 初始化子类的监听.
     */
    protected abstract void initListeners();

    /**
     * Passes the ad view to the controller with visibility off.
     */
    public final void showAdView() {
        // The view passed may be null when the component holder has no controller component.
        PlayerController controller = playerHost.getPlayerController();
        if (controller != null) {
            controller.onAdShowed(getAdView(), false, 0);
        }
    }

    /**
     * @return The AD-view.
     */
    private View getAdView() {
        View view = null;
        // The controller component itself serves as the ad view, so this returns null exactly when
        // the holder has none.
        ControllerComponent controllerView = playerHost.getComponentHolder().getController();
        if (controllerView != null) {
            view = controllerView;
        }
        return view;
    }

    /**
     * dispatch event to controller.
     *
     * @param value Time.
     */
    private void reportContinue(int value) {
        PlayerController controller = playerHost.getPlayerController();
        if (controller != null) {
            // Event code 83 carries the resume value. The third argument is always 0 here, and
            // both onContinue and nonzero onPlay values arrive through this method.
            controller.onVideoChanged(83, value, 0);
        }
    }

    private void reportStop(int position) {
        PlayerController controller = playerHost.getPlayerController();
        if (controller != null) {
            // Shared by onStop and by an early onDestroy, so both send event code 84 with the
            // position.
            controller.onVideoChanged(84, position, 0);
        }
    }

    /**
     * Listen for player 'prepared' events.
     */
    @Override
    public final void onPrepared(int duration, int videoWidth, int videoHeight) {
        // Only the duration is kept. The video size is ignored by this class.
        threshold = duration;
    }

    @Override
    public void onPlay(int what) {
        // A value of 0 sends event 81 together with the ad view. Any other value is treated as a
        // resume, so onPlay(0) gives event 81 and onPlay(5000) gives event 83 with 5000.
        if (0 == what) {
            PlayerController controller = playerHost.getPlayerController();
            if (null != controller) {
                controller.onVideoViewChanged(getAdView(), 81, what, 0);
            }
        } else {
            reportContinue(what);
        }
    }

    /**
     * @param what The current progress.
     */
    @Override
    public final void onProgress(int what) {
        PlayerController controller = playerHost.getPlayerController();
        if (null != controller) {
            // Each progress tick is passed through unchanged, with no filtering in this class.
            controller.updateVideoProgress(what);
        }
    }

    @Override
    public final void onPause(int what) {
        PlayerController controller = playerHost.getPlayerController();
        if (null != controller) {
            // Event code 82 with the paused value. Unlike onPlay(0) and onCompletion, this path
            // does not include the ad view.
            controller.onVideoChanged(82, what, 0);
        }
    }

    @Override
    public final void onContinue(int what) {
        reportContinue(what);
    }

    @Override
    public final void onStop(int what) {
        reportStop(what);
    }

    @Override
    public final void onCompletion(int what) {
        PlayerController controller = playerHost.getPlayerController();
        if (null != controller) {
            // Event 85 goes through onVideoViewChanged, so, as with onPlay(0), the ad view is
            // included.
            controller.onVideoViewChanged(getAdView(), 85, what, 0);
        }
    }

    /**
     * Empty and not final, so a subclass can react to the no-argument destroy. Stop reporting
     * happens only in the int overload.
     */
    @Override
    public void onDestroy() {
    }

    /**
     * @param what The current progress.
     */
    @Override
    public final void onDestroy(int what) {
        // A stop is reported only when the final position is below the prepared duration. With
        // duration 30000, onDestroy(12000) sends event 84 with 12000 and onDestroy(30000) sends
        // nothing. Before onPrepared the threshold is 0, so no non-negative position is reported.
        if (what < threshold) {
            reportStop(what);
        }
    }

    /**
     * Records the down and up points of a touch for {@linkplain #handleAdClick(View)}.
     *
     * @return always false.
     */
    protected final boolean recordTouch(MotionEvent event) {
        // Move, cancel and other actions leave both points unchanged, so a cancelled gesture keeps
        // the previous up point. Coordinates are truncated to ints.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // When this result is returned from a touch listener, false leaves the event unconsumed so
        // normal click handling still runs.
        return false;
    }

    /**
     * Handles a click on the ad, through the click hook if one is set.
     *
     * @param view The clicked view.
     */
    protected final void handleAdClick(View view) {
        // Without an activity or a controller nothing happens, not even the release.
        Activity activity = playerHost.getActivity();
        if (activity != null) {
            PlayerController controller = playerHost.getPlayerController();
            if (controller != null) {
                // The controller is released before the click is dispatched, in both branches.
                controller.release();
                AdClickHook iAdClickHook = playerHost.getAdClickHook();
                if (iAdClickHook != null) {
                    // With a hook installed, the controller's own onAdClick is not called. Either
                    // point is null if no down or up event was recorded.
                    iAdClickHook.onAdClick(controller.getKey(), activity, view, downPoint, upPoint);
                    AkLogUtils.logDebug("Player ad click:hooked\nkey:" + controller.getKey() + "\nactivity:" + activity + "\nview:" + view + "\ndownPoint:" + downPoint + "\nupPoint:" + upPoint);
                } else {
                    // The controller is read from the host again after the release, while the log
                    // below still prints the key of the controller fetched first.
                    PlayerController currentController = playerHost.getPlayerController();
                    if (currentController != null) {
                        currentController.onAdClick(activity, view, downPoint, upPoint);
                    }
                    AkLogUtils.logDebug("Player ad click:unhooked\nkey:" + controller.getKey() + "\nactivity:" + activity + "\nview:" + view + "\ndownPoint:" + downPoint + "\nupPoint:" + upPoint);
                }
            }
        }
    }
}
