/*
 * Uploads a file with an HTTP PUT to a given URL and reports progress and the outcome through
 * PutFileListener. buildVideoKey builds a date-partitioned object key.
 */
package com.priroria.aiw.utils;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OssUtil {
    public interface PutFileListener{
        void onSuccess();
        void onProgress(int progress);
        void onFailure(String failMsg);
    }

    /**
     * A file "clip.mp4" becomes "video/<year>/<MM>/<dd>/clip.mp4", using the device's current
     * local date.
     */
    public static String buildVideoKey(String filePath){
        return "video/" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "/" + filePath;
    }

    /**
     * Blocks until the upload finishes. An IOException from the call propagates without calling
     * onFailure.
     */
    public static void putFile(String uploadUrl, File file, PutFileListener listener) throws IOException {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();

        // CountingFileRequestBody reports progress as the body is sent; it is forwarded only when
        // a listener exists.
        CountingFileRequestBody countingRequestBody = new CountingFileRequestBody(
                file,
                "video/mp4",
                progress -> {  // 回调进度
                    if (listener != null) {
                        listener.onProgress(progress);
                    }
                }
        );

        Request request = new Request.Builder()
                .url(uploadUrl)
                .put(countingRequestBody)
                .build();

        Response res = client.newCall(request).execute();
        // isSuccessful means a 2xx status; otherwise onFailure gets the HTTP reason message.
        if(res.isSuccessful()){
            if(listener != null){
                listener.onSuccess();
            }
        }else{
            if (listener != null) {
                listener.onFailure(res.message());
            }
        }
        // Closing the response releases its connection.
        res.close();
    }
}
