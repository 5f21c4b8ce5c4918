/*
 * Hosts a video composition editor for one project: addAssets builds a CompositionEditor either
 * from a cached JSON snapshot or from the project model, then buildupView binds it to the timeline
 * tracks, labels and play button. onCreateView must run first, because both build paths read
 * playerView and the track views it binds. A Timer posts time-update messages to a main-thread
 * Handler that moves the position label and track. The same handler also shows compile progress
 * and results. saveVideoProject writes the snapshot that addAssets reads back, exportVideo renders
 * the composition to a cache file and saves it to the album, and onDestroy stops the timer and
 * releases the editor.
 */
package com.priroria.aiw.ui.ms;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.media3.ui.PlayerView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.common.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.priroria.aiw.R;
import com.priroria.aiw.editor.CompositionEditor;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.model.AiVideoProjectModel;
import com.priroria.aiw.ui.ms.edit.ViNavigationBarView;
import com.priroria.aiw.ui.ms.edit.ViScrollableView;
import com.priroria.aiw.ui.ms.lib.DrawRect;
import com.priroria.aiw.ui.ms.lib.DrawRectParentView;
import com.priroria.aiw.ui.ms.videomessage.VideoBgMusicMessageHandle;
import com.priroria.aiw.ui.ms.videomessage.VideoCaptionMessageHandle;
import com.priroria.aiw.ui.ms.videomessage.VideoCommonMessageHandle;
import com.priroria.aiw.ui.ms.videomessage.VideoPictureMessageHandle;
import com.priroria.aiw.ui.ms.videomessage.VideoTitleMessageHandle;
import com.priroria.aiw.utils.AiProjectVideEditUtil;
import com.priroria.aiw.utils.SaveAlbumUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

/**
 * The mode passed at construction is final and is only forwarded to the navigation bar in
 * onCreateView.
 */
public class VideoFragment extends Fragment {

    private static final String TAG = "VideoFragment";
    /**
     * Each buildupView call schedules another repeating task on this single timer; cancel in
     * onDestroy stops all of them at once.
     */
    private final Timer timeLineTimer = new Timer();
    /**
     * Created on the main looper in onCreateView, so timer ticks and other senders reach the views
     * on the UI thread.
     */
    public Handler handler;
    /**
     * The handler expects msg.obj to be an Integer percent for COMPILE_PROGRESS and a Boolean
     * success flag for COMPILE_COMPLETE, and no payload for UPDATE_TIME.
     */
    public static final int HANDLE_MESSAGE_UPDATE_TIME = 1;
    public static final int HANDLE_MESSAGE_COMPILE_PROGRESS = 2;
    public static final int HANDLE_MESSAGE_COMPILE_COMPLETE = 3;
    private PlayerView playerView;
    private TextView totalDurationTx, currentDurationTx, bgTrackTv;
    private ImageView playBtn;
    public ViNavigationBarView viNavigationBarView;
    public ViScrollableView viScrollableView;
    public DrawRectParentView drawRectParentView;
    public DrawRect drawRect;
    public CompositionEditor compositionEditor;
    private final int mode;
    /**
     * Built lazily by the first progress message and then reused, so later progress messages only
     * change its title.
     */
    private LoadingPopupView exportLoadingPopupView;
    private VideoBgMusicMessageHandle bgMusicMessageHandle;
    private VideoCaptionMessageHandle captionMessageHandle;
    private VideoPictureMessageHandle pictureMessageHandle;
    private VideoTitleMessageHandle titleMessageHandle;
    /**
     * Set by addAssets; its id plus title forms both the disk-cache key and the export temp-file
     * prefix.
     */
    public AiVideoProjectModel projectModel;
    private IVideoFragmentCallback callback;
    private VideoCommonMessageHandle videoCommonMessageHandle;

    public int getMode() {
        return mode;
    }

    public VideoFragment(int mode) {
        this.mode = mode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        // The message handles are registered here and unregistered in onDestroy. A recreated view
        // unregisters the old set before it registers a fresh one.
        unregisterMessageHandle();
        registerMessageHandle();
        View v = inflater.inflate(R.layout.mx_video_edtior_fragment, container, false);
        playerView = v.findViewById(R.id.playerView);
        totalDurationTx = v.findViewById(R.id.video_total_duration);
        currentDurationTx = v.findViewById(R.id.video_current_duration);
        playBtn = v.findViewById(R.id.play_btn);
        viScrollableView = v.findViewById(R.id.video_orbit);
        bgTrackTv = v.findViewById(R.id.vf_track_bg_music);
        viNavigationBarView = v.findViewById(R.id.navigation_bar);
        viNavigationBarView.switchMode(this.mode);
        drawRect = v.findViewById(R.id.draw_rect);
        drawRectParentView = v.findViewById(R.id.draw_rect_container);
        initDrawRectListener();
        playBtn.setOnClickListener(view -> compositionEditor.togglePlayState());
        viScrollableView.setCallback(new ViScrollableView.IOnViScrollableCallback() {
            // eventFireTime is the time of the last real seek, and lastDuration holds the newest
            // position waiting for the delayed seek.
            long eventFireTime = 0L;
            long lastDuration;
            final Runnable lastSeek = () -> {
                if (compositionEditor != null) {
                    compositionEditor.seekTo(lastDuration);
                    this.eventFireTime = System.currentTimeMillis();
                }
            };

            @Override
            public void onStop() {
                // Pausing matters because the handler only drags the track to the player position
                // while playing, so a paused player leaves the user's scroll alone.
                if (compositionEditor.isPlaying()) {
                    compositionEditor.pause();
                }
            }

            @Override
            public void onChangeTime(long duration) {
                Log.d(TAG, "onChangeTime() called with: duration = [" + duration + "]");
                // Seeks at most once every 800 ms while the track scrolls; the last change arriving
                // inside that window is sought when the window ends, so the player stops at the
                // final scroll position.
                viScrollableView.removeCallbacks(lastSeek);
                if ((System.currentTimeMillis() - this.eventFireTime) > 800L) {
                    compositionEditor.seekTo(duration);
                    this.eventFireTime = System.currentTimeMillis();
                } else {
                    lastDuration = duration;
                    // Example: last seek at 1000 ms and a change at 1300 ms gives 300 ms elapsed,
                    // so lastSeek runs after 801 - 300 = 501 ms, at 1801 ms, just past the 800 ms
                    // window.
                    viScrollableView.postDelayed(lastSeek, 801L - (System.currentTimeMillis() - this.eventFireTime));
                }
            }
        });
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Runs about every 20 ms from the timer. It returns early once onDestroy has
                // nulled the editor, so late ticks do nothing.
                if (msg.what == HANDLE_MESSAGE_UPDATE_TIME) {
                    if (compositionEditor == null) return;
                    long currentPosition = compositionEditor.getCurrentPosition();
                    currentDurationTx.setText(AiProjectVideEditUtil.millisecondToTime(currentPosition, false));
                    if (compositionEditor.isPlaying()) {
                        viScrollableView.seekToMillisecond(currentPosition);
                    }
                } else if (msg.what == HANDLE_MESSAGE_COMPILE_PROGRESS) {
                    int progress = (int) msg.obj;
                    synchronized (VideoFragment.class) {
                        // The popup is built once with the first percent and kept in the field.
                        // Every later message only retitles it and shows it again.
                        if (exportLoadingPopupView == null) {
                            exportLoadingPopupView = new XPopup.Builder(getContext())
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .asLoading("请勿锁屏!视频生成中, " + progress + "%...", LoadingPopupView.Style.ProgressBar);
                        }
                        exportLoadingPopupView.setTitle("请勿锁屏!视频生成中, " + progress + "%...");
                        exportLoadingPopupView.show();
                    }
                } else if (msg.what == HANDLE_MESSAGE_COMPILE_COMPLETE) {
                    if (exportLoadingPopupView != null) exportLoadingPopupView.dismiss();
                    boolean status = (boolean) msg.obj;
                    // One confirm dialog is built before the branch. On success it is shown as is;
                    // on failure its title and content are replaced first. Both callbacks are
                    // empty, so the button only closes it.
                    ConfirmPopupView confirmPopupView = new XPopup.Builder(getContext())
                            .isDarkTheme(true)
                            .asConfirm("成功", "已成功导出视频到相册"
                                    , "", "确定"
                                    , () -> {
                                    }, () -> {
                                    }, true, 0);
                    if (status) {
                        // Saves the file at the editor's exportPath, on the main thread, before
                        // the success dialog appears.
                        SaveAlbumUtils.saveVideoToAlbum(getContext(), compositionEditor.exportPath);
                        confirmPopupView.show();
                    } else {
                        confirmPopupView.setTitleContent("失败", "导出视频失败", "").show();
                    }
                }
            }
        };
        return v;
    }

    /**
     * Chooses the data source by the disk-cache entry under id plus title. An empty entry builds
     * from the model. An entry lacking either list also builds from the model and returns after
     * its own buildupView. Otherwise the editor is rebuilt from the snapshot, so edits saved
     * earlier replace the model's data.
     */
    public void addAssets(@NonNull AiVideoProjectModel projectModel) {
        Log.d(TAG, "addAssets() called with: projectModel = [" + projectModel + "]");
        this.projectModel = projectModel;
        String localCache = CacheDiskUtils.getInstance().getString(projectModel.getId() + projectModel.getTitle());
        if (TextUtils.isEmpty(localCache)) {
            buildProjectRemote(projectModel);
        } else {
            JsonObject videoProjectData = GsonUtils.fromJson(localCache, JsonObject.class);
            if (!videoProjectData.has("localMediaList") || !videoProjectData.has("captionItemList")) {
                buildProjectRemote(projectModel);
                buildupView();
                return;
            }
            CompositionEditor.Builder compositionEditorBuilder = new CompositionEditor.Builder(getContext());
            // The snapshot stores each list as a JSON string inside the outer object, as
            // saveVideoProject writes it, so each value is read with getAsString and parsed a
            // second time.
            compositionEditorBuilder.setLocalMediaList(GsonUtils.fromJson(videoProjectData.get("localMediaList").getAsString(),
                    new TypeToken<List<LocalMedia>>() {
                    }.getType()));
            compositionEditorBuilder.setCaptionItemList(GsonUtils.fromJson(videoProjectData.get("captionItemList").getAsString(),
                    new TypeToken<List<CaptionItem>>() {
                    }.getType()));
            // The audio and music keys are optional because saveVideoProject omits them when the
            // editor had none, and then their setters are simply not called.
            if (videoProjectData.has("audioMedia")) {
                compositionEditorBuilder.setAudioMedia(GsonUtils.fromJson(videoProjectData.get("audioMedia").getAsString(), LocalMedia.class));
            }
            if (videoProjectData.has("musicMedia")) {
                compositionEditorBuilder.setMusicMedia(GsonUtils.fromJson(videoProjectData.get("musicMedia").getAsString(), LocalMedia.class));
            }
            // Read without a has check; saveVideoProject always writes this key.
            compositionEditorBuilder.setShowWatermark(videoProjectData.get("showWatermark").getAsBoolean());
            compositionEditorBuilder.setPlayerView(playerView);
            compositionEditorBuilder.setVideoWidth(projectModel.getVideoWidth());
            compositionEditorBuilder.setVideoHeight(projectModel.getVideoHeight());
            compositionEditorBuilder.setExportScaleMode(0);
            compositionEditor = compositionEditorBuilder.build();
        }
        buildupView();
    }

    /**
     * Binds the built editor to the UI. The play icon follows the editor's play state, and the
     * image and caption tracks get the editor's lists and total duration. The music track is added
     * only when music exists. The timer's first tick comes after 500 ms and then one every 20 ms,
     * about 50 updates per second.
     */
    private void buildupView() {
        compositionEditor.setPlayStateCallback(x -> playBtn.setImageResource(x ? R.drawable.video_pause : R.drawable.video_play));
        viScrollableView.addImageTrack(compositionEditor.localMediaList);
        viScrollableView.addSrtTrack(compositionEditor.captionItemList);
        viScrollableView.setDuration(compositionEditor.getDuration());
        if (compositionEditor.musicMedia != null) {
            viScrollableView.addBgMusicTrack(compositionEditor.musicMedia);
        }
        totalDurationTx.setText(AiProjectVideEditUtil.millisecondToTime(compositionEditor.getDuration(), false));
        timeLineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = HANDLE_MESSAGE_UPDATE_TIME;
                handler.sendMessage(message);
            }
        }, 500, 20);
    }

    /**
     * Converts the project model directly into an editor. Each item becomes a LocalMedia with its
     * asset path, source path, text, both prompts and start and end times, and each srt entry
     * becomes a CaptionItem. Voice audio, when present, plays at full volume. Music, when present,
     * plays at half volume from 0 to the end of the last caption, so a music path needs at least
     * one caption entry.
     */
    private void buildProjectRemote(@NonNull AiVideoProjectModel projectModel) {
        CompositionEditor.Builder compositionEditorBuilder = new CompositionEditor
                .Builder(getContext()).setLocalMediaList(projectModel.getItems().stream().map(
                        item -> {
                            LocalMedia media = new LocalMedia();
                            media.path = item.getAssestPath();
                            media.sourcePath = item.getSourcePath();
                            media.sourceText = item.getTx();
                            media.promptZh = item.getPromptZh();
                            media.promptEn = item.getPrompt();
                            media.startMs = toMs(item.getSt());
                            media.endMs = toMs(item.getEt());
                            return media;
                        }).collect(Collectors.toList()))
                .setCaptionItemList(projectModel.getSrt().stream().map(
                        srt -> {
                            CaptionItem captionItem = new CaptionItem();
                            captionItem.text = srt.getTx();
                            captionItem.startMs = toMs(srt.getSt());
                            captionItem.endMs = toMs(srt.getEt());
                            return captionItem;
                        }).collect(Collectors.toList())).setPlayerView(playerView);
                if (!TextUtils.isEmpty(projectModel.getAudio())) {
                    LocalMedia audioMedia = new LocalMedia();
                    audioMedia.volume = 1f;
                    audioMedia.path = projectModel.getAudio();
                    compositionEditorBuilder.setAudioMedia(audioMedia);
                }
                if (!TextUtils.isEmpty(projectModel.getMusicPath())) {
                    LocalMedia musicMedia = new LocalMedia();
                    musicMedia.path = projectModel.getMusicPath();
                    musicMedia.volume = 0.5f;
                    musicMedia.startMs = 0L;
                    musicMedia.endMs = toMs(projectModel.getSrt().get(projectModel.getSrt().size() - 1).getEt());
                    compositionEditorBuilder.setMusicMedia(musicMedia);
                }
                compositionEditorBuilder.setVideoWidth(projectModel.getVideoWidth());
                compositionEditorBuilder.setVideoHeight(projectModel.getVideoHeight());
                compositionEditorBuilder.setExportScaleMode(0);
                compositionEditor = compositionEditorBuilder.build();
    }

    /**
     * Expects a pair of whole seconds and milliseconds, e.g. {3, 250} gives 3 * 1000 + 250 = 3250
     * ms; null or any other length yields 0.
     */
    private long toMs(Integer[] time) {
        if (time == null || time.length != 2) return 0L;
        return time[0] * 1000L + time[1];
    }

    /**
     * Pausing on stop keeps playback from continuing while the fragment is not visible; the editor
     * can be null if addAssets never ran.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (compositionEditor != null) {
            compositionEditor.pause();
        }
    }

    /**
     * The timer is cancelled first so no new ticks are queued, then the handles are dropped, and
     * the editor is released and nulled so pending UPDATE_TIME messages return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        timeLineTimer.cancel();
        unregisterMessageHandle();
        if (compositionEditor != null) {
            compositionEditor.release();
            compositionEditor = null;
        }
    }

    /**
     * GONE rather than INVISIBLE also removes the rectangle from layout.
     */
    public void toggleDrawRect(boolean show) {
        drawRect.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    private void initDrawRectListener() {
        drawRect.setOnTouchListener(new DrawRect.OnTouchListener() {
            @Override
            public void onAlignClick(boolean isCentralAlignment) {

            }

            @Override
            public void onBeyondDrawRectClick() {

            }

            @Override
            public void onDel() {

            }

            @Override
            public void onDrag(PointF prePoint, PointF nowPoint) {

            }

            @Override
            public void onHorizontalFlipClick() {

            }

            @Override
            public void onOrientationChange(boolean isHorizontal) {

            }

            @Override
            public void onScaleAndRotate(float scale, PointF centralPoint, float rotate) {

            }

            @Override
            public void onScaleXandY(float scaleX, float scaleY, PointF centralPoint) {

            }

            @Override
            public void onTouchDown(PointF curPoint) {

            }

            @Override
            public void onTouchUp(PointF curPoint) {

            }
        });
    }

    /**
     * Shows the background track exactly when the editor currently has music, and pauses playback.
     */
    public void toggleBgMusicTrack() {
        boolean isShow = compositionEditor.musicMedia != null;
        viScrollableView.setBgTrackState(isShow);
        compositionEditor.pause();
    }

    /**
     * Each handle receives this fragment and stays in a field so unregisterMessageHandle can undo
     * exactly this set.
     */
    private void registerMessageHandle() {
        titleMessageHandle = new VideoTitleMessageHandle(this);
        titleMessageHandle.register();
        pictureMessageHandle = new VideoPictureMessageHandle(this);
        pictureMessageHandle.register();
        captionMessageHandle = new VideoCaptionMessageHandle(this);
        captionMessageHandle.register();
        bgMusicMessageHandle = new VideoBgMusicMessageHandle(this);
        bgMusicMessageHandle.register();
        videoCommonMessageHandle = new VideoCommonMessageHandle(this);
        videoCommonMessageHandle.register();
    }

    /**
     * Each handle is unregistered only if present and then nulled, so a second call, or one before
     * any registration, does nothing.
     */
    private void unregisterMessageHandle() {
        if (null != titleMessageHandle) {
            titleMessageHandle.unregister();
            titleMessageHandle = null;
        }
        if (null != pictureMessageHandle) {
            pictureMessageHandle.unregister();
            pictureMessageHandle = null;
        }
        if (null != captionMessageHandle) {
            captionMessageHandle.unregister();
            captionMessageHandle = null;
        }
        if (null != bgMusicMessageHandle) {
            bgMusicMessageHandle.unregister();
            bgMusicMessageHandle = null;
        }
        if (null != videoCommonMessageHandle) {
            videoCommonMessageHandle.unregister();
            videoCommonMessageHandle = null;
        }
    }

    /**
     * Writes the snapshot addAssets reads, under the same id plus title key, replacing any earlier
     * entry. Media and lists are stored as JSON strings inside the object. Audio and music are
     * left out when absent, while showWatermark is always written.
     */
    public void saveVideoProject() {
        String key = projectModel.getId() + projectModel.getTitle();
        JsonObject cache = new JsonObject();
        if (compositionEditor.audioMedia != null) {
            cache.addProperty("audioMedia", GsonUtils.toJson(compositionEditor.audioMedia));
        }
        if (compositionEditor.musicMedia != null) {
            cache.addProperty("musicMedia", GsonUtils.toJson(compositionEditor.musicMedia));
        }
        cache.addProperty("localMediaList", GsonUtils.toJson(compositionEditor.localMediaList));
        cache.addProperty("captionItemList", GsonUtils.toJson(compositionEditor.captionItemList));
        cache.addProperty("showWatermark", compositionEditor.showWatermark);
        CacheDiskUtils.getInstance().put(key, cache.toString());
        Log.d(TAG, "saveVideoProject: " + CacheDiskUtils.getInstance().getString(key));
    }

    /**
     * Shows a loading popup at half the screen width, renders into a new temp .mp4 in the cache
     * directory and saves the result to the album on completion. File.createTempFile needs a
     * prefix of at least three characters, and an IOException while creating the file only logs
     * and closes the popup.
     */
    public void exportVideo() {
        Log.d(TAG, "exportVideo() called");
        LoadingPopupView popup = new XPopup.Builder(getContext())
                .popupWidth(ScreenUtils.getScreenWidth() / 2)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("导出中，" + 0 + "%");
        try {
            File outputVideoFilePath = File.createTempFile(projectModel.getId() + projectModel.getTitle(), ".mp4", requireActivity().getCacheDir());
            popup.show();
            compositionEditor.export(outputVideoFilePath.getAbsolutePath(), new CompositionEditor.ExportCallback() {
                @Override
                public void progress(int progress) {
                    Log.d(TAG, "progress() called with: progress = [" + progress + "]");
                    // "%d%s" with a literal "%" argument appends the percent sign, e.g. progress
                    // 42 becomes the text followed by 42%.
                    popup.setTitle(String.format(Locale.CHINA, "导出中，%d%s", progress, "%"));
                }

                @Override
                public void failed(String error) {
                    Log.d(TAG, "failed() called with: error = [" + error + "]");
                    popup.dismiss();
                    ToastUtils.showLong(error);
                }

                @Override
                public void completed() {
                    Log.d(TAG, "completed() called");
                    popup.dismiss();
                    // The album save runs on a new thread so the copy does not block the UI, and
                    // the toast is posted back to the UI thread afterwards.
                    new Thread(() -> {
                        SaveAlbumUtils.saveVideoToAlbum(getContext(), outputVideoFilePath.getAbsolutePath());
                        requireActivity().runOnUiThread(() -> ToastUtils.showLong("导出成功，请在系统相册查看"));
                    }).start();
                }
            });
        } catch (IOException ex) {
            Log.e(TAG, "create file fail: ", ex);
            popup.dismiss();
        }
    }

    public interface IVideoFragmentCallback {
    }
}
