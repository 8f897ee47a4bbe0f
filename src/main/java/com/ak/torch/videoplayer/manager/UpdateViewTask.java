package com.ak.torch.videoplayer.manager;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.videoplayer.component.Selectable;

/**
 * UI线程: 选中的组件加入控制层, 未选中的移出
 */
final class UpdateViewTask implements Runnable {

    private Selectable component;
    private ViewGroup parent;

    UpdateViewTask(Selectable component, ViewGroup parent) {
        this.component = component;
        this.parent = parent;
    }

    @Override
    public final void run() {
        View view = (View) component;
        if (component.isSelectedState()) {
            if (view.getParent() == null) {
                parent.addView(view);
            }
        } else if (view.getParent() == parent) {
            parent.removeView(view);
        }
    }
}
