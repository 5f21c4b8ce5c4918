/*
 * Loads a video project's remote assets on a background thread and hands the ready model to a
 * VideoFragment that does the editing, preview and export. The loader reports back through a
 * main-looper Handler, either hiding the loading overlay or showing an error dialog; a per-step
 * failure instead switches the overlay to a retry state. Other editor actions arrive as EventBus
 * messages that open the prompt, redraw or caption-check screens through result launchers
 * registered in onCreate. Their results are turned back into EventBus picture events or direct
 * caption updates on the fragment. currentMode, fixed from the launching intent, chooses between
 * the two endpoint and storage variants throughout.
 */
package com.priroria.aiw.ui.ms;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.yalantis.ucrop.UCrop;
import com.priroria.aiw.R;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.exception.RequestException;
import com.priroria.aiw.model.AiVideoProjectModel;
import com.priroria.aiw.ui.AiRedrawActivity;
import com.priroria.aiw.ui.BaseActivity;
import com.priroria.aiw.ui.WvActivity;
import com.priroria.aiw.ui.ms.edit.ViConstant;
import com.priroria.aiw.ui.ms.edit.event.MsVideoActivityMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoCaptionMessage;
import com.priroria.aiw.ui.ms.edit.event.VideoPictureMessage;
import com.priroria.aiw.utils.AiProjectVideEditUtil;
import com.priroria.aiw.utils.JgUtils;
import com.priroria.aiw.utils.YPermissionUtil;
import com.priroria.aiw.utils.YexRequest;
import com.priroria.aiw.widget.DotLoadingView;
import com.priroria.aiw.yex.RequestUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State shared across threads: the download thread writes projectModel and the handler later reads
 * it on the main thread, while videoFragment is assigned once in onCreate and used by every
 * callback.
 */
public class MsVideoEditorActivity extends BaseActivity {


    /**
     * The two project kinds; currentMode is passed to every download and directory helper and
     * picks the cover-update endpoint on save.
     */
    public static final int MODE_AI = 1;
    public static final int MODE_REDRAW = 2;

    /**
     * Handler message codes sent by the download thread; an error message carries its text as a
     * String in obj.
     */
    private static final int HANDLE_MESSAGE_DOWN_COMPLETED = 1;
    private static final int HANDLE_MESSAGE_ERROR = 2;
    private static final String TAG = "MsVideoEditorActivity";

    /**
     * Public and static, so other code can read the current project's directory without a
     * reference to this activity; it is reassigned on every onCreate.
     */
    public static String projectDir = "";
    /**
     * Taken from the "id" intent extra, defaulting to 0, and used as the key for downloads, cover
     * updates and the caption payload.
     */
    private long projectId = 0;
    private VideoFragment videoFragment;
    private AiVideoProjectModel projectModel;
    private ConstraintLayout previewLayout;
    private DotLoadingView dotLoadingView;
    private TextView mainTipsLabel;
    private TextView subTipsLabel;
    private Button mainButton;
    private TextView textButton;

    private Handler handler;

    private ActivityResultLauncher<Intent> promptActivityResultLauncher;

    private ActivityResultLauncher<Intent> redrawActivityResultLauncher;
    private Thread downProjectResourceThread;

    private ActivityResultLauncher<Intent> batchEditSrtActivityResultLauncher;

    /**
     * Stays null until setNewCover is called; the save button only sends a cover update when this
     * is non-empty.
     */
    private String newCover;

    private int currentMode = MODE_AI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen awake during loading and editing; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registration must come before any EventBus message can be delivered to the @Subscribe
        // methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // An intent without "mode" falls back to MODE_AI.
        currentMode = getIntent().getIntExtra("mode", MODE_AI);
        setContentView(R.layout.activity_ms_video_editor);
        mainTipsLabel = findViewById(R.id.mainTipsLabel);
        subTipsLabel = findViewById(R.id.subTipsLabel);
        mainButton = findViewById(R.id.mainButton);
        textButton = findViewById(R.id.textButton);
        previewLayout = findViewById(R.id.preview_box);
        dotLoadingView = findViewById(R.id.loading);
        // Both overlay buttons start as exit prompts; buildDownErrorIndex later rebinds mainButton
        // to retry, and reloadPage binds it back to confirmBack.
        mainButton.setOnClickListener(item -> this.confirmBack());
        textButton.setOnClickListener(item -> this.confirmBack());
        projectId = getIntent().getLongExtra("id", 0);
        findViewById(R.id.im_back).setOnClickListener(view -> this.confirmBack());

        findViewById(R.id.build_video).setOnClickListener(view -> {

            // Export needs storage access, so the confirmation dialog only appears after the
            // permission callback reports success; a denial just shows a long toast.
            YPermissionUtil.buildStorePermissionUtils(this, new YPermissionUtil.OnStorePermissionTipCallback() {
                @Override
                public void onOk() {
                    exportVideo();
                }

                @Override
                public void onFail() {

                    Toast.makeText(MsVideoEditorActivity.this, "未授权读写文件，不能生成视频文件", Toast.LENGTH_LONG).show();
                }
            });
        });
        findViewById(R.id.save_video).setOnClickListener(view -> {

            // The cover is sent only when setNewCover gave a non-empty value. The request runs on
            // its own thread, a failure shows its message, and the project id is used as the
            // title. The success toast does not wait for it.
            if (!TextUtils.isEmpty(newCover)) {
                Thread thread = new Thread(() -> {
                    JsonObject postData = new JsonObject();
                    postData.addProperty("id", projectId);
                    postData.addProperty("title", String.valueOf(projectId));
                    postData.addProperty("cover", newCover);

                    try {
                        RequestUtil.getInstance()
                                .postSource(RequestUtil.apiHost()
                                        , currentMode == MODE_AI ? "/videoProject/updateCover" : "/derivativeWorkVideo/updateCover"
                                        , postData.toString());
                    } catch (RequestException e) {
                        runOnUiThread(() -> Toast.makeText(this, "封面更新失败，" + e.getMessage(), Toast.LENGTH_LONG).show());
                    }
                });

                thread.start();
            }

            // The project is saved whether or not a cover update was started, and the success
            // toast appears without waiting for the cover request.
            videoFragment.saveVideoProject();

            Toast.makeText(this, "项目保存成功", Toast.LENGTH_LONG).show();
        });


        // Computed from the project id and mode before loading starts, so the directory is known
        // to anything that reads projectDir afterwards.
        projectDir = AiProjectVideEditUtil.getProjectDir(this, this.projectId, currentMode);

        // Bound to the main looper so the download thread can trigger view changes and fragment
        // calls that must run on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == HANDLE_MESSAGE_DOWN_COMPLETED) {
                        if (previewLayout != null) {
                            previewLayout.setVisibility(View.GONE);
                        }

                        // The model now holds local file paths in place of remote URLs, because
                        // downProjectResource rewrote them before posting this message.
                        videoFragment.addAssets(projectModel);
                        videoFragment.viNavigationBarView.setProjectModel(projectModel);
                    } else if (msg.what == HANDLE_MESSAGE_ERROR) {
                        // The dialog cannot be dismissed by touching outside or pressing back, and
                        // both of its buttons call finish, so an error here always closes the
                        // editor.
                        String message = (String) msg.obj;
                        new XPopup.Builder(MsVideoEditorActivity.this)
                                .isDarkTheme(true)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asConfirm("错误", message
                                        , "", "返回", () -> {
                                    finish();
                                }, () -> {
                                    finish();
                                }, true)
                                .show();
                    }
                } catch (Exception e) {
                    // Any exception while applying a message, including one from the fragment,
                    // leaves the user on the retry overlay instead of crashing.
                    Log.e(TAG, "handleMessage: ", e);
                    buildDownErrorIndex();
                }
            }
        };
        // initVideoFragment must run before downProjectResource so that videoFragment is assigned before
        // the completion message can reach the handler. Launchers are registered here in onCreate
        // because registerForActivityResult has to be called before the activity is started.
        initVideoFragment();
        downProjectResource();
        registerActivityResultLauncher();
    }

    /**
     * Asks for confirmation first; only the confirm action calls videoFragment.exportVideo and the
     * cancel action does nothing.
     */
    private void exportVideo() {

        new XPopup.Builder(this)
                .isDarkTheme(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("提示", "是否确定导出视频?", "再想想", "导出"
                        , () -> videoFragment.exportVideo(), () -> {

                }, false)
                .show();
    }

    /**
     * Three launchers: prompt and redraw both return an image to insert, and batch caption editing
     * returns new caption texts.
     */
    private void registerActivityResultLauncher() {
        promptActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result with data continues; the picture work then moves to a
                        // new thread because a remote thumbnail has to be downloaded first.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                String source = data.getStringExtra("thumb");
                                String title = data.getStringExtra("title");
                                Thread thread = new Thread(() -> {
                                    String path = source;
                                    if (source.startsWith("http://") || source.startsWith("https://")) {
                                        path = YexRequest.getInstance().downloadImage(projectId, source, MsVideoEditorActivity.this, "", currentMode);
                                    }
                                    // The event is posted from this worker thread, so its
                                    // subscribers receive it according to their own EventBus
                                    // thread mode.
                                    if (videoFragment != null) {
                                        VideoPictureMessage.UpdatePictureMessageEvent updatePictureMessageEvent = new VideoPictureMessage.UpdatePictureMessageEvent();
                                        updatePictureMessageEvent.imagePath = path;
                                        updatePictureMessageEvent.sourceUrl = source;
                                        updatePictureMessageEvent.title = title;
                                        EventBus.getDefault().post(updatePictureMessageEvent);
                                    }
                                });
                                thread.start();
                            }
                        }
                    }
                });
        // Same flow as the prompt launcher, except the image comes from "thumb" and the event's
        // title carries the returned "prompt".
        redrawActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data == null) {
                                return;
                            }
                            String thumb = data.getStringExtra("thumb");
                            String prompt = data.getStringExtra("prompt");
                            Thread thread = new Thread(() -> {
                                String path = thumb;
                                if (thumb.startsWith("http://") || thumb.startsWith("https://")) {
                                    path = YexRequest.getInstance().downloadImage(projectId, thumb, MsVideoEditorActivity.this, "", currentMode);
                                }
                                if (videoFragment != null) {
                                    VideoPictureMessage.UpdatePictureMessageEvent updatePictureMessageEvent = new VideoPictureMessage.UpdatePictureMessageEvent();
                                    updatePictureMessageEvent.imagePath = path;
                                    updatePictureMessageEvent.sourceUrl = thumb;
                                    updatePictureMessageEvent.title = prompt;
                                    EventBus.getDefault().post(updatePictureMessageEvent);
                                }
                            });
                            thread.start();
                        }
                    }
                });
        // This callback does not check the result code; it only returns early when there is no
        // data or the "data" extra is empty.
        batchEditSrtActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getData() == null) {
                            return;
                        }
                        String json = result.getData().getStringExtra("data");
                        if (TextUtils.isEmpty(json)) {
                            return;
                        }
                        // The array is matched to captions by position, so caption i takes element
                        // i. It relies on the order of texts sent out in onEditCaptionMessage
                        // being kept.
                        JsonArray jsonArray = JsonParser.parseString(json).getAsJsonArray();

                        List<CaptionItem> captionItems = videoFragment.compositionEditor.captionItemList;

                        for (int i = 0; i < captionItems.size(); i++) {
                            captionItems.get(i).text = jsonArray.get(i).getAsString();
                        }

                        // The composition is refreshed first and then the subtitle track is
                        // rebuilt from the same list, keeping the preview and the timeline in
                        // step.
                        videoFragment.compositionEditor.updateCaption();
                        videoFragment.viScrollableView.srtTrackView.resetTimelineCaption(captionItems);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Undoes the keep-screen-on flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Interrupts a loader that is still running so it can stop when the editor closes
        // mid-load.
        if (downProjectResourceThread != null && downProjectResourceThread.isAlive()) {
            downProjectResourceThread.interrupt();
        }
    }

    /**
     * Called from the download thread as well as from the handler, so the overlay changes are
     * wrapped in runOnUiThread. The new main button restores the loading state and starts a fresh
     * download.
     */
    private void buildDownErrorIndex() {
        Thread thread = new Thread(() -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("downError", "下载失败");
                    dotLoadingView.setVisibility(View.GONE);
                    mainTipsLabel.setText("视频资源加载失败");
                    subTipsLabel.setVisibility(View.GONE);
                    mainButton.setText("重新加载");
                    textButton.setVisibility(View.VISIBLE);

                    mainButton.setOnClickListener(item -> {
                        reloadPage();
                        downProjectResource();
                    });
                }
            });
        });
        thread.start();
    }


    /**
     * Puts the overlay back into its loading state and turns the main button into a cancel that
     * asks before exiting.
     */
    public void reloadPage() {
        dotLoadingView.setVisibility(View.VISIBLE);
        mainTipsLabel.setText("视频资源加载中");
        subTipsLabel.setVisibility(View.VISIBLE);
        mainButton.setText("取消");
        textButton.setVisibility(View.GONE);
        mainButton.setOnClickListener(item -> this.confirmBack());
    }

    /**
     * Loading order: fetch the project model, download the default picture, then each item image,
     * the narration audio and the optional background music, and finally post the completion
     * message. A missing model or default picture shows the closing error dialog, while a failed
     * item or audio download shows the retry overlay; in both cases no completion message is sent.
     */
    private void downProjectResource() {
        downProjectResourceThread = new Thread(() -> {
            projectModel = AiProjectVideEditUtil.getRemoteId(projectId, currentMode);
            if (projectModel == null) {
                Message errorMessage = new Message();
                errorMessage.what = HANDLE_MESSAGE_ERROR;
                errorMessage.obj = "项目不存在";
                handler.sendMessage(errorMessage);
                return;
            }
            // The default picture is keyed by the model's own id and is also used later as the
            // fallback for items without a usable asset URL.
            String defaultPicturePath = YexRequest.getInstance().downloadImage(projectModel.getId(), "https://cdn.example/image/default/defaul_safe.png"
                    , this, currentMode);
            projectModel.setDefaultPicture(defaultPicturePath);
            if (projectModel.getDefaultPicture() != null && !projectModel.getDefaultPicture().isEmpty()) {
                // startTime spans the whole load for the JgUtils report. stepStartTime is reused,
                // first timing the images and then the audio.
                long startTime = System.currentTimeMillis();
                long stepStartTime = System.currentTimeMillis();
                int index = 0;
                for (AiVideoProjectModel.Item item : projectModel.getItems()) {
                    long itemStartTime = System.currentTimeMillis();
                    String localPath = null;
                    // Only a non-empty path starting with "http" is downloaded, with the item's
                    // MD5 passed along; anything else gets the default picture.
                    if (item.getAssestPath() != null && !item.getAssestPath().isEmpty() && item.getAssestPath().startsWith("http")) {
                        localPath = YexRequest.getInstance().downloadImage(projectId, item.getAssestPath(), this, item.getAssestMd5(), currentMode);
                    } else {
                        //素材地址无效时使用默认图片
                        localPath = projectModel.getDefaultPicture();
                    }
                    // A single failed item aborts the whole load, so no partly loaded project ever
                    // reaches the fragment.
                    if (localPath == null || localPath.isEmpty()) {
                        buildDownErrorIndex();
                        return;
                    }
                    // The item is updated in place, so the model handed to the fragment refers to
                    // local files.
                    item.setAssestPath(localPath);
                    long itemEndTime = System.currentTimeMillis();
                    // index counts the items handled so far, so the first item logs as 0.
                    Log.i("videoTj", index + "图片素材下载耗时:" + (itemEndTime - itemStartTime) + "ms");
                    index++;
                }
                long stepEndTime = System.currentTimeMillis();
                Log.i("videoTj", "图片素材下载总耗时:" + (stepEndTime - stepStartTime) + "ms");
                stepStartTime = System.currentTimeMillis();
                // Narration audio is required, so a failed download (an empty path) aborts the load.
                // Background music below is fetched only when a music path is set.
                String audioPath = YexRequest.getInstance().downloadAudio(projectId, projectModel.getAudio(), this, projectModel.getAudioMd5(), currentMode);
                if (TextUtils.isEmpty(audioPath)) {
                    buildDownErrorIndex();
                    return;
                }
                projectModel.setAudio(audioPath);
                stepEndTime = System.currentTimeMillis();
                Log.i("videoTj", "音频下载总耗时:" + (stepEndTime - stepStartTime) + "ms");
                if (projectModel.getMusicPath() != null && !projectModel.getMusicPath().isEmpty()) {
                    long musicStartTime = System.currentTimeMillis();
                    String backAudioPath = YexRequest.getInstance().downloadAudio(projectId, projectModel.getMusicPath(), this, projectModel.getMusicMd5(), currentMode);
                    if (TextUtils.isEmpty(backAudioPath)) {
                        buildDownErrorIndex();
                        return;
                    }
                    projectModel.setMusicPath(backAudioPath);
                    long musicEndTime = System.currentTimeMillis();
                    Log.i("videoTj", "背景音乐下载总耗时:" + (musicEndTime - musicStartTime) + "ms");
                }
                // Reports the total load time from startTime to now, covering the images, the
                // audio and any music.
                JgUtils.pushVideoEditorLoad(startTime, System.currentTimeMillis(), getApplicationContext());
                // Sent only after every required file has a local path.
                Message completedMessage = new Message();
                completedMessage.what = HANDLE_MESSAGE_DOWN_COMPLETED;
                handler.sendMessage(completedMessage);
            } else {
                // Reached when the default picture download returned null or empty, which also
                // skips all item downloads.
                Message errorMessage = new Message();
                errorMessage.what = HANDLE_MESSAGE_ERROR;
                errorMessage.obj = "视频素材下载失败，请检测网络后重试";
                handler.sendMessage(errorMessage);
            }
        });
        downProjectResourceThread.start();
    }

    /**
     * The field is assigned right away, but commit is asynchronous, so the fragment is attached to
     * R.id.live_fm only later.
     */
    private void initVideoFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        videoFragment = new VideoFragment(currentMode);
        fragmentTransaction.replace(R.id.live_fm, videoFragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled picking or cropping flow is ignored.
        if (resultCode == RESULT_OK) {
            // These are results from startActivityForResult request codes rather than launchers.
            // 100003 only logs the first selected path. 100004 posts the cropped output's path as
            // the new image path.
            if (requestCode == ViConstant.RESULT_PICTURE_CLUB_SELECTED) {

                Log.i("RESULT_PICTURE_CLUB_SELECTED", PictureSelector.obtainSelectorList(data).get(0).getPath());
            } else if (requestCode == ViConstant.RESULT_PICTURE_CLUB_CROP && data != null) {
                VideoPictureMessage.UpdatePictureMessageEvent updatePictureMessageEvent = new VideoPictureMessage.UpdatePictureMessageEvent();
                // The cropped file's path is posted as an image update with no source URL or
                // title, unlike the launcher-based paths.
                updatePictureMessageEvent.imagePath = UCrop.getOutput(data).getPath();
                EventBus.getDefault().post(updatePictureMessageEvent);
                Log.i("RESULT_PICTURE_CLUB_CROP", updatePictureMessageEvent.imagePath);
            }
        }
    }


    private void handleClubPictureSelected(LocalMedia media) {

    }

    /**
     * One timestamp shared by the prompt and redraw handlers, so a quick tap on either one
     * throttles the other as well.
     */
    private long lastPicture = 0;

    /**
     * Without a thread mode, EventBus calls this on the thread that posted the message.
     */
    @Subscribe
    public void onOpenPromptActivityMessage(MsVideoActivityMessage.OpenPromptActivityMessage message) {
        if (promptActivityResultLauncher != null) {
            synchronized (this) {
                long currentPictureTime = System.currentTimeMillis();

                // Requests at most 1000 ms apart are rejected. If the last launch was at 10,000
                // ms, a request at 10,800 ms (800 ≤ 1000) gets the toast, while one at 11,001 ms
                // launches and becomes the new timestamp.
                if ((currentPictureTime - this.lastPicture) <= 1000) {

                    Toast.makeText(this, "操作太频繁了，请休息下", Toast.LENGTH_SHORT).show();
                    return;
                }

                this.lastPicture = currentPictureTime;
            }


            // The message fields are forwarded as extras; the screen's reply comes back through
            // promptActivityResultLauncher as "thumb" and "title".
            Intent intent = new Intent(this, PromptActivity.class);
            intent.putExtra("thumb", message.thumb);
            intent.putExtra("title", message.title);
            intent.putExtra("id", message.id);
            intent.putExtra("source", message.source);
            intent.putExtra("imageIndex", message.imageIndex);
            Log.i("Ai-event", "接收到消息:" + message);
            promptActivityResultLauncher.launch(intent);
        }
    }


    @Subscribe
    public void onOpenRedrawActivityMessage(MsVideoActivityMessage.OpenRedrawActivityMessage message) {
        if (redrawActivityResultLauncher != null) {

            synchronized (this) {
                long currentPictureTime = System.currentTimeMillis();

                if ((currentPictureTime - this.lastPicture) <= 1000) {

                    Toast.makeText(this, "操作太频繁了，请休息下", Toast.LENGTH_SHORT).show();
                    return;
                }

                this.lastPicture = currentPictureTime;
            }


            // Redraw gets the source and redraw paths along with the caption and both prompt
            // texts; its reply is read back as "thumb" and "prompt".
            Intent intent = new Intent(this, AiRedrawActivity.class);
            intent.putExtra("sourcePath", message.sourcePath);
            intent.putExtra("redrawPath", message.redrawPath);
            intent.putExtra("caption", message.caption);
            intent.putExtra("prompt", message.prompt);
            intent.putExtra("promptEn", message.promptEn);
            intent.putExtra("id", message.id);
            intent.putExtra("imageIndex", message.imageIndex);
            redrawActivityResultLauncher.launch(intent);
        }
    }

    /**
     * This is delivered on the main thread and acts only on batch edits. It reads the captions as
     * they stand in the preview, so the project must already be loaded. The edited captions come
     * back through batchEditSrtActivityResultLauncher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditCaptionMessage(VideoCaptionMessage.EditCaptionMessage message) {

        // Single-caption edits are ignored here.
        if (message.batchEdit) {


            // The payload holds the project id, every caption text in timeline order and a
            // fromEditor flag; it is passed as a JSON string next to a relative page path.
            JsonObject postData = new JsonObject();
            postData.addProperty("id", this.projectId);

            JsonArray srtArray = new JsonArray();

            for (CaptionItem captionItem : videoFragment.compositionEditor.captionItemList) {
                srtArray.add(captionItem.text);
            }

            postData.add("srt", srtArray);

            postData.addProperty("fromEditor", true);

            Intent intent = new Intent(this, WvActivity.class);
            intent.putExtra("url", "/ai-video/aiVideo-captions-check");
            intent.putExtra("data", postData.toString());
            this.batchEditSrtActivityResultLauncher.launch(intent);
        }
    }

    @Override
    public void onBackPressed() {
        confirmBack();
    }

    /**
     * Confirming finishes the activity and cancelling does nothing; this dialog, unlike the error
     * dialog, can still be dismissed by touch or back.
     */
    private void confirmBack() {
        new XPopup.Builder(this)
                .isDarkTheme(true)
                .asConfirm("退出制作", "退出制作页面将导致视频制作中断，是否确认退出？", "继续制作", "确认退出", () -> {
                    finish();
                }, () -> {
                }, false)
                .show();
    }

    /**
     * Stored only in memory for the next tap of the save button, which sends it to the cover
     * endpoint for the current mode.
     */
    public void setNewCover(String newCover) {
        this.newCover = newCover;
    }
}
