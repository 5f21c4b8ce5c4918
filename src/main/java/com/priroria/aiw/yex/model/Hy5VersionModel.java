package com.priroria.aiw.yex.model;

/**
 * The web bundle's version.json: version number, zip URL and the zip's MD5.
 */
public class Hy5VersionModel {

    private int version;
    private String path;
    private String md5;

    public int getVersion() {
        return version;
    }

    public String getPath() {
        return path;
    }

    public String getMd5() {
        return md5;
    }
}
