/*
 * Scales each frame about the origin, the frame centre, growing linearly from 1.0 at startTimeMs
 * to 1.1 after durationMs. With the default 1000 ms it is 1.05 halfway.
 */
package com.priroria.aiw.editor.effect;

import android.graphics.Matrix;

import androidx.media3.effect.MatrixTransformation;

public class ZoomInEffect implements MatrixTransformation {
    private final long startTimeMs;
    private long durationMs = 1000L;
    public ZoomInEffect(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public ZoomInEffect(long startTimeMs, long durationMs) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public Matrix getMatrix(long presentationTimeUs) {
        Matrix matrix = new Matrix();
        // Timestamps arrive in microseconds, so start and duration are multiplied by 1000 to
        // match.
        float add = (presentationTimeUs - startTimeMs * 1000.0f) / (durationMs * 1000L) * 0.1f;
        float scale = 1 + add;
        matrix.postScale(scale, scale);
        return matrix;
    }
}
