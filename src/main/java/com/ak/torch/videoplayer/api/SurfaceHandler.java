package com.ak.torch.videoplayer.api;

/**
 * SurfaceTexture处理者
 */
public interface SurfaceHandler {

    void destroy();
}
