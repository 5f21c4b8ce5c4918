/*
 * Plays one local video passed in the intent, under a title, and offers to save it to the album.
 * Extras set by either start method control what is visible. Controls can be hidden, and an
 * optional custom button opens WvActivity with a page URL and data. The ExoPlayer instance follows
 * the activity lifecycle: it plays in onResume, pauses in onPause and is released in onDestroy.
 * Saving copies the file into the app's external DCIM folder on a background thread and then
 * registers it with the album.
 */
package com.priroria.aiw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.priroria.aiw.R;
import com.priroria.aiw.utils.FileUtil;
import com.priroria.aiw.utils.SaveAlbumUtils;
import com.priroria.aiw.utils.YPermissionUtil;
import com.priroria.aiw.widget.DotLoadingView;

import java.io.File;
import java.io.IOException;

public class ExoPlayerActivity extends BaseActivity {

    private static final String TAG = "ExoPlayerActivity";
    private Player player;
    private String videoPath;
    private Button saveButton;

    /**
     * Plain playback; the custom button stays hidden because no btnText extra is set.
     */
    public static void start(Context context, String title, String videoPath, boolean hideControlGroup) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("hideControl", hideControlGroup);
        context.startActivity(intent);
    }

    /**
     * Always hides the control group and shows a custom button labelled btn, which opens url with
     * data. If finishFlag is true, pressing it also closes this player.
     */
    public static void start(Context context, String title, String videoPath, String btn, String url, String data, boolean finishFlag) {
        Intent intent = new Intent(context, ExoPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("videoPath", videoPath);
        intent.putExtra("hideControl", true);
        intent.putExtra("btnText", btn);
        intent.putExtra("targetPage", url);
        intent.putExtra("extra_data", data);
        intent.putExtra("isFinish", finishFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exo_player);

        boolean hideControl = getIntent().getBooleanExtra("hideControl", false);
        if (hideControl) {
            View controlGroup = findViewById(R.id.controlGroup);
            controlGroup.setVisibility(View.GONE);
        }

        saveButton = findViewById(R.id.saveBtn);

        String btn = getIntent().getStringExtra("btnText");
        if (!TextUtils.isEmpty(btn)) {
            Button customBtn = findViewById(R.id.customBtn);
            customBtn.setText(btn);
            customBtn.setVisibility(View.VISIBLE);
            customBtn.setOnClickListener(v -> {
                Intent intent = new Intent(this, WvActivity.class);
                intent.putExtra("data", getIntent().getStringExtra("extra_data"));
                intent.putExtra("url", getIntent().getStringExtra("targetPage"));
                startActivity(intent);
                if (getIntent().getBooleanExtra("isFinish", false)) {
                    finish();
                }
            });
        }

        PlayerView playerView = findViewById(R.id.playerView);

        findViewById(R.id.backView).setOnClickListener(v -> finish());

        String title = getIntent().getStringExtra("title");
        TextView titleView = findViewById(R.id.titleLabel);
        titleView.setText(title);

        DotLoadingView loadingView = findViewById(R.id.loadingView);

        videoPath = getIntent().getStringExtra("videoPath");
        // The player is only prepared here; playback starts in onResume, so the listener added
        // just after still sees the first change to playing.
        player = new ExoPlayer.Builder(this).build();
        player.addMediaItem(MediaItem.fromUri(videoPath));
        player.prepare();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Log.d(TAG, "onIsPlayingChanged() called with: isPlaying = [" + isPlaying + "]");
                // The loading dots are hidden the first time playback actually starts and are
                // never shown again.
                if (isPlaying && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        playerView.setPlayer(player);
        playerView.hideController();
        playerView.setControllerAutoShow(false);

        // Walks the controller's view tree by child index to hide the fifth view in the time row.
        // The indexes assume the layout inflated by the media3 library, and any other layout
        // breaks these casts.
        PlayerControlView controlView = (PlayerControlView) playerView.getChildAt(3);
        FrameLayout controlTimeLine = (FrameLayout) controlView.getChildAt(1);
        LinearLayout timeLayout = (LinearLayout) controlTimeLine.getChildAt(1);
        timeLayout.getChildAt(4).setVisibility(View.INVISIBLE);

        setupSaveFile();

        findViewById(R.id.backHomeView).setOnClickListener(v -> finish());
    }

    private void setupSaveFile() {
        saveButton.setOnClickListener(v -> {
            // Below Android Q, saving waits for the storage permission prompt and runs only from
            // onOk; a refusal is just logged. On Q and later the copy starts at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                YPermissionUtil.OnStorePermissionTipCallback callback = new YPermissionUtil.OnStorePermissionTipCallback() {
                    @Override
                    public void onOk() {
                        // 存视频
                        saveVideo();
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "onFail() called");
                    }
                };

                YPermissionUtil.buildStorePermissionUtils(this, callback);
            } else {
                saveVideo();
            }
        });
    }

    /**
     * The button is disabled until the background work reports back, so a second tap cannot start
     * a parallel copy. The copy keeps the source's last path segment as its name.
     */
    private void saveVideo() {
        saveButton.setClickable(false);
        saveButton.setText("保存中...");
        String[] split = videoPath.split("/");
        File folder = getExternalFilesDir(Environment.DIRECTORY_DCIM);
        File output = new File(folder, split[split.length - 1]);
        new Thread(() -> {
            if (output.exists()) {
                // An existing copy with the same size as the source is treated as already saved
                // and is not copied again.
                if (output.length() != new File(videoPath).length()) {
                    FileUtil.copyFile(videoPath, output.getAbsolutePath());
                }
            } else {
                try {
                    output.createNewFile();
                } catch (IOException ignore) {}
                FileUtil.copyFile(videoPath, output.getAbsolutePath());
            }
            // A copy that could not be made fails here, so the user is told it was not saved.
            boolean saved = SaveAlbumUtils.saveVideoToAlbum(this, output.getAbsolutePath());
            runOnUiThread(() -> {
                Toast.makeText(this, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
                saveButton.setClickable(true);
                saveButton.setText("保存视频");
            });
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the pause in onPause, so playback runs only while the activity is in the
        // foreground.
        player.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the decoder and player resources; the player is not used after this.
        player.release();
    }
}
