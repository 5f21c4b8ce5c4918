/*
 * Groups picture-track messages: transition and animation choices keyed by a string code, an item
 * selection, picture and track updates, and three requests with no fields. ViNavigationPictureView
 * posts the prompt, redraw and download requests on the default EventBus, where only the class
 * tells a subscriber which action was pressed.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class VideoPictureMessage {

    public static class PictureTransitionMessageEvent {
        public String code;

        @Override
        public String toString() {
            return "PictureTransitionMessageEvent{" +
                    "code='" + code + '\'' +
                    '}';
        }
    }

    public static class PictureAnimationMessageEvent {
        public String code;
        /**
         * A float paired with the animation code; no range is imposed here.
         */
        public float value;

        @Override
        public String toString() {
            return "PictureAnimationMessageEvent{" +
                    "code='" + code + '\'' +
                    ", value=" + value +
                    '}';
        }
    }


    public static class PictureItemSelectMessageEvent {
        /**
         * Stays -1 until assigned, which sets it apart from any valid position.
         */
        public int index = -1;

        @Override
        public String toString() {
            return "PictureItemSelectMessageEvent{" +
                    "index=" + index +
                    '}';
        }
    }

    public static class UpdatePictureMessageEvent {
        public String imagePath;
        public String sourceUrl;
        public String title;

        @Override
        public String toString() {
            // sourceUrl is not included in this text.
            return "UpdatePictureMessageEvent{" +
                    "imagePath='" + imagePath + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    public static class UpdatePictureTrackMessageEvent {
        public String imagePath;
        public int index;

        @Override
        public String toString() {
            return "UpdatePictureTrackMessageEvent{" +
                    "imagePath='" + imagePath + '\'' +
                    ", index=" + index +
                    '}';
        }
    }

    /**
     * Posted with no payload, so a subscriber has to work from its own state.
     */
    public static class PromptUpdateMessageEvent {

    }

    public static class RedrawMessageEvent {

    }
    public static class DownloadMessageEvent {

    }
}
