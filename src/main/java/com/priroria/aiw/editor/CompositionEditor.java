/*
 * Assembles a Media3 composition from a list of image or video clips, previews it in a PlayerView
 * and exports it to a file. buildupEditedItems fills the shared editedMediaItems list with
 * per-clip effects, a watermark and time-based captions, and both the CompositionPlayer preview
 * and export use that list. In preview, narration and background music play through two separate
 * MediaPlayer instances. A player listener keeps them in step, and so do play, pause and seek;
 * export instead adds them as extra audio sequences in the same composition. Clip and watermark
 * edits rebuild the whole player through initPlayer and restore the position, while caption edits
 * only mark items dirty and nudge the position so the overlay redraws.
 */
package com.priroria.aiw.editor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaCodecInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import androidx.media3.common.Effect;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.ChannelMixingAudioProcessor;
import androidx.media3.common.audio.ChannelMixingMatrix;
import androidx.media3.common.audio.SonicAudioProcessor;
import androidx.media3.effect.BitmapOverlay;
import androidx.media3.effect.GaussianBlurWithFrameOverlaid;
import androidx.media3.effect.OverlayEffect;
import androidx.media3.effect.OverlaySettings;
import androidx.media3.effect.Presentation;
import androidx.media3.effect.TextOverlay;
import androidx.media3.transformer.Composition;
import androidx.media3.transformer.CompositionPlayer;
import androidx.media3.transformer.DefaultEncoderFactory;
import androidx.media3.transformer.EditedMediaItem;
import androidx.media3.transformer.EditedMediaItemSequence;
import androidx.media3.transformer.Effects;
import androidx.media3.transformer.EncoderSelector;
import androidx.media3.transformer.EncoderUtil;
import androidx.media3.transformer.ExportException;
import androidx.media3.transformer.ExportResult;
import androidx.media3.transformer.ProgressHolder;
import androidx.media3.transformer.TransformationRequest;
import androidx.media3.transformer.Transformer;
import androidx.media3.ui.PlayerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.priroria.aiw.editor.effect.SlideBottomEffect;
import com.priroria.aiw.editor.effect.SlideBottomWithoutZoomEffect;
import com.priroria.aiw.editor.effect.SlideLeftEffect;
import com.priroria.aiw.editor.effect.SlideRightEffect;
import com.priroria.aiw.editor.effect.SlideTopEffect;
import com.priroria.aiw.editor.effect.ZoomInEffect;
import com.priroria.aiw.editor.effect.ZoomOutEffect;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.editor.span.OutlineSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 视频编辑类
 * 是对 MediaPlayer 和 CompositionPlayer 的封装
 * 封装了编辑对象和导出功能
 */
public class CompositionEditor {
    private static final String TAG = "CompositionEditor";
    /**
     * Preview player. It is created only when a PlayerView was supplied, so methods that call it
     * directly need an instance built with a view.
     */
    private CompositionPlayer compositionPlayer;
    /**
     * Narration player, created from audioMedia in initPlayer. Its length is the clamp limit in
     * seekTo and it follows the video's play state.
     */
    private MediaPlayer audioPlayer;
    /**
     * Background music player. It loops and plays at musicMedia.volume on both channels.
     */
    private MediaPlayer musicPlayer;
    /**
     * Kept after export starts so that cancelExport and the progress poll can reach the running
     * export.
     */
    private Transformer transformer;
    private Context context;
    // 字幕列表
    public List<CaptionItem> captionItemList;
    public List<LocalMedia> localMediaList;
    public LocalMedia audioMedia;
    public LocalMedia musicMedia;
    /**
     * Chooses the caption anchor: centred when true, near the bottom edge otherwise.
     */
    public boolean captionCenter;
    public boolean showWatermark = true;
    public String exportPath;
    // 导出时候的缩放模式
    private int exportScaleMode = 0;
    /**
     * Duration given to the Builder, returned by getDuration only when no preview player exists.
     */
    private long durationMs;
    private PlayerView playerView;
    private PlayStateCallback playStateCallback;
    /**
     * Non-null only while an export is running. The watermark overlay reads it to tell export from
     * preview, and the transformer listener clears it on completion or error.
     */
    private ExportCallback exportCallback;
    /**
     * Rebuilt on every initPlayer and reused unchanged by export, so an export renders whatever
     * the last build produced.
     */
    List<EditedMediaItem> editedMediaItems = new ArrayList<>();
    /**
     * Optional image drawn as a static overlay over every clip.
     */
    private LocalMedia staticCover;
    /**
     * Output frame size, used for Presentation, caption and watermark text size, and the blur
     * decision. The Builder replaces it only with positive values.
     */
    private int videoWidth = 800;
    private int videoHeight = 600;

    /**
     * Receives the preview player's isPlaying value each time it changes.
     */
    public interface PlayStateCallback {
        void stateChange(boolean playing);
    }

    public CompositionEditor(Context context) {
        this.context = context;
    }

    /**
     * Sets only the two lists. No context, player or view is set here.
     */
    public CompositionEditor(List<LocalMedia> localMediaList, List<CaptionItem> captionItemList) {
        this.localMediaList = localMediaList;
        this.captionItemList = captionItemList;
    }

    public void setPlayStateCallback(PlayStateCallback callback) {
        playStateCallback = callback;
    }

    /**
     * Releases any existing player, rebuilds the effect list and creates a new paused preview with
     * its MediaPlayers. Callers that need to keep the position must read it before calling this.
     */
    private void initPlayer() {
        if (compositionPlayer != null) {
            release();
        }
        // The list is built before the view check so that export still has items when there is no
        // preview.
        buildupEditedItems(); // 每次释放 player 后都重新创建这个列表
        if (playerView == null) {
            return;
        }
        compositionPlayer = new CompositionPlayer.Builder(context).build();
        compositionPlayer.setComposition(new Composition.Builder(new EditedMediaItemSequence(editedMediaItems)).build());
        playerView.setPlayer(compositionPlayer);
        // A new narration player is created on every rebuild from the file path.
        if (audioMedia != null) {
            audioPlayer = MediaPlayer.create(context, Uri.parse("file://" + audioMedia.path));
        }
        buildupMusicPlayer();
        // Prepares without starting, so a rebuild after an edit leaves the preview paused until
        // play is called.
        compositionPlayer.setPlayWhenReady(false);
        compositionPlayer.prepare();
        // Starts and pauses both MediaPlayers whenever the video's playing state changes,
        // including when playback reaches the end.
        compositionPlayer.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (playStateCallback != null) {
                    playStateCallback.stateChange(isPlaying);
                }
                if (musicPlayer != null) {
                    if (isPlaying) {
                        musicPlayer.start();
                    } else {
                        musicPlayer.pause();
                    }
                }
                if (audioPlayer != null) {
                    if (isPlaying) {
                        audioPlayer.start();
                    } else {
                        audioPlayer.pause();
                    }
                }
            }
        });
    }

    /**
     * Builds the music player only when musicMedia is set and applies its stored volume.
     */
    private void buildupMusicPlayer() {
        if (musicMedia != null) {
            musicPlayer = MediaPlayer.create(context, Uri.parse("file://" +  musicMedia.path));
            musicPlayer.setVolume(musicMedia.volume, musicMedia.volume);
            // Looping keeps music under a video longer than the track.
            musicPlayer.setLooping(true);
        }
    }

    /**
     * Returns an overlay that shows the caption covering each frame's time, or null when there are
     * no captions, in which case buildupEditedItems adds no caption effect.
     */
    private OverlayEffect buildCaptionOverlay() {
        if (CollectionUtils.isEmpty(captionItemList)) {
            return null;
        }
        // Returned for frames that no caption covers.
        SpannableString emptySpan = new SpannableString(" ");
        return new OverlayEffect(
                ImmutableList.of(
                        new TextOverlay() {
                            // The y anchor is in normalized frame coordinates: 0 is the vertical
                            // centre and -0.85 lies near the bottom edge.
                            final OverlaySettings overlaySettings = new OverlaySettings.Builder()
                                    .setBackgroundFrameAnchor(0f, captionCenter ? 0f : -0.85f)
                                    .build();
                            // Last built span and the caption it belongs to, reused while frames
                            // stay inside that caption and it is not marked for refresh.
                            SpannableString cacheSpan = null;
                            CaptionItem cacheCaptionItem = null;

                            @Override
                            public SpannableString getText(long presentationTimeUs) {
                                // The cache hit test uses strict bounds. A frame exactly at
                                // startMs therefore rescans and rebuilds the span.
                                if (cacheCaptionItem != null
                                        && !cacheCaptionItem.needRefresh
                                        && cacheCaptionItem.startMs * 1000 < presentationTimeUs
                                        && cacheCaptionItem.endMs * 1000 > presentationTimeUs
                                        && cacheSpan != null) {
                                    return cacheSpan;
                                }
                                // 找到对应时刻的字幕
                                cacheCaptionItem = null;
                                // Caption times are in ms and frame times in µs. With startMs 1000
                                // and endMs 3000, frames from 1,000,000 to 2,999,999 µs match.
                                // With overlapping captions, the first in list order wins.
                                for (CaptionItem captionItem : captionItemList) {
                                    if (captionItem.startMs * 1000 <= presentationTimeUs
                                            && captionItem.endMs * 1000 > presentationTimeUs) {
                                        cacheCaptionItem = captionItem;
                                        break;
                                    }
                                }
                                if (cacheCaptionItem != null) {
                                    // An empty caption is replaced in the item itself with two
                                    // spaces, so an empty span is never built.
                                    if (cacheCaptionItem.text.isEmpty()) {
                                        cacheCaptionItem.text = "  ";
                                    }
                                    SpannableString spannableString = new SpannableString(cacheCaptionItem.text);
                                    // The text size follows the frame width. For example, a width
                                    // of 800 gives 40 px.
                                    spannableString.setSpan(
                                            new AbsoluteSizeSpan(videoWidth / 20), 0, spannableString.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(
                                            new OutlineSpan(Color.WHITE, Color.BLACK), 0, spannableString.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(
                                            new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                                            0,
                                            spannableString.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    cacheSpan = spannableString;
                                    // Clears the flag so later frames hit the cache until
                                    // updateCaption or updateCaptionItem sets it again.
                                    cacheCaptionItem.needRefresh = false;
                                    return cacheSpan;
                                }
                                return emptySpan;
                            }

                            @Override
                            public OverlaySettings getOverlaySettings(long presentationTimeUs) {
                                return overlaySettings;
                            }
                        }));
    }

    /**
     * Builds a fixed text overlay in the lower-right corner, sized from the frame width.
     */
    private OverlayEffect buildWatermark() {
        // Placing the overlay's own (1, -1) corner at background point (0.96, -0.96) pins its
        // lower-right corner just inside the frame corner.
        OverlaySettings overlaySettings = new OverlaySettings.Builder()
                .setBackgroundFrameAnchor(0.96f, -0.96f) // 水印在右下角
                .setOverlayFrameAnchor(1f, -1f)
                .build();
        SpannableString spannableString = SpannableString.valueOf("内容由AI生成");
        SpannableString empty = SpannableString.valueOf(" ");
        // Transparent blank text used in place of the label.
        empty.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), 0, empty.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A width of 800 gives 800 / 36 = 22 px text.
        spannableString.setSpan(
                new AbsoluteSizeSpan(videoWidth / 36), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d9c1b8")),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new OverlayEffect(
                ImmutableList.of(
                        new TextOverlay() {
                            @Override
                            public SpannableString getText(long presentationTimeUs) {
                                // 导出时，开头一小段不显示水印
                                if (exportCallback != null && presentationTimeUs <= 5 * 1000) {
                                    // Reached only during an export, for frames at or before 5,000
                                    // µs (5 ms). For example, the frame at 0 µs shows nothing
                                    // here, while at 30 fps the next frame at about 33,333 µs
                                    // already shows the label. In preview exportCallback is null,
                                    // so the label shows from the first frame.
                                    return empty;
                                }
                                return spannableString;
                            }

                            @Override
                            public OverlaySettings getOverlaySettings(long presentationTimeUs) {
                                return overlaySettings;
                            }
                        }));
    }

    /**
     * 根据素材列表重新构建编辑项
     */
    private void buildupEditedItems() {
        // Cleared first so that repeated rebuilds do not append duplicate clips.
        editedMediaItems.clear();
        // The caption overlay, Presentation and watermark are each built once and shared by every
        // clip, so captions keep using absolute composition time.
        OverlayEffect captionOverlayEffect = buildCaptionOverlay();
        // exportScaleMode is passed through as the Presentation layout argument.
        Presentation presentation = Presentation.createForWidthAndHeight(videoWidth, videoHeight, exportScaleMode);
        Random random = new Random();
        OverlayEffect watermark = buildWatermark();
        for (LocalMedia media : localMediaList) {
            // -1 marks a clip with no chosen motion effect. A random code from 1 to 6 maps to one
            // of getEffect's six random-eligible cases and is written back, so later rebuilds keep
            // the same effect.
            if (media.effectCode == -1) {
                media.effectCode = random.nextInt(6) + 1;
            }
            ImmutableList.Builder<Effect> builder = new ImmutableList.Builder<>();
            if (media.gaussianBg) {
                // The cross-multiplied integer test checks for matching aspect ratios without
                // floating-point error. For example, 800x600 against 1600x1200 gives 960000 on
                // both sides, so no blur is added.
                if (videoWidth * media.height != videoHeight * media.width) {
                    float scaleX = 1f;
                    // For a 1080x1920 clip in an 800x600 frame, scaleX = (1080/1920) / (800/600) =
                    // 0.5625 / 1.333 ≈ 0.42. A landscape clip in a landscape frame of a different
                    // ratio keeps 1 and gets no blur.
                    if (media.width < media.height && videoWidth > videoHeight) {
                        // 竖向素材放入横向画面
                        scaleX = (media.width * 1.0f / media.height) / (videoWidth * 1.0f / videoHeight);
                    } else if (media.width > media.height && videoWidth < videoHeight) {
                        // 横向素材放入竖向画面
                        scaleX = (media.height * 1.0f / media.width) / (videoHeight * 1.0f / videoWidth);
                    }
                    Log.d(TAG, "scaleX: " + scaleX);
                    if (Float.compare(scaleX, 1f) != 0) {
                        // 8f is the blur sigma. The sharp copy is scaled by scaleX on both axes
                        // over the blurred, frame-filling background.
                        GaussianBlurWithFrameOverlaid gaussianBgEffect = new GaussianBlurWithFrameOverlaid(
                                8f, scaleX, scaleX);
                        builder.add(gaussianBgEffect);
                    }
                }
            }
            // Effects apply in list order: blur, resize to the output frame, motion, cover,
            // watermark and then captions. Captions are therefore drawn last, on top.
            builder.add(presentation);
            Effect materialEffect = getEffect(media);
            if (materialEffect != null) {
                builder.add(materialEffect);
            }
            if (staticCover != null) {
                // The cover bitmap is decoded again for each clip on each rebuild.
                OverlayEffect staticEffect = new OverlayEffect(ImmutableList.of(BitmapOverlay.createStaticBitmapOverlay(
                        BitmapFactory.decodeFile(staticCover.path))));
                builder.add(staticEffect);
            }
            if (showWatermark) {
                builder.add(watermark);
            }
            if (captionOverlayEffect != null) {
                builder.add(captionOverlayEffect);
            }
            // The image duration lets still images play for the clip's length. It does not apply
            // to video files.
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri("file://" + media.path)
                    .setImageDurationMs(media.getDurationMs())
                    .build();
            // Clip audio is removed, because narration and music are played or mixed separately.
            // Every clip is rendered at 30 fps.
            editedMediaItems.add(new EditedMediaItem.Builder(mediaItem)
                    .setRemoveAudio(true)
                    .setFrameRate(30)
                    .setDurationUs(media.getDurationUs())
                    .setEffects(new Effects(ImmutableList.of(), builder.build()))
                    .build());
        }
    }

    /**
     * Maps effectCode to a motion effect that starts at the clip's startMs and runs for its
     * length. For example, startMs 2000 and endMs 5000 give (2000, 3000). Code 10 is never picked
     * at random and also receives the clip and frame heights. Any other code adds no motion
     * effect.
     */
    private Effect getEffect(LocalMedia media) {
        long startMs = media.startMs;
        long endMs = media.endMs;
        switch (media.effectCode) {
            case 1:
                return new SlideLeftEffect(startMs, endMs - startMs);
            case 2:
                return new SlideRightEffect(startMs, endMs - startMs);
            case 3:
                return new SlideBottomEffect(startMs, endMs - startMs);
            case 4:
                return new SlideTopEffect(startMs, endMs - startMs);
            case 5:
                return new ZoomInEffect(startMs, endMs - startMs);
            case 6:
                return new ZoomOutEffect(startMs, endMs - startMs);
            case 10:
                return new SlideBottomWithoutZoomEffect(startMs, endMs - startMs, media.height, videoHeight);
            default:
                return null;
        }
    }

    /**
     * Clamps to the narration length so the video is not sought past the audio. Without narration
     * the position is not clamped.
     */
    public void seekTo(long positionMs) {
        // MediaPlayer reports its length in ms, the same unit as the player position.
        long maxPosition = audioPlayer != null ? audioPlayer.getDuration() : positionMs;
        Log.d(TAG, "positionMs: " + positionMs + ", maxPosition: " + maxPosition);
        positionMs = Math.min(positionMs, maxPosition);
        compositionPlayer.seekTo(positionMs);
        if (audioPlayer != null) {
            audioPlayer.seekTo((int) positionMs);
        }
    }

    /**
     * This and most methods below call compositionPlayer directly, so they require a preview
     * player.
     */
    public long getCurrentPosition() {
        return compositionPlayer.getCurrentPosition();
    }

    public long getDuration() {
        if (compositionPlayer != null) {
            return compositionPlayer.getDuration();
        }
        return durationMs;
    }

    /**
     * The item must already be in the list, because its own index from indexOf is used for set.
     * The flag forces the caption overlay to rebuild the span on the next frame.
     */
    public void updateCaptionItem(CaptionItem captionItem) {
        captionItem.needRefresh = true;
        captionItemList.set(captionItemList.indexOf(captionItem), captionItem);
        // Seeking 1 ms forward, or back when already at the end, makes the player render a new
        // frame so the changed caption appears while paused.
        long currentPosition = compositionPlayer.getCurrentPosition();
        if (compositionPlayer.getDuration() > currentPosition) {
            currentPosition += 1;
        } else {
            currentPosition -= 1;
        }
        compositionPlayer.seekTo(currentPosition);
    }

    /**
     * Marks every caption for refresh and uses the same 1 ms seek nudge as updateCaptionItem to
     * redraw the current frame.
     */
    public void updateCaption() {
        captionItemList.forEach(caption -> caption.needRefresh = true);
        long currentPosition = compositionPlayer.getCurrentPosition();
        if (compositionPlayer.getDuration() > currentPosition) {
            currentPosition += 1;
        } else {
            currentPosition -= 1;
        }
        compositionPlayer.seekTo(currentPosition);
    }

    public CaptionItem getCaptionItem(int index) {
        return captionItemList.get(index);
    }

    /**
     * Returns the first caption ending after the current position, which is the current or the
     * next one. For example, with ends at 2000 and 5000 and a position of 3000, it returns the
     * second. Past all of them, it returns the last.
     */
    public CaptionItem getCurrentCaptionItem() {
        if (captionItemList == null || captionItemList.isEmpty()) {
            return null;
        }
        long currentPosition = compositionPlayer.getCurrentPosition();
        for (CaptionItem captionItem : captionItemList) {
            if (captionItem.endMs > currentPosition) {
                return captionItem;
            }
        }
        return captionItemList.get(captionItemList.size() - 1);
    }

    public LocalMedia getLocalMedia(int index) {
        return localMediaList.get(index);
    }

    /**
     * Uses the same rule as getCurrentCaptionItem, applied to clips by their endMs. The media list
     * must be non-empty.
     */
    public LocalMedia getCurrentLocalMedia() {
        long currentPosition = compositionPlayer.getCurrentPosition();
        for (LocalMedia localMedia : localMediaList) {
            if (localMedia.endMs > currentPosition) {
                return localMedia;
            }
        }
        return localMediaList.get(localMediaList.size() - 1);
    }

    /**
     * The position is read before initPlayer releases the player, then restored on both the new
     * video player and the narration player.
     */
    public void updateLocalMedia(LocalMedia media) {
        long currentPosition = compositionPlayer.getCurrentPosition();
        localMediaList.set(localMediaList.indexOf(media), media);
        initPlayer();
        compositionPlayer.seekTo(currentPosition);
        if (audioPlayer != null) {
            audioPlayer.seekTo((int) currentPosition);
        }
    }

    /**
     * Chooses between pause and play from the video player's state.
     */
    public void togglePlayState() {
        if (compositionPlayer.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    /**
     * The isPlaying checks avoid pausing MediaPlayers that are not started. The player listener
     * also pauses them when the video stops.
     */
    public void pause() {
        compositionPlayer.pause();
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /**
     * The MediaPlayers are started here directly and again by the listener once the video starts.
     * Starting an already started MediaPlayer has no effect.
     */
    public void play() {
        compositionPlayer.play();
        if (audioPlayer != null) {
            audioPlayer.start();
        }
        if (musicPlayer != null) {
            musicPlayer.start();
        }
    }

    /**
     * Stops and frees the video player and both MediaPlayers. The fields still hold the released
     * objects until initPlayer replaces them.
     */
    public void release() {
        compositionPlayer.stop();
        compositionPlayer.release();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    public boolean isPlaying() {
        return compositionPlayer.isPlaying();
    }

    /**
     * The stored volume is updated only while a music player exists, and it is reused by rebuilds
     * and by the export mix.
     */
    public void changeMusicVolume(float volume) {
        if (musicPlayer != null) {
            musicMedia.volume = volume;
            musicPlayer.setVolume(volume, volume);
        }
    }

    /**
     * A null argument removes the music. Otherwise the old player is freed and a new one is built.
     * The new player starts on the next play or play-state change.
     */
    public void changeMusicMedia(LocalMedia music) {
        musicMedia = music;
        if (music == null) {
            if (musicPlayer != null) {
                musicPlayer.release();
                musicPlayer = null;
            }
        } else {
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            // A volume of 0 is treated as unset and defaults to half volume.
            if (musicMedia.volume == 0) {
                musicMedia.volume = 0.5f;
            }
            // An end of 0 is replaced by the current composition length.
            if (musicMedia.endMs == 0) {
                musicMedia.endMs = compositionPlayer.getDuration();
            }
        }
        buildupMusicPlayer();
    }

    /**
     * The stored narration volume also scales the narration in export. This method requires
     * audioPlayer whenever audioMedia is set.
     */
    public void changeAudioVolume(float volume) {
        if (audioMedia != null) {
            audioMedia.volume = volume;
            audioPlayer.setVolume(volume, volume);
        }
    }

    // 导出
    public void export(String path, ExportCallback callback) {
        exportPath = path;
        this.exportCallback = callback;
        transformer = new Transformer.Builder(context)
                .setEncoderFactory(
                        new DefaultEncoderFactory.Builder(context)
                                .setCodecPriority(0)
                                .setVideoEncoderSelector(
                                        new EncoderSelector() {
                                            @Override
                                            public ImmutableList<MediaCodecInfo> selectEncoderInfos(String mimeType) {
                                                ImmutableList<MediaCodecInfo> allEncoders =
                                                        EncoderUtil.getSupportedEncoders(mimeType);
                                                // On API 34 and above, only software encoders are
                                                // offered. Below that, hardware encoders are
                                                // preferred, and all encoders are used when none are
                                                // hardware-accelerated.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                                    return ImmutableList.copyOf(
                                                            Iterables.filter(
                                                                    allEncoders,
                                                                    (encoder) ->
                                                                            !EncoderUtil
                                                                                    .isHardwareAccelerated(
                                                                                            encoder, mimeType)));
                                                } else {
                                                    ImmutableList<MediaCodecInfo> hardwareEncoders =
                                                            ImmutableList.copyOf(
                                                                    Iterables.filter(
                                                                            allEncoders,
                                                                            (encoder) ->
                                                                                    EncoderUtil
                                                                                            .isHardwareAccelerated(
                                                                                                    encoder, mimeType)));
                                                    return !hardwareEncoders.isEmpty()
                                                            ? hardwareEncoders
                                                            : allEncoders;
                                                }
                                            }
                                        })
                                .build())
                .setVideoMimeType("video/avc")
                .addListener(new Transformer.Listener() {
                    @Override
                    public void onCompleted(Composition composition, ExportResult exportResult) {
                        // The callback is cleared after completion or error. This stops progress
                        // reports and brings back the watermark on the first frames of later
                        // renders.
                        if (exportCallback != null) {
                            exportCallback.completed();
                        }
                        exportCallback = null;
                    }

                    @Override
                    public void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
                        Log.e(TAG, "onError: ", exportException);
                        if (exportCallback != null) {
                            // Every export error is reported with the same fixed message. The
                            // exception is only logged.
                            exportCallback.failed("导出失败");
                        }
                        exportCallback = null;
                    }

                    @Override
                    public void onFallbackApplied(Composition composition, TransformationRequest originalTransformationRequest, TransformationRequest fallbackTransformationRequest) {
                        Log.d(TAG, "onFallbackApplied() called with: composition = [" + composition + "], originalTransformationRequest = [" + originalTransformationRequest + "], fallbackTransformationRequest = [" + fallbackTransformationRequest + "]");
                    }
                })
                .build();
        // The same item list as the preview, so the export carries the same effects, watermark and
        // captions.
        EditedMediaItemSequence videoSequence = new EditedMediaItemSequence(editedMediaItems);

        ImmutableList.Builder<EditedMediaItemSequence> builder = ImmutableList.builder();
        builder.add(videoSequence);
        // 加入音频
        if (audioMedia != null) {
            ChannelMixingAudioProcessor channelMixingAudioProcessor = new ChannelMixingAudioProcessor();
            // Identity matrices for one to six channels, each scaled by the volume, act as a gain
            // stage for any input channel count up to six.
            for (int i = 1; i <= 6; i++) {
                ChannelMixingMatrix fullMatrix = ChannelMixingMatrix.create(i, i);
                // A narration volume of 0 is mixed at full level, so narration is never silenced
                // in export.
                channelMixingAudioProcessor.putChannelMixingMatrix(fullMatrix.scaleBy(audioMedia.volume > 0 ? audioMedia.volume : 1.0f));
            }
            SonicAudioProcessor sonicAudioProcessor = new SonicAudioProcessor();
            // Both audio sequences are resampled to 24000 Hz at normal speed, so they reach the
            // mixer at the same rate.
            sonicAudioProcessor.setOutputSampleRateHz(24000);
            sonicAudioProcessor.setSpeed(1f);
            List<AudioProcessor> processors = new ArrayList<>();
            processors.add(channelMixingAudioProcessor);
            processors.add(sonicAudioProcessor);
            builder.add(new EditedMediaItemSequence(
                    new EditedMediaItem.Builder(MediaItem.fromUri("file://" + audioMedia.path))
                            .setEffects(new Effects(processors, Collections.emptyList()))
                            .build()));
        }
        // 加入背景音乐
        if (musicMedia != null) {
            ChannelMixingAudioProcessor channelMixingAudioProcessor = new ChannelMixingAudioProcessor();
            for (int i = 1; i <= 6; i++) {
                ChannelMixingMatrix fullMatrix = ChannelMixingMatrix.create(i, i);
                // Music is scaled by its volume as stored, so a volume of 0 mutes it.
                channelMixingAudioProcessor.putChannelMixingMatrix(fullMatrix.scaleBy(musicMedia.volume));
            }
            SonicAudioProcessor sonicAudioProcessor = new SonicAudioProcessor();
            sonicAudioProcessor.setOutputSampleRateHz(24000);
            sonicAudioProcessor.setSpeed(1f);
            List<AudioProcessor> processors = new ArrayList<>();
            processors.add(channelMixingAudioProcessor);
            processors.add(sonicAudioProcessor);
            // The track is clipped to the composition length from getDuration, so music does not
            // run past the video.
            EditedMediaItemSequence musicSequence = new EditedMediaItemSequence(
                    new EditedMediaItem.Builder(new MediaItem.Builder().setUri("file://" + musicMedia.path)
                            .setClippingConfiguration(new MediaItem.ClippingConfiguration.Builder()
                                    .setStartPositionMs(0)
                                    .setEndPositionMs(getDuration())
                                    .build())
                            .build())
                            .setEffects(new Effects(processors, Collections.emptyList()))
                            .build());
            builder.add(musicSequence);
        }
        Log.d(TAG, "exportPath: " + exportPath);
        // Sequences in one composition play in parallel, so the clips, narration and music are
        // mixed into a single output.
        transformer.start(new Composition.Builder(builder.build()).build(), exportPath);
        ProgressHolder progressHolder = new ProgressHolder();
        Handler handler = new Handler(Looper.getMainLooper());
        // Each tick reports the percentage in progressHolder and reschedules itself until the
        // transformer reports that no export is running.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                @Transformer.ProgressState
                int progressState = transformer.getProgress(progressHolder);
                if (exportCallback != null) {
                    exportCallback.progress(progressHolder.progress);
                }
                if (progressState != Transformer.PROGRESS_STATE_NOT_STARTED) {
                    handler.postDelayed(this, 200);
                }
            }
        }, 200);
    }

    /**
     * Has an effect only after export has created a transformer.
     */
    public void cancelExport() {
        if (transformer != null) {
            transformer.cancel();
        }
    }

    /**
     * Export outcome and progress, reported on the main thread, with progress as a percentage.
     */
    public interface ExportCallback {
        void completed();

        void failed(String message);

        void progress(int progress);
    }

    /**
     * The watermark is part of every clip's effect list, so turning it on requires a full rebuild.
     * The position is restored afterwards. Nothing happens if it is already shown.
     */
    public void addWatermark() {
        if (!showWatermark) {
            showWatermark = true;
            long currentPosition = compositionPlayer.getCurrentPosition();
            initPlayer();
            compositionPlayer.seekTo(currentPosition);
            if (audioPlayer != null) {
                audioPlayer.seekTo((int) currentPosition);
            }
        }
    }

    /**
     * Mirrors addWatermark: it rebuilds without the watermark and restores the position, and does
     * nothing if the watermark is already hidden.
     */
    public void removeWatermark() {
        if (showWatermark) {
            showWatermark = false;
            long currentPosition = compositionPlayer.getCurrentPosition();
            initPlayer();
            compositionPlayer.seekTo(currentPosition);
            if (audioPlayer != null) {
                audioPlayer.seekTo((int) currentPosition);
            }
        }
    }

    /**
     * Collects settings and hands them to the editor fields in build. The media list is required,
     * because buildupEditedItems iterates it.
     */
    public static final class Builder {
        private final Context context;
        private List<CaptionItem> captionItemList;
        private List<LocalMedia> localMediaList;
        private PlayerView playerView;
        private LocalMedia audioMedia;
        private LocalMedia musicMedia;
        private boolean captionCenter;
        private boolean showWatermark = true;
        private long durationMs;
        private int exportScaleMode = 0;
        private LocalMedia staticCover;
        private int videoWidth;
        private int videoHeight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCaptionItemList(List<CaptionItem> captionItemList) {
            this.captionItemList = captionItemList;
            return this;
        }

        /**
         * Numbers every clip by its list position. This mutates the caller's objects, and the
         * caller's list is kept.
         */
        public Builder setLocalMediaList(List<LocalMedia> localMediaList) {
            for (int i = 0; i < localMediaList.size(); i++) {
                LocalMedia localMedia = localMediaList.get(i);
                localMedia.index = i;
            }
            this.localMediaList = localMediaList;
            return this;
        }

        /**
         * Appends with index equal to the prior size, so indices stay consecutive from 0.
         */
        public Builder addLocalMedia(LocalMedia localMedia) {
            if (localMediaList == null) {
                localMediaList = new ArrayList<>();
            }
            localMedia.index = localMediaList.size();
            localMediaList.add(localMedia);
            return this;
        }

        public Builder addCaptionItem(CaptionItem captionItem) {
            if (captionItemList == null) {
                captionItemList = new ArrayList<>();
            }
            captionItemList.add(captionItem);
            return this;
        }

        public Builder setPlayerView(PlayerView playerView) {
            this.playerView = playerView;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder setAudioMedia(LocalMedia audioMedia) {
            this.audioMedia = audioMedia;
            return this;
        }

        public Builder setMusicMedia(LocalMedia musicMedia) {
            this.musicMedia = musicMedia;
            return this;
        }

        public Builder setShowWatermark(boolean showWatermark) {
            this.showWatermark = showWatermark;
            return this;
        }

        public Builder setDurationMs(long durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public Builder setStaticCover(LocalMedia staticCover) {
            this.staticCover = staticCover;
            return this;
        }

        /**
         * Copies every setting and then calls initPlayer, so the returned editor already has its
         * effect list and, when a view was set, a prepared paused player.
         */
        public CompositionEditor build() {
            CompositionEditor editor = new CompositionEditor(context);
            editor.captionItemList = captionItemList;
            editor.localMediaList = localMediaList;
            editor.playerView = playerView;
            editor.audioMedia = audioMedia;
            editor.musicMedia = musicMedia;
            editor.captionCenter = captionCenter;
            editor.showWatermark = showWatermark;
            editor.durationMs = durationMs;
            editor.exportScaleMode = exportScaleMode;
            editor.staticCover = staticCover;
            // Non-positive sizes leave the 800x600 defaults in place.
            if (videoHeight > 0) {
                editor.videoHeight = videoHeight;
            }
            if (videoWidth > 0) {
                editor.videoWidth = videoWidth;
            }
            editor.initPlayer();
            return editor;
        }

        public Builder setCaptionCenter(boolean captionCenter) {
            this.captionCenter = captionCenter;
            return this;
        }

        public Builder setExportScaleMode(int exportScaleMode) {
            this.exportScaleMode = exportScaleMode;
            return this;
        }
    }
}
