package com.ak.torch.videoplayer.component;

/**
 * 组件是否显示在控制层上
 */
public interface Selectable {

    boolean isSelectedState();

    void setSelectedState(boolean selected);
}
