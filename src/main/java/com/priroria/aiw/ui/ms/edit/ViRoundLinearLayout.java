package com.priroria.aiw.ui.ms.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.priroria.aiw.R;

/**
 * LinearLayout clipped to rounded corners, with a stroke drawn over its children.
 */
public class ViRoundLinearLayout extends LinearLayout {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int corner;
    private int borderColor = Color.TRANSPARENT;
    private int strokeWidth;

    public ViRoundLinearLayout(Context context) {
        this(context, null);
    }

    public ViRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundLayoutAttr);
            corner = a.getDimensionPixelSize(R.styleable.RoundLayoutAttr_round_corner, 0);
            borderColor = a.getColor(R.styleable.RoundLayoutAttr_stroke_color, Color.TRANSPARENT);
            strokeWidth = a.getDimensionPixelSize(R.styleable.RoundLayoutAttr_stroke_width, 0);
            a.recycle();
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        setClipToOutline(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (strokeWidth <= 0) {
            return;
        }
        // The stroke is centred on a rect inset by half its width, so it stays inside the outline.
        float half = strokeWidth / 2f;
        strokePaint.setColor(borderColor);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(half, half, getWidth() - half, getHeight() - half,
                Math.max(0, corner - half), Math.max(0, corner - half), strokePaint);
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidateOutline();
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }
}
