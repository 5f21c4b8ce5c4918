/*
 * A text span that draws its characters twice with the paint it is given: first as a stroke in
 * strokeColor, then filled in textColor on top, which gives outlined text. getSize returns the
 * plain measured width and copies the paint's font metrics, so the line height matches unstyled
 * text.
 */
package com.priroria.aiw.editor.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class OutlineSpan extends ReplacementSpan {

    private final int textColor;

    private final int strokeColor;

    public OutlineSpan(int textColor, int strokeColor) {
        this.textColor = textColor;
        this.strokeColor = strokeColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null && paint.getFontMetrics() != null) {
            fm.bottom = paint.getFontMetricsInt().bottom;
            fm.top = paint.getFontMetricsInt().top;
            fm.ascent = paint.getFontMetricsInt().ascent;
            fm.descent = paint.getFontMetricsInt().descent;
            fm.leading = paint.getFontMetricsInt().leading;
        }

        return (int) paint.measureText(text.toString().substring(start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 配置描边画笔
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width scales with text size; for example, 40 px text gets a 4 px stroke.
        paint.setStrokeWidth(paint.getTextSize() * 0.1f);
        // 描边层
        canvas.drawText(text, start, end, x, y, paint);
        // 文字层
        paint.setColor(textColor);
        // draw changes the given paint in place and leaves it in FILL style with textColor.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
