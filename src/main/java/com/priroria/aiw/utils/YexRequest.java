/*
 * Downloads remote images, audio, video, fonts and other files over HTTP into local storage, using
 * one shared OkHttpClient held by a lazily created singleton. Image, audio and font downloads name
 * the file by the MD5 hex of the URL inside a project or font directory, so a file that already
 * exists is returned at once with no request. Video and generic file downloads instead delete any
 * file at the given path and fetch it again. Every method sends a plain GET through
 * executeDownload, and all of them block the calling thread, including the retry sleeps.
 */
package com.priroria.aiw.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YexRequest {

    /**
     * Called by downloadFile after each chunk is written, on the downloading thread, with the
     * cumulative percentage.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * One client is reused for every request so all downloads share OkHttp's connection pool.
     */
    private OkHttpClient client = null;

    private static YexRequest instance;


    private YexRequest() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client = builder.build();
    }

    /**
     * Double-checked creation: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both saw null from each building a client.
     */
    public static YexRequest getInstance() {
        if (instance == null) {
            synchronized (YexRequest.class) {
                if (instance == null) {
                    instance = new YexRequest();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached path if the MD5-named PNG already exists; otherwise delegates to the
     * four-argument overload, which builds the same path.
     */
    public String downloadImage(long projectId, String url, Context context, String userName, int publicType) {
        String imagePath = String.format("%s/%s.png", AiProjectVideEditUtil.getProjectDir(context, projectId, publicType), EncryptUtils.encryptMD5ToString(url));
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
           return imagePath;
        }
        return downloadImage(projectId, url, context, publicType);
    }

    /**
     * Returns the local PNG path for url under the project directory, downloading it if it is
     * absent; returns an empty string, not null, once every attempt has failed.
     */
    public String downloadImage(long projectId, String url, Context context, int publicType){
        String imagePath = String.format("%s/%s.png", AiProjectVideEditUtil.getProjectDir(context, projectId, publicType), EncryptUtils.encryptMD5ToString(url));
        File imageFile = new File(imagePath);
        if (imageFile.exists()) {
            Log.i("cccc11",url);
            return imagePath;
        }
        // mkdirs creates every missing ancestor so the FileOutputStream below can create the file.
        if (!imageFile.getParentFile().exists()) {
            imageFile.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        boolean isOk = false;
        // Up to six attempts: attempt 0 runs at once, attempt 1 waits 2 s, attempt 2 waits 3 s and
        // attempts 3 to 5 wait 5 s each, so a download that keeps failing spends 20 s in sleeps
        // plus the request time.
        int retry = 0;
        while (!isOk && retry < 6){
            try {
                if(retry == 1){
                    Thread.sleep(2 * 1000);
                }
                if(retry == 2){
                    Thread.sleep(3 * 1000);
                }
                if(retry >= 3){
                    Thread.sleep(5 * 1000);
                }
                Response response = executeDownload(request);
                // The whole body is read into memory before the file is opened, so a failure while
                // reading leaves no file behind.
                byte[] data = response.body().bytes();
                FileOutputStream f = new FileOutputStream(imagePath);
                f.write(data);
                f.flush();
                f.close();
                isOk = true;
                retry = 0;
            } catch (Exception e) {
                e.printStackTrace();
                // Removes a partly written file so the exists() check at the top does not later
                // treat a broken download as cached.
                imageFile.delete();
                retry ++;
            }
        }
        if(!isOk) {
            return "";
        }
        return imagePath;
    }

    /**
     * Always refetches, because any file already at path is deleted first. Returns path on
     * success, or null on any IOException, including a non-2xx status; it makes no retry.
     */
    public String downloadVideo(String url, String path) {
        File videoFile = new File(path);
        if (videoFile.exists()) {
            videoFile.delete();
        }
        if (!videoFile.getParentFile().exists()) {
            videoFile.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = executeDownload(request);
            byte[] data = response.body().bytes();
            FileOutputStream f = new FileOutputStream(path);
            f.write(data);
            f.flush();
            f.close();
            return  path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the body to path in 2048-byte chunks, so large files are not held in memory, and
     * reports progress after each chunk. Example: with contentLength 4096, onProgress gets 50
     * after the first chunk and 100 after the second. Returns null on IOException.
     */
    public String downloadFile(String url, String path, ProgressListener progressListener) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = executeDownload(request);
            long fileSize = response.body().contentLength();
            // The float form makes total / progress a floating-point division; with long integer
            // division the result would stay 0 until the last chunk.
            float progress = 1.0F * fileSize;
            try (InputStream inputStream = response.body().byteStream();
                 FileOutputStream outputStream = new FileOutputStream(path)) {
                byte[] buffer = new byte[2048];
                int len;
                long total = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    total += len;
                    outputStream.write(buffer, 0, len);
                    if (progressListener != null) {
                        progressListener.onProgress((int)( total / progress * 100));
                    }
                }
                outputStream.flush();
            }
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same cache check as the image variant but for an .mp3 name; on a miss it delegates to the
     * four-argument overload.
     */
    public String downloadAudio(long projectId, String url, Context context, String userName, int publicType) {
        String audioPath = String.format("%s/%s.mp3", AiProjectVideEditUtil.getProjectDir(context, projectId, publicType), EncryptUtils.encryptMD5ToString(url));
        File audioFile = new File(audioPath);
        if (audioFile.exists()) {
            return audioPath;
        }
        return downloadAudio(projectId, url, context, publicType);
    }
    /**
     * Streams to the MD5-named .mp3 file with the same six-attempt backoff as image downloads, and
     * returns an empty string when every attempt fails.
     */
    public String downloadAudio(long projectId, String url, Context context, int publicType){
        String audioPath = String.format("%s/%s.mp3", AiProjectVideEditUtil.getProjectDir(context, projectId, publicType), EncryptUtils.encryptMD5ToString(url));
        File audioFile = new File(audioPath);
        if (audioFile.exists()) {
            return audioPath;
        }
        if (!audioFile.getParentFile().exists()) {
            audioFile.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        boolean isOk = false;
        int retry = 0;
        while (!isOk && retry < 6){
            try {
                if(retry == 1){
                    Thread.sleep(2000L);
                }
                if(retry == 2){
                    Thread.sleep(3000L);
                }
                if(retry >= 3){
                    Thread.sleep(5000L);
                }
                Response response = executeDownload(request);
                try (InputStream inputStream = response.body().byteStream();
                     FileOutputStream outputStream = new FileOutputStream(audioFile)) {
                    byte[] buffer = new byte[2048];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                }
                isOk = true;
                retry = 0;
            } catch (IOException  | InterruptedException e) {
                e.printStackTrace();
                audioFile.delete();
                retry ++;
            }
        }
        if(!isOk) {
            return "";
        }
        return audioPath;
    }

    /**
     * The font path is the external Pictures dir, then fontId, then md5(url).ttc, so the same URL
     * under different fontIds is stored separately. An existing file is returned without a
     * request, and a failure returns null with no retry.
     */
    public String downloadFont(long fontId, String url, Context context) {
        String fontPath = String.format("%s/%d/%s.ttc", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath(), fontId, EncryptUtils.encryptMD5ToString(url));
        File fontFile = new File(fontPath);
        if (fontFile.exists()) {
            return fontPath;
        }
        if (!fontFile.getParentFile().exists()) {
            fontFile.getParentFile().mkdirs();
        }
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = executeDownload(request);
            byte[] data = response.body().bytes();
            FileOutputStream f = new FileOutputStream(fontPath);
            f.write(data);
            f.flush();
            f.close();
            return  fontPath;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs a download request. A non-2xx response is closed and turned into an IOException, so no
     * error page is written as the file.
     */
    private Response executeDownload(Request request) throws IOException {
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Failed to download file: " + response);
        }
        return response;
    }
}
