/*
 * Composes ffmpeg argument strings for these jobs: turning a still image into a slowly zooming
 * clip, concatenating clips, chaining clips with random crossfades, burning in subtitles, mixing
 * in background music, overlaying a title image and re-encoding to MPEG-4. exportVideo is the
 * multi-stage path. Each stage names a fresh UUID .mp4 under outPutPath and reassigns
 * masterVideoPath, so the next stage reads the previous stage's output, and the last one feeds
 * convertMpeg4. mergeVideoAmi walks the clip list pairwise and keeps a running duration that
 * places each crossfade.
 */
package com.priroria.aiw.utils;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.priroria.aiw.model.MergeVideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class FfmpegUtil {
    /**
     * 图片转视频
     */
    public static boolean imageToVideo(String path, long durationTime, String outPutPath, int type){
        // Output frame size, passed to -s.
        int w = 480;
        int h = 360;
        String time = AiProjectVideEditUtil.millisecondToTime(durationTime, true);
        // Integer division drops partial seconds, so 4500 ms gives 4 * 30 = 120 frames; this
        // becomes zoompan's d so the zoom spans the whole clip at 30 fps.
        long frameCount = durationTime / 1000 * 30;
        String tsPath = outPutPath.replace(".ts", "_tmp.ts");
        String vfStr = "";
        // The result is 0, 1 or 2 and picks one of three presets. Each raises zoom by 0.002 per
        // frame from 1 up to a cap and anchors the view at a fraction of the input width and
        // height. To reach 1.36 takes 180 frames, or 6 s at 30 fps, so shorter clips end before
        // the cap.
        int idx = (new Random(System.currentTimeMillis())).nextInt(56871)%3;
        if(idx == 0){
            vfStr = "zoompan=z='min(zoom+0.002,1.36)':x='iw/3':y='ih/5'";
        } else if (idx == 1) {
            vfStr = "zoompan=z='min(zoom+0.002,1.26)':x='iw/2':y='ih/3'";
        } else{
            vfStr = "zoompan=z='min(zoom+0.002,1.66)':x='iw/5':y='ih/3'";
        }
        // -loop 1 repeats the single image as an endless input, and -t cuts it to the requested
        // duration; -y overwrites outPutPath.
        String loadStr = String.format(
                "-r 30 -loop 1 -i %s -vf \"%s:d=%d\" -threads 4 -thread_type slice -preset ultrafast -c:v libx265 -crf 0 -pix_fmt yuv420p -s " + w + "*" + h + " -r 30 -t %s -y %s",
                path, vfStr, frameCount, time, outPutPath
        );
        return false;
    }

    public static boolean mergeVideo(List<MergeVideoItem> mergeVideoInfoList, String bgMp3, String outVideoPath){
        // Paths are joined with "|" for ffmpeg's concat protocol, e.g. [a.ts, b.ts] gives
        // "concat:a.ts|b.ts"; an empty list gives "concat:".
        StringBuilder mergeStr = new StringBuilder();
        for(MergeVideoItem item : mergeVideoInfoList){
            if(mergeStr.length() > 0){
                mergeStr.append("|");
            }
            mergeStr.append(item.getPath());
        }
        // Both streams are copied without re-encoding, so the clips must already share codecs and
        // parameters.
        String ffmpegStr = String.format(
                "-i \"concat:%s\" -i %s -threads 4 -thread_type slice -preset ultrafast -c:v copy -c:a copy -y %s",
                mergeStr, bgMp3, outVideoPath
        );
        return false;
    }

    public static boolean mergeVideoAmi(List<MergeVideoItem> mergeVideoInfoList, String bgAudio, String out){
        // If out has no ".mp4", replace leaves it unchanged and both temp paths equal out.
        String inTmpPath = out.replace(".mp4", "_tmamiIn.mp4");
        String outTmpPath = out.replace(".mp4", "_tmamiOut.mp4");
        // The list must hold at least one item, or get(0) throws. The first clip seeds the working
        // file, and time starts at its duration in ms.
        FileUtils.copy(mergeVideoInfoList.get(0).getPath(), inTmpPath);
        long time = mergeVideoInfoList.get(0).getDuration();
        // Input 0 is the accumulated file and input 1 is clip i. The offset uses time before clip
        // i is added: durations 5000, 4000, 6000 give offsets 4 and then 8.
        for(int i = 1; i < mergeVideoInfoList.size(); i ++){
            StringBuilder sb = new StringBuilder("-i ").append(inTmpPath).append(" -i ").append(mergeVideoInfoList.get(i).getPath());
            String amiCmd = buildAmiCmd(time);
            sb.append(" ").append(amiCmd).append(" -y ").append(outTmpPath);
            Log.i("ffmpeg-cccc", sb.toString());
            time += mergeVideoInfoList.get(i).getDuration();
            // The previous working file is deleted and this step's output takes its name, so the
            // next iteration builds on the merged result.
            FileUtils.delete(inTmpPath);
            FileUtils.move(outTmpPath, inTmpPath);
        }
        // After the last pair, the working file becomes the final output.
        FileUtils.move(inTmpPath, out);
        return true;
    }

    /**
     * settb gives both streams the same 1/90000 time base before xfade. The offset is (time -
     * 1000) / 1000 s, so the one-second fade ends at the accumulated length. 5500 truncates to 4,
     * and anything under 1000 gives 0 because Java truncates toward zero.
     */
    private static String buildAmiCmd(long time){
        String[] format = new String[]{
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=fade:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=wipeleft:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=slideright:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=slidedown:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=circlecrop:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=radial:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=vertopen:duration=1:offset=%d\"",
                "-filter_complex \"[0:v]settb=expr=1/90000[v0];[1:v]settb=expr=1/90000[v1];[v0][v1]xfade=transition=hblur:duration=1:offset=%d\""
        };
        // A Random seeded from the clock is created per call, so calls within the same millisecond
        // pick the same transition.
        String cmd = format[(new Random(System.currentTimeMillis())).nextInt(format.length)];
        return String.format(cmd, (time - 1000) / 1000);
    }

    /**
     * masterVideoPath is the source clip, outPutPath a directory for intermediates, and
     * slowFilePath the final file. durationStr caps the music mix. top is an optional title image.
     * Sleep interruptions propagate as InterruptedException.
     */
    public static boolean exportVideo(String outPutPath, String masterVideoPath, String fontName, String subTitlePath, String bgPath, String top, String durationStr, String slowFilePath) throws InterruptedException {
        // Collects each intermediate path once a later stage supersedes it.
        List<String> removeFilePath = new ArrayList<>();
        String inTmpSubPath = masterVideoPath;
        masterVideoPath = outPutPath + "/" + UUID.randomUUID().toString() + ".mp4";
        // Burns the subtitle file into the video with the given font forced and copies the audio
        // unchanged.
        String ffmpegSubStr = String.format(
                "-i %s -threads 4 -thread_type slice -vf \"subtitles=%s:force_style='FontName=%s'\" -c:a copy -y %s",
                inTmpSubPath, subTitlePath, fontName, masterVideoPath
        );
        Log.i("ccffmpeg", "字幕临时文件:" + ffmpegSubStr);
        Log.i("ccffmpeg", "字幕临时文件:结束");
        //处理背景音乐
        if(null != bgPath && !bgPath.isEmpty()){
            Thread.sleep(620);
            File bgAudioFile = new File(bgPath);
            if(bgAudioFile.exists()){
                removeFilePath.add(masterVideoPath);
                String tmpName = outPutPath + "/" + UUID.randomUUID().toString() + ".mp4";
                // -stream_loop -1 repeats the music without end, and -t durationStr bounds the
                // mix. The original audio keeps its volume while the music drops to 0.05, the
                // video is copied and the audio re-encoded to AAC.
                String ffmpegStr = String.format(
                        "-i %s -stream_loop -1 -i %s -threads 4 -thread_type slice -filter_complex \"[0:a]volume[a];[1:a]volume=0.05[b];[a][b]amix\" -c:v copy -c:a aac -t %s %s",
                        masterVideoPath, bgPath, durationStr, tmpName
                );
                Log.i("ccffmpeg", "开始处理音频:" + ffmpegStr);
                Log.i("ccffmpeg", "开始处理音频:结束");
                masterVideoPath = tmpName;
            }
        }
        if(top != null && !top.isEmpty()){
            Thread.sleep(620);
            File topImageFile = new File(top);
            if(topImageFile.exists()){
                removeFilePath.add(masterVideoPath);
                String outPath2 = outPutPath + "/" + UUID.randomUUID().toString() + ".mp4";
                // x = (W-w)/2 centres the image horizontally: a 480-wide video and 200-wide image
                // give x = 140, with the image 20 px from the top.
                String ffmpegStr = String.format(
                        "-i %s -i %s -threads 4 -thread_type slice -preset ultrafast -filter_complex \"[0:v][1:v]overlay=(W-w)/2:20\" -c:v libx265 -q:v 0 -y %s",
                        masterVideoPath, top, outPath2
                );
                Log.i("ccffmpeg", "开始处理标题:" + ffmpegStr);
                Log.i("ccffmpeg", "开始处理标题:结束");
                masterVideoPath = outPath2;
            }
        }
        // Whichever file the last stage produced is transcoded to slowFilePath.
        convertMpeg4(masterVideoPath, slowFilePath);
        return true;
    }

    //给视频加图片
    public static boolean addImageToVideoTop(String inVideoPath, String inImagePath, String out){
        // Same centred overlay as exportVideo's title stage, but encoded with mpeg4 instead of
        // libx265.
        String ffmpegStr = String.format(
                "-i %s -i %s -threads 4 -thread_type slice -preset ultrafast -filter_complex \"[0:v][1:v]overlay=(W-w)/2:20\" -c:v mpeg4 -q:v 0 -y %s",
                inVideoPath, inImagePath, out
        );
        return false;
    }

    //转码mpeg4
    public static boolean convertMpeg4(String inputPath, String outputPath){
        // Re-encodes the video with ffmpeg's mpeg4 encoder at -q:v 0 and overwrites outputPath.
        String ffmpegStr = String.format(
                "-i %s -threads 4 -thread_type slice -preset ultrafast -c:v mpeg4 -q:v 0 -y %s",
                inputPath, outputPath
        );
        Log.i("ffmpeg-cccc", ffmpegStr);
        return false;
    }
}
