/*
 * Stateless static helpers that copy caption properties from a timeline caption onto another
 * caption or into a new LocalProjectInfoList.SrtInfo. They also map rectangles between normalized
 * coordinates and view pixels, and scale 0–100 progress values linearly to volume values.
 */
package com.priroria.aiw.ui.ms.lib;

import android.graphics.RectF;

import com.meicam.sdk.NvsTimelineCaption;

public class MsUtils {
    /**
     * Copies every style and transform property read below from captionForm onto captionTo. A null
     * captionTo makes this a no-op, while captionForm is dereferenced without a check and must be
     * non-null.
     */
    public static void copyCaption(NvsTimelineCaption captionTo, NvsTimelineCaption captionForm) {
        if (captionTo != null) {
            captionTo.setClipAffinityEnabled(captionForm.getClipAffinityEnabled());
            captionTo.setTextAlignment(captionForm.getTextAlignment());
            captionTo.setBold(captionForm.getBold());
            captionTo.setItalic(captionForm.getItalic());
            captionTo.setLetterSpacing(captionForm.getLetterSpacing());
            captionTo.setTextColor(captionForm.getTextColor());
            captionTo.setDrawOutline(captionForm.getDrawOutline());
            captionTo.setOutlineColor(captionForm.getOutlineColor());
            captionTo.setOutlineWidth(captionForm.getOutlineWidth());
            captionTo.setDrawShadow(captionForm.getDrawShadow());
            captionTo.setShadowColor(captionForm.getShadowColor());
            captionTo.setShadowOffset(captionForm.getShadowOffset());
            captionTo.setFontSize(captionForm.getFontSize());
            captionTo.setFontByFilePath(captionForm.getFontFilePath());
            captionTo.setFontFamily(captionForm.getFontFamily());

            captionTo.setCaptionTranslation(captionForm.getCaptionTranslation());
            captionTo.setAnchorPoint(captionForm.getAnchorPoint());
            captionTo.setScaleX(captionForm.getScaleX());
            captionTo.setScaleY(captionForm.getScaleY());
            captionTo.setRotationZ(captionForm.getRotationZ());
            captionTo.setZValue(captionForm.getZValue());
            captionTo.setOpacity(captionForm.getOpacity());
        }
    }

    /**
     * Unlike copyCaption, this also keeps the caption text, stored as the title. Colors are wrapped
     * in LocalProjectInfoList.Color.
     */
    public static LocalProjectInfoList.SrtInfo copyCaptionToLocal(NvsTimelineCaption item) {
        // Builds a new SrtInfo on each call from item's getters; item is dereferenced without a
        // check.
        LocalProjectInfoList.SrtInfo srtInfo = new LocalProjectInfoList.SrtInfo();
        srtInfo.setClipAffinityEnabled(item.getClipAffinityEnabled());
        srtInfo.setTextAlignment(item.getTextAlignment());
        srtInfo.setBold(item.getBold());
        srtInfo.setItalic(item.getItalic());
        srtInfo.setLetterSpacing(item.getLetterSpacing());
        srtInfo.setTextColor(new LocalProjectInfoList.Color(item.getTextColor()));
        srtInfo.setDrawOutline(item.getDrawOutline());
        srtInfo.setOutlineColor(new LocalProjectInfoList.Color(item.getOutlineColor()));
        srtInfo.setOutlineWidth(item.getOutlineWidth());
        srtInfo.setDrawShadow(item.getDrawShadow());
        srtInfo.setShadowColor(new LocalProjectInfoList.Color(item.getShadowColor()));
        srtInfo.setShadowOffset(item.getShadowOffset());
        srtInfo.setFontSize(item.getFontSize());
        srtInfo.setFontFilePath(item.getFontFilePath());
        srtInfo.setFontFamily(item.getFontFamily());

        srtInfo.setCaptionTranslation(item.getCaptionTranslation());
        srtInfo.setAnchorPoint(item.getAnchorPoint());
        srtInfo.setScaleX(item.getScaleX());
        srtInfo.setScaleY(item.getScaleY());
        srtInfo.setRotationZ(item.getRotationZ());
        srtInfo.setzValue(item.getZValue());
        srtInfo.setTitle(item.getText());
        srtInfo.setOpacity(item.getOpacity());
        return srtInfo;
    }

    /**
     * 把归一化的RectF转换成View的坐标系
     */
    public static RectF normalizedToView(RectF normalizedRectF, int viewWidth, int viewHeight) {
        // Normalized space runs from -1 to 1 with y pointing up, so y is flipped. In a 1080x1920
        // view, left 0.5 gives (1+0.5)/2*1080 = 810 and top 0.5 gives (1-0.5)/2*1920 = 480.
        float left = (1 + normalizedRectF.left) / 2 * viewWidth;
        float top = (1 - normalizedRectF.top) / 2 * viewHeight;
        float right = (1 + normalizedRectF.right) / 2 * viewWidth;
        float bottom = (1 - normalizedRectF.bottom) / 2 * viewHeight;
        return new RectF(left, top, right, bottom);
    }

    /**
     * 把View的坐标系的RectF转换为归一化的坐标
     */
    public static RectF viewToNormalized(RectF viewRectF, int viewWidth, int viewHeight) {
        // Inverse of normalizedToView: 810 in a 1080-wide view gives 810/1080*2-1 = 0.5, and 480
        // in a 1920-high view gives 1-480/1920*2 = 0.5. A zero width or height yields infinite or
        // NaN floats rather than an exception.
        float left = viewRectF.left / viewWidth * 2 - 1;
        float top = 1 - viewRectF.top / viewHeight * 2;
        float right = viewRectF.right / viewWidth * 2 - 1;
        float bottom = 1 - viewRectF.bottom / viewHeight * 2;
        return new RectF(left, top, right, bottom);
    }

    //把进度值 (0~100) 转换为音量值 (0~7.8)
    public static float convertVolume(int progress) {
        // Linear with no clamping: 50 gives 3.9, 100 gives 7.8, and 200 would give 15.6.
        return 7.8f * progress / 100;
    }

    /**
     * Same linear mapping onto 0 to 1.3: 50 gives 0.65, with no clamping outside 0 to 100.
     */
    public static float convertVolumeBg(int progress){
        return 1.3f * progress / 100;
    }


}
