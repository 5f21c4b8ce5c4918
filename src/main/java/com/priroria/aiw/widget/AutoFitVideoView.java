package com.priroria.aiw.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import java.io.IOException;

/**
 * VideoView whose height follows the video's own aspect ratio. The ratio comes from the file's
 * width and height metadata, read when the URI is set; media without them is measured 0 high.
 */
public class AutoFitVideoView  extends VideoView {

    private static final String TAG = "AutoFitVideoView";

    private int mVideoWidth, mVideoHeight;

    public AutoFitVideoView(Context context) {
        this(context, null);
    }

    public AutoFitVideoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AutoFitVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int viewWidth=getDefaultSize(mVideoWidth, widthMeasureSpec);
        // Example: a 1920x1080 video measured 1080 px wide gives scale 0.5625, so the height is 607
        // px (607.5 truncated).
        float scale = viewWidth*1.0f / mVideoWidth;
        int viewHeight = (int) (mVideoHeight*scale);
        setMeasuredDimension(viewWidth,viewHeight);
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(getContext(),uri);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoWidth = width == null ? 0 : Integer.parseInt(width);
        mVideoHeight = height == null ? 0 : Integer.parseInt(height);
        Log.i(TAG, "setVideoURI: " + mVideoWidth + " " + mVideoHeight);
        // Forces onMeasure to run again now that the real video dimensions are known.
        requestLayout();
    }
}
