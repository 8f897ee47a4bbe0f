/*
 * Builds the bottom info bar of the end card on a translucent black background with 15dp padding.
 * It holds a 60dp logo loaded from a URL, a one-line title, a two-line description and a 240x50dp
 * action button. The ActivityInfo orientation passed in chooses the arrangement. In landscape the
 * button sits at the right, vertically centered, with the texts between logo and button; otherwise
 * the button is centered below the logo. The panel spans its parent's width at the bottom and
 * starts GONE.
 */
package com.ak.torch.plak.ads.rewardvideo.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.image.ImageLoader;
import com.ak.base.utils.DisplayUtils;
import com.ak.torch.base.config.SdkPaths;

public final class SplashAdPanel extends RelativeLayout {
    private int orientation;
    private TextView titleView;
    private TextView descView;
    private ImageView logoView;
    private Button actionButton;

    public SplashAdPanel(Context c, int orientation, String logo, String title, String content, String button) {
        super(c);
        this.orientation = orientation;
        logoView = new ImageView(getContext());
        // Ids come from hashCode and are set before any rule reads getId(), because addRule stores
        // the anchor id at the time it is called.
        logoView.setId(logoView.hashCode());
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        logoView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtils.dp2px(60f), DisplayUtils.dp2px(60f)));
        ImageLoader.getInstance(SdkPaths.getRootDir()).load(logo, logoView, DisplayUtils.dp2px(60f), DisplayUtils.dp2px(60f));
        addView(logoView);

        setPadding(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f));
        setBackgroundColor(Color.parseColor("#B2000000"));

        actionButton = new Button(getContext());
        actionButton.setText(button);
        actionButton.setBackgroundDrawable(AdResources.buttonBackground);
        // The button is not clickable, so it does not consume taps itself.
        actionButton.setClickable(false);
        actionButton.setId(actionButton.hashCode());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils.dp2px(240f), DisplayUtils.dp2px(50f));
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(22f);
        if (isEndAligned()) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(CENTER_VERTICAL);
        } else {
            layoutParams.addRule(CENTER_HORIZONTAL);
            // In portrait the 30dp top margin separates the button from the logo above it, and the
            // 15dp bottom margin adds to the panel's own padding.
            layoutParams.setMargins(0, DisplayUtils.dp2px(30f), 0, DisplayUtils.dp2px(15f));
            layoutParams.addRule(BELOW, logoView.getId());
        }
        actionButton.setLayoutParams(layoutParams);
        addView(actionButton);

        titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(22f);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setId(titleView.hashCode());
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(RIGHT_OF, logoView.getId());
        if (isEndAligned()) {
            // In landscape, LEFT_OF bounds the title's width so it ellipsizes before reaching the
            // button; in portrait it can run to the panel's right padding.
            params1.addRule(LEFT_OF, actionButton.getId());
        }
        params1.setMargins(DisplayUtils.dp2px(8f), 0, DisplayUtils.dp2px(8f), 0);
        titleView.setLayoutParams(params1);
        addView(titleView);

        // The description gets no id because no rule anchors to it.
        descView = new TextView(getContext());
        descView.setText(content);
        descView.setTextColor(Color.WHITE);
        descView.setTextSize(15f);
        descView.setMaxLines(2);
        descView.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RIGHT_OF, logoView.getId());
        params2.addRule(BELOW, titleView.getId());
        if (isEndAligned()) {
            params2.addRule(LEFT_OF, actionButton.getId());
        }
        params2.setMargins(DisplayUtils.dp2px(8f), DisplayUtils.dp2px(2f), DisplayUtils.dp2px(8f), 0);
        descView.setLayoutParams(params2);
        addView(descView);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(layoutParams1);
        // Hidden until UpdateViewsTask makes it visible when the video completes or stops.
        setVisibility(GONE);
    }

    // Landscape orientations put the button beside the texts instead of below the logo.
    private boolean isEndAligned() {
        // Only the two landscape ActivityInfo values match; SplashActivity passes one of four
        // converted values, so the two portrait ones give the stacked layout.
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }
}
