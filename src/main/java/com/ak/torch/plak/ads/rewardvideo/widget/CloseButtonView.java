package com.ak.torch.plak.ads.rewardvideo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;

import com.ak.base.utils.DisplayUtils;

/**
 * 结束页左上角的叉号
 */
final class CloseButtonView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CloseButtonView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DisplayUtils.dp2px(2f));
        int size = DisplayUtils.dp2px(30f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.setMargins(DisplayUtils.dp2px(15f), DisplayUtils.dp2px(15f), 0, 0);
        setLayoutParams(params);
        setVisibility(GONE);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int p = getWidth() / 4;
        canvas.drawLine(p, p, getWidth() - p, getHeight() - p, paint);
        canvas.drawLine(getWidth() - p, p, p, getHeight() - p, paint);
    }
}
