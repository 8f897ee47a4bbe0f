/*
 * Rounded "查看更多" ("view more") text button, placed below the holder's volume component when one
 * exists and centered horizontally. Clicks and touches go to the shared settings object, and the
 * selected flag only stores a value for the Selectable interface.
 */
package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.util.LayoutUtils;

public final class ViewMoreView extends TextView implements Selectable {

    private boolean selected = false;

    public ViewMoreView(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(context);

        // Layout
        RelativeLayout.LayoutParams params = LayoutUtils.newDefaultLayoutParams();
        // When there is no volume component, the BELOW rule is skipped and the button sits at the
        // top of the parent, offset only by the 10 dp top margin.
        VolumeComponent component = holder.getVolume();
        if (component != null) {
            params.addRule(RelativeLayout.BELOW, component.getId());
        }
        params.setMargins(0, LayoutUtils.dp2px(10F), 0, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.setLayoutParams(params);

        // Padding is in raw pixels, not dp, unlike the margin above, so its on-screen size changes
        // with screen density.
        this.setPadding(15, 10, 15, 10);
        this.setText("查看更多");
        this.setTextSize(14);
        this.setTextColor(Color.WHITE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The color is in ARGB form; its leading byte makes the fill partly transparent so video
        // shows through behind the label.
        gradientDrawable.setColor(Color.parseColor("#99373737"));
        gradientDrawable.setCornerRadius(10);
        this.setBackgroundDrawable(gradientDrawable);

        this.setOnClickListener(settings);
        this.setOnTouchListener(settings);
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
