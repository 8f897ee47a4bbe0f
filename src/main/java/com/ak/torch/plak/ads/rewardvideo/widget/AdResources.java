package com.ak.torch.plak.ads.rewardvideo.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.ak.base.utils.DisplayUtils;

/**
 * 激励视频页的图标与按钮背景（代码绘制）
 */
final class AdResources {
    static final Drawable soundOnIcon = new SoundIcon(true);
    static final Drawable soundOffIcon = new SoundIcon(false);
    static final Drawable buttonBackground = roundRect("#FF3E8AF7");

    private static Drawable roundRect(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(DisplayUtils.dp2px(25f));
        return drawable;
    }

    /**
     * 喇叭，开启时带声波，关闭时带叉号
     */
    private static final class SoundIcon extends Drawable {
        private final boolean on;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SoundIcon(boolean on) {
            this.on = on;
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float w = b.width(), h = b.height();
            Path speaker = new Path();
            speaker.moveTo(b.left, b.top + h * 0.35f);
            speaker.lineTo(b.left + w * 0.2f, b.top + h * 0.35f);
            speaker.lineTo(b.left + w * 0.5f, b.top);
            speaker.lineTo(b.left + w * 0.5f, b.bottom);
            speaker.lineTo(b.left + w * 0.2f, b.top + h * 0.65f);
            speaker.lineTo(b.left, b.top + h * 0.65f);
            speaker.close();
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(speaker, paint);
            paint.setStyle(Paint.Style.STROKE);
            if (on) {
                canvas.drawArc(b.left + w * 0.3f, b.top + h * 0.2f, b.right - w * 0.1f, b.bottom - h * 0.2f, -60, 120, false, paint);
            } else {
                canvas.drawLine(b.left + w * 0.65f, b.top + h * 0.3f, b.right, b.bottom - h * 0.3f, paint);
                canvas.drawLine(b.left + w * 0.65f, b.bottom - h * 0.3f, b.right, b.top + h * 0.3f, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
