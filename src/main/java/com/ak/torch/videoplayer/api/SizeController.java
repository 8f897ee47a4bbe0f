package com.ak.torch.videoplayer.api;

/**
 * 播放器与视频尺寸控制
 */
public interface SizeController {

    void layoutPlayer(int width);

    void layoutVideo(int width, int height);

    void destroy();
}
