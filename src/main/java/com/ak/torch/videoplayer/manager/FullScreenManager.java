/*
 * Switches the player between its normal layout and a full-screen landscape layout, either by
 * direct calls or in response to clicks and the back key from the host's dispatcher. Entering
 * saves the activity's requested orientation, forces sensor landscape, sizes the video to the
 * screen minus the status bar, and applies the full-screen style. Exiting restores the
 * orientation, the volume and the stored player size. Both paths check PlayerData's full-screen
 * flag and set its switching-screen flag, so SurfaceListener keeps the surface while the layout
 * changes. Controller updates are posted to the main thread.
 */
package com.ak.torch.videoplayer.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.videoplayer.api.FullScreenController;
import com.ak.torch.videoplayer.api.PlayerComponent;
import com.ak.torch.videoplayer.core.PlayerHost;
import com.ak.torch.videoplayer.component.ControllerComponent;
import com.ak.torch.videoplayer.component.ErrorComponent;
import com.ak.torch.videoplayer.event.PlayerEvents;
import com.ak.torch.videoplayer.holder.PlayerData;
import com.ak.torch.videoplayer.player.InternalPlayer;
import com.ak.torch.videoplayer.util.ScreenUtils;

/**
 * video full screen manager
 */
public final class FullScreenManager implements FullScreenController, PlayerEvents.ClickListener, PlayerEvents.KeyListener {

    //user object for player function
    PlayerHost player = null;

    //screen width
    private int screenWidth = 0;

    //screen height
    private int screenHeight = 0;

    //savedOrientation of activity
    private int savedOrientation;

    //system window manager
    WindowManager windowManager = null;

    //layout parameters
    WindowManager.LayoutParams layoutParams = null;

    /**
     * Set on the first entry and never cleared in this class, so the window manager, screen size
     * and layout params are built once and reused on later entries. PlayerData holds the actual
     * current state.
     */
    private boolean isFullScreen = false;

    public FullScreenManager(PlayerHost player) {
        this.player = player;
        PlayerEvents dispatcher = this.player.getDispatcher();
        dispatcher.addClickListener(this);
        dispatcher.addKeyListener(this);
    }

    /**
     * set video player full screen.
     */
    @Override
    public final void enterFullScreen() {
        Activity activity = this.player.getActivity();
        if (null != activity) {
            if (!isFullScreen) {
                isFullScreen = true;
                this.windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
                int[] size = ScreenUtils.getScreenSize(this.windowManager);
                this.screenWidth = size[0];
                this.screenHeight = size[1];
                // Above JELLY_BEAN_MR2, that is on API 19 and up, the width is replaced by
                // ScreenUtils' real width while the height keeps the first value.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.screenWidth = ScreenUtils.getRealScreenWidth(this.windowManager);
                }
                this.layoutParams = new WindowManager.LayoutParams();
                this.layoutParams.format = PixelFormat.RGBA_8888;
                this.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                // Same API 19 floor as above, which is the level where the immersive sticky flag
                // exists.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    this.layoutParams.systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
            }

            PlayerData dataBinder = this.player.getPlayerData();
            // This guard, not isFullScreen, stops a second entry from overwriting the saved
            // orientation with the landscape one.
            if (!dataBinder.isFullScreen()) {
                dataBinder.setFullScreen(true);
                this.savedOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                this.layoutParams.width = this.screenWidth;
                // For example, a screen height of 1920 and a status bar of 72 give a video area
                // height of 1848.
                this.layoutParams.height = this.screenHeight - ScreenUtils.getStatusBarHeight(activity);
                // Full screen always plays at full volume, and exitFullScreen puts back the
                // player's sound setting.
                this.player.getVideoPlayer().setVolume(1.0F);
                applySize(this.layoutParams.width, this.layoutParams.height);
                PlayerComponent iPlayerComponent = this.player.getPlayerComponent();
                iPlayerComponent.applyFullScreenStyle();
                iPlayerComponent.applyFullScreenLayout();
                // Marks a screen switch. SurfaceListener.onSurfaceTextureDestroyed consumes this
                // flag once and skips detaching the player's surface.
                dataBinder.setSwitchingScreen(true);

                ControllerComponent controller = this.player.getComponentHolder().getController();
                if (controller != null) {
                    AppContext.runOnMainThread(new EnterFullScreenTask(this, controller));
                }
            }
        }
    }

    /**
     * layout player.
     *
     * @param width  Layout width.
     * @param height Layout height.
     */
    private void applySize(int width, int height) {
        this.player.getSizeController().layoutVideo(width, height);
    }

    /**
     * quit out full screen.
     */
    @Override
    public final void exitFullScreen() {
        Activity activity = this.player.getActivity();
        if (null != activity) {
            PlayerData dataBinder = this.player.getPlayerData();
            if (dataBinder.isFullScreen()) {
                dataBinder.setFullScreen(false);
                restoreOrientation(activity);
                InternalPlayer videoPlayer = this.player.getVideoPlayer();
                // Volume goes back to 1 or 0 depending on the player's sound setting.
                videoPlayer.setVolume(videoPlayer.isSound() ? 1.0F : 0.0F);

                int width = dataBinder.getPlayerWidth();
                int height = dataBinder.getPlayerHeight();

                // The stored player size stays 0 until SizeManager.layoutPlayer runs with a
                // nonzero width, and until then the video is not resized on exit.
                if ((width != 0) && (height != 0)) {
                    applySize(width, height);
                }

                PlayerComponent iPlayerComponent = this.player.getPlayerComponent();
                iPlayerComponent.applyNormalStyle();
                iPlayerComponent.applyNormalLayout();

                dataBinder.setSwitchingScreen(true);

                ControllerComponent controller = this.player.getComponentHolder().getController();
                if (controller != null) {
                    AppContext.runOnMainThread(new ExitFullScreenTask(this, controller));
                }
            }
        }
    }

    private void restoreOrientation(Activity activity) {
        activity.setRequestedOrientation(this.savedOrientation);
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must be an ErrorComponent or the cast throws ClassCastException. Its
        // selected state chooses exit over enter.
        if (((ErrorComponent) view).isSelected()) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    @Override
    public final void onKeyEvent(KeyEvent keyEvent) {
        PlayerData dataBinder = this.player.getPlayerData();
        if (dataBinder.isFullScreen()) {
            // Acts only when the back key is released and only in full screen, so the key-down
            // event and all other keys are ignored.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                exitFullScreen();
            }
        }
    }

    @Override
    public final void destroy() {
        PlayerData dataBinder = this.player.getPlayerData();
        // Orientation is restored only while in full screen, and the PlayerData flag itself is
        // left set.
        if (dataBinder.isFullScreen()) {
            Activity activity = this.player.getActivity();
            if (null != activity) {
                restoreOrientation(activity);
            }

            ControllerComponent controller = this.player.getComponentHolder().getController();
            if (controller != null) {
                AppContext.runOnMainThread(new DestroyFullScreenTask(this, controller));
            }
        }
        AkLogUtils.logDebug("BaseFullManager has destroyed");
    }
}
