/*
 * Creates the image children that AdSwitcher swaps between. Each child fills its parent with zero
 * margins and uses FIT_XY, so the bitmap is stretched to the width and height RenderTask computes
 * instead of keeping its own aspect ratio.
 */
package com.ak.torch.plak.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageViewFactory implements ViewSwitcher.ViewFactory {
    private Context context;

    ImageViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this.context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }
}
