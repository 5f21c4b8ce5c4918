/*
 * Draws one vertical bar per value, each centred in an equal slot across the view's width and
 * reaching equally above and below the middle line; setValues swaps the list and asks for a
 * redraw.
 */
package com.example.waveformview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws amplitudes in 0..1 as vertical bars centred on the middle line, spread over the width.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> values = new ArrayList<>();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setValues(List<Float> values) {
        // Null becomes an empty list, so onDraw can read the size without a check.
        this.values = values == null ? new ArrayList<>() : values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = values.size();
        if (n == 0) {
            return;
        }
        // With width 300 and 100 values, step is 3, bars sit at x = 1.5, 4.5 and so on, and
        // strokes are 1.8 px wide.
        float step = (float) getWidth() / n;
        float mid = getHeight() / 2f;
        paint.setStrokeWidth(Math.max(1f, step * 0.6f));
        for (int i = 0; i < n; i++) {
            float x = (i + 0.5f) * step;
            // At least a 1px line, so silence still shows the track.
            float half = Math.max(0.5f, Math.min(1f, values.get(i)) * mid);
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
