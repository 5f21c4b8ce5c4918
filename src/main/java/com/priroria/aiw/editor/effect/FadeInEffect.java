/*
 * Builds a per-frame 4x4 colour matrix that offsets red, green and blue by one shared amount. Once
 * startTimeMs is reached, that amount ramps from -startBrightness up to zero, and it stays the
 * identity before then.
 */
package com.priroria.aiw.editor.effect;

import android.opengl.Matrix;

import androidx.media3.common.util.GlUtil;
import androidx.media3.effect.RgbMatrix;

public class FadeInEffect implements RgbMatrix {

    private final static String TAG = "FadeInEffect";

    private final long startTimeMs;
    private long durationMs = 1000L;
    private float startBrightness = 0.5f;

    public FadeInEffect(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public FadeInEffect(long startTimeMs, long durationMs) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setStartBrightness(float startBrightness) {
        this.startBrightness = startBrightness;
    }

    @Override
    public float[] getMatrix(long presentationTimeUs, boolean useHdr) {
        float[] matrix = GlUtil.create4x4IdentityMatrix();
        long startTimeUs = startTimeMs * 1000L;
        if (startTimeUs > presentationTimeUs) {
            return matrix;
        }
        // With the defaults of 1000 ms and 0.5, 0 ms in gives -0.5 and 250 ms gives -0.25. From
        // 500 ms on the value is clamped to 0, which leaves the identity.
        float progress = (presentationTimeUs - startTimeMs * 1000.0f) / (durationMs * 1000.0f);
        progress = progress - startBrightness;
        if (progress > 0) {
            progress = 0f;
        }
        Matrix.translateM(matrix, 0, progress,progress,progress);
        return matrix;
    }
}
