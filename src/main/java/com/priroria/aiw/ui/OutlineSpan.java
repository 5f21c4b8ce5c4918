/*
 * Draws outlined text: the span's characters are drawn once as a stroke in one colour, then filled
 * in another colour over it. getSize copies the paint's font metrics and reports the plain text
 * width.
 */
package com.priroria.aiw.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class OutlineSpan extends ReplacementSpan {
    private final int textColor, strokeColor;
    private final float strokeWidth;

    public OutlineSpan(int textColor, int strokeColor, float strokeWidth) {
        this.textColor = textColor;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null && paint.getFontMetrics() != null) {
            fm.bottom = paint.getFontMetricsInt().bottom;
            fm.top = paint.getFontMetricsInt().top;
            fm.descent = paint.getFontMetricsInt().descent;
            fm.leading = paint.getFontMetricsInt().leading;
        }
        // The width is measured without the stroke, so an outline can extend about half
        // strokeWidth past the reported bounds.
        return (int) paint.measureText(text.toString().substring(start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        //先绘制外框
        paint.setAntiAlias(true);
        // The paint passed in is changed and left in FILL style with textColor; the stroke pass
        // comes first so the fill covers the inner half of the outline.
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawText(text, start, end, x, y, paint);
        //再绘制内容
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
