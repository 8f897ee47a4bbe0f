package com.ak.torch.videoplayer.api;

/**
 * 全屏控制
 */
public interface FullScreenController {

    void enterFullScreen();

    void exitFullScreen();

    void destroy();
}
