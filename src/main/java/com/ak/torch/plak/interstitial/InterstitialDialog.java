/*
 * Shows the interstitial view centered in a translucent dialog with no title that an outside touch
 * does not cancel, sized to the given width and height. The dialog and its layout params are
 * static, so dismiss only reaches the most recently shown dialog.
 */
package com.ak.torch.plak.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ak.base.log.AkLogUtils;

public final class InterstitialDialog {

    private static Dialog dialog = null;
    private static FrameLayout.LayoutParams layoutParams = null;

    /**
     * @param viewGroup  广告容器视图
     * @param baseWidth  广告宽度
     * @param baseHeight 广告高度
     */
    public static void show(final Activity activity, View viewGroup, int baseWidth, int baseHeight) {
        // Does nothing when there is no live activity or no view to show.
        if (activity == null || activity.isFinishing()) return;
        if (viewGroup == null) return;

        dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup parent = (ViewGroup) viewGroup.getParent();

        if (parent != null) {
            // The view must leave any previous parent before it can become dialog content; this
            // removes every child of that parent, not only this view.
            parent.removeAllViewsInLayout();
        }

        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(baseWidth, baseHeight);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = baseWidth;
            layoutParams.height = baseHeight;
        }

        AkLogUtils.logDebug("Interstitial size:" + layoutParams.width + " " + layoutParams.height);

        dialog.setContentView(viewGroup, layoutParams);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
