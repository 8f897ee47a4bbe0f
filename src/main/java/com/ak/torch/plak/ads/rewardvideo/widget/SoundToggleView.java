/*
 * Builds the rounded, translucent black pill in the bottom-right corner that shows the sound state
 * as a text label plus a 15dp icon. The visible label and an invisible placeholder use the same
 * text size. The icon is positioned against the placeholder so it lands inside the label's wide
 * right padding. setSoundEnabled swaps both text and icon, and the constructor starts in the
 * enabled state.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.utils.DisplayUtils;

public final class SoundToggleView extends RelativeLayout {
    private TextView labelView;
    private ImageView iconView;

    public SoundToggleView(Context c) {
        super(c);
        setGravity(Gravity.CENTER_VERTICAL);

        labelView = new TextView(getContext());
        labelView.setId(labelView.hashCode());
        labelView.setTextColor(Color.WHITE);
        // The 35dp right padding reserves the icon's slot. The placeholder is 15dp + text + 5dp
        // wide, and the icon adds 15dp plus its 15dp right margin, which totals 15dp + text +
        // 35dp. That matches the label, so the icon sits inside its padding whenever both texts
        // have the same width.
        labelView.setPadding(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(35f), DisplayUtils.dp2px(5f));
        labelView.setTextSize(15f);
        labelView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelView.setLayoutParams(layoutParams);
        addView(labelView, layoutParams);

        // Invisible placeholder that anchors the icon to the right of the label text.
        TextView textView = new TextView(getContext());
        // The id must be set before params2 reads it for the RIGHT_OF rule, since the rule stores
        // the id value at the time it is added.
        textView.setId(textView.hashCode());
        textView.setText("播放声音");
        textView.setPadding(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(5f));
        textView.setTextSize(15f);
        textView.setGravity(Gravity.CENTER);
        // INVISIBLE rather than GONE keeps the placeholder's width in layout, which the icon's
        // RIGHT_OF position depends on.
        textView.setVisibility(INVISIBLE);
        addView(textView);

        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f));
        params2.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.setMargins(0, 0, DisplayUtils.dp2px(15f), 0);
        iconView.setLayoutParams(params2);
        addView(iconView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f));
        setLayoutParams(params);

        GradientDrawable ds = new GradientDrawable();
        ds.setColor(Color.parseColor("#B2000000"));
        ds.setCornerRadius(50f);
        setBackgroundDrawable(ds);
        setSoundEnabled(true);

    }

    public final void setSoundEnabled(boolean enabled) {
        if (enabled) {
            labelView.setText("关闭声音");
            iconView.setImageDrawable(AdResources.soundOnIcon);
        } else {
            labelView.setText("播放声音");
            iconView.setImageDrawable(AdResources.soundOffIcon);
        }
    }
}
