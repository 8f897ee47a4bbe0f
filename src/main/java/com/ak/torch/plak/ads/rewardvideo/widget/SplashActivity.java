/*
 * Hosts a full-screen reward video ad. onCreate reads the orientation, JSON ad content and
 * listener key from the launching intent, builds a layered RelativeLayout and calls load on the
 * video wrapper. Player callbacks relay numbered event codes to the ad listener and drive the
 * countdown label. Completion or stop switches to the end-card layout through updateAdViews, and
 * the close button switches back. Fields are package-visible so the helper listeners and tasks can
 * read and change them.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.threadpool.task.TaskHandle;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.base.listener.RwdVdViewListener;
import com.ak.torch.base.view.AdContainer;
import com.ak.torch.core.loader.view.splash.SplashGestureListener;
import com.ak.torch.landingpage.AbstractActivityBridge;
import com.ak.torch.plak.ui.callback.CallbackRegistry;
import com.ak.torch.player.PlayerCallback;
import com.ak.torch.video.ViewWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashActivity extends AbstractActivityBridge implements PlayerCallback {
    CountdownButton countdownButton;
    private Intent intent;


    AdContainer videoView;
    private Display display;

    ImageView contentImage;
    SplashAdPanel infoPanel;
    RelativeLayout rootLayout;
    SoundToggleView soundToggle;
    AdTextLabel adLabel;
    CloseButtonView closeButton;
    RwdVdViewListener adListener;

    private int currentPosition;
    private int orientation;

    private boolean completed = false;
    /**
     * Set when the video completes with a listener present and cleared by the close button; while
     * it is set, closeAd skips its code-84 report.
     */
    boolean pendingEnd = false;
    private JSONObject adData = null;

    GestureDetector gestureDetector;
    Point touchDown;
    Point touchUp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getActivity().getIntent();
        display = getActivity().getWindowManager().getDefaultDisplay();
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The "o" extra is compared with Configuration.ORIENTATION_LANDSCAPE; any other value,
        // including the default 0, takes the portrait branch. The value is then replaced by an
        // ActivityInfo constant, using the USER_ variant on API 18 and up, which SplashAdPanel
        // later tests.
        orientation = intent.getIntExtra("o", 0);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        getActivity().setRequestedOrientation(orientation);
        try {
            String content = intent.getStringExtra("content");
            adData = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The root is sized to the display's current pixel width and height and becomes the
        // content view that every later view is added to.
        rootLayout = new RelativeLayout(getActivity());
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight()));
        getActivity().setContentView(rootLayout);
        gestureDetector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(rootLayout));
        rootLayout.setOnTouchListener(new TouchDispatchListener(this));
        // The listener is looked up by the intent's "key" extra and may be null; each callback
        // checks hasAdListener before using it.
        adListener = CallbackRegistry.listeners.get(intent.getStringExtra("key"));
        rootLayout.setOnClickListener(new AdClickListener(this));
        display.getWidth();
        display.getHeight();
        videoView = new ViewWrapper(getActivity(), adData.optString("video", ""), this);
        View actualVideoView = videoView.getView();
        rootLayout.addView(actualVideoView, 0);
        videoView.load();
        contentImage = new ImageView(getActivity());
        contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader.getInstance(SdkPaths.getRootDir()).load(adData.optString("contentimg"), contentImage);
        contentImage.setLayoutParams(ivParams);
        // The content image, and the info panel through its own constructor, start GONE and appear
        // only in the end-card layout set by UpdateViewsTask.
        contentImage.setVisibility(View.GONE);
        rootLayout.addView(contentImage);
        infoPanel = new SplashAdPanel(getActivity(), orientation, adData.optString("logo"), adData.optString("title"),
                adData.optString("desc"), adData.optString("btntext"));
        // The id lets the ad label's ABOVE rule reference the panel.
        infoPanel.setId(infoPanel.hashCode());
        rootLayout.addView(infoPanel);
        closeButton = new CloseButtonView(getActivity());
        closeButton.setOnClickListener(new CloseClickListener(this));
        rootLayout.addView(closeButton);
        countdownButton = new CountdownButton(getActivity());
        // The countdown starts unclickable and is not added here: onVideoPrepared adds it, and
        // dispatchKeyEvent closes the ad only once it has become clickable.
        countdownButton.setOnClickListener(new SkipClickListener(this));
        countdownButton.setClickable(false);
        soundToggle = new SoundToggleView(getActivity());
        soundToggle.setOnClickListener(new SoundClickListener(this));
        rootLayout.addView(soundToggle);
        // The label is built after the toggle because its constructor measures the toggle to cap
        // its own width.
        adLabel = new AdTextLabel(getActivity(), soundToggle);
        RelativeLayout.LayoutParams labelLayoutParams = ((RelativeLayout.LayoutParams) adLabel.getLayoutParams());
        labelLayoutParams.addRule(RelativeLayout.ABOVE, infoPanel.getId());
        adLabel.setLayoutParams(labelLayoutParams);
        // The text is "广告", followed by "-" and the trimmed ext_text when that is not empty; for
        // example, an ext_text of " foo " gives "广告-foo".
        adLabel.setText(new StringBuilder().append("广告").append(TextUtils.isEmpty(adData.optString("ext_text").trim()) ? "" : ("-" + adData.optString("ext_text").trim())).toString());
        rootLayout.addView(adLabel);
        TaskHandle.submit(new ShowAdTask(this, "ad_show"));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * Posts the layout switch to the main thread so player callbacks can call it; true shows the
     * end card, false restores the playing layout.
     */
    void updateAdViews(boolean contentVisible) {
        AppContext.runOnMainThread(new UpdateViewsTask(this, contentVisible));
    }

    @Override
    public final void onVideoPrepared(int duration, int total) {
        // total is in milliseconds and truncated to whole seconds, so 15900 shows "15秒".
        countdownButton.setLabel((total / 1000) + "秒");
        // The parent check keeps a repeated prepare from adding the view twice, which addView
        // rejects for a view that already has a parent.
        if (countdownButton.getParent() == null) {
            rootLayout.addView(countdownButton);
        }
        if (hasAdListener()) {
            adListener.onVideoChanged(81, 0);
        }
    }


    @Override
    public final void onVideoClose() {
        if (videoView != null) {
            videoView.close();
        }
    }


    /**
     * With a listener, reports code 84 with the last progress position unless pendingEnd is set,
     * then calls onViewClose with the completion flag. The activity is finished either way.
     */
    final void closeAd() {
        if (hasAdListener()) {
            if (!pendingEnd) {
                adListener.onVideoChanged(84, currentPosition);
            }
            adListener.onViewClose(completed);
        }
        getActivity().finish();
    }

    @Override
    public final void onVideoStart(int duration) {
        if (hasAdListener()) {
            adListener.onVideoChanged(83, duration);
        }
    }

    @Override
    public final void onVideoPause(int duration) {
        if (hasAdListener()) {
            adListener.onVideoChanged(82, duration);
        }
    }

    @Override
    public final void onVideoComplete(int duration) {
        if (hasAdListener()) {
            completed = true;
            pendingEnd = true;
            adListener.onVideoChanged(85, duration);
        }
        updateAdViews(true);

    }

    @Override
    public final void onVideoStop(int duration) {
        if (hasAdListener()) {
            adListener.onVideoChanged(84, duration);
        }
        updateAdViews(true);
    }

    @Override
    public final void onVideoProgress(int current, int total) {
        currentPosition = current;
        // Integer division floors the remaining time: total 30000 and current 4500 give 25 and
        // "25秒", while current 29500 gives 0 and the close label.
        int remaining = (total - current) / 1000;
        // The countdown turns into a close label after 10 seconds or when no whole second remains.
        if (current >= 10000 || remaining == 0) {
            countdownButton.setLabel("关闭");
            AppContext.runOnMainThread(new CountdownDoneRunnable(this));
        } else {
            countdownButton.setLabel(remaining + "秒");
            AppContext.runOnMainThread(new CountdownTickRunnable(this));
        }
        if (hasAdListener()) {
            adListener.updateVideoProgress(current);
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back-key release is consumed. It closes the ad if the countdown is clickable and
        // returns true either way, while presses and all other keys return false.
        boolean handled = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (countdownButton != null) {
                        if (countdownButton.isClickable()) {
                            closeAd();
                        }
                    }
                    handled = true;
                }
        }
        return handled;
    }

    final boolean hasAdListener() {
        return adListener != null;
    }
}
