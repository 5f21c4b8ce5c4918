/*
 * Plain holder for one playlist segment: its duration, remote URL and local path.
 */
package com.priroria.aiw.model;

public class M3u8Item {
    /**
     * 分片段时长
     */
    public int duration;
    /**
     * 远程URL
     */
    public String url;
    /**
     * 本地路径
     */
    public String localPath;
}
