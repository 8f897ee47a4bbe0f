package com.ak.torch.videoplayer.holder;

/**
 * 播放器的屏幕状态与尺寸
 */
public final class PlayerData {

    private volatile boolean fullScreen = false;
    private volatile boolean switchingScreen = false;
    private int playerWidth = 0;
    private int playerHeight = 0;
    private float ratio = 0.0F;
    private int videoWidth = 0;
    private int videoHeight = 0;
    private float videoRatio = 0.0F;

    public final boolean isFullScreen() {
        return fullScreen;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public final boolean isSwitchingScreen() {
        return switchingScreen;
    }

    public final void setSwitchingScreen(boolean switchingScreen) {
        this.switchingScreen = switchingScreen;
    }

    public final int getPlayerWidth() {
        return playerWidth;
    }

    public final void setPlayerWidth(int playerWidth) {
        this.playerWidth = playerWidth;
    }

    public final int getPlayerHeight() {
        return playerHeight;
    }

    public final void setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public final int getVideoWidth() {
        return videoWidth;
    }

    public final void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public final int getVideoHeight() {
        return videoHeight;
    }

    public final void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public final float getVideoRatio() {
        return videoRatio;
    }

    public final void setVideoRatio(float videoRatio) {
        this.videoRatio = videoRatio;
    }
}
