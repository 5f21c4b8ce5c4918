/*
 * Enlarges each frame to 1.1 and pans it along y over durationMs after startTimeMs. It works in
 * normalised coordinates, where the frame spans -1 to 1.
 */
package com.priroria.aiw.editor.effect;

import android.graphics.Matrix;

import androidx.media3.effect.MatrixTransformation;

public class SlideBottomEffect implements MatrixTransformation {
    private final long startTimeMs;
    private long durationMs = 1000L;

    public SlideBottomEffect(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public SlideBottomEffect(long startTimeMs, long durationMs) {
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
        float dy = 0.1f- ((presentationTimeUs - startTimeMs * 1000.0f) / (durationMs * 1000L)) * 0.2f ;
        // The scale leaves 0.1 of overhang per side, so dy runs from 0.1 to -0.1. The shift -dy
        // therefore goes from -0.1 to +0.1 without uncovering an edge.
        matrix.postTranslate(0, -dy);
        return matrix;
    }
}
