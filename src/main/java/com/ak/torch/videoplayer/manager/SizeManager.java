/*
 * Keeps the player view at a fixed aspect ratio and fits the video surface inside it. layoutPlayer
 * derives the player height from a width and the ratio in PlayerData. layoutVideo scales the
 * texture and buffering components to the largest size that has the video's own ratio and fits the
 * given box. layoutVideo does nothing while the stored video ratio is 0, and onPrepared stores
 * that ratio and repeats the fit once a player size exists.
 */
package com.ak.torch.videoplayer.manager;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.api.SizeController;
import com.ak.torch.videoplayer.component.BufferingComponent;
import com.ak.torch.videoplayer.component.TextureComponent;
import com.ak.torch.videoplayer.observer.InternalPlayerObserver;
import com.ak.torch.videoplayer.holder.PlayerData;

/**
 * video size manager.
 */
public final class SizeManager implements SizeController, InternalPlayerObserver.PreparedListener {

    //layout ratio
    private static float DEFAULT_RATIO = 16.0f / 9.0f;

    //user object for player function
    private PlayerHost player = null;

    /**
     * create a video Size Manager object.
     *
     * @param ratio Aspect ratio
     */
    private SizeManager(PlayerHost player, float ratio) {
        // The ratio goes into PlayerData, where layoutPlayer reads it, and prepared events reach
        // this instance only after this registration.
        this.player = player;
        this.player.getPlayerData().setRatio(ratio);
        this.player.getPlayerObserver().addPreparedListener(this);
    }

    /**
     * create a default video Size Manager object.
     */
    public SizeManager(PlayerView player) {
        // Uses the 16:9 default. PlayerView is accepted here because it is a PlayerHost.
        this(player, DEFAULT_RATIO);
    }

    /**
     * layout component of player.
     *
     * @param width The width.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void layoutPlayer(int width) {
        PlayerData dataBinder = this.player.getPlayerData();
        // A width of zero, or the width already stored, returns at once, so repeated calls with
        // the same width do no layout work.
        if (width != 0 && width != dataBinder.getPlayerWidth()) {
            dataBinder.setPlayerWidth(width);
            // Height is truncated. With the 16:9 default, a width of 1080 gives 1080 / 1.7777778 =
            // 607.49, stored as 607.
            dataBinder.setPlayerHeight((int) (width / dataBinder.getRatio()));

            ViewGroup.LayoutParams layoutParams = this.player.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.width = dataBinder.getPlayerWidth();
                layoutParams.height = dataBinder.getPlayerHeight();
                // The host is cast to View here, so it must be one.
                AppContext.runOnMainThread(new PlayerLayoutTask((View) this.player));
                AkLogUtils.logDebug("layout player: " + layoutParams.width + " " + layoutParams.height);
            }

            // Before preparation the video is left alone, and onPrepared performs the fit later.
            if (this.player.isPrepared()) {
                int viewWidth = dataBinder.getPlayerWidth();
                int viewHeight = dataBinder.getPlayerHeight();
                if ((viewWidth != 0) && (viewHeight != 0)) {
                    layoutVideo(viewWidth, viewHeight);
                }
            }
        }
    }

    /**
     * 设置视频Surface的宽高.
     *
     * @param width  The width.
     * @param height The height.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void layoutVideo(int width, int height) {
        PlayerData dataBinder = this.player.getPlayerData();
        if (0.0f != dataBinder.getVideoRatio()) {
            // A box narrower than the video fills the width, otherwise the height. A 1080x1920 box
            // with a 16:9 video gets 1080x607, and a 2340x1080 box with a 4:3 video gets
            // 1440x1080.
            if (1.0f * width / height < dataBinder.getVideoRatio()) {
                dataBinder.setVideoWidth(width);
                dataBinder.setVideoHeight((int) (width / dataBinder.getVideoRatio()));
            } else {
                dataBinder.setVideoHeight(height);
                dataBinder.setVideoWidth((int) (height * dataBinder.getVideoRatio()));
            }

            TextureComponent textureView = this.player.getComponentHolder().getTexture();
            if (null != textureView) {
                ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = dataBinder.getVideoWidth();
                    layoutParams.height = dataBinder.getVideoHeight();
                    AppContext.runOnMainThread(new PlayerLayoutTask(textureView));
                    AkLogUtils.logDebug("layout video: " + layoutParams.width + " " + layoutParams.height);
                }
            }

            // The buffering component gets the same size as the video, so it matches the video
            // area.
            BufferingComponent alertView = this.player.getComponentHolder().getBuffering();
            if (null != alertView) {
                ViewGroup.LayoutParams layoutParams = alertView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.width = dataBinder.getVideoWidth();
                    layoutParams.height = dataBinder.getVideoHeight();
                    AppContext.runOnMainThread(new PlayerLayoutTask(alertView));
                }
            }
        }
    }

    /**
     * @param duration Ignore it.
     * @param videoWidth The width.
     * @param videoHeight The height.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onPrepared(int duration, int videoWidth, int videoHeight) {
        PlayerData dataBinder = this.player.getPlayerData();
        // The ratio is width over height as a float, for example about 1.778 for 1280x720.
        dataBinder.setVideoRatio(1.0f * videoWidth / videoHeight);

        int width = dataBinder.getPlayerWidth();
        int height = dataBinder.getPlayerHeight();
        // Without a stored player size, the fit waits for the next layoutPlayer.
        if ((width != 0) && (height != 0)) {
            layoutVideo(width, height);
        }
    }

    @Override
    public final void destroy() {
        // Only logs. The prepared listener stays registered.
        AkLogUtils.logDebug("BaseSizeManager has destroyed");
    }
}
