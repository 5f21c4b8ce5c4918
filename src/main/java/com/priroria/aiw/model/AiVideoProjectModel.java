/*
 * Holds a project's fields as they were filled in, with no defaults, so an absent string or list
 * reads as null and an absent number as 0. Setters exist only for audio, musicPath and
 * defaultPicture here, for assestPath and srt on Item and for pos on ItemSrt. These are therefore
 * the only fields that code can replace after loading.
 */
package com.priroria.aiw.model;

import java.util.List;

/**
 * A video project as the server's project info answers it. Times are {seconds, milliseconds}.
 */
public class AiVideoProjectModel {

    private long id;
    private String title;
    private int videoWidth;
    private int videoHeight;
    private String audio;
    private String audioMd5;
    private String musicPath;
    private String musicMd5;
    private String defaultPicture;
    /**
     * Both items and the project-level srt may be null, so callers must check before iterating.
     */
    private List<Item> items;
    private List<ItemSrt> srt;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioMd5() {
        return audioMd5;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicMd5() {
        return musicMd5;
    }

    public String getDefaultPicture() {
        return defaultPicture;
    }

    public void setDefaultPicture(String defaultPicture) {
        this.defaultPicture = defaultPicture;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<ItemSrt> getSrt() {
        return srt;
    }

    public static class Item {
        /**
         * assestPath and assestMd5 pair a file with its MD5 checksum; sourcePath is kept apart and
         * has no setter.
         */
        private String assestPath;
        private String assestMd5;
        private String sourcePath;
        private String tx;
        private String prompt;
        private String promptZh;
        /**
         * st and et are two-element arrays in the class's time form; being Integer arrays, their
         * entries can also be null.
         */
        private Integer[] st;
        private Integer[] et;
        /**
         * Item keeps its own subtitle list besides the project-wide one in srt.
         */
        private List<ItemSrt> srt;

        public String getAssestPath() {
            return assestPath;
        }

        public void setAssestPath(String assestPath) {
            this.assestPath = assestPath;
        }

        public String getAssestMd5() {
            return assestMd5;
        }

        public String getSourcePath() {
            return sourcePath;
        }

        public String getTx() {
            return tx;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getPromptZh() {
            return promptZh;
        }

        public Integer[] getSt() {
            return st;
        }

        public Integer[] getEt() {
            return et;
        }

        public List<ItemSrt> getSrt() {
            return srt;
        }

        public void setSrt(List<ItemSrt> srt) {
            this.srt = srt;
        }
    }

    public static class ItemSrt {
        private String tx;
        private Integer[] st;
        private Integer[] et;
        private Integer[] pos;

        public String getTx() {
            return tx;
        }

        public Integer[] getSt() {
            return st;
        }

        public Integer[] getEt() {
            return et;
        }

        public Integer[] getPos() {
            return pos;
        }

        public void setPos(Integer[] pos) {
            this.pos = pos;
        }
    }
}
