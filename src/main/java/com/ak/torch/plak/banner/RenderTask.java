/*
 * Renders a banner on the main thread. It builds the switcher, close button, label and gesture
 * handling, parses the ad content, and sizes the banner from the creative and screen widths. It
 * then loads the image into the switcher, attaches the banner and reports the show. Failures while
 * attaching are sent to the listener as a load failure; earlier failures are only printed.
 */
package com.ak.torch.plak.banner;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.bean.NativeAdData;
import com.ak.torch.base.config.SdkPaths;
import com.ak.torch.core.loader.view.splash.SplashGestureListener;
import com.ak.torch.plak.gesture.CloseTextView;
import com.ak.torch.plak.tag.TagDecorator;

import org.json.JSONObject;

final class RenderTask implements Runnable {

    RenderTask(BannerView view) {
        this.banner = view;
    }

    private BannerView banner;

    @Override
    public void run() {
        try {
            banner.switcher = new AdSwitcher(banner.activity);
            // The banner's type overrides the style that the AdSwitcher constructor set.
            banner.switcher.setAnimationStyle(banner.type);
            banner.switcher.setClickable(true);

            banner.textView = new TextView(banner.activity);
            banner.closeButton = new CloseTextView(banner.activity);

            banner.gestureDetector = new GestureDetector(AppContext.getContext(), new SplashGestureListener(banner.switcher));
            banner.closeButton.setOnClickListener(new CloseClickListener(banner));
            banner.switcher.setOnTouchListener(new TouchListener(banner));
            banner.switcher.setOnClickListener(new ClickListener(banner));

            banner.setVisibility(View.VISIBLE);
            banner.imageLoader = ImageLoader.create(SdkPaths.getRootDir());

            JSONObject jsonObject = banner.nativeAd.getContent();
            NativeAdData nativeAdData = new NativeAdData(jsonObject);
            banner.adData = nativeAdData;

            DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;

            // optInt yields 0 when w or h is absent, which selects the fallback branches below.
            int creativeWidth = nativeAdData.getJson(true).optInt("w");
            int creativeHeight = nativeAdData.getJson(true).optInt("h");

            if (banner.container != null) {
                // 只在首次计算屏幕与容器的宽度差
                banner.offsetX = banner.offsetX == -1 ? width - banner.container.getMeasuredWidth() : banner.offsetX;
            }

            // The scale factor is capped at 2. With a 1080 screen, a 640x100 creative and a 1000
            // container, the ratio is min(1.6875, 2), w becomes 1080, and the limit of 1080 - 80
            // leaves adWidth 1000. adHeight is then 1000*100/640 = 156 after integer division.
            // With no creative width, the ratio stays 2, adWidth becomes 0 and the height is
            // doubled.
            double ratio = 2;
            if (creativeWidth != 0) {
                ratio = Math.min((double) width / creativeWidth, 2);
            }
            double w = creativeWidth * ratio;

            w = Math.min(w, width);
            w = Math.min(w, width - banner.offsetX);

            int adWidth = (int) w;
            // The height keeps the creative's aspect ratio; multiplying before dividing keeps the
            // ratio from being truncated to an integer.
            int adHeight = creativeWidth != 0 ? adWidth * creativeHeight / creativeWidth : (int) (creativeHeight * ratio);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);
            params.gravity = Gravity.CENTER;
            banner.setLayoutParams(params);

            AdSwitcher switcher = banner.switcher;

            String contentImg = nativeAdData.getContentImg();
            // The image is loaded into the hidden next child, and showNext then brings it forward
            // with the chosen in and out animations.
            banner.imageLoader.load(contentImg, (ImageView) switcher.getNextView(), adWidth, adHeight);
            switcher.showNext();
            StringBuilder builder = new StringBuilder("广告");
            String extText = nativeAdData.getJson(true).optString("ext_text").trim();
            // The label is the fixed prefix alone, or the prefix, a middle dot and the trimmed
            // ext_text when that text is non-empty.
            String text = builder.append(TextUtils.isEmpty(extText) ? "" : "·" + extText).toString();
            banner.textView.setText(text);

            // The switcher fills and is centered inside the banner, then the close button and
            // label are layered on top. The adapter is told of the show before the listener is.
            try {
                banner.container.addView(banner);
                banner.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                banner.addView(switcher, layoutParams);

                TagDecorator.addClickableTag(banner, banner.closeButton);
                TagDecorator.addTextTag(banner, banner.textView);
                banner.nativeAd.mNativeAdapter.onAdShowed(banner, false, 0);
                banner.listener.onAdShow();
            } catch (Throwable exception) {
                AkLogUtils.logThrowable(exception);
                //展现过程中出现异常直接通知失败
                banner.listener.onAdLoadFailed(30020001, "banner渲染过程出现异常" + exception.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
