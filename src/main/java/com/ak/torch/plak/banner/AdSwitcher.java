/*
 * Builds an ImageSwitcher whose in and out transitions are picked by an integer style. Four styles
 * pair a slide, measured as a fraction of the parent's size, with a 400 ms fade, and one style
 * uses the fade alone. The constructor applies style 1 and installs an ImageViewFactory, so the
 * switcher has image children to move between. Callers may apply a different style later, and
 * RenderTask does so with the banner's type.
 */
package com.ak.torch.plak.banner;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageSwitcher;

final class AdSwitcher extends ImageSwitcher {


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public AdSwitcher(Context context) {
        super(context);
        new AnimationFactory();
        setAnimationStyle(1);
        setFactory(new ImageViewFactory(context));
    }

    /**
     * Supplies 400 ms fades that match the slide duration, so both parts of each transition end
     * together. Each call returns a new object, so every AnimationSet holds its own child
     * animation.
     */
    private static final class AnimationFactory {
        private static Animation fadeIn() {
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(400L);
            return fadeIn;
        }

        private static Animation fadeOut() {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            fadeOut.setDuration(400L);
            return fadeOut;
        }
    }

    /**
     * Replaces the in and out animations according to style. A style of 0 is treated as 2. Any
     * value outside 1 to 5 returns without touching the animations already set, so the previous
     * style stays in effect.
     */
    public void setAnimationStyle(int style) {
        int resolvedStyle = style;
        if (style == 0) {
            resolvedStyle = 2;
        }

        switch (resolvedStyle) {
            case 1: //从右向左
                // AnimationSet(true) makes the slide and the fade share one interpolator. The
                // incoming view starts half the parent's width to the right (0.5) and slides to 0,
                // while the outgoing view moves from 0 to -0.5. On a 1000 px parent, the new image
                // enters from 500 px to the right and the old one leaves 500 px to the left, both
                // fading over 400 ms.
                AnimationSet rightToLeftIn = new AnimationSet(true);
                TranslateAnimation rightToLeftInTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.5F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                rightToLeftInTranslate.setDuration(400L);
                rightToLeftIn.addAnimation(rightToLeftInTranslate);
                rightToLeftIn.addAnimation(AnimationFactory.fadeIn());
                setInAnimation(rightToLeftIn);
                AnimationSet rightToLeftOut = new AnimationSet(true);
                TranslateAnimation rightToLeftOutTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -0.5F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                rightToLeftOutTranslate.setDuration(400L);
                rightToLeftOut.addAnimation(rightToLeftOutTranslate);
                rightToLeftOut.addAnimation(AnimationFactory.fadeOut());
                setOutAnimation(rightToLeftOut);
                return;
            case 2: //从左向右
                // Mirror of style 1: the incoming view starts at -0.5 of the parent's width, to
                // the left, and the outgoing view ends at +0.5, to the right.
                AnimationSet leftToRightIn = new AnimationSet(true);
                TranslateAnimation leftToRightInTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -0.5F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                leftToRightInTranslate.setDuration(400L);
                leftToRightIn.addAnimation(leftToRightInTranslate);
                leftToRightIn.addAnimation(AnimationFactory.fadeIn());
                setInAnimation(leftToRightIn);
                AnimationSet leftToRightOut = new AnimationSet(true);
                TranslateAnimation leftToRightOutTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.5F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                leftToRightOutTranslate.setDuration(400L);
                leftToRightOut.addAnimation(leftToRightOutTranslate);
                leftToRightOut.addAnimation(AnimationFactory.fadeOut());
                setOutAnimation(leftToRightOut);
                return;
            case 3: //从上往下
                // Vertical slides use the full parent height. The incoming view starts one height
                // above (-1.0) and the outgoing view finishes one height below (1.0), so on a 150
                // px parent each view travels 150 px.
                AnimationSet topToBottomIn = new AnimationSet(true);
                TranslateAnimation topToBottomInTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                topToBottomInTranslate.setDuration(400L);
                topToBottomIn.addAnimation(topToBottomInTranslate);
                topToBottomIn.addAnimation(AnimationFactory.fadeIn());
                setInAnimation(topToBottomIn);
                AnimationSet topToBottomOut = new AnimationSet(true);
                TranslateAnimation topToBottomOutTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F);
                topToBottomOutTranslate.setDuration(400L);
                topToBottomOut.addAnimation(topToBottomOutTranslate);
                topToBottomOut.addAnimation(AnimationFactory.fadeOut());
                setOutAnimation(topToBottomOut);
                return;
            case 4: //从下往上
                // Reverse of style 3: the view enters from one parent height below (1.0) and exits
                // to one height above (-1.0).
                AnimationSet bottomToTopIn = new AnimationSet(true);
                TranslateAnimation bottomToTopInTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 1.0F, Animation.RELATIVE_TO_PARENT, 0.0F);
                bottomToTopInTranslate.setDuration(400L);
                bottomToTopIn.addAnimation(bottomToTopInTranslate);
                bottomToTopIn.addAnimation(AnimationFactory.fadeIn());
                setInAnimation(bottomToTopIn);
                AnimationSet bottomToTopOut = new AnimationSet(true);
                TranslateAnimation bottomToTopOutTranslate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F);
                bottomToTopOutTranslate.setDuration(400L);
                bottomToTopOut.addAnimation(bottomToTopOutTranslate);
                bottomToTopOut.addAnimation(AnimationFactory.fadeOut());
                setOutAnimation(bottomToTopOut);
                return;
            case 5://淡入淡出
                // Fade only: there is no translation, so both views stay in place while their
                // alpha crosses over in 400 ms.
                setInAnimation(AnimationFactory.fadeIn());
                setOutAnimation(AnimationFactory.fadeOut());
                return;
            default:
        }
    }
}
