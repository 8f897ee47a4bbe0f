package com.ak.torch.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.ak.base.log.AkLogUtils;

/**
 * VideoPlayerView 的 MediaPlayer 控制 (主线程).
 * 状态: 0 空闲, 1 准备中, 2 已准备, 4 播放中, 5 完成, 9 暂停, -1 错误
 */
final class VideoController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, Runnable {

    interface Callback {
        void onVideoSizeChanged(int width, int height);

        void onProgressChanged(int progress);

        boolean onError(int what, int extra);

        void onPrepared();

        void onCompletion(int progress);

        void onPlayStateChanged(int state);

        void onInfo(int what, int extra);

        void onBufferingUpdate(int percent);

        void onRenderStart(int state, int progress);
    }

    private static final int PROGRESS_INTERVAL = 500;

    private Callback callback;
    private MediaPlayer mediaPlayer = null;
    private Surface surface = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int state = 0;
    private boolean autoPlay = true;
    private boolean pausedByUser = false;

    VideoController(Callback callback) {
        this.callback = callback;
    }

    final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    final int getState() {
        return state;
    }

    final int getDuration() {
        return state > 1 ? mediaPlayer.getDuration() : 0;
    }

    final void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (surfaceTexture != null) {
            Surface previous = surface;
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
            if (previous != null) {
                previous.release();
            }
        }
    }

    final void setVideoPath(String path) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setDataSource(path);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            state = 1;
        } catch (Throwable e) {
            AkLogUtils.logDebug("VideoController setVideoPath failed: " + Log.getStackTraceString(e));
            state = -1;
            callback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * @param autoPlay 准备好后是否开始播放
     */
    final void start(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && (state == 2 || state == 5)) {
            play();
        }
    }

    final void pause() {
        if (state == 4) {
            mediaPlayer.pause();
            handler.removeCallbacks(this);
            changeState(9);
        }
    }

    final void pauseByUser() {
        pause();
        pausedByUser = true;
    }

    final void resume(boolean play) {
        if (state == 9 && play && !pausedByUser) {
            play();
        }
    }

    final void release() {
        handler.removeCallbacks(this);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        state = 0;
    }

    private void play() {
        pausedByUser = false;
        mediaPlayer.start();
        changeState(4);
        handler.post(this);
    }

    private void changeState(int newState) {
        state = newState;
        callback.onPlayStateChanged(newState);
    }

    // 播放进度
    @Override
    public final void run() {
        if (state == 4) {
            callback.onProgressChanged(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        state = 2;
        callback.onPrepared();
        callback.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
        if (autoPlay) {
            play();
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(this);
        changeState(5);
        callback.onCompletion(mp.getDuration());
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(this);
        state = -1;
        return callback.onError(what, extra);
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        callback.onInfo(what, extra);
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            callback.onRenderStart(state, mp.getCurrentPosition());
        }
        return false;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        callback.onBufferingUpdate(percent);
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        callback.onVideoSizeChanged(width, height);
    }
}
