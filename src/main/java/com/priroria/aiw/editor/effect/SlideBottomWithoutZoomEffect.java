/*
 * Scales each frame by width/height and moves it vertically across the overhang that scale
 * creates, linearly over durationMs from startTimeMs. All three derived values are fixed at
 * construction from the given size.
 */
package com.priroria.aiw.editor.effect;

import android.graphics.Matrix;
import android.util.Log;

import androidx.media3.effect.MatrixTransformation;

/**
 * 根据坐标比例不缩放
 */
public class SlideBottomWithoutZoomEffect implements MatrixTransformation {
    private static final String TAG = "SlideBottomWithoutZoomE";
    private final long startTimeMs;
    private final long durationMs;

    //视频比例
    private final float scale;
    //起始点
    private final float startPoint;
    //总共位移
    private final float totalPoint;

    /**
     * @param startTimeMs 开始时间
     * @param durationMs  持续时间
     * @param width       宽度
     * @param height      高度
     */
    public SlideBottomWithoutZoomEffect(long startTimeMs, long durationMs, int width, int height) {
        this.startTimeMs = startTimeMs;
        this.durationMs = durationMs;
        // startPoint reduces to 1 - height/width. For 1920x1080 it is 0.4375, totalPoint is 0.875
        // and scale is about 1.778.
        startPoint = 1 - (height * 1.0f / (width / 2.0f)) / 2.0f;
        totalPoint = 2 * startPoint;
        scale = (width * 1.0f) / height;
        Log.d(TAG, "SlideBottomWithoutZoomEffect: " + String.format("%f %f %f", startPoint, totalPoint, scale));
    }

    @Override
    public Matrix getMatrix(long presentationTimeUs) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        //缩放后处于中心点
        float dy = startPoint - ((presentationTimeUs - startTimeMs * 1000.0f) / (durationMs * 1000L)) * totalPoint;
        // postTranslate runs after postScale, so the offset is multiplied by scale here.
        // -startPoint*scale equals 1 - scale, which gives about -0.778 at the start and +0.778 at
        // the end for 1920x1080.
        matrix.postTranslate(0, -dy * scale);
        return matrix;
    }
}
