/*
 * Plays a video file through a MediaPlayer drawn on a SurfaceView, shows timed subtitles and a
 * title over it, and reports playback to an IVideoPlayerCallback. A background thread polls the
 * player about every 60 ms, reports the position and finds the subtitle entry whose time range
 * holds it. Changed text reaches the main thread through a Handler, and the entry's array goes
 * through runOnUiThread. Callers set the subtitle list and the callback, then call setSource, play
 * and stop. Detaching from the window ends the polling loop and releases the player.
 */
package com.priroria.aiw.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priroria.aiw.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends RelativeLayout implements SurfaceHolder.Callback {


    /**
     * One timed subtitle. tx is the text; st and et are compared with the player position in
     * milliseconds, with both ends inclusive; pos is handed unchanged to changeSrtPos while the
     * entry is active.
     */
    public static class SrtInfo {
        public SrtInfo(){}

        public SrtInfo(String tx, int st, int et, Integer[] pos) {
            this.tx = tx;
            this.st = st;
            this.et = et;
            this.pos = pos;
        }
        private String tx;

        public Integer[] getPos() {
            return pos;
        }

        public void setPos(Integer[] pos) {
            this.pos = pos;
        }

        private int st;
        private int et;
        private Integer[] pos;

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public int getEt() {
            return et;
        }

        public void setEt(int et) {
            this.et = et;
        }
    }

    /**
     * changeDuration is called on the polling thread, not the main thread, while changeSrtPos runs
     * on the UI thread and changeTotal runs in the prepared listener.
     */
    public interface IVideoPlayerCallback {
        public void changeState(boolean isPlay);

        public void changeDuration(long duration);
        public void changeSrtPos(Integer[] pos);

        public void changeTotal(long duration);
    }

    private Context context;
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private TextView srtTx, titleTv;
    private final int LOOP_UPDATE_SRT = 1;
    private Handler handler;
    private Thread playerProgressThread;
    private volatile boolean isDestroy = false;
    /**
     * Start position given to setSource, sought once the player is prepared; negative skips it.
     */
    private int startPosition = -1;
    private List<SrtInfo> srtList = new ArrayList<>();
    /**
     * Text last sent to the subtitle view; a message goes out only when the active entry's text
     * differs from it. Because it starts empty, an entry with empty text is never sent.
     */
    private volatile String currentSrtTx = "";

    private IVideoPlayerCallback videoPlayerCallback;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == LOOP_UPDATE_SRT) {
                    Log.d("uuu", String.format("更新字幕:%s", msg.obj));
                    srtTx.setText((CharSequence) msg.obj);
                }
            }
        };
        // The loop ends when setDestroy(true) is called or the view is detached, before its player
        // is released. An interrupt just wakes the sleep early, because the exception is caught.
        playerProgressThread = new Thread(() -> {
            while (!isDestroy) {
                if (player != null) {
                    int position = player.getCurrentPosition();
                    if (videoPlayerCallback != null) {
                        videoPlayerCallback.changeDuration(position);
                    }
                    // The first entry whose inclusive range holds the position wins. Example: with
                    // entries 0–2000 "A" and 2000–4000 "B", position 2000 shows "A" and 2001 shows
                    // "B". When no entry matches, the last text stays on screen.
                    for (SrtInfo srtInfo : srtList) {
                        if (position >= srtInfo.getSt() && position <= srtInfo.getEt()) {
                            if (!srtInfo.getTx().equals(currentSrtTx)) {
                                currentSrtTx = srtInfo.getTx();
                                Message message = new Message();
                                message.what = LOOP_UPDATE_SRT;
                                message.obj = srtInfo.getTx();
                                handler.sendMessage(message);
                            }
                            ((Activity) context).runOnUiThread(() -> {
                                if (videoPlayerCallback != null) {
                                    videoPlayerCallback.changeSrtPos(srtInfo.getPos());
                                }
                            });
                            break;
                        }
                    }
                }

                try {
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        View inflate = LayoutInflater.from(context).inflate(R.layout.video_player_view, this, true);
        surfaceView = inflate.findViewById(R.id.surface);
        srtTx = inflate.findViewById(R.id.srt);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        titleTv = inflate.findViewById(R.id.video_title);
        player = new MediaPlayer();
        // Runs once prepareAsync has completed; the seek is done here because a MediaPlayer can't
        // seek before it is prepared.
        player.setOnPreparedListener(mediaPlayer -> {
            if (startPosition > -1) {
                player.seekTo(startPosition);
            }
            if (videoPlayerCallback != null) {
                videoPlayerCallback.changeTotal(player.getDuration());
            }
        });
        // Started only after the player and its prepared listener exist, so the first poll already
        // sees a player.
        playerProgressThread.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            // height is fixed to 3/4 of the exact width
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Example: an exact width of 1080 px gives an exact height of 810 px; other width
            // modes keep the parent's height spec.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(widthSize * 3 / 4, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Raised before the player is released, so the polling loop exits at its next check.
        isDestroy = true;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }

        if (playerProgressThread != null && playerProgressThread.isAlive()) {
            playerProgressThread.interrupt();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The player has nowhere to draw until this runs, so frames appear only once the surface
        // exists.
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    public void setVideoTitle(String tx) {
        titleTv.setText(tx);
        titleTv.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * position is in milliseconds and a negative value skips the seek. Preparation runs
     * asynchronously; once it completes the player seeks to position and changeTotal reports the
     * duration.
     */
    public void setSource(String sourcePath, int position) throws IOException {
        startPosition = position;
        player.setDataSource(sourcePath);
        player.prepareAsync();
    }

    /**
     * Reports the state read back after starting, so the listener sees true only if playback
     * actually began.
     */
    public void play() {
        if (!player.isPlaying()) {
            player.start();
        }
        if (videoPlayerCallback != null) {
            videoPlayerCallback.changeState(player.isPlaying());
        }

    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Pauses rather than stops, so play can resume from the same position without preparing again.
     */
    public void stop() {
        if (player.isPlaying()) {
            player.pause();
        }
        if (videoPlayerCallback != null) {
            videoPlayerCallback.changeState(player.isPlaying());
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        // Returns 0 once the view is marked destroyed, because detaching releases the player at
        // the same time.
        if (player != null && !isDestroy) {
            return player.getDuration();
        }
        return 0;
    }

    public Bitmap getTitleBitmap() {
        if (titleTv.getText() == null || titleTv.getText().toString().isEmpty()) {
            return null;
        }
        // measure(0, 0) passes unspecified specs for both sides, so the title is sized to its own
        // text, then laid out at the origin and drawn.
        titleTv.measure(0, 0);
        titleTv.layout(0, 0, titleTv.getMeasuredWidth(), titleTv.getMeasuredHeight());
        // With the background cleared by setVideoTitle, pixels outside the text stay transparent
        // in the ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(titleTv.getMeasuredWidth(), titleTv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        titleTv.draw(canvas);
        return bitmap;
    }

    public void setDestroy(boolean destroy) {
        // Setting true ends the polling loop without releasing the player. The thread is started
        // only once, so setting false after it has exited has no effect.
        isDestroy = destroy;
    }


    public void setVideoPlayerCallback(IVideoPlayerCallback videoPlayerCallback) {
        this.videoPlayerCallback = videoPlayerCallback;
    }


    public void setSrtList(List<SrtInfo> srtTxList) {
        // Stored by reference; the polling thread reads whichever list is here on its next tick.
        srtList = srtTxList;
    }

}
