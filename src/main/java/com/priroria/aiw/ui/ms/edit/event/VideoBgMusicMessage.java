/*
 * Groups three background-music message types: a chosen track's id and path, a selected item
 * index, and a volume integer. None checks ranges, so any int passes through unchanged.
 */
package com.priroria.aiw.ui.ms.edit.event;

public class VideoBgMusicMessage {
    public static class VideoBgMusicSelectMessage {
        public long id;
        public String path;

        @Override
        public String toString() {
            return "VideoBgMusicSelectMessage{" +
                    "id=" + id +
                    ", path='" + path + '\'' +
                    '}';
        }
    }

    public static class MusicItemSelectMessageEvent {
        /**
         * Starts at -1, which no list position can equal, so an index that was never assigned
         * cannot be confused with position 0.
         */
        public int index = -1;

        @Override
        public String toString() {
            return "MusicItemSelectMessageEvent{" +
                    "index=" + index +
                    '}';
        }
    }

    public static class VideoBgMusicVolumeChangeMessage {
        public int volume;

        @Override
        public String toString() {
            return "VideoBgMusicVolumeChangeMessage{" +
                    "volume=" + volume +
                    '}';
        }
    }

}
