/*
 * Video ad view in which a white container holds a TextureView for frames, with a cover ImageView
 * stacked above it, and a VideoController runs playback. The controller reports back through the
 * Callback methods, which mostly forward to an optional PlayerListener; info events also hide the
 * cover. Setting a URL prepares and starts playback, and the surface is handed to the controller
 * when it becomes available. Detaching from the window releases both the controller and the
 * surface.
 */
package com.ak.torch.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ak.base.log.AkLogUtils;

/**
 * 视频播放视图
 */
public final class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
		VideoController.Callback {

	private FrameLayout container;

	/**
	 * 0 fits the whole video inside the container; 1, set by setCropMode, fills the container and
	 * lets the video overflow.
	 */
	private int scaleMode = 0;

	private String videoUrl;
	VideoController controller;

	private PlayerListener playerListener;

	boolean autoPlay = true;

	private ImageView coverView;

	/**
	 * Kept across destroy and update callbacks so reload can hand the same surface to a new
	 * controller.
	 */
	private SurfaceTexture surfaceTexture;

    public VideoPlayerView(@NonNull Context context) {
        this(context, (byte) 0);
    }

    private VideoPlayerView(@NonNull Context context, byte b) {
        super(context, null);
        // Only an Activity context is accepted, because the lifecycle callbacks are registered on
        // its Application. The lifecycleCallbacks field is already set here, since instance field
        // initializers run before this part of the constructor.
        if (context instanceof Activity) {
			((Activity) context).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		} else {
			throw new RuntimeException("need an activity context to init Player");
		}
		container = new FrameLayout(getContext());
		container.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(container, params);

		controller = new VideoController(this);

        // textureView has no initializer, so during construction it is always null and a new view
        // is made with this view as its surface listener.
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
        }
        removeView(textureView);
        LayoutParams textureParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textureParam.gravity = Gravity.CENTER;
        // Index 0 puts the texture below the cover added next, so the cover shows until an info
        // event hides it.
        container.addView(textureView, 0, textureParam);

		if (coverView == null) {
			coverView = new ImageView(getContext());
			coverView.setBackgroundColor(Color.WHITE);
			coverView.setScaleType(ScaleType.FIT_XY);
		}
		removeView(coverView);
		LayoutParams coverParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.addView(coverView, coverParams);
	}

	/**
	 * 设置是否自动播放
	 */
    public final void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		if (controller != null) {
			controller.setAutoPlay(autoPlay);
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// A controller already in a bad state may throw here; that is ignored so the surface
			// is still released.
			controller.release();
		} catch (IllegalStateException e) {
			// ignored
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
		}
	}

	/**
	 * 设置视频裁剪模式
	 */
    public final void setCropMode() {
		scaleMode = 1;
	}

	/**
	 * 设置播放状态的监听
	 */
    public final void setPlayerListener(PlayerListener listener) {
		playerListener = listener;
	}

	/**
	 * 暂停播放
	 */
	public final void pausePlayback() {
		// state 4: playing
		if (controller.getState() == 4) {
			controller.pauseByUser();
			AkLogUtils.logDebug("STATE_PAUSED");
		}
	}

	/**
	 * 视频设置URL
	 */
    public final void setVideoUrl(String url) {
		videoUrl = url;
		// An empty URL does nothing; otherwise the path is set on the current controller and
		// playback starts according to autoPlay.
		if (!TextUtils.isEmpty(videoUrl)) {
			prepareVideo();
			controller.start(autoPlay);
		}
	}

	/**
	 * 重新加载播放器
	 */
	public final void reload() {
		if (!TextUtils.isEmpty(videoUrl)) {
			// Replaces the controller entirely and hands the new one the saved surface, which the
			// old controller had been given.
			controller.release();
			controller = new VideoController(this);
			controller.setSurfaceTexture(surfaceTexture);
			prepareVideo();
			controller.start(autoPlay);
		}
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		AkLogUtils.logDebug("onSurfaceTextureAvailable");
		surfaceTexture = surface;
		controller.setSurfaceTexture(surfaceTexture);
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture
                                                          surface, int width, int height) {

	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		surfaceTexture = surface;
		// Returning false tells TextureView not to release the surface itself;
		// onDetachedFromWindow releases it instead.
		return false;
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		surfaceTexture = surface;
	}

	/**
	 * 调整视频大小
	 */
	@Override
	public final void onVideoSizeChanged(int width, int height) {
		// Zero sizes are skipped: a zero video size would divide by zero, and a zero container has
		// not been laid out yet.
		if (width != 0 && height != 0 && textureView.getLayoutParams() != null) {
			int desW = container.getWidth();
			int desH = container.getHeight();
			if (desW != 0 && desH != 0) {
				LayoutParams layoutParams = (LayoutParams) textureView.getLayoutParams();
				// crop mode fills the container, otherwise the video fits inside it
				if (scaleMode == 1) {
					// Example: container 1080x1920 and video 1920x1080. Crop: 0.5625 < 1.78, so
					// height 1920 and width 1920*1920/1080 = 3413, wider than the container. Fit:
					// the >= test fails, so width 1080 and height 1080*1080/1920 = 607.
					if (desW / (float) desH < width / (float) height) {
						layoutParams.width = desH * width / height;
						layoutParams.height = desH;
					} else {
						layoutParams.width = desW;
						layoutParams.height = desW * height / width;
					}

				} else {
					if (desW / (float) desH >= width / (float) height) {
						layoutParams.width = desH * width / height;
						layoutParams.height = desH;
					} else {
						layoutParams.width = desW;
						layoutParams.height = desW * height / width;
					}
				}
				textureView.setLayoutParams(layoutParams);
			}

		}
		AkLogUtils.logDebug("onVideoSizeChanged ——> width：" + width + "，height：" + height);
	}

	@Override
	public final void onProgressChanged(int progress) {
		if (playerListener != null) {
			playerListener.onProgressChanged(progress);
		}
	}

	@Override
	public final boolean onError(int what, int extra) {
		if (playerListener != null) {
			// Only the extra code reaches the listener.
			playerListener.onError(extra);
		}
		return false;
	}

	@Override
	public final void onPrepared() {
		if (playerListener != null) {
			playerListener.onPrepared();
		}
	}

	@Override
	public final void onCompletion(int progress) {
		if (playerListener != null) {
			playerListener.onCompletion(progress);
		}
	}

	@Override
	public final void onPlayStateChanged(int state) {
		if (playerListener != null) {
			playerListener.onPlayStateChanged(state);
		}
	}

	@Override
	public final void onInfo(int what, int extra) {
		if (playerListener != null) {
			playerListener.onInfo(what, extra);
		}

		// Any info event hides the cover, whether or not a listener is set.
		if (coverView != null) {
			coverView.setVisibility(GONE);
		}
	}

	@Override
	public final void onBufferingUpdate(int percent) {
		AkLogUtils.logDebug("onBufferingUpdate：" + percent);
	}

	@Override
	public final void onRenderStart(int state, int progress) {
		if (playerListener != null) {
			playerListener.onRenderStart(state, progress);
		}
	}

	/**
	 * 视频时长(毫秒), 准备好之前为0
	 */
	public final int getDuration() {
		return controller.getDuration();
	}

	/**
	 * 是否自动播放
	 */
    public final boolean isAutoPlay() {
		return autoPlay;
	}

	Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleListener(this);

	private TextureView textureView;

    private void prepareVideo() {
		controller.setVideoPath(videoUrl);
	}
}
