/*
 * Downloads URLs into the app cache as md5(url) plus the URL's extension, and records each file in
 * CacheDownloaderDbHelper. A cached file is reused only when a HEAD request's Last-Modified
 * matches the record and its Content-Length equals the file size; otherwise the file is downloaded
 * again. downloadM3u8 reads an HLS playlist and downloads consecutive segments until their total
 * duration covers the requested length, optionally starting at a random segment. Every request
 * uses OkHttp's synchronous execute, so these calls block the calling thread.
 */
package com.priroria.aiw.utils;

import android.util.Log;

import com.priroria.aiw.XfApplication;
import com.priroria.aiw.model.M3u8Item;
import com.priroria.aiw.utils.db.CacheDownloaderDbHelper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CacheDownloader {

    private static final String TAG = "CacheDownloader";

    /**
     * One shared client with a one-minute connect timeout that retries failed connections.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .retryOnConnectionFailure(true)
            .build();


    public static String download(String url) throws IOException {
        Log.d(TAG, "download() called with: url = [" + url + "]");
        String type = fileType(url);
        File cacheFile = new File(XfApplication.gContext.getCacheDir(), md5(url) + type);
       //缓存不存在时直接下载
        if (!cacheFile.exists()) {
            return _download(cacheFile, url);
        }
        //仅请求head，校验数据。
        try (Response response = client.newCall(new Request.Builder().url(url).head().build()).execute()){
            // An unsuccessful HEAD response, or a file with no database record, falls through to a
            // full download that overwrites the file.
            if (response.isSuccessful()) {
                String lastModified = response.header("Last-Modified");
                String contentLength = response.header("Content-Length");
                CacheDownloaderDbHelper.FileInfo fileInfo = CacheDownloaderDbHelper.query(url);
                if (fileInfo != null) {
                    // The file size is compared as text with the header: a 1048-byte file matches
                    // "1048". A missing header never matches.
                    if (fileInfo.lastModified.equals(lastModified) &&
                            String.valueOf(cacheFile.length()).equals(contentLength)) { //存在且有效缓存,返回有效缓存的路径
                        return  cacheFile.getAbsolutePath();
                    } else { //存在但非有效缓存，清空并下载
                        // The stale record is deleted; _download inserts a fresh one.
                        CacheDownloaderDbHelper.delete(fileInfo.id);
                    }
                }
            }
        }
        return _download(cacheFile, url);
    }

    /**
     * 下载
     * @param cacheFile 缓存文件
     * @param url 下载链接
     * @throws IOException 写入失败异常
     */
    private static String _download(File cacheFile, String url) throws IOException {
        // A failed response or a missing body throws RuntimeException with the response message,
        // not IOException.
        Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new RuntimeException(response.message());
        }
        cacheFile.createNewFile();
        // Okio.sink(File) writes from the start of the file, replacing old contents. The number of
        // bytes written is stored with the Last-Modified header.
        BufferedSink bufferedSink =  Okio.buffer(Okio.sink(cacheFile));
        long size = bufferedSink.writeAll(response.body().source());
        bufferedSink.flush();
        bufferedSink.close();
        CacheDownloaderDbHelper.insert(url, response.header("Last-Modified"), size);
        response.close();
        return cacheFile.getAbsolutePath();
    }


    /**
     * Gives the same cache path that download uses, without any network access; the file may not
     * exist yet.
     */
    public static String converterPath(String url) {
        String type = fileType(url);
        File cacheFile = new File(XfApplication.gContext.getCacheDir(), md5(url) + type);
        return cacheFile.getPath();
    }

    private static String fileType(String url) {
        String type = url.substring(url.lastIndexOf("."));
        if (type.indexOf('/') >= 0 || type.indexOf('\\') >= 0) {
            return "";
        }
        return type;
    }

    public static String md5(String value) {
        try {
            // Each digest byte becomes two lowercase hex digits, giving a 32-character name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            String[] hexBytes = new String[digest.length];
            for (int i = 0; i < digest.length; i++) {
                hexBytes[i] = String.format("%02x", digest[i]);
            }
            return String.join("", hexBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }


    public static List<M3u8Item> downloadM3u8(String url, long timeMills, boolean random) throws IOException {
        // Any other extension is replaced: ".../v.mp4" becomes ".../v.m3u8".
        if (!url.endsWith("m3u8")) {
            url = url.substring(0, url.lastIndexOf(".")) + ".m3u8";
        }
        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()){
            if (response.isSuccessful() && response.body() != null) {
                BufferedSource source = response.body().source();
                String playlist = source.readString(Charset.defaultCharset());
                Log.i(TAG, "testM3u8: " + playlist);
                String[] playlistLines = playlist.split("\n");

                List<M3u8Item> sourceList = new ArrayList<>();
                M3u8Item temp = null;
                long total = 0;
                // Each "#EXTINF:<seconds>," line gives the next URI line's duration, kept in ms;
                // other tags are skipped.
                for (int i = 1; i < playlistLines.length; i++) {
                    String item = playlistLines[i].trim();
                    if (item.startsWith("#EXTINF:")) {
                        temp = new M3u8Item();
                        temp.duration = Math.round(Float.parseFloat(item.substring(8, item.indexOf(","))) * 1000);
                        total += temp.duration;
                    } else if (temp != null && !item.isEmpty() && !item.startsWith("#")) {
                        temp.url = response.request().url().resolve(item).toString();
                        sourceList.add(temp);
                        temp = null;
                    }
                }
                //随机剪切,且视频的长度大于时间戳时才切。
                int begin = 0;

                // The start index is picked at random among those followed by segments summing to
                // at least timeMills; no segment is dropped.
                if (random && total > timeMills) {
                    long removeTotal = 0;
                    int last = sourceList.size();
                    // Walks back from the end, summing durations until they reach timeMills, so
                    // last is the latest start whose tail still covers timeMills. Example: four
                    // 4000 ms segments and timeMills 6000 stop at last = 2, so begin is 0, 1 or 2.
                    // The loop ends because total exceeds timeMills.
                    while (true) {
                        removeTotal += sourceList.get(--last).duration;
                        if (removeTotal >= timeMills) {
                            break;
                        }
                    }
                    begin = new Random().nextInt(last + 1);
                }

                //下载
                long downloadedTotal = 0;
                // Downloads from begin until the running total reaches timeMills; with timeMills
                // of 0 or less, only one segment is fetched. Each segment goes through download,
                // so it is cached and reused.
                for (int i = begin; i < sourceList.size(); i++) {
                    M3u8Item item = sourceList.get(i);
                    item.localPath = download(item.url);
                    downloadedTotal += item.duration;
                    if (downloadedTotal >= timeMills) {
                        break;
                    }
                }

                // Returns only the downloaded segments, in playlist order. An unsuccessful
                // playlist response returns an empty list.
                return sourceList.stream().filter(item -> item.localPath != null).collect(Collectors.toList());
            }
            return new ArrayList<>(0);
        }
    }
}
