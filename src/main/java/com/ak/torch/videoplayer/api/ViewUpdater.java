package com.ak.torch.videoplayer.api;

/**
 * 按组件的选中状态把组件加入或移出控制层
 */
public interface ViewUpdater {

    void updateTexture();

    void updateCover();

    void updateControl();

    void updateGesture();

    void updateLoadingLayout();

    void updateTitle();

    void updateBuffering();

    void updateReplay();

    void updatePlayer();

    void updateEnd();

    void updateError();

    void updateLoading();

    void updateViewMore();

    void updateNetwork();

    void updateSpeed();

    void updateVolume();

    void updateBrightness();

    void updateProgress();

    void updateBattery();

    void updateLock();

    void updateLandscape();

    void updateController();

    void destroy();
}
