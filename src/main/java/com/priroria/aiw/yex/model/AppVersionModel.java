package com.priroria.aiw.yex.model;

/**
 * The app's version file: version code, APK URL and the APK's MD5.
 */
public class AppVersionModel {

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
