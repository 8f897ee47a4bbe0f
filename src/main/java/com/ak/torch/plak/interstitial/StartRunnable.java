/*
 * Builds the interstitial on the main thread. It adds a full-size image view, a close button at
 * the top right and a text tag at the bottom left, and wires their listeners. It then sizes the ad
 * from the screen and the creative's w and h values, shows the dialog, installs the image-load
 * callback and posts the display step.
 */
package com.ak.torch.plak.interstitial;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.plak.gesture.CloseTextView;
import com.ak.torch.plak.tag.TagDecorator;

final class StartRunnable implements Runnable {

    private InterstitialAdView owner;

    StartRunnable(InterstitialAdView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.imageView = new ImageView(owner.activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        owner.addView(owner.imageView, layoutParams);

        owner.closeButton = new CloseTextView(owner.activity);
        owner.tagView = new TextView(owner.activity);

        TagDecorator.addClickableTag(owner, owner.closeButton);
        TagDecorator.addTextTag(owner, owner.tagView);

        owner.closeButton.setOnClickListener(new CloseClickListener(owner));
        owner.imageView.setOnTouchListener(new InterstitialTouchListener(owner));
        owner.imageView.setOnClickListener(new InterstitialClickListener(owner));

        owner.imageLoader = ImageLoader.create(SdkPaths.getRootDir());
        String imageUrl = owner.adBean.getContentImg();
        int adWidth;
        int adHeight;
        {
            Context context = AppContext.getContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            final int screenWidth = metrics.widthPixels;
            final int screenHeight = metrics.heightPixels;
            final int imageWidth = owner.adBean.getJson(true).optInt("w");
            final int imageHeight = owner.adBean.getJson(true).optInt("h");
            // The zoom is capped at 2, and the scaled side is capped at 80% of the screen side;
            // the other side keeps the aspect ratio. Portrait scales by width, landscape by
            // height. For example, a 1080x1920 portrait screen with a 600x900 image gives zoom
            // min(1.8, 2)=1.8, width min(1080, 864)=864, and height 864*900/600=1296.
            double maxZoomFactor = 2;
            // A square screen takes the landscape branch.
            if (screenWidth < screenHeight) { // 竖
                double zoomFactor = 1;

                // With a zero width the zoom stays 1, the width becomes 0, and the height falls
                // back to the raw h value.
                if (imageWidth != 0) {
                    zoomFactor = Math.min(screenWidth / (double) imageWidth, maxZoomFactor);
                }
                adWidth = (int) Math.min(imageWidth * zoomFactor, screenWidth * 0.8f);
                adHeight = imageWidth != 0 ? adWidth * imageHeight / imageWidth : (int) (imageHeight * zoomFactor);
            } else { // 横
                double zoomFactor = 1;

                if (imageHeight != 0) {
                    zoomFactor = Math.min(screenHeight / (double) imageHeight, maxZoomFactor);
                }

                adHeight = (int) Math.min(imageHeight * zoomFactor, screenHeight * 0.8f);
                adWidth = imageHeight != 0 ? adHeight * imageWidth / imageHeight : (int) (imageWidth * zoomFactor);
            }
        }
        InterstitialDialog.show(owner.activity, owner, adWidth, adHeight);

        // The callback is set before the display step is posted; that step runs later on the main
        // thread.
        owner.imageLoader.setCallback(new ImageLoadCallback(owner, imageUrl));
        AppContext.runOnMainThread(new ShowLayerRunnable(owner, imageUrl, new int[]{adWidth, adHeight}));
    }

}
