package com.ak.torch.videoplayer.core;

import android.view.TextureView;
import android.view.View;

import com.ak.base.observer.Observer;

/**
 * 组件的点击/触摸/按键/Surface事件与广播事件的接收者
 */
public interface PlayerSettings extends View.OnClickListener, View.OnTouchListener,
        TextureView.SurfaceTextureListener, View.OnKeyListener, Observer {

    void destroy();
}
