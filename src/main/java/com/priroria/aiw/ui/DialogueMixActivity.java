/*
 * Turns a dialogue video task fetched from the server into an MP4 and hands it to
 * ExoPlayerActivity. onCreate first looks in the cache for a finished MP4 for the intent's id and
 * plays it at once. Otherwise a worker thread runs loadInfo, which downloads music and avatars,
 * renders the dialogue and cover bitmaps, writes them as PNGs and plans a timed list of picture
 * clips. The export then starts back on the UI thread through CompositionEditor. When it
 * completes, it records the output size that later marks the cached file as valid. The volatile
 * mixing flag, shared between threads, tells onStop whether to cancel and close.
 */
package com.priroria.aiw.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priroria.aiw.R;
import com.priroria.aiw.editor.CompositionEditor;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.utils.CacheDownloader;
import com.priroria.aiw.widget.DotLoadingView;
import com.priroria.aiw.yex.DialogueHelper;
import com.priroria.aiw.yex.RequestUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DialogueMixActivity extends BaseActivity {
    private  static  final String TAG = "DialogueMixActivity";

    private DotLoadingView loadingView;
    private TextView mixingLabel;
    private TextView tipsLabel;

    private CompositionEditor editor;
    /**
     * Set on the worker once the config arrives and cleared by the export callbacks; volatile
     * because onStop reads it on the UI thread.
     */
    private volatile boolean mixing = false;
    private SharedPreferences sharedPreferences;
    private Thread workerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreferences = getSharedPreferences("app", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_dialogue_mix);

        loadingView = findViewById(R.id.loadingView);

        mixingLabel = findViewById(R.id.mixingLabel);
        tipsLabel = findViewById(R.id.tipsLabel);

        // A cached result skips all work: the player opens and this activity closes before any
        // worker is created, so workerThread stays null.
        String localVideoPath = getLocalVideoPath(getIntent().getLongExtra("id", 0));
        if (!TextUtils.isEmpty(localVideoPath)) {
            ExoPlayerActivity.start(this, "对话视频推文", localVideoPath, false);
            finish();
            return;
        }
        workerThread = new Thread(this::loadInfo);
        workerThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Interrupting only sets the worker's interrupt flag, and loadInfo has no interrupt check
        // of its own. The lifecycle check before export is what keeps a late worker from starting
        // one.
        if (workerThread != null && workerThread.isAlive()) {
            workerThread.interrupt();
        }
        // Once mixing is true, leaving the screen abandons the job: a running export is cancelled
        // and the activity finished, so the next launch starts over from the cache check.
        if (mixing) {
            if (editor != null) {
                editor.cancelExport();
            }
            finish();
        }
    }

    private String getLocalVideoPath(long id) {
        String path = "";

        File video = new File(getCacheDir(), "dialogue_mix_" + id + ".mp4");
        if (video.exists()) {
            // A file counts as finished only if its size equals the size stored under its absolute
            // path when an export completed. The -1 default can never equal a file length, so a
            // file that was never recorded is mixed again.
            long lastLength = sharedPreferences.getLong(video.getAbsolutePath(), -1);
            if (video.length() == lastLength) {
                path = video.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Runs on the worker thread, so every view change and the export are posted back with
     * runOnUiThread. task_config arrives as a JSON string inside the result object and is parsed a
     * second time here.
     */
    private void loadInfo() {
        long id = getIntent().getLongExtra("id", 0);
        Map<String, String> params = new HashMap<>();

        params.put("id", String.valueOf(id));
        try {
            String result = RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/dialogueVideoTask/info", params);
            JsonObject responseJsonObj = JsonParser.parseString(result).getAsJsonObject();
            // A response without a result object only shows a configuration error; mixing stays
            // false, so onStop will not close the screen.
            if (responseJsonObj.has("result")) {
                // Set before any download, so stopping the activity during the slow downloads and
                // rendering also finishes it.
                mixing = true;
                JsonObject data = responseJsonObj.getAsJsonObject("result");
                JsonObject taskConfig = JsonParser.parseString(data.get("task_config").getAsString()).getAsJsonObject();
               JsonArray dialogueList = taskConfig.getAsJsonArray("dialogueList");

                DialogueHelper dialogueHelper = new DialogueHelper(this);
                // Music is optional: with no musicUrl, musicMedia stays null and the builder is
                // given no music.
                String musicUrl = taskConfig.has("musicUrl") ? taskConfig.get("musicUrl").getAsString() : "";
                LocalMedia musicMedia = null;
                if (!TextUtils.isEmpty(musicUrl)) {
                    musicMedia = new LocalMedia();
                    musicMedia.path = CacheDownloader.download(musicUrl);
                    musicMedia.volume = 1f;
                }
                // showName decides only whether names are copied; avatars are downloaded either
                // way.
                boolean showName = taskConfig.get("showName").getAsBoolean();
                for (JsonElement dialogueJsonEle: dialogueList) {
                    JsonObject dialogueJsonObj = dialogueJsonEle.getAsJsonObject();
                    // roleType 1 fills the right-hand name and avatar and appends with side 2;
                    // roleType 2 fills the left and appends with side 1. Entries with any other
                    // roleType are skipped.
                    if (dialogueJsonObj.get("roleType").getAsInt() == 1) {
                        // Only the first non-empty name and avatar per side are kept, so later
                        // lines from the same side reuse them without downloading again.
                        if (showName && TextUtils.isEmpty(dialogueHelper.rightName)) {
                            dialogueHelper.rightName = dialogueJsonObj.get("roleName").getAsString();
                        }
                        if (TextUtils.isEmpty(dialogueHelper.rightAvatarPath)) {
                            dialogueHelper.rightAvatarPath = CacheDownloader.download(dialogueJsonObj.get("roleImg").getAsString());
                        }
                        dialogueHelper.append(dialogueJsonObj.get("text").getAsString(), 2);
                    } else if (dialogueJsonObj.get("roleType").getAsInt() == 2){
                        if (showName && TextUtils.isEmpty(dialogueHelper.leftName)) {
                            dialogueHelper.leftName = dialogueJsonObj.get("roleName").getAsString();
                        }
                        if (TextUtils.isEmpty(dialogueHelper.leftAvatarPath)) {
                            dialogueHelper.leftAvatarPath = CacheDownloader.download(dialogueJsonObj.get("roleImg").getAsString());
                        }
                        dialogueHelper.append(dialogueJsonObj.get("text").getAsString(), 1);
                    }
                }
                // pictureHeight drives every timing choice below. The dialogue bitmap stays alive
                // until all slices are cut, while the cover is recycled as soon as it is written.
                Bitmap dialogue = dialogueHelper.buildBitmap();
                int pictureHeight = dialogue.getHeight();
                Bitmap cover = dialogueHelper.buildCover(taskConfig.get("groupName").getAsString());
                File dialogueFile = new File(getCacheDir(), "dialogue_dialogue_" + id + ".png");
                if (!dialogueFile.exists()) {
                    dialogueFile.createNewFile();
                }
                File coverFile = new File(getCacheDir(), "dialogue_cover_" + id + ".png");
                if (!coverFile.exists()) {
                    coverFile.createNewFile();
                }
                dialogue.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(dialogueFile.toPath()));
                cover.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(coverFile.toPath()));
                cover.recycle();

                File file = new File(getCacheDir(), "dialogue_mix_" + id + ".mp4");
                if (!file.exists()) {
                    file.createNewFile();
                }
                long startMs = 0;
                List<LocalMedia> sources = new ArrayList<>();
                // A picture taller than one 1920-pixel frame gets a separate still copy of its top
                // screen, held for 1500 ms. startMs moves to 1500 so the full picture follows it.
                if (pictureHeight > 1920) {
                    Bitmap firstPart = Bitmap.createBitmap(dialogue, 0, 0, 1080, 1920);
                    File firstPartFile = new File(getCacheDir(), "dialogue_part_first.png");
                    if (!firstPartFile.exists()) {
                        firstPartFile.createNewFile();
                    }
                    firstPart.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(firstPartFile.toPath()));

                    LocalMedia localMedia = new LocalMedia();
                    localMedia.path = firstPartFile.getAbsolutePath();
                    localMedia.height = firstPart.getHeight();
                    localMedia.effectCode = 0;
                    localMedia.startMs = startMs;
                    localMedia.endMs = 1500;
                    startMs = startMs + localMedia.endMs;
                    sources.add(localMedia);
                }

                long endMs = 0;
                // Pictures up to 7680 pixels go in as one clip; taller ones are cut into
                // overlapping slices below. The dialogue bitmap must be at least 1080 pixels wide
                // for every createBitmap crop.
                if (pictureHeight <= 7680) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.path = dialogueFile.getAbsolutePath();
                    localMedia.height = pictureHeight;
                    // Code 10 goes with every clip taller than a frame and uses the per-pixel
                    // timing; code 0 goes with a clip that fits in one frame.
                    localMedia.effectCode = pictureHeight > 1920 ? 10 : 0;
                    localMedia.startMs = startMs;
                    // Scrolling takes 10 ms per pixel beyond one screen. For example, height 3000
                    // gives 1500 ms of still picture, then (3000 - 1920) * 10 = 10800 ms of
                    // scroll, ending at 12300. A picture no taller than the screen is held 1500 ms.
                    localMedia.endMs = startMs + (pictureHeight > 1920 ? (dialogue.getHeight() - 1920) * 10L : 1500);
                    endMs = localMedia.endMs;
                    sources.add(localMedia);
                } else {
                    // Slices start every 5760 pixels and are up to 7680 tall, so consecutive
                    // slices overlap by one 1920 frame. Height 20000 gives count 3: slices at 0,
                    // 5760 and 11520, each 7680 tall. That leaves diff 2720 for the tail at 17280.
                    int diff = pictureHeight;
                    int count = pictureHeight / 5760;
                    for (int i = 0; i < count; i++) {
                        int top = i * 5760;
                        // While i < count, diff is still at least 5760, so every slice is at least
                        // 5760 tall and its scroll time below is positive.
                        int height = Math.min(diff, 7680);
                        Bitmap part = Bitmap.createBitmap(dialogue, 0, top, 1080, height);
                        File partFile = new File(getCacheDir(), "dialogue_part_" + i + ".png");
                        if (!partFile.exists()) {
                            partFile.createNewFile();
                        }
                        part.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(partFile.toPath()));
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.path = partFile.getAbsolutePath();
                        localMedia.height = part.getHeight();
                        localMedia.effectCode = 10;
                        localMedia.startMs = startMs;
                        // Each slice scrolls at 10 ms per pixel beyond one frame; a 7680 slice
                        // lasts (7680 - 1920) * 10 = 57600 ms. Slices are laid end to end by
                        // advancing startMs.
                        localMedia.endMs = startMs + (part.getHeight() - 1920) * 10L;
                        startMs = localMedia.endMs;
                        sources.add(localMedia);
                        endMs = localMedia.endMs;
                        diff -= 5760;
                    }
                    // A remainder taller than one frame becomes a final slice ending at the
                    // picture's bottom. A remainder of 1920 or less is already shown at the end of
                    // the previous slice, because the slices overlap.
                    if (diff > 1920)  {
                        Bitmap part = Bitmap.createBitmap(dialogue, 0, pictureHeight - diff, 1080, diff);
                        File partFile = new File(getCacheDir(), "dialogue_part_" + count + ".png");
                        if (!partFile.exists()) {
                            partFile.createNewFile();
                        }
                        part.compress(Bitmap.CompressFormat.PNG, 100, Files.newOutputStream(partFile.toPath()));
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.path = partFile.getAbsolutePath();
                        localMedia.height = part.getHeight();
                        localMedia.effectCode = 10;
                        localMedia.startMs = startMs;
                        localMedia.endMs = startMs + (part.getHeight() - 1920) * 10L;
                        endMs = localMedia.endMs;
                        sources.add(localMedia);
                    }
                }

                // Java lambdas may only capture effectively final locals, and startMs, endMs and
                // musicMedia were reassigned above, so they are copied first.
                String finalCoverPath = coverFile.getAbsolutePath();
                String finalOutputPath = file.getAbsolutePath();
                long duration = endMs;
                LocalMedia music = musicMedia;
                Log.d(TAG, "sources: " + sources);
                dialogue.recycle();
                runOnUiThread(() -> {
                    // The worker can finish after onStop has already finished the activity, or after
                    // an onStop that ran before mixing was set; no export starts in the background.
                    if (isFinishing() || isDestroyed() || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                        finish();
                        return;
                    }
                    // The 1080x1920 output matches the frame size used for the crops and for every
                    // timing formula above.
                    editor = new CompositionEditor.Builder(this)
                            .setLocalMediaList(sources)
                            .setMusicMedia(music)
                            .setDurationMs(duration)
                            .setVideoWidth(1080)
                            .setVideoHeight(1920)
                            .setExportScaleMode(0)
                            .setStaticCover(new LocalMedia(finalCoverPath))
                            .setShowWatermark(false)
                            .build();

                    editor.export(finalOutputPath, new CompositionEditor.ExportCallback() {
                        @Override
                        public void progress(int percent) {
                            // Shows the export percentage followed by a literal percent sign.
                            mixingLabel.setText(String.format(Locale.CHINA, "视频合成中 %d%s", percent, "%"));
                        }

                        @Override
                        public void failed(String message) {
                            mixing = false;
                            showError("合成失败");
                        }

                        @Override
                        public void completed() {
                            mixing = false;
                            // The size is stored under the output path before handing off, which
                            // is what lets getLocalVideoPath accept this file on a later launch.
                            sharedPreferences.edit().putLong(finalOutputPath, file.length()).apply();
                            ExoPlayerActivity.start(DialogueMixActivity.this, "对话视频推文", finalOutputPath, false);
                            createThumb(finalOutputPath, id);
                            finish();
                        }
                    });
                });
            } else {
                runOnUiThread(() -> showError("配置信息获取失败，请稍候重试"));
            }
        }catch (RequestException e) {
            Log.e(TAG, "loadInfo: ", e);
            runOnUiThread(() -> showError(e.getLocalizedMessage()));
        } catch (IOException e) {
            Log.e(TAG, "loadInfo: ", e);
            runOnUiThread(() -> showError("资源下载错误，请退出重试"));
        }
    }

    /**
     * Grabs the frame at time 0 of the finished video and saves it as a JPEG at quality 25 under
     * dialogue/thumb/<id>.png in the cache. It runs on its own thread because frame decoding and
     * compression block. If no frame can be decoded, nothing is written.
     */
    private void createThumb(String output, long id) {
        new Thread(() -> {
            try {
                // 创建MediaMetadataRetriever对象
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(output); // 设置视频文件的路径
                Bitmap bitmap = mmr.getFrameAtTime(0);
                mmr.release();
                if (bitmap == null) {
                    return;
                }
                File folder = new File(getCacheDir(), "dialogue/thumb/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File thumb = new File(getCacheDir(), "dialogue/thumb/" + id + ".png");
                if (!thumb.exists()) {
                    thumb.createNewFile();
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, Files.newOutputStream(thumb.toPath()));
                bitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Replaces the progress text with the error and hides the loading dots; the activity stays
     * open so the message remains visible.
     */
    private void showError(String error) {
        mixingLabel.setText(error);
        loadingView.setVisibility(View.GONE);
    }
}
