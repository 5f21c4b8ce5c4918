/*
 * Holds one caption's text with its start and end times in milliseconds, plus a refresh flag.
 * Equality and hashing use startMs alone, so two captions starting at the same millisecond are
 * equal even if their text differs, and a set keeps only one of them.
 */
package com.priroria.aiw.editor.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 字幕条目
 * <p>
 * 时间单位：毫秒 ms
 */
public class CaptionItem {
    public String text;
    public long startMs;
    public long endMs;
    /**
     * Starts false and is left out of equals and hashCode.
     */
    public boolean needRefresh = false;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        CaptionItem that = (CaptionItem) obj;
        return startMs == that.startMs;
    }

    @Override
    public int hashCode() {
        return Objects.hash(startMs);
    }

    @NonNull
    @Override
    public String toString() {
        return "CaptionItem{" +
                "text='" + text + '\'' +
                ", startMs=" + startMs +
                ", endMs=" + endMs +
                ", needRefresh=" + needRefresh +
                '}';
    }
}
