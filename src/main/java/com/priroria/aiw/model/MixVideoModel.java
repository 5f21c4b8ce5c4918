package com.priroria.aiw.model;

/**
 * A finished mixed video: task id, local path and size.
 */
public class MixVideoModel {

    private long id;
    private String path;
    private int width;
    private int height;

    public void setId(long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
