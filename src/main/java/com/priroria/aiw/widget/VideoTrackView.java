/*
 * Shows a horizontally scrollable strip of clip views and keeps its scroll offset in step with a
 * playback position. loadAssets adds one VideoTrackItemView per item, and reloadAssets passes an
 * index and text to one child's reSetSrt. While a finger is down, each scroll offset is scaled to
 * a position within videoDuration and sent to the callback. Outside a drag, smoothScrollTo moves
 * the strip to follow playback. The canMove flag is set by the touch listener and read by
 * onScrollChange, and it is what tells user drags apart from programmatic scrolls.
 */
package com.priroria.aiw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.priroria.aiw.R;
import com.priroria.aiw.model.AiVideoProjectModel;

import java.util.List;

public class VideoTrackView extends LinearLayout implements View.OnScrollChangeListener {

    private Context context;
    private HorizontalScrollView scrollView;
    private LinearLayout trackTimeBox;
    /**
     * True from the first ACTION_DOWN until ACTION_UP or ACTION_CANCEL, and it gates both onStop
     * and onChange.
     */
    private boolean canMove = false;
    private IVideoTrackViewCallback callback;
    /**
     * Stays 0 until setVideoDuration is called, so drags before then report position 0.
     */
    private long videoDuration;

    public VideoTrackView(Context context) {
        this(context, null, 0, 0);
    }

    public VideoTrackView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public VideoTrackView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoTrackView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    private void initView() {
        // With attachToRoot set to true, the inflated children are added to this view, and view is
        // this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.video_track_view, this, true);
        scrollView = view.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the first ACTION_DOWN after a lift or cancel calls onStop, so
                        // playback is paused once per drag.
                        if (!canMove && callback != null) {
                            callback.onStop();
                        }
                        canMove = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        canMove = false;
                        break;
                }
                // Returning false leaves the event unconsumed, so the HorizontalScrollView still
                // scrolls.
                return false;
            }
        });
        trackTimeBox = view.findViewById(R.id.track_time_box);
    }

    public void loadAssets(List<AiVideoProjectModel.Item> items) {
        for (AiVideoProjectModel.Item item : items) {
            VideoTrackItemView videoTrackItemView = new VideoTrackItemView(context);
            videoTrackItemView.buildView(item);
            trackTimeBox.addView(videoTrackItemView);
        }
    }

    public void reloadAssets(int index, int srtIndex, String text){
        // An index at or past the child count is ignored rather than looked up.
        if(index < trackTimeBox.getChildCount()){
            VideoTrackItemView itemView = (VideoTrackItemView) trackTimeBox.getChildAt(index);
            itemView.reSetSrt(srtIndex, text);
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Reports only while a finger is down, so programmatic scrolls from smoothScrollTo and
        // flings after ACTION_UP or ACTION_CANCEL never call onChange.
        if (canMove && callback != null) {
            // The offset is scaled by the strip width, e.g. scrollX 250 on a 1000 px strip with
            // duration 60000 gives 0.25 × 60000 = 15000.
            int position = (int) ((float) scrollX / trackTimeBox.getWidth() * videoDuration);
            callback.onChange(position);
        }
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void smoothScrollTo(long current, long duration) {
        if (scrollView != null) {
            // A position at or below zero jumps to the start at once instead of animating.
            if(current <= 0) {
                scrollView.scrollTo(0, 0);
            }else{
                // This is the inverse of onScrollChange, e.g. current 15000 of 60000 on a 1000 px
                // strip gives x = 250.
                int x = (int) ((float) current / duration * trackTimeBox.getWidth());
                scrollView.smoothScrollTo(x, 0);
            }
        }
    }

    public void setCallback(IVideoTrackViewCallback callback) {
        this.callback = callback;
    }

    public interface IVideoTrackViewCallback {
        void onChange(long position);

        void onStop();
    }

}
