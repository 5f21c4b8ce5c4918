/*
 * Holds one mixed-video task's media description: output size and duration at the top, an optional
 * header material, and a list of materials that each carry a path, duration and size. No field has
 * a default, so absent strings and lists read as null and absent numbers as 0.
 */
package com.priroria.aiw.model;

import java.util.List;

/**
 * A mixed video task's video_data, also kept as the task's info.json.
 */
public class AloneMixVideoDataModel {

    private long duration;
    /**
     * Width and height are strings here and in Material, unlike the long durations, so numeric use
     * needs parsing.
     */
    private String width;
    private String height;
    private String audioUrl;
    /**
     * The URL fields and Material.path are the only ones with setters, so only they can change
     * after loading.
     */
    private String finalAudioUrl;
    private String musicUrl;
    private String srtUrl;
    private String finalVideoUrl;
    private String finalVideoMd5;
    private int materialType;
    private int headerMaterialType;
    /**
     * header is kept apart from materials and has its own type in headerMaterialType.
     */
    private Material header;
    private List<Material> materials;

    public long getDuration() {
        return duration;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getFinalAudioUrl() {
        return finalAudioUrl;
    }

    public void setFinalAudioUrl(String finalAudioUrl) {
        this.finalAudioUrl = finalAudioUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getSrtUrl() {
        return srtUrl;
    }

    public void setSrtUrl(String srtUrl) {
        this.srtUrl = srtUrl;
    }

    public String getFinalVideoUrl() {
        return finalVideoUrl;
    }

    public void setFinalVideoUrl(String finalVideoUrl) {
        this.finalVideoUrl = finalVideoUrl;
    }

    public String getFinalVideoMd5() {
        return finalVideoMd5;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getHeaderMaterialType() {
        return headerMaterialType;
    }

    public Material getHeader() {
        return header;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public static class Material {
        private String path;
        private long duration;
        private String width;
        private String height;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getDuration() {
            return duration;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }
    }
}
