/*
 * Draws, over the base text view's content, a label in the view's current text color and size,
 * centred vertically at the left padding, and then a cross whose two diagonals start right after
 * the label's measured width.
 */
package com.ak.torch.plak.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public final class CloseTextView extends TextView {
    private String closeText = "关闭  ";
    private Paint paint;

    public CloseTextView(Context context) {
        super(context);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.LEFT);//文本与paddingLeft对齐

        float textWidth = paint.measureText(closeText);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // With height 100, ascent -40 and descent 10, baseLine is 30 and baseY is 50 + 15 = 65, so
        // the glyphs span 25 to 75.
        float baseLine = Math.abs(fontMetrics.ascent) - fontMetrics.descent;
        float baseY = getHeight() / 2 + baseLine / 2;

        canvas.drawText(closeText, getPaddingLeft(), baseY, paint);

        //在文字右侧绘制叉号
        float length = Math.abs(getHeight() - baseY - baseY);
        float startX = getPaddingLeft() + textWidth;

        // getHeight() - baseY mirrors baseY about the middle, so in that example both lines run
        // between y 35 and 65 over a width of 30.
        canvas.drawLine(startX, getHeight() - baseY, startX + length, baseY, paint);
        canvas.drawLine(startX, baseY, startX + length, getHeight() - baseY, paint);
    }
}
