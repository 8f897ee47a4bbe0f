/*
 * Adapts a VideoPlayerView to the AdContainer interface and relays its player events to a
 * PlayerCallback. The constructor creates the view and registers this object as its listener; load
 * sets the URL and show reloads it. position holds the last reported progress, so the start,
 * pause, stop and prepared callbacks report where playback was. After close the view reference is
 * null, so load, show and setVisible do nothing and isReady returns false.
 */
package com.ak.torch.video;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.ak.torch.base.view.AdContainer;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.player.PlayerListener;
import com.ak.torch.player.VideoPlayerView;

public final class ViewWrapper implements AdContainer, PlayerListener {

    private VideoPlayerView view;
    private String videoUrl;
    private PlayerCallback callback;
    /**
     * Set only by onPrepared; isReady also requires that the view has not been closed.
     */
    private boolean ready = false;
    private int position = 0;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public ViewWrapper(Activity activity, String videoUrl, PlayerCallback callback) {
        this.videoUrl = videoUrl;
        this.callback = callback;
        view = new VideoPlayerView(activity);
        view.setPlayerListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void load() {
        if (view != null)
            view.setVideoUrl(videoUrl);
    }

    @Override
    public void show() {
        if (view != null) view.reload();
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (view != null) view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isReady() {
        return view != null && ready;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void close() {
        if (view != null) {
            // 解除监听并停止播放; 播放器在视图离开窗口时释放
            view.setPlayerListener(null);
            view.setAutoPlay(false);
            view.pausePlayback();
            view = null;
        }
    }

    @Override
    public void onPrepared() {
        ready = true;
        callback.onVideoPrepared(position, view.getDuration());
    }

    @Override
    public void onPlayStateChanged(int state) {
        // Only states 4 and 9 are forwarded, as start and pause; all other states are ignored.
        if (state == 4) {
            callback.onVideoStart(position);
        } else if (state == 9) {
            callback.onVideoPause(position);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        position = progress;
        callback.onVideoProgress(progress, view.getDuration());
    }

    @Override
    public void onCompletion(int progress) {
        callback.onVideoComplete(progress);
    }

    @Override
    public void onError(int extra) {
        // An error is reported as a stop at the last known position, followed by a close.
        callback.onVideoStop(position);
        callback.onVideoClose();
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void onRenderStart(int state, int progress) {
    }
}
