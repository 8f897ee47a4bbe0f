/*
 * Small loading indicator that sits vertically centered, to the left of the holder's title when
 * there is one, and animates while it is visible. If its background is a frame animation it plays
 * that; otherwise the view spins itself with a rotation animation. Attaching to a window while
 * visible, or becoming visible, starts the animation, and becoming GONE stops it. The selected
 * flag only stores a value for the Selectable interface. release detaches the settings listeners
 * and hands the rest of the teardown to a task posted to the main thread.
 */
package com.ak.torch.videoplayer.component;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;

import com.ak.base.context.AppContext;
import com.ak.torch.videoplayer.PlayerDrawables;
import com.ak.torch.videoplayer.core.PlayerSettings;
import com.ak.torch.videoplayer.holder.ComponentHolder;
import com.ak.torch.videoplayer.util.LayoutUtils;

public final class LoadingLayout extends RelativeLayout implements Selectable {

    /**
     * Plain flag read and written through the Selectable methods; nothing in this view changes its
     * look based on it.
     */
    private boolean selected = false;

    /**
     * 加载Loading图标 Animation
     **/
    private RotateAnimation rotateAnimation = null;

    public LoadingLayout(ComponentHolder holder, PlayerSettings settings, Context context) {
        super(context);
        // Layout
        LayoutParams params = LayoutUtils.newLayoutParams(21, 21);
        // The title must already be created and given an id for LEFT_OF to place this view.
        // Without a title, only the vertical centering and the right margin apply.
        TitleComponent title = holder.getTitle();
        if (title != null) {
            params.addRule(RelativeLayout.LEFT_OF, title.getId());
        }
        params.setMargins(0, 0, LayoutUtils.dp2px(4.0F), 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL);      // 居中显示
        this.setLayoutParams(params);

        // Pivots at half the view's own width and height, so the view turns about its center: one
        // full turn every 1500 ms, at constant speed because of the linear interpolator.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1500);
        // Repeating Integer.MAX_VALUE times keeps the spin going until stopAnimation cancels it.
        rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        rotateAnimation.setStartOffset(0);

        // Whether this drawable is an AnimationDrawable decides which animation path
        // startAnimation and stopAnimation take.
        this.setBackgroundDrawable(PlayerDrawables.loadingDrawable);
        // The same settings object receives the clicks and touches for this view and for the other
        // components built the same way.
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

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a view that is already visible when attached, since no visibility change may
        // follow to start the spin.
        if (getVisibility() == View.VISIBLE) {
            startAnimation();
        }
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Visibility changes of ancestors are ignored here. Only VISIBLE and GONE change the
        // animation; INVISIBLE leaves it as it is.
        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                startAnimation();
            } else if (visibility == View.GONE) {
                stopAnimation();
            }
        }
    }

    /**
     * 开始播放
     */
    private void startAnimation() {
        Drawable background = getBackground();
        // A frame-animated background animates itself, so the view rotation is only used for
        // static backgrounds.
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        } else {
            setAnimation(rotateAnimation);
            rotateAnimation.start();
        }
    }

    /**
     * 结束播放
     */
    final void stopAnimation() {
        Drawable background = getBackground();

        // Mirrors startAnimation: it stops whichever of the two animations was chosen there, based
        // on the same background check.
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        } else {
            rotateAnimation.cancel();
            clearAnimation();
        }
    }

    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
        // Listeners are cleared right away on the calling thread, while the rest of the teardown
        // is queued to run on the main thread.
        AppContext.runOnMainThread(new ReleaseLoadingTask(this));
    }
}
