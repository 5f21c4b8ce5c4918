/*
 * Gives page scripts a small string store on disk, where each key maps to one file in the hy_cache
 * folder under the app cache directory. The file is named by the MD5 hex of the key. setCache
 * replaces that file's text and getCache reads it back as UTF-8, so the two methods meet only
 * through this shared path rule. When the context is null, setCache does nothing and getCache
 * returns null.
 */
package com.priroria.aiw.yex.webview;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class CacheObj {


    private final Context context;

    public CacheObj(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getCache(String key) {
        String result = null;
        if (context != null) {
            String cacheDirPath = context.getCacheDir().getPath();
            File cacheDir = new File(cacheDirPath + File.separator + "hy_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Hashing turns any key into a fixed-length hex name, so slashes or other characters
            // in the key never become part of the path, and equal keys always reach the same file.
            String fileName = EncryptUtils.encryptMD5ToString(key);
            String filePath = cacheDir.getPath() + File.separator + fileName;
            Log.i("CacheObj", String.format("key=%s,path=%s", key, filePath));
            if (FileUtils.isFileExists(filePath)) {
                // A missing file leaves result null, so scripts can tell an absent entry from a
                // stored empty string.
                result = FileIOUtils.readFile2String(filePath, "utf-8");
                Log.i("CacheObj", String.format("key=%s,path=%s,source=%s", key, filePath, result));
            } else {
                Log.i("CacheObj", String.format("key=%s,path=%s,source=不存在", key, filePath));
            }
        }
        return result;
    }

    @JavascriptInterface
    public void setCache(String key, String source) {
        if (context != null) {
            String cacheDirPath = context.getCacheDir().getPath();
            File cacheDir = new File(cacheDirPath + File.separator + "hy_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            String fileName = EncryptUtils.encryptMD5ToString(key);
            String filePath = cacheDir.getPath() + File.separator + fileName;
            // Any earlier file for this key is removed before writing, so a later getCache sees
            // only the newest source.
            if (FileUtils.isFileExists(filePath)) {
                FileUtils.delete(filePath);
            }
            Log.i("CacheObj", String.format("set-->key=%s,path=%s,source=%s", key, filePath, source));
            FileIOUtils.writeFileFromString(filePath, source);
        }
    }

}
