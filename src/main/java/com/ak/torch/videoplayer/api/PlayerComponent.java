package com.ak.torch.videoplayer.api;

/**
 * 随全屏切换改变样式与布局的组件
 */
public interface PlayerComponent {

    void applyFullScreenStyle();

    void applyFullScreenLayout();

    void applyNormalStyle();

    void applyNormalLayout();
}
