/*
 * Plays the video file named by the "path" intent extra on a SurfaceView and lets the user copy it
 * into the shared video collection. onCreate builds and starts the MediaPlayer, and surfaceCreated
 * later attaches it to the surface. onPause, onResume and onDestroy pause, restart and release
 * that one player. The save button first asks for storage permission. save() then creates a
 * MediaStore entry, copies the file on a worker thread and reports the outcome on the UI thread
 * with a dialog.
 */
package com.priroria.aiw.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.priroria.aiw.R;
import com.priroria.aiw.utils.YPermissionUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoResultActivity extends BaseActivity implements SurfaceHolder.Callback{

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private String videoPath;
    private MediaPlayer player;
    // Whether onPause stopped playback, so onResume starts it again.
    private boolean pausedPlaying;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.hide();
        }
        // The path must name a readable local file, because it is both the player's data source
        // and the file that save() copies.
        videoPath = getIntent().getStringExtra("path");
        setContentView(R.layout.activity_video_result);
        surfaceView = findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated fires only after onCreate returns, so the player built below already
        // exists when setDisplay is called.
        surfaceHolder.addCallback(this);

        findViewById(R.id.sv_xc).setOnClickListener(v-> {
            YPermissionUtil.buildStorePermissionUtils(this, new YPermissionUtil.OnStorePermissionTipCallback() {
                @Override
                public void onOk() {
                    save();
                }

                @Override
                public void onFail() {
                    Toast.makeText(VideoResultActivity.this, "未授权不能保存到相册", Toast.LENGTH_LONG).show();
                }
            });
        });
        // prepare() is synchronous, so the player can start on the next line. Playback can begin
        // before the surface exists, and frames appear once surfaceCreated sets the display.
        player = new MediaPlayer();
        try {
            player.setDataSource(videoPath);
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "视频播放失败",  Toast.LENGTH_LONG).show();
        }

    }





    @Override
    protected void onPause() {
        super.onPause();
        // isPlaying is false after playback completes or fails, so only a video that was actually
        // running is restarted in onResume.
        pausedPlaying = player.isPlaying();
        if (pausedPlaying) player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pausedPlaying) player.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // stop() is skipped when nothing is playing; release() frees the player's native
            // resources.
            if (player.isPlaying()) player.stop();
            player.release();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Video frames render only after this attach; a recreated surface re-points the same
        // player at the new holder.
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Runs only after the storage permission callback reports success.
     */
    private void save() {
        BasePopupView loadingPopupView = new XPopup.Builder(this)
                .asLoading("保存中，请稍后...").show();
        ContentValues contentValues = new ContentValues();
        // Each save inserts a new entry named video.mp4 under DCIM. The insert runs on the UI
        // thread, so the uri exists before the copy thread starts.
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, "video.mp4");
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        ContentResolver resolver = getContentResolver();
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        new Thread(()-> {
            // Both streams are closed on the failure path too, and the empty entry is removed.
            try (OutputStream outputStream = resolver.openOutputStream(uri);
                 FileInputStream inputStream = new FileInputStream(videoPath)) {
                // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.close();
                inputStream.close();
                // The copy runs on the worker thread, so popup work has to be posted back to the
                // UI thread.
                runOnUiThread(()-> {
                    loadingPopupView.dismiss();
                    new XPopup.Builder(this).asConfirm("成功", "已成功导出视频到相册", "取消", "返回创作页", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming leaves the player screen; cancelling keeps it open.
                            finish();
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    }, true).show();

                });
            } catch (IOException e) {
                e.printStackTrace();
                // Deleting by uri removes only the entry that this save inserted.
                resolver.delete(uri, null, null);
                runOnUiThread(()-> {
                    loadingPopupView.dismiss();
                    // Both buttons only close the dialog, and the screen stays open.
                    new XPopup.Builder(this).asConfirm("错误", "导出视频到相册失败", "取消", "确定", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    }, true).show();

                });
            }
        }).start();
    }
}
