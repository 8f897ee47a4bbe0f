/*
 * Thread-safe wrapper around MediaPlayer whose public commands only queue pool tasks, which change
 * the state under this object's lock. A player goes from initialized, through preparing and
 * prepared, to playing, and from there to paused, stopped or completed. Any failure resets the
 * MediaPlayer and drops to idle, and release moves it to a final error state. A Timer repeatedly
 * runs one ProgressTimerTask during playback to report position changes. Every event goes through
 * the InternalPlayerObserver, mostly outside the lock, after the state change that caused it.
 */
package com.ak.torch.videoplayer.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import com.ak.base.log.AkLogUtils;
import com.ak.threadpool.ThreadPool;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;

import java.util.Timer;
import java.util.TimerTask;

public final class PlayerImp implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    //播放内容状态
    static final int STATE_ERROR = -1;         // 错误状态
    static final int STATE_IDLE = 0;           // 空状态
    static final int STATE_INITIALIZED = 1;    // 已初始化
    static final int STATE_PREPARING = 2;      // 正在准备
    static final int STATE_PREPARED = 3;       // 准备完成
    static final int STATE_PLAYING = 4;        // 正在播放
    static final int STATE_PAUSED = 6;         // 暂停播放
    static final int STATE_STOPPED = 7;        // 停止播放
    static final int STATE_COMPLETED = 8;      // 播放完毕

    /**
     * Package-visible so the task classes can drive the MediaPlayer directly. It is null after
     * release.
     */
    MediaPlayer player = null;
    /**
     * Last known playback position in ms, updated by progress ticks, pause and stop; error and
     * destroy events report it.
     */
    int position = 0;
    /**
     * Position to seek to on the next start. It is set from position when an idle player is
     * prepared again after an error, and cleared to 0 once a start succeeds.
     */
    int seekTo = 0;
    /**
     * Starting position reported by the play event that onPrepared sends, taken from seekTo in
     * seekAndStart.
     */
    private int startPos = 0;
    private int duration = 0;
    private String url = "";
    /**
     * When true, onPrepared starts playback as soon as preparation finishes; otherwise the player
     * stays prepared.
     */
    boolean needPlay = false;
    int state = STATE_INITIALIZED;
    boolean soundOn = true;
    private Timer progressTimer = new Timer();
    private TimerTask progressTask = null;
    private int progressInterval = 500;
    /**
     * Last position sent in a progress event, used to skip ticks that report the same value.
     */
    int progressPos = 0;
    /**
     * Guards against sending the completion event twice for the same run; play events clear it.
     */
    boolean playbackCompleted = false;
    /**
     * Set once by release and never cleared; every command and task checks it first.
     */
    boolean released = false;
    InternalPlayerObserver player_event = null;

    /**
     * The listeners are attached before the data source is set, so errors and preparation results
     * from this MediaPlayer reach this object.
     */
    public PlayerImp(InternalPlayerObserver event, String url) {
        this.url = url;
        this.player = new MediaPlayer();
        this.player.setOnErrorListener(this);
        this.player.setOnPreparedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnBufferingUpdateListener(this);
        this.player_event = event;
        this.initPlayer();
    }

    /**
     * A failing setDataSource leaves STATE_ERROR, where startPrepare and startPlayback refuse to
     * act, so the player never plays.
     */
    private void initPlayer() {
        try {
            player.setDataSource(url);
        } catch (Throwable e) {
            AkLogUtils.logDebug("PlayerImp init failed: " + Log.getStackTraceString(e));
            state = STATE_ERROR;
        }
    }

    /**
     * Idempotent: a second call returns at the released check. The Timer is cancelled for good,
     * and the MediaPlayer is stopped and released. The state becomes STATE_ERROR, so later
     * handleError calls return early and BasePlayer.getState reports -1.
     */
    public final void release() {
        int prevState;
        synchronized (this) {
            if (released) {
                return;
            }
            released = true;

            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;

            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }

            try {
                position = player.getCurrentPosition();
                player.stop();
                player.release();
                player = null;
            } catch (Throwable e) {
            }

            prevState = state;
            state = STATE_ERROR;

            AkLogUtils.logDebug("PlayerImp has destroyed");
        }

        // Only a player that had started playback reports destroy, with the position read just
        // before stopping.
        switch (prevState) {
            case STATE_PLAYING:
            case STATE_PAUSED:
                player_event.dispatchDestroy(position);
                break;
        }
    }

    public final int getState() {
        synchronized (this) {
            return state;
        }
    }

    public final void prepare() {
        if (!released) {
            ThreadPool.getInstance().execute(new BufferTask(this, "player_imp_buffer"));
        }
    }

    /**
     * Returns the new state: STATE_PREPARING on success, the state left by handleError
     * (STATE_IDLE) on failure, or -1 when the current state does not allow preparing. For example,
     * after an error at 12000 ms the player is idle; play calls startPrepare(true), which copies
     * 12000 into seekTo so playback resumes there.
     */
    int startPrepare(boolean needPlay) {
        synchronized (this) {
            switch (state) {
                case STATE_IDLE:
                    // 出错重置后只有在需要播放时才重新准备
                    if (needPlay) {
                        seekTo = position;
                        break;
                    }
                    return -1;
                case STATE_INITIALIZED:
                case STATE_STOPPED:
                    break;
                default:
                    return -1;
            }
            // needPlay and STATE_PREPARING are stored only after prepareAsync succeeds, so a
            // failed attempt does not leave a pending auto-start.
            try {
                player.prepareAsync();
                AkLogUtils.logDebug("PlayerImp prepared Async");
            } catch (Throwable e) {
                handleError(Log.getStackTraceString(e));
                return state;
            }
            this.needPlay = needPlay;
            state = STATE_PREPARING;
            return state;
        }
    }

    public final void play(Object arg) {
        if (!released) {
            ThreadPool.getInstance().execute(new PlayTask(this, "player_imp_play", arg));
        }
    }

    /**
     * Called both from PlayTask and, with null, from onPrepared, while the lock is already held
     * there; the lock is reentrant. States that need preparing start it with auto-play, a
     * preparing player gets needPlay set, and a ready player starts from seekTo. seekTo is
     * normally 0, so playing a paused player restarts it rather than resuming.
     */
    final int startPlayback(Object arg) {
        synchronized (this) {
            switch (state) {
                case STATE_IDLE:
                case STATE_INITIALIZED:
                // STOPPED needs preparing again, because MediaPlayer cannot start again after stop
                // until it is prepared.
                case STATE_STOPPED:
                    if (arg != null && arg instanceof Boolean) {
                        setSound((Boolean) arg);
                    }
                    startPrepare(true);
                    return state;
                case STATE_PREPARING:
                    needPlay = true;
                    return -1;
                case STATE_PREPARED:
                case STATE_COMPLETED:
                case STATE_PAUSED:
                case STATE_PLAYING:
                    if (arg != null && arg instanceof Boolean) {
                        setSound((Boolean) arg);
                    }
                    startProgressTimer(seekTo);
                    return state;
            }
            // STATE_ERROR lands here, so a released or never-initialized player does nothing.
            return -1;
        }
    }

    public final void pause() {
        if (!released) {
            ThreadPool.getInstance().execute(new PauseTask(this, "player_imp_pause"));
        }
    }

    public final void resume(Object arg) {
        if (!released) {
            ThreadPool.getInstance().execute(new ContinueTask(this, "player_imp_continue", arg));
        }
    }

    public final void stop() {
        if (!released) {
            ThreadPool.getInstance().execute(new StopTask(this, "player_imp_stop"));
        }
    }

    /**
     * Callers hold this object's lock. The state becomes STATE_PLAYING only if seeking and
     * starting succeeded, and any earlier progress task is cancelled first so only one reports
     * ticks. The new task runs at once, then every 500 ms.
     */
    void startProgressTimer(int pos) {
        if (seekAndStart(pos)) {
            cancelProgressTask();
            progressTask = new ProgressTimerTask(this);
            progressTimer.schedule(progressTask, 0, progressInterval);
            state = STATE_PLAYING;
        }
    }

    private boolean seekAndStart(int pos) {
        try {
            player.seekTo(pos);
            player.start();
            AkLogUtils.logDebug("PlayerImp started");
            // Moves a pending resume point into startPos, which onPrepared reports, so seekTo does
            // not apply to the next start. For example, seekTo 12000 becomes startPos 12000 and
            // seekTo 0.
            if (seekTo != 0) {
                startPos = seekTo;
                seekTo = 0;
            }
            return true;
        } catch (Throwable e) {
            handleError(Log.getStackTraceString(e));
            return false;
        }
    }

    public final boolean isSoundOn() {
        synchronized (this) {
            return soundOn;
        }
    }

    /**
     * soundOn changes only when the SoundTask runs, so isSoundOn can still return the old value
     * right after this call.
     */
    public final void setSound(boolean sound) {
        if (!released) {
            ThreadPool.getInstance().execute(new SoundTask(this, "player_imp_set_sound", sound));
        }
    }

    public final void setVolume(float volume) {
        if (!released) {
            ThreadPool.getInstance().execute(new VolumeTask(this, "player_imp_set_volume", volume));
        }
    }

    public final void setSurface(Surface surface) {
        if (!released) {
            // The suffix in the task name marks whether this call clears the surface or sets one.
            String runnable_tag = ((surface == null) ? "null" : "surface");
            ThreadPool.getInstance().execute(new SurfaceTask(this, "player_imp_set_displayer_" + runnable_tag, surface));
        }
    }

    /**
     * The cancelled task is kept in progressTask; startProgressTimer replaces it with a new task.
     */
    final void cancelProgressTask() {
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * Video width and height are read before taking the lock, and the events are dispatched after
     * the lock is released. A callback that arrives after release, or outside STATE_PREPARING, is
     * ignored.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();
        AkLogUtils.logDebug("PlayerImp has prepared,width: " + width + " height: " + height);
        int newState = -1;
        synchronized (this) {
            if (released) {
                return;
            }
            switch (state) {
                case STATE_PREPARING:
                    duration = mp.getDuration();
                    newState = STATE_PREPARED;
                    state = newState;
                    if (needPlay) {
                        needPlay = false;
                        // If the auto-start fails, handleError leaves STATE_IDLE and has already
                        // reported the error, so neither event below is sent.
                        newState = startPlayback(null);
                    }
                    break;
            }
        }
        switch (newState) {
            case STATE_PREPARED:
                player_event.dispatchPrepared(duration, width, height);
                break;
            case STATE_PLAYING:
                playbackCompleted = false;
                player_event.dispatchPrepared(duration, width, height);
                player_event.dispatchPlay(startPos);
                // Cleared so a later start from PlayTask does not carry the old resume point.
                startPos = 0;
                break;
        }
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (!released) {
            // Converts the buffered percentage into milliseconds: duration 60000 and 25 percent
            // give 15000. Before onPrepared, duration is still 0, so the value is 0.
            player_event.dispatchBuffering(duration * percent / 100);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        synchronized (this) {
            if (released) {
                return;
            }
            cancelProgressTask();
            state = STATE_COMPLETED;
        }
        // Read and written outside the lock; PlayTask and onPrepared set it back to false when a
        // new run starts.
        if (!playbackCompleted) {
            playbackCompleted = true;
            player_event.dispatchCompletion(duration);
        }
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        if (!released) {
            handleError("onError what: " + what + " extra: " + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /**
     * Callers may already hold this object's lock; the lock is reentrant. STATE_ERROR (after
     * release or a failed setDataSource) is skipped. Otherwise the progress ticks stop, the
     * MediaPlayer is reset and given the same URL again, and the state becomes STATE_IDLE. From
     * there, only a play request prepares again.
     */
    void handleError(String error) {
        synchronized (this) {
            switch (state) {
                case STATE_ERROR:
                    return;
            }
            AkLogUtils.logDebug("PlayerImp error,reset: " + error);
            cancelProgressTask();
            try {
                player.reset();
            } catch (Throwable e) {
            }
            initPlayer();
            state = STATE_IDLE;
        }
        // Reports the last known position, which startPrepare later copies into seekTo so a retry
        // resumes there.
        player_event.dispatchError(position);
    }

}
