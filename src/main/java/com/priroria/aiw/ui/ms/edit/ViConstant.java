/*
 * Shared timeline constants: a dp-per-millisecond scale, activity result codes and a row height,
 * plus animation direction names with a helper that returns a start and end rectangle pair.
 */
package com.priroria.aiw.ui.ms.edit;

import android.graphics.RectF;

public class ViConstant {

    /**
     * Timeline scale in dp per millisecond. ViTimeView multiplies a duration by it, so 1000 ms
     * becomes 30 dp and a 10 s clip becomes 300 dp.
     */
    public static final float secondWidth = .03f;

    public static final int RESULT_PICTURE_CLUB_SELECTED = 100003;
    public static final int RESULT_PICTURE_CLUB_CROP = 100004;
    public static final int RESULT_BATCH_EDIT_SRT = 100005;

    public static final float itemHeight = 40f;

    public static class PictureAnimation{
        public static final String ANIMATION_DOWN = "down";
        public static final String ANIMATION_UP = "up";
        public static final String ANIMATION_LEFT = "left";
        public static final String ANIMATION_RIGHT = "right";
        public static final String ANIMATION_ZOOM_BIG = "zoom_big";
        public static final String ANIMATION_ZOOM_SMALL = "zoom_small";
        public static final String ANIMATION_NONE = "none";

        /**
         * Returns two separate copies of rectF, start first and end second, for every animationWay
         * value. A null animationWay throws NullPointerException at the string switch.
         */
        public static RectF[] buildAnimation(RectF rectF, String animationWay){
            switch (animationWay) {
            }
            RectF rectStart = new RectF(rectF);
            RectF rectEnd = new RectF(rectF);

            return new RectF[]{rectStart, rectEnd};
        }
    }
}
