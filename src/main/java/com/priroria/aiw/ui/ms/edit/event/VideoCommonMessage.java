/*
 * Groups editor-wide messages: a close request with no fields, a watermark visibility flag, and a
 * track selection identified by a type code and an index.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class VideoCommonMessage {


    public static class VideoCloseEditDrawMessage {

    }

    public static class VideoWaterMarkMessage {
        public boolean show;

        @Override
        public String toString() {
            return "VideoWaterMarkMessage{" +
                    "show=" + show +
                    '}';
        }
    }

    public static class VideoTrackItemSelectMessage {
        /**
         * Codes for the type field below; nothing here enforces that type holds one of these three
         * values.
         */
        public static final int TYPE_CAPTION = 1;
        public static final int TYPE_PICTURE = 2;
        public static final int TYPE_BG_MUSIC = 3;

        public int type;
        public int index;

        @Override
        public String toString() {
            return "VideoTrackItemSelectMessage{" +
                    "index=" + index +
                    ", type=" + type +
                    '}';
        }
    }
}
