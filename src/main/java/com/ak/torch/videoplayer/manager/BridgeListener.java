/*
 * Relays player events to a BridgeObject by posting a small Runnable per event on the main thread,
 * and each Runnable calls bridge.invoke with a fixed code and the event value. The constructor
 * registers seven observer callbacks, and onError is left to subclasses because this abstract
 * class does not implement it. A null bridge turns every relay into a no-op.
 */
package com.ak.torch.videoplayer.manager;

import com.ak.base.context.AppContext;
import com.ak.torch.common.bridge.BridgeObject;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;

public abstract class BridgeListener implements InternalPlayerObserver.CompletionListener, InternalPlayerObserver.ContinueListener,
        InternalPlayerObserver.ErrorListener, InternalPlayerObserver.PauseListener, InternalPlayerObserver.PlayListener,
        InternalPlayerObserver.PreparedListener, InternalPlayerObserver.StopListener {
    /**
     * Package-private so that the task classes can read it, and they read it when they run rather
     * than when they are posted.
     */
    BridgeObject bridge;
    private PlayerHost host;

    public BridgeListener(PlayerHost host, BridgeObject bridge) {
        this.host = host;
        this.bridge = bridge;

        InternalPlayerObserver event = this.host.getPlayerObserver();
        event.addPreparedListener(this);
        event.addPlayListener(this);
        event.addPauseListener(this);
        event.addContinueListener(this);
        event.addStopListener(this);
        event.addCompletionListener(this);
        event.addErrorListener(this);
    }

    public final void dispatchStop(int what) {
        if (null != bridge) {
            // Posts ProgressTask, which invokes the bridge with code 77503 and the stop value.
            AppContext.runOnMainThread(new ProgressTask(this, what));
        }
    }

    public final void dispatchPause(int what) {
        if (null != bridge) {
            // Posts VolumeChangedTask, which invokes the bridge with code 77504 and the pause
            // value.
            AppContext.runOnMainThread(new VolumeChangedTask(this, what));
        }
    }

    private void dispatchContinue(int what) {
        if (null != bridge) {
            // Posts SeekTask with code 77505. Both continue events and nonzero play values end up
            // here.
            AppContext.runOnMainThread(new SeekTask(this, what));
        }
    }

    @Override
    public final void onPrepared(int duration, int videoWidth, int videoHeight) {
        if (null != bridge) {
            // Only the duration reaches the bridge, with code 77501.
            AppContext.runOnMainThread(new PositionChangedTask(this, duration));
        }
    }

    @Override
    public final void onPlay(int what) {
        // A value of 0 sends code 77502 with 0, and any other value is relayed like a continue
        // with code 77505.
        if (0 == what) {
            if (null != bridge) {
                AppContext.runOnMainThread(new BufferingTask(this, what));
            }
        } else {
            dispatchContinue(what);
        }
    }

    @Override
    public final void onPause(int what) {
        dispatchPause(what);
    }

    @Override
    public final void onContinue(int what) {
        dispatchContinue(what);
    }

    @Override
    public final void onStop(int what) {
        dispatchStop(what);
    }

    @Override
    public final void onCompletion(int what) {
        if (null != bridge) {
            // Completion carries no value to the bridge.
            AppContext.runOnMainThread(new CompletionTask(this));
        }
    }
}
