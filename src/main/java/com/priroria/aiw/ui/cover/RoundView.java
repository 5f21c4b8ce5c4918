/*
 * Fills the view with a hex colour, using a corner radius of half the shorter side, so a square
 * view draws a circle and a wider one draws a pill. setColor swaps the colour and redraws.
 */
package com.priroria.aiw.ui.cover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {

    private String colorHex = "#ffffff";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundView(Context context) {
        super(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundView(Context context, String colorHex) {
        super(context);
        this.colorHex = colorHex;
    }

    public void setColor(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // colorHex must be a form such as "#rrggbb".
        paint.setColor(Color.parseColor(colorHex));
        float radius = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2f;
        canvas.drawRoundRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), radius, radius, paint);
    }
}
