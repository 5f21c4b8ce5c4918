/*
 * Enlarges each frame to 1.1 and pans it along x over durationMs after startTimeMs, in the
 * opposite direction to SlideLeftEffect.
 */
package com.priroria.aiw.editor.effect;

import android.graphics.Matrix;

import androidx.media3.effect.MatrixTransformation;

public class SlideRightEffect implements MatrixTransformation {
    private final long startTimeMs;
    private long durationMs = 1000L;

    public SlideRightEffect(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public SlideRightEffect(long startTimeMs, long durationMs) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public Matrix getMatrix(long presentationTimeUs) {
        Matrix matrix = new Matrix();
        matrix.postScale(1.1f,1.1f);
        //缩放后处于中心点
        float dx = -0.1f  + ((presentationTimeUs - startTimeMs * 1000.0f) / (durationMs * 1000L)) * 0.2f ;
        matrix.postTranslate(-dx, 0);
        return matrix;
    }
}
