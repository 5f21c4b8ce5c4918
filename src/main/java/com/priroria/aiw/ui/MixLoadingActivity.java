/*
 * Waits for a server-side mix task, builds the finished video on the device and opens it in a
 * player screen. onCreate first checks on a background thread whether info.json in the task's
 * directory points at a finished video, and plays it if so; otherwise, after a free-space check,
 * it starts a polling thread. When the server reports state 5, the poller fetches or resolves
 * every material, rewrites info.json with local paths, and concatFile reads that file back to
 * drive a CompositionEditor export. On completion the export stores the final path in info.json
 * and its byte size in preferences, which lets later visits take the fast path; onDestroy stops
 * the shared loop flag, the thread and the editor.
 */
package com.priroria.aiw.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.priroria.aiw.R;
import com.priroria.aiw.editor.CompositionEditor;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.model.AloneMixVideoDataModel;
import com.priroria.aiw.model.MixVideoModel;
import com.priroria.aiw.utils.ActivityManager;
import com.priroria.aiw.utils.CacheDownloader;
import com.priroria.aiw.utils.FileUtil;
import com.priroria.aiw.utils.SrtUtils;
import com.priroria.aiw.utils.URLEncodeUtil;
import com.priroria.aiw.widget.DotLoadingView;
import com.priroria.aiw.yex.RequestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 混剪任务等待界面
 */
public class MixLoadingActivity extends BaseActivity {
    private static final String TAG = "MixLoadingActivity";
    //动态显示的View
    private DotLoadingView dyLoadingView;
    //设备文件目录
    private String cache;
    //状态信息描述URL
    private String infoUrl;
    //混剪任务ID
    private long mixId;
    /**
     * Holds the most recent polling thread started by loadMixTask, so onDestroy can interrupt its
     * sleep.
     */
    private Thread thread;
    /**
     * The poller and onDestroy both write this flag and the poller reads it. Being volatile, a
     * clear made on the UI thread is seen by the worker on its next loop test.
     */
    private volatile boolean loop = true;
    //编辑视频对象
    private CompositionEditor editor;
    /**
     * Preferences file "app": each key is a final video path and each value its byte length,
     * written when an export completes and read by getFinalVideoUrlFromLocal as a quick check
     * before hashing.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Set only by the local-material branch of downAllMaterial; the poller uses it to choose
     * between the lost-material view and the download-failed view.
     */
    private boolean delLocal; // 本地素材删除了吗？

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);
        // The layout must exist before setStartView looks up its views. setStartView must also run
        // before setEnvironmental, because it reads mixId from the intent (0 if the extra is
        // absent), and the cache directory is named after that id.
        setContentView(R.layout.mix_loading);
        //初始化控件
        setStartView();
        //初始化配置
        setEnvironmental();
        //检查本地是否已有成品视频
        new Thread(() -> {
            // Reading info.json, and possibly hashing a large video, is file work, so it runs off
            // the main thread and only the outcome is posted back to the UI thread.
            String finalVideoUrlFromLocal = getFinalVideoUrlFromLocal();
            MixLoadingActivity.this.runOnUiThread(() -> {
                // onPause finishes the activity, so the screen may already be closing when the
                // check returns; then nothing is shown or started.
                if (isFinishing() || isDestroyed()) return;
                if (!TextUtils.isEmpty(finalVideoUrlFromLocal)) {
                    toVideoInfo(finalVideoUrlFromLocal);
                    return;
                }
                //检查存储空间
                if (checkStorage()) {
                    //加载任务
                    loadMixTask();
                } else {
                    // Low space is only a warning. The confirm button ("继续合成") reinitialises the
                    // views and starts polling anyway, the cancel button finishes the activity,
                    // and false keeps the cancel button visible.
                    new XPopup.Builder(MixLoadingActivity.this).asConfirm("温馨提示", "检测到您的设备存储空间已经不足，继续生成可能导致作品导出失败或程序崩溃，请清理磁盘空间", "放弃合成", "继续合成", () -> {
                        setStartView();
                        //初始化配置
                        setEnvironmental();
                        //加载任务
                        loadMixTask();
                    }, () -> MixLoadingActivity.this.finish(), false).show();
                }
            });
        }).start();
    }

    /**
     * Measures the partition that holds the app cache directory. 3L * 1024L * 1024L * 1024L is
     * 3,221,225,472 bytes (3 GiB); the long literals keep the product from overflowing int.
     */
    private boolean checkStorage() {
        StatFs sf = new StatFs(this.getCacheDir().getPath());
        long availableSpare = sf.getAvailableBytes();
        Log.i(TAG, "checkStorage: " + availableSpare);
        return availableSpare >= (3L * 1024L * 1024L * 1024L);
    }

    /**
     * 等待任务创建完成,若完成则开始下载素材
     */
    public void loadMixTask() {
        // Each pass asks /alone/mixTask/info about this task id. Only state 5 triggers any work;
        // every other state, or a reply without result or state, just waits for the next pass.
        thread = new Thread(() -> {
            Map<String, String> params = new HashMap<>();
            params.put("id", String.valueOf(mixId));
            while (loop) {
                try {
                    // getAsJsonObject throws if the body is not a JSON object; the catch below
                    // handles it like any other failure.
                    JsonObject jsonObject = JsonParser.parseString(RequestUtil.getInstance().getSource(RequestUtil.apiHost(), "/alone/mixTask/info", params)).getAsJsonObject();
                    if (jsonObject.has("result")) {
                        Log.i("mixTask-info-result", new Gson().toJson(jsonObject));
                        JsonObject result = jsonObject.getAsJsonObject("result");
                        if (result.has("state")) {
                            int state = result.get("state").getAsInt();
                            if (state == 5) {
                                // Clearing the flag first makes this the last pass, whatever
                                // happens in the download or build that follows.
                                loop = false;
                                // Checks the local result again, because a finished video may have
                                // been written after onCreate's check.
                                String finalVideoUrlFromLocal = getFinalVideoUrlFromLocal();
                                if (StringUtils.isEmpty(finalVideoUrlFromLocal)) {
                                    setStartDown();
                                    // video_data arrives as a JSON string, not a nested object, so
                                    // it is parsed a second time into the model.
                                    String videoData = result.get("video_data").getAsString();
                                    //下载所有素材.
                                    if (downAllMaterial(new Gson().fromJson(videoData, AloneMixVideoDataModel.class))) {
                                        //成功则开始合成视频
                                        setConcatView(0);
                                        // concatFile reads back the info.json that downAllMaterial
                                        // has just saved, so the build uses local file paths
                                        // rather than URLs.
                                        concatFile();
                                    } else {
                                        if (delLocal) {
                                            //本地删除了素材,导出失败
                                            setLocalErrorView();
                                        } else {
                                            //素材下载失败
                                            setDownErrorView();
                                        }
                                    }
                                } else {
                                    //缩略图
                                    saveVideoThumb(finalVideoUrlFromLocal, cache + "/thumb.png");
                                    // Here the finished video already exists, so its thumbnail is
                                    // refreshed and info.json only supplies the dimensions. A
                                    // non-numeric width or height throws in parseInt and lands in
                                    // the catch below.
                                    String infoJson = readInfo();
                                    if (!StringUtils.isEmpty(infoJson)) {
                                        AloneMixVideoDataModel mixVideoDataModel = new Gson().fromJson(infoJson, AloneMixVideoDataModel.class);
                                        MixVideoModel mix = new MixVideoModel();
                                        mix.setId(mixId);
                                        mix.setHeight(Integer.parseInt(mixVideoDataModel.getHeight()));
                                        mix.setWidth(Integer.parseInt(mixVideoDataModel.getWidth()));
                                        mix.setPath(finalVideoUrlFromLocal);
                                        toVideoInfo(finalVideoUrlFromLocal);
                                    } else {
                                        // Without info.json the model falls back to 1280 by 720.
                                        MixVideoModel mix = new MixVideoModel();
                                        mix.setId(mixId);
                                        mix.setHeight(720);
                                        mix.setWidth(1280);
                                        mix.setPath(finalVideoUrlFromLocal);
                                        toVideoInfo(finalVideoUrlFromLocal);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network, parse or missing-field errors land here. Polling goes on unless
                    // loop was already cleared; only then is the failure shown.
                    if (!loop) setDownErrorView();
                }
                // The pause follows every pass, the last one included; an interrupt from onDestroy
                // cuts it short.
                try {
                    //每6789毫秒请求1次
                    Thread.sleep(6789);
                } catch (InterruptedException e) {
                    // Interruption is only logged: the loop condition alone decides whether
                    // polling continues.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 配置初始环境
     */
    public void setEnvironmental() {
        // getMixTaskDir creates the task directory if it is missing; info.json is always read and
        // written at this fixed place inside it.
        cache = getMixTaskDir(this, mixId);
        infoUrl = cache + "/info.json";
    }

    /**
     * 设置初始化视图
     */
    public void setStartView() {
        dyLoadingView = findViewById(R.id.loading);
        // Also called again from the low-space dialog, which reads the same extra a second time.
        mixId = getIntent().getLongExtra("id", 0);
        ((TextView) findViewById(R.id.mainTipsLabel)).setText("视频资源加载中");
        TextView subTipsLabel = findViewById(R.id.subTipsLabel);
        subTipsLabel.setVisibility(View.VISIBLE);
        subTipsLabel.setText("请保持屏幕常亮，不要锁屏或切换APP");
        findViewById(R.id.mainButton).setOnClickListener(v -> ActivityManager.getInstance().toCreate());
    }

    /**
     * 设置素材下载视图
     */
    public void setStartDown() {
        // Called from the poller thread, so every view change is posted to the UI thread.
        runOnUiThread(() -> {
            mixId = getIntent().getLongExtra("id", 0);
            ((TextView) findViewById(R.id.mainTipsLabel)).setText("混剪素材下载中");
            TextView subTipsLabel = findViewById(R.id.subTipsLabel);
            subTipsLabel.setVisibility(View.VISIBLE);
            subTipsLabel.setText("请保持屏幕常亮，不要锁屏或切换APP");
            findViewById(R.id.mainButton).setOnClickListener(v -> ActivityManager.getInstance().toCreate());
        });
    }

    /**
     * 设置视频合成中描述
     */
    public void setConcatView(int progress) {
        // Progress above 2 shows the number, e.g. 37 gives "视频合成中 37%"; the first call with 0, and
        // values up to 2, show the label alone.
        runOnUiThread(() -> {
            ((TextView) findViewById(R.id.mainTipsLabel)).setText(progress > 2 ? String.format("视频合成中 %s", progress) + "%" : "视频合成中");
        });
    }

    /**
     * 设置合成过程错误文字描述
     */
    public void setConcatErrorView() {
        // Swaps the spinner for a failure state with a retry button and a text button that returns
        // to creation.
        runOnUiThread(() -> {
            dyLoadingView.setVisibility(View.GONE);
            TextView mainTipsLabel = findViewById(R.id.mainTipsLabel);
            mainTipsLabel.setText("视频合成失败");
            mainTipsLabel.setTextColor(Color.WHITE);
            findViewById(R.id.subTipsLabel).setVisibility(View.GONE);
            Button mainButton = findViewById(R.id.mainButton);
            mainButton.setText("重新合成");
            mainButton.setVisibility(View.VISIBLE);
            // Retry starts the same intent again with transitions turned off on both sides, then
            // calls loadMixTask on this instance.
            findViewById(R.id.mainButton).setOnClickListener(v -> {
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                loadMixTask();
            });
            TextView textButton = findViewById(R.id.textButton);
            textButton.setVisibility(View.VISIBLE);
            findViewById(R.id.textButton).setOnClickListener(v -> ActivityManager.getInstance().toCreate());
        });
    }


    /**
     * 设置本地素材丢失错误文字描述
     */
    public void setLocalErrorView() {
        // Unlike the other error views this one offers no retry, since the missing local files
        // cannot be downloaded again.
        runOnUiThread(() -> {
            dyLoadingView.setVisibility(View.GONE);
            TextView mainTipsLabel = findViewById(R.id.mainTipsLabel);
            mainTipsLabel.setText("视频合成失败");
            mainTipsLabel.setTextColor(Color.WHITE);
            TextView subTipsLabel = findViewById(R.id.subTipsLabel);
            subTipsLabel.setText("本地素材已丢失");
            subTipsLabel.setTextColor(Color.WHITE);
            subTipsLabel.setVisibility(View.VISIBLE);
            Button mainButton = findViewById(R.id.mainButton);
            mainButton.setText("回到创作页");
            mainButton.setVisibility(View.VISIBLE);
            findViewById(R.id.mainButton).setOnClickListener(v -> ActivityManager.getInstance().toCreate());
        });
    }

    /**
     * 设置视频下载失败文字描述
     */
    public void setDownErrorView() {
        // Same layout as the compose-failure view, but the retry is labelled as a fresh download.
        runOnUiThread(() -> {
            dyLoadingView.setVisibility(View.GONE);
            TextView mainTipsLabel = findViewById(R.id.mainTipsLabel);
            mainTipsLabel.setText("混剪素材下载失败");
            mainTipsLabel.setTextColor(Color.WHITE);
            findViewById(R.id.subTipsLabel).setVisibility(View.GONE);
            Button mainButton = findViewById(R.id.mainButton);
            mainButton.setText("重新下载");
            mainButton.setVisibility(View.VISIBLE);
            findViewById(R.id.mainButton).setOnClickListener(v -> {
                overridePendingTransition(0, 0);
                startActivity(getIntent());
                overridePendingTransition(0, 0);
                loadMixTask();
            });
            TextView textButton = findViewById(R.id.textButton);
            textButton.setVisibility(View.VISIBLE);
            findViewById(R.id.textButton).setOnClickListener(v -> ActivityManager.getInstance().toCreate());
        });
    }

    /**
     * 通过本地缓存获取视频地址
     */
    public String getFinalVideoUrlFromLocal() {
        // Returns the stored final path only if the file checks out, otherwise "". Fast check: the
        // length saved in preferences equals File.length(); a missing key gives -1 and a missing
        // file gives 0, so those never match. Slow check: the file's MD5 equals finalVideoMd5.
        String infoJson = readInfo();
        if (StringUtils.isEmpty(infoJson)) return "";
        AloneMixVideoDataModel data = new Gson().fromJson(infoJson, AloneMixVideoDataModel.class);
        if (data == null) return "";
        if (StringUtils.isEmpty(data.getFinalVideoUrl())) return "";
        if (sharedPreferences.getLong(data.getFinalVideoUrl(), -1) == new File(data.getFinalVideoUrl()).length()) {
            return data.getFinalVideoUrl();
        }
        // Any failure while hashing, or a null stored hash making equals throw, counts as no local
        // video.
        try {
            String fileMD5 = FileUtil.getFileMD5(data.getFinalVideoUrl());
            if (data.getFinalVideoMd5().equals(fileMD5)) {
                return data.getFinalVideoUrl();
            }
        } catch (Exception ignored) {
            return "";
        }
        return "";
    }

    /**
     * 合成视频
     */
    private void buildVideo(AloneMixVideoDataModel data) {
        // The whole editor setup and the export call run on the UI thread.
        runOnUiThread(() -> {
            // durationMs is the time budget left for materials once the header, if any, has been
            // taken out.
            long durationMs = data.getDuration();
            List<LocalMedia> localMediaList = new ArrayList<>();
            //头部素材
            if (data.getHeader() != null && !StringUtils.isEmpty(data.getHeader().getPath())) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.path = data.getHeader().getPath();
                localMedia.effectCode = 0;
                localMedia.endMs = data.getHeader().getDuration();
                localMedia.width = Integer.parseInt(data.getHeader().getWidth());
                localMedia.height = Integer.parseInt(data.getHeader().getHeight());
                localMedia.gaussianBg = true;
                localMediaList.add(localMedia);
                durationMs = durationMs - data.getHeader().getDuration();
            }
            //素材
            for (AloneMixVideoDataModel.Material material : data.getMaterials()) {
                // A material is kept while budget remains before it, and its end is capped at that
                // remainder. Example: duration 10000, header 2000, materials of 3000 each. The
                // remainder goes 8000, 5000, 2000: ends are 3000, 3000 and 2000, which fill 10000.
                if (durationMs <= 0) break;
                LocalMedia localMedia = new LocalMedia();
                localMedia.path = material.getPath();
                localMedia.effectCode = 0;
                localMedia.endMs = Math.min(durationMs, material.getDuration());
                durationMs = durationMs - material.getDuration();
                localMedia.width = Integer.parseInt(material.getWidth());
                localMedia.height = Integer.parseInt(material.getHeight());
                localMedia.gaussianBg = true;
                localMediaList.add(localMedia);
                Log.d(TAG, "localMedia: " + localMedia);
            }

            //配音资源
            String audioUrl = StringUtils.isEmpty(data.getFinalAudioUrl()) ? data.getAudioUrl() : data.getFinalAudioUrl();
            LocalMedia audioMedia = new LocalMedia();
            audioMedia.path = audioUrl;
            audioMedia.volume = 1.0f;

            //背景音乐资源
            LocalMedia musicMedia = null;
            if (!TextUtils.isEmpty(data.getMusicUrl())) {
                musicMedia = new LocalMedia();
                musicMedia.path = data.getMusicUrl();
                musicMedia.volume = 0.5f;
            }
            //字幕文件
            List<CaptionItem> captionItemList = SrtUtils.srtFileToList(data.getSrtUrl()).stream().map(item -> {
                CaptionItem captionItem = new CaptionItem();
                captionItem.text = item.text;
                captionItem.startMs = item.startTime / 1000;
                captionItem.endMs = item.endTime / 1000;
                Log.d(TAG, "captionItem: " + captionItem);
                return captionItem;
            }).collect(Collectors.toList());

            //文件缓存地址
            String finalVideoUrl = CacheDownloader.converterPath(CacheDownloader.md5(new Gson().toJson(data)) + "-finalVideo.mp4");

            //配置合成工具
            editor = new CompositionEditor.Builder(this)
                    .setDurationMs(data.getDuration())
                    .setLocalMediaList(localMediaList)
                    .setCaptionItemList(captionItemList)
                    .setVideoWidth(Integer.parseInt(data.getWidth()))
                    .setVideoHeight(Integer.parseInt(data.getHeight()))
                    .setMusicMedia(musicMedia)
                    .setAudioMedia(audioMedia)
                    .setShowWatermark(false)
                    .setCaptionCenter(true)
                    .setExportScaleMode(1).build();

            //合成
            editor.export(finalVideoUrl, new CompositionEditor.ExportCallback() {
                @Override
                public void progress(int value) {
                    // setConcatView posts to the UI thread itself, so this callback may come from
                    // any thread.
                    setConcatView(value);
                }

                @Override
                public void failed(String e) {
                    // The editor is dropped so onDestroy does not cancel an export that has
                    // already ended.
                    MixLoadingActivity.this.setConcatErrorView();
                    MixLoadingActivity.this.editor = null;
                }

                @Override
                public void completed() {
                    //保存最终视频
                    MixLoadingActivity.this.editor = null;
                    new Thread(() -> {
                        data.setFinalVideoUrl(finalVideoUrl);
                        String infoPath = cache + "/info.json";
                        //保存最终成品视频信息
                        FileUtil.saveText(new Gson().toJson(data), infoPath);
                        MixVideoModel mix = new MixVideoModel();
                        mix.setPath(finalVideoUrl);
                        mix.setId(mixId);
                        mix.setHeight(Integer.parseInt(data.getHeight()));
                        mix.setWidth(Integer.parseInt(data.getWidth()));
                        //保存封面
                        String thumbPath = cache + "/thumb.png";
                        saveVideoThumb(finalVideoUrl, thumbPath);
                        // This stored size is what the fast check in getFinalVideoUrlFromLocal
                        // compares against.
                        sharedPreferences.edit().putLong(finalVideoUrl, new File(finalVideoUrl).length()).apply();
                    }).start();

                    //跳转界面
                    toVideoInfo(finalVideoUrl);
                }
            });
        });
    }

    private void toVideoInfo(String finalVideoUrl) {
        // Does nothing once the screen is closing, since a result may arrive after onPause has
        // finished it.
        if (isFinishing() || isDestroyed()) return;
        ExoPlayerActivity.start(this, "混剪推文视频", finalVideoUrl, false);
    }

    /**
     * 保存视频截图并保存
     */
    private void saveVideoThumb(String path, String savePath) {
        // Grabs the frame at time 0 and writes it to savePath as JPEG at quality 50. A null frame
        // writes nothing. Only IOException is caught, so a bad path passed to setDataSource throws
        // out of this method.
        try {
            Log.i("mixTask-info", savePath);
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            Bitmap bitmap = media.getFrameAtTime(0);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                OutputStream outputStream= Files.newOutputStream(Paths.get(savePath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取配置并合成视频
     */
    private void concatFile() {
        // Reads back the configuration saved by downAllMaterial; an empty file means nothing is
        // built.
        String infoJson = FileUtil.readFile(infoUrl);
        if (!StringUtils.isEmpty(infoJson)) {
            AloneMixVideoDataModel data = new Gson().fromJson(infoJson, AloneMixVideoDataModel.class);
            // The poller calls this from its own thread, so the activity may already be gone.
            if (!isDestroyed()) {
                buildVideo(data);
            }
        }
    }

    /**
     * 下载所有素材
     */
    private boolean downAllMaterial(AloneMixVideoDataModel data) {
        // Fetches in this order: voice, subtitles, optional music, materials, header. Only then
        // are the model's paths replaced with local ones and info.json saved. Any exception on the
        // way returns false and leaves info.json unchanged.
        if (data == null) return false;
        try {
            Log.i("mixTask-info-mixTaskDir", cache);
            //配音下载
            String audioUrl = CacheDownloader.download(StringUtils.isEmpty(data.getFinalAudioUrl()) ? data.getAudioUrl() : data.getFinalAudioUrl());
            Log.i("mixTask-info-mixTaskDir", "配音下载完成");
            //字幕下载
            String srtUrl = CacheDownloader.download(data.getSrtUrl());
            Log.i("mixTask-info-mixTaskDir", "字幕下载完成");
            //音乐下载
            String musicUrl = "";
            if (!StringUtils.isEmpty(data.getMusicUrl())) {
                musicUrl = CacheDownloader.download(data.getMusicUrl());
                Log.i("mixTask-info-mixTaskDir", "背景音乐下载完成");
            }

            //素材下载
            switch (data.getMaterialType()) {
                case 0:
                case 1: {
                    //计算总数
                    int total = data.getMaterials().size();
                    //下载远端素材
                    float step = 0.0f;
                    for (AloneMixVideoDataModel.Material it : data.getMaterials()) {
                        it.setPath(CacheDownloader.download(it.getPath()));
                        // Progress is the share of materials done so far, e.g. with 4 materials
                        // the label shows 25.0, 50.0, 75.0 and 100.0%. The copy into finalStep is
                        // needed because the lambda can only capture an effectively final value.
                        // With no materials the loop never runs, so it never divides by zero.
                        float finalStep = ++step / total;
                        runOnUiThread(() -> ((TextView) findViewById(R.id.mainTipsLabel)).setText(String.format(Locale.CHINA, "混剪素材下载中 %.1f%s", (finalStep * 100), "%")));
                    }
                    Log.i("mixTask-info-mixTaskDir", "混剪素材下载完成");
                    break;
                }
                case 2: {
                    //本地素材：解码路径并检查文件是否存在
                    delLocal = false;
                    boolean isDel = false;
                    for (AloneMixVideoDataModel.Material it : data.getMaterials()) {
                        it.setPath(URLEncodeUtil.toURLDecoder(it.getPath()));
                        Log.i("mixTask-info-mixTaskDir", "本地混剪素材Path" + it.getPath());
                        if (!new File(it.getPath()).exists()) isDel = true;
                    }
                    if (isDel) {
                        delLocal = true;
                        Log.i("mixTask-info-mixTaskDir", "本地混剪素材丢失");
                        return false;
                    }
                    break;
                }
            }

            //片头文件
            AloneMixVideoDataModel.Material header = data.getHeader();
            //头文件处理
            switch (data.getHeaderMaterialType()) {
                case 0:
                case 2: {
                    //本地片头，copy处理
                    if (header != null) {
                        String headerPath = header.getPath();
                        String headerUrl = CacheDownloader.converterPath(headerPath);
                        FileUtil.copyFile(headerPath, headerUrl);
                        header.setPath(headerUrl);
                        Log.i("mixTask-info-mixTaskDir", "片头文件本地处理完成url=" + headerUrl);
                    }
                    break;
                }
                default: {
                    if (header != null) {
                        //片头下载
                        String headerUrl = CacheDownloader.download(header.getPath());
                        header.setPath(headerUrl);
                        Log.i("mixTask-info-mixTaskDir", "片头文件远端处理完成url=" + headerUrl);
                    }
                }
            }
            // Both audio fields get the same downloaded path, so buildVideo picks it whichever
            // field it reads.
            data.setAudioUrl(audioUrl);
            data.setFinalAudioUrl(audioUrl);
            data.setSrtUrl(srtUrl);
            data.setMusicUrl(musicUrl);
            //保存最新配置文件到本地
            saveInfo(new Gson().toJson(data));
            //完成下载任务
            Log.i("mixTask-info-mixTaskDir", "保存配置文件完成");
            return true;
        } catch (Exception e) {
            Log.e("mixTask-info-mixTaskDir", "下载资源异常", e);
            return false;
        }
    }

    /**
     * 保存信息
     */
    public void saveInfo(String info) {
        FileUtil.saveText(info, infoUrl);
    }

    /**
     * 读取原信息
     */
    public String readInfo() {
        return FileUtil.readFile(infoUrl);
    }

    /**
     * 视频文件夹
     */
    public static String getMixTaskDir(Context context, long id) {
        // Each task gets its own folder, <app external Pictures dir>/mix/<id>, created on first
        // use.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/mix/" + id;
        File file = new File(path);
        if (!file.isDirectory()) file.mkdirs();
        return path;
    }

    @Override
    protected void onDestroy() {
        // Cleared before interrupting ends the sleep, so the poll stops after the current pass.
        loop = false;
        // Interrupting ends the poller's sleep early; the field is cleared so nothing refers to
        // the stopped thread.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        if (editor != null) {
            // Stops a running export; the editor field is null once an export has failed or
            // completed.
            editor.cancelExport();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, e.g. by locking or switching apps, closes it and through onDestroy
        // stops polling and export, which is why the hint asks the user to keep the screen on.
        finish();
    }
}
