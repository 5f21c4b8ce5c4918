/*
 * Describes one media clip on a millisecond timeline: its source and working paths, start and end,
 * prompts, source text, volume, pixel size and a blurred-background flag. Duration is derived as
 * endMs minus startMs and is also given in microseconds. As with captions, equality and hashing
 * look only at startMs.
 */
package com.priroria.aiw.editor.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 时间单位：毫秒 ms
 */
public class LocalMedia {
    //在列表中的下标
    public int index;
    /**
     * Stays -1 until an effect code is assigned.
     */
    public int effectCode = -1;
    //源文件地址
    public String sourcePath;
    public String path;
    public long startMs;
    public long endMs;

    public String promptZh;
    public String promptEn;

    public String sourceText;
    public float volume;
    public  int width;
    public  int height;
    public boolean gaussianBg;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public long getDurationMs() {
        return endMs - startMs;
    }

    /**
     * Converts ms to µs by multiplying by 1000; for example, startMs 2000 and endMs 5500 give 3500
     * ms, which is 3500000 µs.
     */
    public long getDurationUs() {
        return getDurationMs() * 1000;
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LocalMedia media = (LocalMedia) obj;
        // Clips with the same startMs are equal even with different paths, so a HashSet or map
        // keeps one clip per start time.
        return startMs == media.startMs;
    }

    @Override
    public int hashCode() {

        return Objects.hash(startMs);
    }

    @NonNull
    @Override
    public String toString() {
        return "LocalMedia{" +
                "index=" + index +
                ", effectCode=" + effectCode +
                ", path='" + path + '\'' +
                ", sourcePath='" + sourcePath + '\'' +
                ", startMs=" + startMs +
                ", endMs=" + endMs +
                ", promptZh='" + promptZh + '\'' +
                ", promptEn='" + promptEn + '\'' +
                ", sourceText='" + sourceText + '\'' +
                ", volume=" + volume +
                ", width=" + width +
                ", height=" + height +
                ", gaussianBg=" + gaussianBg +
                '}';
    }
}
