package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.image.ImageResizer;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.player.PlayerListener;
import com.ak.torch.player.VideoPlayerView;

import java.io.File;
import java.net.URI;

public final class SplashAdView extends RelativeLayout {
    private VideoPlayerView adView;
    private ImageView imageView;

    public SplashAdView(Context pContext, int belowId, String imageUrl, String title) {
        super(pContext);
        setupView(belowId, imageUrl, title, null, null, false);
    }

    public SplashAdView(Context pContext, int belowId, String title, String videoUrl, PlayerListener playerListener, boolean autoplay) {
        super(pContext);
        setupView(belowId, "", title, videoUrl, playerListener, autoplay);
    }

    private void setupView(int belowId, String imageUrl, String title, String videoUrl, PlayerListener playerListener, boolean autoplay) {
        if (!TextUtils.isEmpty(videoUrl)) {
            adView = new VideoPlayerView(getContext());
            adView.setCropMode();
            adView.setAutoPlay(autoplay);
            // -1 is MATCH_PARENT for both the width and the height.
            addView(adView, -1, -1);
            adView.setPlayerListener(playerListener);
            adView.setVideoUrl(videoUrl);
        } else {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ScaleType.FIT_XY);
            if (imageUrl.startsWith("file://")) {
                File imageFile = new File(URI.create(imageUrl));
                // Local files are decoded synchronously on this thread. imageUrl must be non-null
                // here, because startsWith would fail on null.
                imageView.setImageBitmap(ImageResizer.decodeSampledBitmap(imageFile.getAbsolutePath(), 0, 0));
            } else {
                ImageLoader.getInstance(SdkPaths.getRootDir()).load(imageUrl, imageView);
            }
            addView(imageView, -1, -1);
        }

        TextView logoView = new TextView(AppContext.getContext());
        if (TextUtils.isEmpty(title)) {
            logoView.setText("广告");
        } else {
            // The label reads 广告 alone or followed by a dash and the title; it stays on one line
            // and is cut with an ellipsis.
            logoView.setText("广告-" + title);
        }
        logoView.setTextColor(Color.parseColor("#FFFFFF"));
        logoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        logoView.setMaxLines(1);
        logoView.setEllipsize(TruncateAt.END);
        logoView.setPadding(10, 5, 10, 5);
        // -2 is WRAP_CONTENT, so the label sizes to its text.
        LayoutParams params = new LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(10, 10, 10, 10);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#B1858585"));
        gd.setCornerRadius(5);
        logoView.setBackgroundDrawable(gd);
        addView(logoView, params);
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Stretching from the parent's top down to the view with belowId keeps the ad clear of
        // that view.
        params3.addRule(RelativeLayout.ABOVE, belowId);
        params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(params3);
    }

    public final void recycle() {
        // Only the video form has anything to pause; the image form does nothing.
        if (adView != null) {
            adView.pausePlayback();
        }
    }
}
