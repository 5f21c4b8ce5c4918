/*
 * Static helpers for the video editor: per-project directories, grouping subtitles under
 * storyboard items, time strings, converting duration to pixels at 100 dp per second, writing
 * assets and bitmaps to files, and loading a project model from the server. Model times are
 * two-element arrays combined as first*1000+second into milliseconds.
 */
package com.priroria.aiw.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.model.AiVideoProjectModel;
import com.priroria.aiw.widget.VideoPlayerView;
import com.priroria.aiw.yex.RequestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiProjectVideEditUtil {

    private static final String TAG = "AiProjectVideEditUtil";

    /**
     * Types 0 and 1 give <pictures>/<id>, for example <pictures>/42; any other type gives
     * <pictures>/redraw/<id>. The directory is created if missing, and the result of mkdirs is
     * ignored.
     */
    public static String getProjectDir(Context context, long projectId, int type) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String projectDir;
        if (type == 1 || type == 0) {
            projectDir = dir.getPath() + "/" + projectId;
        }else {
            projectDir = dir.getPath() + "/redraw/" + projectId;
        }

        File fileDir = new File(projectDir);
        if (!fileDir.isDirectory()) {
            fileDir.mkdirs();
        }
        return projectDir;
    }


    /**
     * Changes the model in place and returns it. Subtitles must be ordered by end time. Because i
     * carries over between items, each subtitle goes to the first item whose end time is not
     * earlier than its own. Example: an item ending at 5000 ms, with subtitles ending at 3000,
     * 5000 and 6000, keeps the first two; the third goes to the next item. Subtitles ending after
     * the last item go to no item.
     */
    public static AiVideoProjectModel format(AiVideoProjectModel model) {
        int i = 0;
        for (int itemIndex = 0; itemIndex < model.getItems().size(); itemIndex++) {
            AiVideoProjectModel.Item item = model.getItems().get(itemIndex);
            List<AiVideoProjectModel.ItemSrt> srtList = new ArrayList<>();
            // 字幕下标在各分镜间连续推进
            for (; i < model.getSrt().size(); i++) {
                AiVideoProjectModel.ItemSrt itemSrt = model.getSrt().get(i);
                if (itemSrt.getEt()[0] * 1000 + itemSrt.getEt()[1] > item.getEt()[0] * 1000 + item.getEt()[1]) {
                    break;
                }
                itemSrt.setPos(new Integer[]{i, itemIndex, srtList.size() - 1});
                srtList.add(itemSrt);
            }
            item.setSrt(srtList);
        }
        return model;
    }


    public static String secondToTime(int second) {
        // Hours are fixed at 00 and minutes are not capped: 125 gives "00:02:05", and 3700 gives
        // "00:61:40".
        int min = (second - second % 60) / 60;
        int s = second % 60;
        return String.format("00:%02d:%02d", min, s);
    }

    public static String millisecondToTime(long milliSecond, boolean withMillisecond) {
        long time = milliSecond;
        // Example: 3723456 ms gives ms 456, then 3723 s, s 3, m 62, so "00:62:03.456".
        long ms = time % 1000;
        time = (time - ms) / 1000;

        long s = time % 60;
        time = (time - s) / 60;

        long m = time;
        if (withMillisecond) {
            return String.format("00:%02d:%02d.%03d", m, s, ms);
        }
        return String.format("00:%02d:%02d", m, s);
    }


    public static List<VideoPlayerView.SrtInfo> convertSrt(List<AiVideoProjectModel.ItemSrt> list) {
        List<VideoPlayerView.SrtInfo> result = new ArrayList<>();
        for (AiVideoProjectModel.ItemSrt srt: list) {
            int start = srt.getSt()[0] * 1000 + srt.getSt()[1];
            int end = srt.getEt()[0] * 1000 + srt.getEt()[1];
            // Start and end are in milliseconds; pos is passed through unchanged.
            result.add(new VideoPlayerView.SrtInfo(srt.getTx(), start, end, srt.getPos()));
        }
        return result;
    }


    public static int durationConvertPx(long duration) {
        // Zero or negative durations map to 0 px. Example: 2500 ms is 2.5 s, which becomes
        // dp2px(250).
        if (duration <= 0) {
            return 0;
        }
        float second = duration / 1000f;
        return ConvertUtils.dp2px(second * 100f);
    }

    /**
     * The reverse of durationConvertPx, 100 dp per second: dp2px(250) gives 2500 ms.
     */
    public static long pxConvertDuration(int px) {
        if (px <= 0) {
            return 0;
        }
        float second = ConvertUtils.px2dp(px) / 100f;
        // The cast to long truncates any fraction of a millisecond.
        return (long) (second * 1000L);
    }



    /**
     * Overwrites targetDir/fileName with the asset. An IOException is printed and swallowed, so
     * the caller gets no signal; both streams are closed either way.
     */
    public static void copyFontFromAssets(Context context, String fileName, String targetDir) {
        AssetManager manager = context.getAssets();
        File font = new File(targetDir, fileName);
        try (InputStream in = manager.open(fileName);
             OutputStream fileOutputStream = new FileOutputStream(font)) {

            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static String saveTitleBitmap(Bitmap bitmap, String path) {
        File saveFile = new File(path);
        // A null bitmap deletes any existing file at path and returns null. Otherwise the bitmap
        // is written as PNG, and the path is returned, or null on IOException.
        if (bitmap == null) {
            if (saveFile.isFile()) {
                saveFile.delete();
            }
            return null;
        }
        try {
            OutputStream outputStream = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            return saveFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static AiVideoProjectModel getRemoteId(long id, int edit) {
        Map<String, String> param = new HashMap<>();
        param.put("id", String.valueOf(id));
        try {
            String subPath = "/derivativeWorkVideo/info";
            // edit 1 queries the video-project endpoint; any other value queries the
            // derivative-work endpoint.
            if (edit == 1) {
                subPath = "/videoProject/info";
            }
            String res = RequestUtil.getInstance().getSource(RequestUtil.apiHost(),  subPath, param);
            Log.d(TAG, "getRemoteId: " + res);
            JsonObject object = JsonParser.parseString(res).getAsJsonObject();
            // Returns the parsed "result" object, or null when it is absent or the request throws
            // RequestException.
            if (object.has("result")) {
                return new GsonBuilder().disableHtmlEscaping().create().fromJson(object.getAsJsonObject("result").toString(), AiVideoProjectModel.class);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }
}
