package com.ak.torch.plak.ads.rewardvideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.utils.DisplayUtils;

/**
 * 右上角的倒计时，倒计时结束后可点击关闭
 */
@SuppressLint("AppCompatCustomView")
final class CountdownButton extends TextView {

    CountdownButton(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(14f);
        setGravity(Gravity.CENTER);
        setPadding(DisplayUtils.dp2px(12f), DisplayUtils.dp2px(5f), DisplayUtils.dp2px(12f), DisplayUtils.dp2px(5f));
        GradientDrawable ds = new GradientDrawable();
        ds.setColor(Color.parseColor("#B2000000"));
        ds.setCornerRadius(50f);
        setBackgroundDrawable(ds);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f), 0);
        setLayoutParams(params);
    }

    final void setLabel(String label) {
        setText(label);
    }
}
