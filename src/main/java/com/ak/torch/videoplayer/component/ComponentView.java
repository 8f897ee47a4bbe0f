package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.util.LayoutUtils;

/**
 * 文字组件: 点击/触摸交给 PlayerSettings
 */
public abstract class ComponentView extends TextView implements Selectable {

    private boolean selected = false;

    ComponentView(PlayerSettings settings, Context context, String text, int... rules) {
        super(context);
        setId(generateViewId());
        RelativeLayout.LayoutParams params = LayoutUtils.newDefaultLayoutParams();
        for (int rule : rules) {
            params.addRule(rule);
        }
        int margin = LayoutUtils.dp2px(8F);
        params.setMargins(margin, margin, margin, margin);
        setLayoutParams(params);
        setText(text);
        setTextSize(14);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setOnClickListener(settings);
        setOnTouchListener(settings);
    }

    @Override
    public final boolean isSelectedState() {
        return selected;
    }

    @Override
    public final void setSelectedState(boolean selected) {
        this.selected = selected;
    }
}
