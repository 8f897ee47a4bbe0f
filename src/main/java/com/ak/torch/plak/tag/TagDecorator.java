/*
 * Adds two styled labels to an ad container: a close button in the top-right corner inside a
 * larger clickable area, and a single-line text tag in the bottom-left corner. Both share one
 * rounded, tinted background style, but each gets its own corner shape.
 */
package com.ak.torch.plak.tag;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.context.AppContext;
import com.ak.base.utils.ScreenUtils;
import com.ak.torch.plak.gesture.CloseTextView;

public final class TagDecorator {

    /**
     * 添加关闭按钮
     *
     * @param adContainer 添加广告的容器
     * @param clickableText 当前控件
     * @return View
     */
    public static TextView addClickableTag(final RelativeLayout adContainer, final CloseTextView clickableText) {
        // 交互相关配置

        int clickWidth = dpToPx(50);
        int clickHeight = dpToPx(18);
        int margin = dpToPx(8);

        // Padding enlarges the clickable area beyond the button. It is at least the margin, or
        // else 14 px per 720 px of the short screen side in portrait, or per 1080 px in landscape.
        // For example, at density 3 with a 1080 px short side in portrait: button 150x54, margin
        // 24, padding max(24, 21)=24, area 198x102.
        double padding = margin;
        if (ScreenUtils.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            padding = Math.max(padding, (double) ScreenUtils.getMinPixels() / 720 * 14);// 竖
        } else {
            padding = Math.max(padding, (double) ScreenUtils.getMinPixels() / 1080 * 14); // 横
        }

        int totalWidth = (int) (clickWidth + 2 * padding);
        int totalHeight = (int) (clickHeight + 2 * padding);

        final RelativeLayout closeContainer = new RelativeLayout(AppContext.getContext());
        RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(totalWidth, totalHeight);
        containerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adContainer.addView(closeContainer, containerLp);

        // The container only enlarges the touch target; its clicks go to the button's own handler.
        closeContainer.setOnClickListener(new ClickForwarder(clickableText));

        GradientDrawable mGradientDrawable = styleTextView(clickableText);
        mGradientDrawable.setCornerRadius(dpToPx(9));

        RelativeLayout.LayoutParams closeListLp = new RelativeLayout.LayoutParams(clickWidth, clickHeight);
        closeListLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeListLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The button sits inside the container by the margin, not by the computed padding.
        closeListLp.setMargins(margin, margin, margin, margin);
        closeContainer.addView(clickableText, closeListLp);
        return clickableText;
    }

    /**
     * 添加文字标签
     *
     * @param adContainer   添加广告的容器
     * @param checkTextView 当前控件
     * @return 当前控件
     */
    public static TextView addTextTag(final RelativeLayout adContainer, final TextView checkTextView) {
        GradientDrawable mCheckLayoutDrawable = styleTextView(checkTextView);
        checkTextView.setSingleLine(true);
        // Set after styling, so it overrides the centered gravity that styleTextView applies.
        checkTextView.setGravity(Gravity.LEFT);
        checkTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        float width = dpToPx(6);
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top-right corner is rounded.
        mCheckLayoutDrawable.setCornerRadii(new float[]{0, 0, width, width, 0, 0, 0, 0});

        RelativeLayout.LayoutParams checkListLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkListLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        checkListLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adContainer.addView(checkTextView, checkListLp);
        return checkTextView;
    }

    private static GradientDrawable styleTextView(TextView textView) {
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setStroke(0, Color.parseColor("#33000000"));
        mGradientDrawable.setColor(Color.parseColor("#66000000"));
        // setBackground exists only from API 16; older versions need the deprecated setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(mGradientDrawable);
        } else {
            textView.setBackgroundDrawable(mGradientDrawable);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        // This padding is in raw pixels, unlike the dp-based sizes above.
        textView.setPadding(15, 2, 15, 2);
        return mGradientDrawable;
    }


    /**
     * Converts dp to pixels with the app's display metrics, truncating toward zero.
     */
    private static int dpToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, AppContext.getContext().getResources().getDisplayMetrics());
    }

}
