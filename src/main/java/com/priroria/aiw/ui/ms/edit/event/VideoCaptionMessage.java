/*
 * Groups caption messages: an edit request that is either single or batch, size and alpha values,
 * border toggle flags, a volume integer and a selected item index. Each is a plain holder of
 * public fields with no range checks.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class VideoCaptionMessage {

    public static class EditCaptionMessage {
        /**
         * False unless set. ViNavigationCaptionView posts the no-argument form for its edit item
         * and the true form for its batch-edit item.
         */
        public boolean batchEdit;

        public EditCaptionMessage() {
        }

        public EditCaptionMessage(boolean batchEdit) {
            this.batchEdit = batchEdit;
        }

    }

    public static class VideoCaptionUpdateMessage {
        public int size;
        public int alpha;

        @Override
        public String toString() {
            return "VideoCaptionUpdateMessage{" +
                    "size=" + size +
                    ", alpha=" + alpha +
                    '}';
        }
    }

    public static class VideoCaptionBorderToggleMessage {
        public boolean editState;
        public boolean applyAll;

        @Override
        public String toString() {
            return "VideoCaptionBorderToggleMessage{" +
                    "editState=" + editState +
                    ", applyAll=" + applyAll +
                    '}';
        }
    }

    public static class VideoCaptionVolumeChangeMessage {
        public int volume;

        @Override
        public String toString() {
            return "VideoCaptionVolumeChangeMessage{" +
                    "volume=" + volume +
                    '}';
        }
    }

    public static class CaptionItemSelectMessageEvent {
        /**
         * Defaults to -1 so an unset selection cannot be mistaken for the first item.
         */
        public int index = -1;

        @Override
        public String toString() {
            return "CaptionItemSelectMessageEvent{" +
                    "index=" + index +
                    '}';
        }
    }
}
