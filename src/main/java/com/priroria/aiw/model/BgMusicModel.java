package com.priroria.aiw.model;

/**
 * One background music entry of the server's music list.
 */
public class BgMusicModel {

    private long id;
    private String title;
    private String path;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
