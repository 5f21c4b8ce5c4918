/*
 * Lays out one timeline track of a media editor as a horizontal row of child views: per-clip
 * thumbnail strips, caption text blocks spaced by their start times, or a single background-music
 * block showing a waveform or a grey placeholder. Widths come from millisecond spans multiplied by
 * ViConstant.secondWidth and passed through dp2px. The setter that builds a track also sets type,
 * and selectItem and clearSelect use type to pick the matching highlight routine. Tapping an item
 * posts a VideoTrackItemSelectMessage on the default EventBus and then calls the optional
 * IOnCallback. The view is registered on that bus only while attached to a window.
 */
package com.priroria.aiw.ui.ms.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.example.waveformview.AudioWaveformGenerator;
import com.example.waveformview.WaveView;
import com.priroria.aiw.R;
import com.priroria.aiw.editor.model.CaptionItem;
import com.priroria.aiw.editor.model.LocalMedia;
import com.priroria.aiw.ui.ms.edit.event.EmptyMessageEvent;
import com.priroria.aiw.ui.ms.edit.event.VideoCommonMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViTrackView extends LinearLayout {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_CAPTION = 2;
    public static final int TYPE_MUSIC = 3;

    private static final String TAG = "ViTrackView";
    //1 图片滚动条 2,字幕滚动条 3 音乐滚动条
    public int type = -1;

    //设置图片item
    private List<LocalMedia> localMediaList;

    /**
     * Optional listener that is told about each item tap after the selection event has been
     * posted; when it is null, only the event is sent.
     */
    private IOnCallback callback;

    /**
     * Music clip read by buildBgMusicTrack; when it is null, that method draws the grey
     * placeholder instead of a waveform.
     */
    private LocalMedia musicMedia;
    /**
     * Sets the placeholder width in clearBgMusicItem. At its default of 0 no placeholder is drawn,
     * so setVideoDuration has to run before buildBgMusicTrack when there is no music.
     */
    private long videoDuration = 0;

    public ViTrackView(Context context) {
        this(context, null);
    }

    public ViTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public ViTrackView(Context context, AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr, style);
        // Every shorter constructor delegates to this one, so the horizontal orientation is set
        // whichever constructor is used.
        onInitialize(context);
    }

    private void onInitialize(Context context) {
        setOrientation(HORIZONTAL);
    }

    public void setVideoTrack(List<LocalMedia> localMediaList) {
        // Appends one thumbnail strip per clip without removing existing children first, so a
        // second call adds a second set.
        this.localMediaList = localMediaList;
        type = TYPE_PICTURE;
        buildVideoTrack();
    }

    public void setCaptionTrack(List<CaptionItem> captionItems) {
        type = TYPE_CAPTION;
        setTimelineCaption(captionItems);
    }

    public void setMusicTrack(LocalMedia localMedia) {
        this.musicMedia = localMedia;
        // buildBgMusicTrack clears the row and sets type itself, so the assignment after it only
        // repeats that value.
        buildBgMusicTrack();
        type = TYPE_MUSIC;
    }

    //时间轴式
    public void setTimelineCaption(List<CaptionItem> captionItems) {
        // Appends caption blocks without clearing the row; resetTimelineCaption is the variant
        // that removes earlier children first.
        this.type = TYPE_CAPTION;
        long newDuration = 0;
        int index = 0;
        for (CaptionItem captionItem : captionItems) {
            appendTextItem(captionItem, newDuration, index);
            // The next caption's gap is measured from this caption's end, even when this one was
            // skipped for a non-positive length. Example: previous endMs 2000 and next startMs
            // 3500 give a 1500 ms gap, which becomes a left margin.
            newDuration = captionItem.endMs;
            // index counts every list entry, including skipped ones, so a view's tag always equals
            // its position in captionItems.
            index++;
        }
    }

    public void resetTimelineCaption(List<CaptionItem> captionItems) {
        removeAllViews();
        setTimelineCaption(captionItems);
    }

    /**
     * 创建视频轨道
     */
    private void buildVideoTrack() {
        for (LocalMedia localMedia : localMediaList) {
            // Each clip with a positive span becomes one child, so child positions follow list
            // order.
            appendVideoItem(localMedia);
        }
    }

    /**
     * 添加视频轨道 item
     *
     * @param localMedia 本地视频
     */
    private void appendVideoItem(LocalMedia localMedia) {
        //时长
        LinearLayout.LayoutParams lp = null;
        final long duration = localMedia.endMs - localMedia.startMs;
        // Clips with no positive span get no view, so each later clip sits one child position
        // further left.
        if (duration <= 0) {
            return;
        }
        int itemHeight = dp2px(ViConstant.itemHeight);
        //边框布局
        ViRoundLinearLayout frameLayout = new ViRoundLinearLayout(getContext());
        frameLayout.setOrientation(HORIZONTAL);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        frameLayout.setLayoutParams(lp);
        frameLayout.setBackgroundResource(R.drawable.vi_track_round);
        frameLayout.setStrokeWidth(dp2px(3));
        frameLayout.setCorner(dp2px(5));
        final String path = localMedia.path;
        // The click handler reports this stored clip index, not the child position.
        frameLayout.setTag(localMedia.index);

        //每秒一张缩略图，每秒的宽度
        LinearLayout.LayoutParams clp = null;

        // Each whole second gets a fixed 30 dp thumbnail cell, and this one LayoutParams object is
        // shared by all of those cells.
        clp = new LinearLayout.LayoutParams(dp2px(30f), itemHeight);


        //添加图片
        int videoSeconds = (int) (duration / 1000);
        // Integer division keeps whole seconds only. Example: 3500 ms gives 3 cells and leaves 500
        // ms for the remainder cell below.
        for (int i = 0; i < videoSeconds; i++) {
            ImageView child = new ImageView(getContext());
            child.setLayoutParams(clp);
            child.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(child);

            // override(itemHeight) asks Glide for a square decode at the track height, which
            // center-crop then fits into the cell.
            Glide.with(getContext()).load(path)
                    .override(itemHeight)
                    .into(child);
        }

        //最后"不足1s单位的"时间戳画面
        long lastDuration = duration - (videoSeconds * 1000L);
        if (lastDuration > 0) {
            // The remainder cell is sized like caption blocks, as milliseconds times
            // ViConstant.secondWidth, not as a fraction of the 30 dp cell.
            LinearLayout.LayoutParams lclp = new LinearLayout.LayoutParams(dp2px(lastDuration * ViConstant.secondWidth), itemHeight);
            ImageView last = new ImageView(getContext());
            last.setLayoutParams(lclp);
            last.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameLayout.addView(last);
            Glide.with(getContext()).load(path)
                    .override(itemHeight)
                    .into(last);
        }

        addView(frameLayout);

        frameLayout.setOnClickListener((v) -> {//item click callback
            Object tag = v.getTag();
            VideoCommonMessage.VideoTrackItemSelectMessage messageEvent =
                    new VideoCommonMessage.VideoTrackItemSelectMessage();
            // The event's type codes differ from this view's TYPE_ constants.
            messageEvent.type = VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_PICTURE;
            // The tag was set from localMedia.index, so this cast unboxes that value.
            messageEvent.index = (int) tag;
            EventBus.getDefault().post(messageEvent);
            Log.i("Ai-event ", "发送:" + messageEvent);
            if (callback != null) { //子选中回调
                callback.onSelect();
            }


        });

    }

    /**
     * append Caption
     */
    private void appendTextItem(CaptionItem captionItem, long lastDuration, int index) {
        int left = 0;
        final long duration = captionItem.endMs - captionItem.startMs;
        if (duration <= 0) {
            return;
        }
        // Only a positive gap adds a margin; a caption that overlaps or touches the previous one
        // is placed directly after it.
        if (captionItem.startMs - lastDuration > 0) {
            left = dp2px((captionItem.startMs - lastDuration) * ViConstant.secondWidth);//margin-left 像素单位
        }
        String text = captionItem.text;
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Width and gap use the same milliseconds-times-secondWidth scale, with the first gap
        // measured from 0, so block edges line up with caption times.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(duration * ViConstant.secondWidth), dp2px(ViConstant.itemHeight));
        lp.gravity = Gravity.CENTER;
        if (left > 0) {
            lp.leftMargin = left;
        }
        // The tag holds the position in the caption list, and the click handler posts it as the
        // selected index.
        textView.setTag(index);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(lp);
        textView.setTextSize(12);
        textView.setTextColor(Color.rgb(255, 255, 255));
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        // handleSelectCaptionItem restores this same drawable on every caption that is not
        // selected.
        textView.setBackgroundResource(R.drawable.vi_track_round_tx);

        textView.setOnClickListener(v -> {//item click callback
            Object tag = v.getTag();
            VideoCommonMessage.VideoTrackItemSelectMessage messageEvent =
                    new VideoCommonMessage.VideoTrackItemSelectMessage();
            messageEvent.type = VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_CAPTION;
            messageEvent.index = (int) tag;
            EventBus.getDefault().post(messageEvent);
            Log.i("Ai-event ", "发送:" + messageEvent);
            if (callback != null) { //子选中回调
                callback.onSelect();
            }

        });
        addView(textView);
    }

    /**
     * 背景音乐
     * 纯色轨道 item
     */
    public void buildBgMusicTrack() {
        type = TYPE_MUSIC;
        // The row is always cleared first, so a music track holds at most one child.
        removeAllViews();
        if (musicMedia == null) {
            clearBgMusicItem();
        } else {
            appendBgMusicItem(musicMedia);

        }
    }

    private void clearBgMusicItem() {
        // Without a known video length there is nothing to size the placeholder by, so the row
        // stays empty.
        if (videoDuration <= 0) {
            return;
        }
        ViRoundLinearLayout frameLayout = new ViRoundLinearLayout(getContext());
        frameLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(videoDuration * ViConstant.secondWidth), dp2px(ViConstant.itemHeight));
        frameLayout.setLayoutParams(lp);
        frameLayout.setStrokeWidth(dp2px(3));
        frameLayout.setCorner(dp2px(5));
        // handleSelectMusicItem restores this grey as the border of a deselected placeholder,
        // which it recognises because the placeholder has no children.
        int color = Color.rgb(199, 199, 199);
        frameLayout.setBackgroundColor(color);
        frameLayout.setBorderColor(color);
        addView(frameLayout);
        frameLayout.setOnClickListener((v) -> {//item click callback
            VideoCommonMessage.VideoTrackItemSelectMessage messageEvent =
                    new VideoCommonMessage.VideoTrackItemSelectMessage();
            // Music has a single item, so the posted index is always 0, for both the placeholder
            // and the waveform block.
            messageEvent.index = 0;
            messageEvent.type = VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_BG_MUSIC;
            EventBus.getDefault().post(messageEvent);
            if (callback != null) { //子选中回调
                callback.onSelect();
            }
        });
    }

    private void appendBgMusicItem(LocalMedia localMedia) {
        //时长
        LinearLayout.LayoutParams lp = null;
        final long duration = localMedia.endMs - localMedia.startMs;
        if (duration <= 0) {
            return;
        }
        //边框布局
        ViRoundLinearLayout frameLayout = new ViRoundLinearLayout(getContext());
        frameLayout.setOrientation(HORIZONTAL);
        lp = new LinearLayout.LayoutParams(dp2px(duration * ViConstant.secondWidth), dp2px(ViConstant.itemHeight));
        frameLayout.setLayoutParams(lp);
        frameLayout.setBackgroundResource(R.drawable.vi_track_cont_round);
        frameLayout.setStrokeWidth(dp2px(3));
        frameLayout.setCorner(dp2px(5));
        // The frame is attached before decoding starts, so the WaveView is shown empty until the
        // samples arrive.
        addView(frameLayout);
        final WaveView waveFormView = new WaveView(getContext());
        // Decoding runs on the ThreadUtils IO pool, and onSuccess then hands the samples to the
        // WaveView created on the calling thread.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<Float>>() {
            @Override
            public List<Float> doInBackground() throws Throwable {
                // The sample count is duration times secondWidth, the same product used for the
                // block width before dp2px, divided by two and truncated by the int cast.
                AudioWaveformGenerator generator = new AudioWaveformGenerator(localMedia.path, (int) (duration * ViConstant.secondWidth / 2));
                // Decode errors are only logged, and getSampleData is still returned afterwards.
                generator.startDecode(e -> {
                    Log.e(TAG, "doInBackground: ", e);
                    return null;
                });
                return generator.getSampleData();
            }

            @Override
            public void onSuccess(List<Float> result) {
                Log.d(TAG, "onSuccess() called with: result = [" + result + "]");
                waveFormView.setValues(result);
            }
        });

        // handleSelectMusicItem restores this colour as the border of a deselected waveform block.
        int color = this.getContext().getColor(R.color.video_insert_bg);
        waveFormView.setBackgroundColor(color);

        LinearLayout.LayoutParams framelp = new LinearLayout.LayoutParams(dp2px(duration * ViConstant.secondWidth), dp2px(ViConstant.itemHeight));
        waveFormView.setLayoutParams(framelp);
        frameLayout.addView(waveFormView);
        frameLayout.setOnClickListener((v) -> {//item click callback
            VideoCommonMessage.VideoTrackItemSelectMessage messageEvent =
                    new VideoCommonMessage.VideoTrackItemSelectMessage();
            messageEvent.index = 0;
            messageEvent.type = VideoCommonMessage.VideoTrackItemSelectMessage.TYPE_BG_MUSIC;
            EventBus.getDefault().post(messageEvent);
            if (callback != null) { //子选中回调
                callback.onSelect();
            }
        });
    }


    public void replacePicture(int index, String src) {
        // index is a child position in the row, not the LocalMedia index stored in the tag.
        if (index >= getChildCount()) {
            return;
        }
        ViRoundLinearLayout selectChild = (ViRoundLinearLayout) getChildAt(index);
        int childCount = selectChild.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            // Every child of a picture strip is an ImageView, so all whole-second cells and the
            // remainder cell are reloaded with src. This reload uses Glide's default sizing, not
            // the override applied when the strip was built.
            ImageView image = (ImageView) selectChild.getChildAt(i);
            Glide.with(getContext()).load(src).into(image);
        }
    }

    /**
     * 外部选中某个item
     *
     * @param index
     */
    public void selectItem(int index) {
        // When no track has been built, type is still -1 and the call does nothing.
        if (type == TYPE_PICTURE) {
            handleSelectPictureItem(index);
        } else if (type == TYPE_CAPTION) {
            handleSelectCaptionItem(index);
        } else if (type == TYPE_MUSIC) {
            handleSelectMusicItem(index);
        }

    }

    private void handleSelectPictureItem(int index) {
        // clearSelect passes -1, which gets past this guard but matches no child, so the loop only
        // removes highlights.
        if (index >= getChildCount()) {
            return;
        }
        int selectColor = getContext().getColor(R.color.white);
        for (int i = 0; i < getChildCount(); i++) {
            ViRoundLinearLayout child = (ViRoundLinearLayout) getChildAt(i);
            if (index == i) {
                child.setBorderColor(selectColor);
            } else if (child.getBorderColor() == selectColor) {
                child.setBorderColor(getContext().getColor(R.color.main_bg));
            }
        }
    }

    private void handleSelectMusicItem(int index) {
        Log.i("zxcxzcxc", "index=" + index + ";childCount:" + getChildCount());
        if (index >= getChildCount()) {
            return;
        }
        int selectColor = getContext().getColor(R.color.white);
        for (int i = 0; i < getChildCount(); i++) {
            ViRoundLinearLayout child = (ViRoundLinearLayout) getChildAt(i);
            if (index == i) {
                child.setBorderColor(selectColor);
            } else if (child.getBorderColor() == selectColor) {
                // A placeholder has no children while a waveform block holds one WaveView; that
                // difference picks the border colour to restore.
                if (child.getChildCount() == 0) {
                    child.setBorderColor(Color.rgb(199, 199, 199));
                } else {
                    child.setBorderColor(getContext().getColor(R.color.video_insert_bg));
                }
            }

        }
    }

    private void handleSelectCaptionItem(int index) {
        if (index >= getChildCount()) {
            return;
        }
        // Despite their names, these are drawable resource ids applied as backgrounds. Every
        // caption that is not selected is reset, not just the one selected before.
        int selectColor = R.drawable.vi_track_round_tx_checked;
        int normalColor = R.drawable.vi_track_round_tx;
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            if (index == i) {
                textView.setBackgroundResource(selectColor);
            } else {
                textView.setBackgroundResource(normalColor);
            }
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Pairs with the register call in onAttachedToWindow, so a view is on the bus only while
     * attached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmptyMessage(EmptyMessageEvent message) {

    }


    public void setCallback(IOnCallback callback) {
        this.callback = callback;
    }

    public interface IOnCallback {
        void onSelect();
    }


    public static int dp2px(float dpValue) {
        // Reads system-wide display metrics, not this view's context.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Density is rounded to a whole number before scaling, then 0.5 is added and the result
        // truncated. Example: density 2.75 becomes 3, so 10 dp gives (int) 30.5 = 30 px.
        return (int) (dpValue * Math.round(scale) + 0.5f);
    }

    public void clearSelect() {
        // Passes -1 to the handler that matches type, which leaves every item unhighlighted; with
        // type -1 no case matches.
        switch (type) {
            case TYPE_PICTURE:
                handleSelectPictureItem(-1);
                break;
            case TYPE_MUSIC:
                handleSelectMusicItem(-1);
                break;
            case TYPE_CAPTION:
                handleSelectCaptionItem(-1);
                break;
        }
    }

    public void setVideoDuration(long videoDuration) {
        // The value is only stored here and takes effect the next time buildBgMusicTrack runs with
        // no music.
        this.videoDuration = videoDuration;
    }
}
