/*
 * Builds the small white ad label shown over the video as one line, ellipsized at the end, on a
 * translucent grey rounded background. It is bottom-aligned with 8dp margins and capped in width
 * so it stays clear of the sound toggle beside it.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.utils.DisplayUtils;

@SuppressLint("AppCompatCustomView")
public final class AdTextLabel extends TextView {

    public AdTextLabel(Context context, SoundToggleView soundToggleView) {
        super(context);
        setTextSize(11);
        setTextColor(Color.WHITE);
        setPadding(DisplayUtils.dp2px(5f), DisplayUtils.dp2px(3f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(3f));
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        // Leave room for the sound toggle that sits beside the label.
        int maxW = context.getResources().getDisplayMetrics().widthPixels;
        soundToggleView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = soundToggleView.getMeasuredWidth();
        // The cap is the screen width minus the toggle's unspecified-spec width and 30dp. For
        // example, a 1080px screen, a 300px toggle and 90px for 30dp leave 690px, beyond which the
        // text is ellipsized.
        setMaxWidth(maxW - (w + DisplayUtils.dp2px(30)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.dp2px(8);
        layoutParams.setMargins(margin, margin, margin, margin);
        // SplashActivity later adds an ABOVE rule for the info panel, and UpdateViewsTask removes
        // and restores this bottom rule to move the label.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams);

        GradientDrawable ds = new GradientDrawable();
        ds.setColor(Color.parseColor("#66818181"));
        ds.setCornerRadius(10f);
        setBackgroundDrawable(ds);
    }
}
