/*
 * Scales each frame about the origin, the frame centre, shrinking linearly from 1.1 at startTimeMs
 * to 1.0 after durationMs.
 */
package com.priroria.aiw.editor.effect;

import android.graphics.Matrix;

import androidx.media3.effect.MatrixTransformation;

public class ZoomOutEffect implements MatrixTransformation {
    private final long startTimeMs;
    private long durationMs = 1000L;

    public ZoomOutEffect(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public ZoomOutEffect(long startTimeMs, long durationMs) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public Matrix getMatrix(long presentationTimeUs) {
        Matrix matrix = new Matrix();
        float ratio = 0.1f;
        float add = (presentationTimeUs - startTimeMs * 1000.0f) / (durationMs * 1000L) * 0.1f;
        // ratio sets the starting overshoot. For example, 500 ms into a 1000 ms duration gives add
        // 0.05 and scale 1.05.
        float scale = (1 + ratio) - add;
        matrix.postScale(scale, scale);
        return matrix;
    }
}
