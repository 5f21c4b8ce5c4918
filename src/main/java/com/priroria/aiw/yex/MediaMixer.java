/*
 * Renders finished videos from images, clips, voice, music and SRT subtitles, using either the Nvs
 * timeline engine or a Media3 Transformer, and reports progress through ProgressCallback.
 * dialogueMix compiles a scrolling-image timeline into a temporary file in the cache directory. It
 * then hands that file to addStickerByTransformer, which draws a cover bitmap over it and writes
 * the final output. startMix builds one Media3 composition with a fitted video layer, a cropped
 * background layer, voice and music, while nvsStart assembles a comparable result on an Nvs
 * timeline. The static transformer field and the main-thread handler are shared by every
 * Transformer export, so polling loops stop once a listener or cancel sets transformer to null.
 */
package com.priroria.aiw.yex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;

import androidx.media3.common.Effect;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.ChannelMixingAudioProcessor;
import androidx.media3.common.audio.ChannelMixingMatrix;
import androidx.media3.common.audio.SonicAudioProcessor;
import androidx.media3.effect.BitmapOverlay;
import androidx.media3.effect.GlEffect;
import androidx.media3.effect.OverlayEffect;
import androidx.media3.effect.OverlaySettings;
import androidx.media3.effect.Presentation;
import androidx.media3.effect.TextOverlay;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.Transformer;

import com.google.common.collect.ImmutableList;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.tencent.bugly.crashreport.CrashReport;
import com.priroria.aiw.ui.OutlineSpan;
import com.priroria.aiw.ui.ms.lib.assets.font.MsAssetsFontStyle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

public class MediaMixer {
    private static final String TAG = "MediaMixer";
    /**
     * Main-looper handler that runs every progress-polling loop, so progress reported from those
     * loops reaches the callback on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Transformer export in flight; each new export overwrites it, and listeners and cancel
     * reset it to null, which is the signal that ends the polling loops.
     */
    private static Transformer transformer;

    /**
     * One SRT entry; startTime and endTime are microseconds of the day as parsed by srtFileToList,
     * the same unit as the overlay's presentationTimeUs.
     */
    public static class Subtitle {
        public String text;
        public long startTime;
        public long endTime;
    }

    /**
     * Progress runs 0-50 for the timeline compile, then 50-100 for the cover export, then 101 at
     * the very end, with -1 on failure at either stage. images must not be empty, because its
     * first entry is read directly.
     */
    public static void dialogueMix(Context context, List<MediaSource> images, int imageHeight, String cover, String music, String outPath, long duration, final ProgressCallback callback) {
        Log.d(TAG, "dialogueMix() called with: context = [" + context + "], image = [" + images + "], imageHeight = [" + imageHeight + "], cover = [" + cover + "], music = [" + music + "], outPath = [" + outPath + "], duration = [" + duration + "], callback = [" + callback + "]");
        // Intermediate file named after the current millisecond; addStickerByTransformer deletes
        // it once the cover export completes.
        String outPathTmp = context.getCacheDir() + "/" + System.currentTimeMillis() + ".mp4";
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        NvsStreamingContext.init(((Activity) context), "assets:/NVS_LICENSE_PLACEHOLDER.lic");
        NvsStreamingContext.setDebugLevel(3);
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        videoResolution.imageWidth = 1080;
        videoResolution.imageHeight = 1920;
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(60, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline nvsTimeline = nvsStreamingContext.createTimeline(videoResolution, videoFps, audioResolution, 1);
        NvsVideoTrack nvsVideoTrack = nvsTimeline.appendVideoTrack();
        // 开头先静止显示第一张图的顶部
        MediaSource first = images.get(0);
        // The first image is appended an extra time ahead of the loop as a 2,000,000-unit clip
        // whose start and end regions are identical, so it holds still before the same image
        // scrolls in the loop.
        NvsVideoClip firstClip = nvsVideoTrack.appendClip(first.path, 0, 2000000);
        firstClip.setImageMotionMode(2);
        // Same window formula as in the loop: for a 3840-pixel-tall image, 1 - 1920/1920 = 0, so
        // the region is the top half, from y = 1 down to y = 0.
        float firstBottom = 1.0f - 1920f / (first.height / 2f);
        firstClip.setImageMotionROI(new RectF(-1f, 1f, 1f, firstBottom), new RectF(-1f, 1f, 1f, firstBottom));
        for (MediaSource image : images) {
            // Length is 5000 units per pixel scrolled, which is the image height less one 1920
            // screen. A 3840-pixel image gets 1920 * 5000 = 9,600,000, while a 7680-pixel image
            // uses its full height: 7680 * 5000 = 38,400,000.
            NvsVideoClip clip = nvsVideoTrack.appendClip(image.path, 0,
                    image.height == 7680 ? image.height * 5000L : (image.height - 1920) * 5000L);
            // A clip that could not be appended is skipped, so the remaining images still play in
            // order.
            if (clip == null) {
                continue;
            }
            // 从图片顶部滚动到底部
            float bottom = 1.0f - 1920f / (image.height / 2f);
            clip.setImageMotionMode(2);
            // Regions use normalized y from 1 (top) to -1 (bottom), and the window spans
            // 3840/height of that range, which is 1920 image pixels. The start region ends at
            // bottom and the end region starts at -bottom, so the window slides from the top edge
            // to the bottom edge.
            clip.setImageMotionROI(new RectF(-1f, 1f, 1f, bottom), new RectF(-1f, -bottom, 1f, -1f));
        }
        // Runs after every clip is appended, so each clip index gets an empty builtin transition
        // name.
        int clipCount = nvsVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++) {
            nvsVideoTrack.setBuiltinTransition(i, "");
        }
        if (!TextUtils.isEmpty(music)) {
            // Appended after the video so getDuration already covers every clip, with looping
            // switched on for the whole timeline length.
            NvsAudioClip audioClip = nvsTimeline.appendAudioTrack().appendClip(music, 0, nvsTimeline.getDuration());
            if (audioClip != null) {
                audioClip.setLoopAudio(true);
            }
        }
        nvsStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
            @Override
            public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
                Log.d(TAG, "onCompileProgress() called with: nvsTimeline = [" + nvsTimeline + "], i = [" + i + "]");
                if (callback != null) {
                    // Compile progress 0-100 is halved into 0-50, leaving the upper half to the
                    // cover stage.
                    callback.progress(i / 2);
                }
            }

            @Override
            public void onCompileFinished(NvsTimeline nvsTimeline) {
                Log.d(TAG, "onCompileFinished() called with: nvsTimeline = [" + nvsTimeline + "]");
                // The cover export starts only after the temp file is complete. The source images
                // are deleted on a separate thread rather than inside this callback.
                addStickerByTransformer(context, outPathTmp, cover, outPath, callback);
                new Thread(() -> {
                    for (MediaSource image : images) {
                        new File(image.path).delete();
                    }
                }).start();
            }

            @Override
            public void onCompileFailed(NvsTimeline nvsTimeline) {
                Log.d(TAG, "onCompileFailed() called with: nvsTimeline = [" + nvsTimeline + "]");
                if (callback != null) {
                    // On failure the chain stops here and no cover export is started.
                    callback.progress(-1);
                }
            }
        });
        nvsStreamingContext.setCustomCompileVideoHeight(1920);
        // Stops the streaming context before compiling the whole timeline into the temp file.
        nvsStreamingContext.stop();
        // A false return means the compile did not start, so failure is reported here directly.
        if (!nvsStreamingContext.compileTimeline(nvsTimeline, 0, nvsTimeline.getDuration(), outPathTmp, 256, 2, 0)) {
            Log.e(TAG, "dialogueMix: start failed");
            if (callback != null) {
                callback.progress(-1);
            }
        }
    }

    /**
     * Exports videoPath to outPath with the image at stickerPath drawn over every frame.
     * Completion reports 101 and deletes videoPath; an error reports -1 and leaves videoPath in
     * place.
     */
    public static void addStickerByTransformer(Context context, String videoPath, String stickerPath, String outPath, final ProgressCallback callback) {
        transformer = new Transformer.Builder(context).build();
        List<Effect> videoEffectList = new ArrayList<>();
        // The bitmap is decoded once and drawn as a static overlay with default overlay settings.
        videoEffectList.add(new OverlayEffect(ImmutableList.of(BitmapOverlay.createStaticBitmapOverlay(BitmapFactory.decodeFile(stickerPath)))));
        EditedMediaItem videoItem = new EditedMediaItem.Builder(MediaItem.fromUri(videoPath))
                .setEffects(new Effects(Collections.emptyList(), videoEffectList)).build();
        transformer.addListener(new Transformer.Listener() {
            @Override
            public void onCompleted(Composition composition, ExportResult exportResult) {
                Log.d(TAG, "onCompleted() called with: composition = [" + composition + "], exportResult = [" + exportResult + "]");
                transformer = null;
                if (callback != null) {
                    callback.progress(101);
                }
                new File(videoPath).delete();
            }

            @Override
            public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
                Log.d(TAG, "onError() called with: composition = [" + composition + "], exportResult = [" + exportResult + "], exportException = [" + exportException + "]");
                transformer = null;
                if (callback != null) {
                    callback.progress(-1);
                }
            }
        });
        transformer.start(videoItem, outPath);
        ProgressHolder progressHolder = new ProgressHolder();
        // Polls once a second, starting one second after start, until transformer becomes null.
        // For transformer progress 60, the callback gets 60 / 2 + 50 = 80.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (transformer == null) {
                    return;
                }
                transformer.getProgress(progressHolder);
                Log.i(TAG, "transformer progress: " + progressHolder.progress);
                // 前一半进度属于时间线合成
                if (callback != null) {
                    callback.progress(progressHolder.progress / 2 + 50);
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Exports one composition of the clips, voice files, music and SRT subtitles at screenWidth x
     * screenHeight, cut to duration milliseconds. Progress is reported from 0 to 100, or -1 on
     * error.
     */
    public static void startMix(Context context, long duration, List<MediaSource> mediaSourceList, List<String> voiceList, String music, String subtitlePath, int screenWidth, int screenHeight, String outPath, final ProgressCallback callback) {
        List<EditedMediaItemSequence> editedMediaItemSequences = new ArrayList<>();
        // Subtitle text size is 50 for frames wider than 720 pixels, else 45.
        TextOverlay textOverlay = buildTextOverlay(screenWidth > 720 ? 50 : 45, subtitlePath);
        List<Effect> videoEffectList = new ArrayList<>();
        // Foreground layer: each clip is scaled to fit inside the frame and carries the subtitle
        // overlay.
        Presentation presentation = Presentation.createForWidthAndHeight(screenWidth, screenHeight, Presentation.LAYOUT_SCALE_TO_FIT);
        videoEffectList.add(presentation);
        videoEffectList.add(new OverlayEffect(ImmutableList.of(textOverlay)));
        //背景blur
        List<Effect> videoBlurEffects = new ArrayList<>();
        // Background layer: each clip is scaled and cropped to fill the frame, then blurred by two
        // passes, first with a 1/256 step along x and then along y.
        Presentation presentationBlur = Presentation.createForWidthAndHeight(screenWidth, screenHeight, Presentation.LAYOUT_SCALE_TO_FIT_WITH_CROP);
        videoBlurEffects.add(presentationBlur);
        videoBlurEffects.add((GlEffect) (context1, useHdr) -> new BlurShaderProgram(context1, false, 4,(float)1/(float)256, 0));
        videoBlurEffects.add((GlEffect) (context1, useHdr) -> new BlurShaderProgram(context1, false, 4,0, (float)1/(float)256));
        //背景fill
        List<Effect> videoFillEffects = new ArrayList<>();
        // Unblurred fill variant of the background layer, used where the clip already matches the
        // frame shape.
        Presentation presentationFill = Presentation.createForWidthAndHeight(screenWidth, screenHeight, Presentation.LAYOUT_SCALE_TO_FIT_WITH_CROP);
        videoFillEffects.add(presentationFill);
        //视频剪辑
        List<EditedMediaItem> editedVideoMediaItemList = new ArrayList<>();
        List<EditedMediaItem> editedVideoBlurMediaItemList = new ArrayList<>();
        // Each of these Effects objects is shared by every item of its layer.
        Effects videoDefaultEffects = new Effects(Collections.emptyList(), videoEffectList);
        Effects blurLayerEffects = new Effects(Collections.emptyList(), videoBlurEffects);
        Effects fillLayerEffects = new Effects(Collections.emptyList(), videoFillEffects);
        long totalTime = 0;
        for (MediaSource mediaSource : mediaSourceList) {
            // Compares aspect ratios by cross-multiplying. A 1080x1920 clip on a 720x1280 frame
            // gives 1920*720 = 1080*1280 = 1,382,400, so it gets no blur; an unknown size (0) or a
            // different shape gets the blurred background.
            boolean withBlur = !(mediaSource.width != 0 && mediaSource.height != 0 && (mediaSource.height * screenWidth) == (mediaSource.width * screenHeight));
            totalTime += mediaSource.duration;
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(mediaSource.path);
            // Once the running total passes duration, the last clip is cut short by the overshoot.
            // With duration 10000 and three 4000 ms clips, the third clip ends at 4000 - (12000 -
            // 10000) = 2000.
            if (totalTime > duration) {
                mediaItemBuilder.setClippingConfiguration(
                        new MediaItem.ClippingConfiguration.Builder()
                                .setStartPositionMs(0)
                                .setEndPositionMs(mediaSource.duration - (totalTime - duration))
                                .build());
            }
            // Video audio is dropped, and the same MediaItem feeds both layers, so their items
            // pair up one to one with equal lengths.
            EditedMediaItem videoItem = new EditedMediaItem.Builder(mediaItemBuilder.build())
                    .setRemoveAudio(true)
                    .setEffects(videoDefaultEffects).build();
            editedVideoMediaItemList.add(videoItem);
            videoItem = new EditedMediaItem.Builder(mediaItemBuilder.build())
                    .setRemoveAudio(true)
                    .setEffects(withBlur ? blurLayerEffects : fillLayerEffects).build();
            editedVideoBlurMediaItemList.add(videoItem);
            // Stops after the clip that reaches duration, so later sources are ignored.
            if (totalTime >= duration) {
                break;
            }
        }
        // Both video sequences enter the composition first, followed by any audio sequences.
        editedMediaItemSequences.add(new EditedMediaItemSequence(editedVideoMediaItemList));
        editedMediaItemSequences.add(new EditedMediaItemSequence(editedVideoBlurMediaItemList));
        // 音频重采样
        SonicAudioProcessor sonicAudioProcessor = new SonicAudioProcessor();
        // Voice is resampled to 24000 Hz at unchanged speed.
        sonicAudioProcessor.setOutputSampleRateHz(24000);
        sonicAudioProcessor.setSpeed(1.0f);
        // Voice files play back to back in one sequence; a null or empty list adds no voice
        // sequence. The single processor instance is listed for every voice item.
        if (voiceList != null && !voiceList.isEmpty()) {
            List<AudioProcessor> audioProcessors = new ArrayList<>();
            audioProcessors.add(sonicAudioProcessor);
            //声音剪辑
            List<EditedMediaItem> editedVoiceMediaItemList = new ArrayList<>();
            for (String voicePath : voiceList) {
                EditedMediaItem voiceItem = new EditedMediaItem.Builder(MediaItem.fromUri(voicePath))
                        .setEffects(new Effects(audioProcessors, Collections.emptyList())).build();
                editedVoiceMediaItemList.add(voiceItem);
            }
            editedMediaItemSequences.add(new EditedMediaItemSequence(editedVoiceMediaItemList));
        }
        if (!TextUtils.isEmpty(music)) {
            //背景音乐
            ChannelMixingAudioProcessor channelMixingAudioProcessor = new ChannelMixingAudioProcessor();
            // One matrix per input channel count from 1 to 6, each mapping i channels to i
            // channels at 0.3 gain, so mono through six-channel music is attenuated without
            // remixing.
            for (int i = 1; i <= 6; i++) {
                // 背景音乐音量降至 0.3
                channelMixingAudioProcessor.putChannelMixingMatrix(
                        ChannelMixingMatrix.create(i, i).scaleBy(.3F));
            }
            SonicAudioProcessor sonicAudioProcessorMusic = new SonicAudioProcessor();
            sonicAudioProcessorMusic.setOutputSampleRateHz(24000);
            sonicAudioProcessorMusic.setSpeed(1.0f);
            // Gain is applied before resampling to 24000 Hz.
            List<AudioProcessor> audioProcessors = new ArrayList<>();
            audioProcessors.add(channelMixingAudioProcessor);
            audioProcessors.add(sonicAudioProcessorMusic);
            //声音剪辑
            List<EditedMediaItem> editedMusicMediaItemList = new ArrayList<>();
            // Music is clipped to duration milliseconds, and its sequence is marked as looping.
            EditedMediaItem musicItem = new EditedMediaItem.Builder(new MediaItem.Builder()
                    .setUri(music)
                    .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder()
                            .setStartPositionMs(0)
                            .setEndPositionMs(duration).build()).build())
                    .setEffects(new Effects(audioProcessors, Collections.emptyList())).build();
            editedMusicMediaItemList.add(musicItem);
            editedMediaItemSequences.add(new EditedMediaItemSequence(editedMusicMediaItemList, true));
        }
        // A one-element array lets the anonymous listener and the polling runnable share a mutable
        // flag.
        boolean[] isFinish = new boolean[1];
        isFinish[0] = false;
        Transformer.Listener listener = new Transformer.Listener() {
            @Override
            public void onCompleted(Composition composition, ExportResult exportResult) {
                Log.d(TAG, "onCompleted() called with: composition = [" + composition + "], exportResult = [" + exportResult + "]");
                isFinish[0] = true;
                if (callback != null) {
                    callback.progress(100);
                }
                transformer = null;
            }

            @Override
            public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
                Log.e(TAG, "onError: ", exportException);
                CrashReport.postCatchedException(exportException);
                isFinish[0] = true;
                if (callback != null) {
                    callback.progress(-1);
                }
                transformer = null;
            }
        };
        // Output video is encoded as H.264.
        transformer = new Transformer.Builder(context)
                .setVideoMimeType(MimeTypes.VIDEO_H264)
                .addListener(listener)
                .build();
        Composition composition = new Composition.Builder(editedMediaItemSequences).build();
        transformer.start(composition, outPath);
        ProgressHolder progressHolder = new ProgressHolder();
        // Polls every 500 ms, with the first run right away, and stops once isFinish is set or
        // transformer becomes null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinish[0] || transformer == null) {
                    return;
                }
                transformer.getProgress(progressHolder);
                Log.i(TAG, "progress: " + progressHolder.progress);
                if (callback != null) {
                    callback.progress(progressHolder.progress);
                }
                if (!isFinish[0]) {
                    handler.postDelayed(this, 500);
                }
            }
        });
    }

    /**
     * Listeners are removed before cancelling, so the callback hears neither completion nor -1
     * from the cancelled export. Clearing transformer ends the polling loops at their next run,
     * and the Nvs streaming context is closed as well.
     */
    public static void cancel() {
        handler.removeCallbacks(null);
        if (transformer != null) {
            transformer.removeAllListeners();
            try {
                transformer.cancel();
            } catch (Exception e) {
                Log.e(TAG, "cancel: ", e);
            }
            transformer = null;
        }
        NvsStreamingContext.close();
    }

    private static List<Subtitle> srtFileToList(String path) {
        List<Subtitle> subtitleList = new ArrayList<>();
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            int index = 0;
            Subtitle subtitle = null;
            for (String line : bufferedReader.lines().collect(Collectors.toList())) {
                index++;
                if (index == 2) {
                    subtitle = new Subtitle();
                    String[] time = line.split(" --> ");
                    // Times become microseconds of the day: 00:01:02,500 gives 62,500,000.
                    subtitle.startTime = LocalTime.parse(time[0], DateTimeFormatter.ofPattern("HH:mm:ss,SSS")).getLong(ChronoField.MICRO_OF_DAY);
                    subtitle.endTime = LocalTime.parse(time[1], DateTimeFormatter.ofPattern("HH:mm:ss,SSS")).getLong(ChronoField.MICRO_OF_DAY);
                } else if (index == 3) {
                    String text = line;
                    // Text longer than 15 characters gets one newline after the 15th character, so
                    // a 17-character line becomes 15 characters, a newline, then 2 characters.
                    if (text.length() > 15) {
                        text = text.substring(0, 15) + "\n" + text.substring(15);
                    }
                    subtitle.text = text;
                    subtitleList.add(subtitle);
                } else if (index == 4) {
                    // The blank fourth line resets the counter, so the next block's index line
                    // counts as 1.
                    index = 0;
                }
            }
            bufferedReader.close();
            fileReader.close();
        } catch (IOException ignored) {

        }
        return subtitleList;
    }

    /**
     * The returned overlay keeps a queue it consumes as time advances, so each instance serves one
     * forward pass through the subtitles.
     */
    public static TextOverlay buildTextOverlay(int textSize, String subtitlePath) {
        return new TextOverlay() {
            // Anchors the overlay at the centre of the frame, which is (0, 0) in normalized
            // coordinates.
            final OverlaySettings settings = new OverlaySettings.Builder().setBackgroundFrameAnchor(0, 0).build();
            private final Queue<Subtitle> queue = new LinkedList<>(srtFileToList(subtitlePath));
            private SpannableString spannableString = null;
            // Shown whenever no subtitle is active.
            private final SpannableString emptyString = SpannableString.valueOf("   ");

            @Override
            public SpannableString getText(long presentationTimeUs) {
                // Only the queue head is checked. It is shown while startTime <= t < endTime and
                // dropped once t passes endTime, at most one entry per call, so subtitles must be
                // in ascending time order. At t == endTime the blank string is returned and the
                // entry stays until a later time.
                Subtitle peek = queue.peek();
                if (peek != null && peek.endTime > presentationTimeUs && peek.startTime <= presentationTimeUs) {
                    // The styled span is built once per subtitle and cached until the head is
                    // dropped.
                    if (spannableString == null) {
                        spannableString = SpannableString.valueOf(String.valueOf(peek.text));
                        // Span ends use the text length after the inserted newline, so size,
                        // outline and centring cover every character.
                        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, peek.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new OutlineSpan(Color.WHITE, Color.BLACK, 8), 0, peek.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, peek.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return spannableString;
                } else {
                    if (peek != null && presentationTimeUs > peek.endTime) {
                        queue.poll();
                        spannableString = null;
                    }
                }
                return emptyString;
            }

            @Override
            public Bitmap getBitmap(long presentationTimeUs) {
                return super.getBitmap(presentationTimeUs);
            }

            @Override
            public OverlaySettings getOverlaySettings(long presentationTimeUs) {
                return settings;
            }
        };
    }


    /**
     * A media input: duration is milliseconds in startMix's clipping, and width and height are
     * pixels used for aspect checks and, in dialogueMix, for the scroll window.
     */
    public static class MediaSource {
        public String path;
        public long duration;
        public int width;
        public int height;
    }

    /**
     * Receives progress from 0 to 100, -1 on failure and, at the end of dialogueMix's two stages,
     * 101.
     */
    public interface ProgressCallback{
        void progress(int progress);
    }


    /**
     * Builds a screenWidth x screenHeight, 30 fps Nvs timeline with the clips muted, looped music
     * at 0.2 gain and SRT captions, then compiles it to outPath. voiceList must hold at least one
     * path, and the context must be an Activity.
     */
    public static void nvsStart(Context context, long duration,
                                 List<MediaSource> mediaSourceList,
                                 List<String> voiceList,
                                 String music,
                                 String subtitlePath,
                                 int screenWidth,
                                 int screenHeight,
                                 String outPath,
                                 final ProgressCallback progressCallback) {
        NvsStreamingContext.init(((Activity)context), "assets:/NVS_LICENSE_PLACEHOLDER.lic");
        NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
        NvsVideoResolution videoResolution = new NvsVideoResolution();
        videoResolution.imageWidth = screenWidth;
        videoResolution.imageHeight = screenHeight;
        videoResolution.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(30, 1);
        NvsAudioResolution audioResolution = new NvsAudioResolution();
        audioResolution.sampleRate = 44100;
        audioResolution.channelCount = 2;
        NvsTimeline nvsTimeline = nvsStreamingContext.createTimeline(videoResolution, videoFps, audioResolution, 1);
        NvsAudioTrack voiceTrack = nvsTimeline.appendAudioTrack();
        voiceTrack.appendClip(voiceList.get(0));
        // The duration argument is replaced by the first voice file's length, so the music trim
        // and the compile range follow the voice.
        duration = nvsTimeline.getDuration();
        Log.i("nvTip", "duration = " + duration);
        NvsVideoTrack nvsVideoTrack = nvsTimeline.appendVideoTrack();
        for (MediaSource mediaSource : mediaSourceList) {
            NvsVideoClip clip = nvsVideoTrack.appendClip(mediaSource.path);
            if (clip != null) {
                // 画面比例与输出不一致时设置背景模式
                if (mediaSource.height * screenWidth != mediaSource.width * screenHeight) {
                    // Same cross-multiplied comparison as in startMix; a 1080x1920 clip on a
                    // 720x1280 frame matches and keeps the default mode.
                    clip.setSourceBackgroundMode(1);
                }
                // Zero gain mutes each clip's own sound.
                clip.setVolumeGain(0, 0);
            } else {
                Log.e(TAG, "nvsStart: " + mediaSource.path);
            }
        }
        if (music != null && !music.isEmpty()) {
            Log.i("nvTip", "add music = " + music);
            NvsAudioTrack musicTrack = nvsTimeline.appendAudioTrack();
            NvsAudioClip audioClip = musicTrack.appendClip(music, 0, duration);
            if (audioClip != null) {
                audioClip.setLoopAudio(true);
                audioClip.setVolumeGain(0.2f, 0.2f);
                // Trim-out is set to duration, so the looped music ends together with the voice.
                audioClip.changeTrimOutPoint(duration, false);
            }
        }
        List<Subtitle> subtitles = srtFileToList(subtitlePath);
        for (Subtitle subtitle : subtitles) {
            NvsTimelineCaption caption = nvsTimeline.addModularCaption(subtitle.text, subtitle.startTime, subtitle.endTime - subtitle.startTime);
            // Each caption takes outline, bold and text colour from the first font style, after
            // which the outline colour is overwritten with black at 0.9 alpha.
            MsAssetsFontStyle.FontStyleItem fontStyle = MsAssetsFontStyle.resource.get(0);
            caption.setDrawOutline(fontStyle.drawOutline);
            caption.setOutlineWidth(fontStyle.outlineWidth);
            caption.setOutlineColor(fontStyle.outlineColor);
            caption.setBold(fontStyle.bold);
            caption.setTextColor(fontStyle.textColor);
            caption.setOutlineColor(new NvsColor(0, 0, 0, 0.9f));
            // Font size is 50 for landscape frames and 45 otherwise, and the entry and exit
            // animations get zero length.
            caption.setFontSize(screenWidth > screenHeight ? 50 : 45);
            caption.setModularCaptionInAnimationDuration(0);
            caption.setModularCaptionOutAnimationDuration(0);
            caption.setTextAlignment(1);
        }
        nvsStreamingContext.setCompileCallback(new NvsStreamingContext.CompileCallback() {
                            @Override
                            public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
                                Log.i("MediaMixer", "progress = " + i);
                                if (progressCallback != null) {
                                    // Progress is capped at 99 during compiling, so 100 comes only
                                    // from onCompileFinished.
                                    progressCallback.progress(i >= 100 ? 99 : i);
                                }
                            }

                            @Override
                            public void onCompileFinished(NvsTimeline nvsTimeline) {
                                if (progressCallback != null) {
                                    progressCallback.progress(100);
                                }
                            }

                            @Override
                            public void onCompileFailed(NvsTimeline nvsTimeline) {
                                if (progressCallback != null) {
                                    progressCallback.progress(-1);
                                }
                            }
        });
        // A false return means compiling did not start, so -1 is sent directly.
        boolean result = nvsStreamingContext.compileTimeline(nvsTimeline, 0, duration, outPath, 3, 2, 0);
        if (!result && progressCallback != null) {
            progressCallback.progress(-1);
        }
    }

}
