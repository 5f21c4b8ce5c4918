package com.priroria.aiw.model;

/**
 * One clip to merge: its path and duration in milliseconds.
 */
public class MergeVideoItem {

    private String path;
    private long duration;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
