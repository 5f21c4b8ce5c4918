/*
 * Horizontally scrolling timeline that holds a time ruler and image, background-music and subtitle
 * tracks, and converts between scroll offset and playback time. The player drives it through
 * seekToMillisecond, and user drags report times through IOnViScrollableCallback. A touch sets
 * canMove; scroll changes in that state are debounced on a main-thread Handler and turned into
 * milliseconds. A repeating Timer clears canMove once the offset stops changing after the finger
 * lifts, so fling momentum keeps reporting until it settles. setDuration must come first for the
 * time conversion to mean anything.
 */
package com.priroria.aiw.ui.ms.edit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.priroria.aiw.R;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.editor.model.LocalMedia;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ViScrollableView extends HorizontalScrollView implements View.OnScrollChangeListener {

    private LinearLayout childLayout;
    private ViTimeView viTimeView;
    public ViTrackView imageTrackView;
    public ViTrackView bgMusicTrackView;
    public ViTrackView srtTrackView;
    private long duration;

    private static final String TAG = "ViScrollableView";

    private int sidePadding = 0;//左右空白Padding

    public ViScrollableView(Context context) {
        this(context, null, 0 ,0);
    }

    public ViScrollableView(Context context, AttributeSet attrs) {
        this(context, attrs,  0 , 0);
    }

    public ViScrollableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,  0);
    }

    public ViScrollableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitialize(context);
    }

    private void onInitialize(Context context) {
        setSmoothScrollingEnabled(true);
        View view = LayoutInflater.from(context).inflate(R.layout.vi_scrollable_view, this, true);
        //计算左右Padding预留宽度
        sidePadding = ScreenUtils.getScreenWidth() / 2;
        // Halving and then doubling rounds an odd screen width down to an even one, so each side
        // gets exactly half: 1081 px gives 540 px per side. When this view spans the screen, that
        // side space lets the start and end of the timeline scroll to the centre.
        sidePadding = sidePadding * 2;

        childLayout = view.findViewById(R.id.vi_scrollable_box);
        childLayout.setPadding(sidePadding / 2, 0, sidePadding / 2, 0);
        viTimeView = view.findViewById(R.id.vi_time_box);

        imageTrackView = view.findViewById(R.id.vi_ai_image_box);
        // Selecting in any one track clears the selection in the other two.
        imageTrackView.setCallback(() -> {
            bgMusicTrackView.clearSelect();
            srtTrackView.clearSelect();
        });

        bgMusicTrackView = view.findViewById(R.id.vi_ai_music_box);
        bgMusicTrackView.setCallback(() -> {
            imageTrackView.clearSelect();
            srtTrackView.clearSelect();
        });

        srtTrackView = view.findViewById(R.id.vi_ai_srt_box);
        srtTrackView.setCallback(() -> {
            bgMusicTrackView.clearSelect();
            imageTrackView.clearSelect();
        });

        setOnScrollChangeListener(this);

        // Stops the user-move state once the scroll position has settled
        stopScrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Touches write the same drag state on the main thread, so the check runs there.
                handler.post(() -> {
                    // lastOffX stays -1 until a finger lifts. After that, each 500 ms tick
                    // compares it with the current offset, and the first tick that finds no change
                    // ends the drag state.
                    if (canMove){
                        if (lastOffX > -1){
                            if (lastOffX != getScrollX()){
                                lastOffX = getScrollX();
                            } else {
                                lastOffX = -1;
                                canMove = false;
                            }
                        }

                    }
                });
            }
        }, 600, 500);
        setOnTouchListener(touchListener);
    }

    /**
     * True from touch down until the settle check or a seek clears it. Scroll changes reach the
     * callback only while it is true.
     */
    private boolean canMove = false;
    private final long lastTime = 0;
    /**
     * Scroll offset recorded when the finger lifts and again on each tick while still moving. The
     * value -1 means no settle check is pending.
     */
    private long lastOffX = -1;
    private IOnViScrollableCallback callback;
    /**
     * Latest user scroll offset, read when message 201 is handled.
     */
    private int lastScrollX;

    private final Timer stopScrollTimer = new Timer();
    /**
     * Message 201 converts lastScrollX to a time as its share of the image track width. With a
     * 3000 px track, a 60000 ms duration and offset 1500, it reports 30000 ms.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 201){
                int newTime = (int) (((float)lastScrollX / imageTrackView.getWidth()) * duration);
                callback.onChangeTime(newTime);

            }
        }
    };

    /**
     * Both the ruler width and the scroll-to-time conversion depend on this value.
     */
    public void setDuration(long duration){
        viTimeView.setDuration(duration);
        this.duration = duration;
    }

    public void addImageTrack(List<LocalMedia> localMediaList){
        imageTrackView.setVideoTrack(localMediaList);
    }

    public void addBgMusicTrack(LocalMedia localMedia){
        bgMusicTrackView.setVisibility(VISIBLE);
        bgMusicTrackView.setMusicTrack(localMedia);
    }

    /**
     * The 100 ms delay lets the subtitle track lay out before its width is read. The scale
     * expression reduces to imageWidth / srtWidth, so 3000 over 2000 gives 1.5. Scaling pivots on
     * the view centre by default, so the track is also shifted right by half the difference, here
     * 500 px, which lines up the left edges. The NaN check covers the case where both widths are
     * 0.
     */
    public void addSrtTrack(List<CaptionItem> captionItemList){
        srtTrackView.setTimelineCaption(captionItemList);
        srtTrackView.postDelayed(() -> {
            Log.i(TAG, "addSrtTrack: imageTrackView.getWidth() " + imageTrackView.getWidth());
            float subProportional = (float) (imageTrackView.getWidth() - srtTrackView.getWidth()) / srtTrackView.getWidth() + 1f;
            if (!Float.isNaN(subProportional)) {
                srtTrackView.setScaleX(subProportional);
            }
            int moveOffX = imageTrackView.getWidth() - srtTrackView.getWidth();
            srtTrackView.setTranslationX(moveOffX / 2f);
        }, 100);
    }

    /**
     * Clears canMove first, so the scroll this causes is not reported back as a user time change.
     * Times at or below 0 go to the start. Otherwise the offset is the time's share of duration
     * times the image track width: 15000 of 60000 ms on a 3000 px track gives 750.
     */
    public void seekToMillisecond(long timeMillisecond){
        if (canMove){
            canMove = false;
        }
        synchronized (ViScrollableView.class){
            if (timeMillisecond <= 0){
                scrollTo(0, 0);
            } else {
                scrollTo((int) (((float)timeMillisecond / duration) * imageTrackView.getWidth()), 0);
            }
        }
    }

    /**
     * Returns false so HorizontalScrollView still handles the touch itself. Every move event calls
     * onStop on the callback, and lifting the finger arms the settle check by recording the
     * offset.
     */
    private final View.OnTouchListener touchListener = (v, event) -> {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!canMove){
                    canMove = true;
                }
                if (callback != null){
                    callback.onStop();
                }
                break;
            case MotionEvent.ACTION_UP:
                lastOffX = getScrollX();
                break;
        }
        return false;
    };

    /**
     * Each user-driven change replaces any pending message 201, so a time is reported only after
     * 50 ms with no further scrolling. Scrolls while canMove is false are not reported.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (canMove && callback != null){
            lastScrollX = scrollX;

            if (handler.hasMessages(201)){
                handler.removeMessages(201);
            }
            handler.sendEmptyMessageDelayed(201, 50);

        }
    }

    public void setCallback(IOnViScrollableCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops the settle-check timer thread when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (stopScrollTimer != null){
            stopScrollTimer.cancel();
        }
    }

    /**
     * Passing false clears the music track. Passing true changes nothing here; addBgMusicTrack is
     * what shows the track.
     */
    public void setBgTrackState(boolean visible){
        if (!visible){
            bgMusicTrackView.setMusicTrack(null);
        }
    }

    public interface IOnViScrollableCallback {

        void onChangeTime(long millisecond);

        void onStop();

    }
}
