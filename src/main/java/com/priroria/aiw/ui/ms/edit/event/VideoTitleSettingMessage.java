/*
 * Holds title-setting messages: the title text with size and alpha integers, and a border toggle
 * carrying the edit state. Both are plain holders of public fields with no checks.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class VideoTitleSettingMessage {

    public static class VideoTitleUpdateMessage {
        public String title;
        public int size;
        public int alpha;

        @Override
        public String toString() {
            return "VideoTitleUpdateMessage{" +
                    "title='" + title + '\'' +
                    ", size=" + size +
                    ", alpha=" + alpha +
                    '}';
        }
    }

    public static class VideoTitleBorderToggleMessage {
        /**
         * A single flag; unlike the caption border toggle, there is no applyAll field.
         */
        public boolean editState;

        @Override
        public String toString() {
            return "VideoTitleBorderToggleMessage{" +
                    "editState=" + editState +
                    '}';
        }
    }
}
