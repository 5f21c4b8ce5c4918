/*
 * Draws one timeline item: a thumbnail of the item's asset beside a row of subtitle blocks, each
 * as wide as its time span. buildView walks the item's subtitles and adds one text block per
 * entry, with a pixel width from AiProjectVideEditUtil.durationConvertPx. It then gives the
 * thumbnail a layout weight from the total of all spans. reSetSrt later replaces the text of one
 * block by its index in that row.
 */
package com.priroria.aiw.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.priroria.aiw.R;
import com.priroria.aiw.model.AiVideoProjectModel;
import com.priroria.aiw.utils.AiProjectVideEditUtil;

import java.util.List;

public class VideoTrackItemView extends LinearLayout {
    private Context context;
    private ImageView imageView;
    private LinearLayout txBox;
    private Typeface typeface;
    private List<TextView> tvList;

    public VideoTrackItemView(Context context) {
        this(context, null);
    }

    public VideoTrackItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTrackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VideoTrackItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.video_track_item_view, this, true);
        imageView = inflate.findViewById(R.id.track_im);
        txBox = inflate.findViewById(R.id.track_tx_box);
        // Loaded once per view and shared by every subtitle block it builds.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/msyhl.ttc");
    }

    public void buildView(AiVideoProjectModel.Item item) {
        long duration = 0;
        for (AiVideoProjectModel.ItemSrt srt : item.getSrt()) {
            // Each time is a two-element array folded as the first element times 1000 plus the
            // second. Example: start {1, 500} and end {3, 200} give 3200 − 1500 = 1700.
            long srtDuration = srt.getEt()[0] * 1000 + srt.getEt()[1] - (srt.getSt()[0] * 1000 + srt.getSt()[1]);
            duration += srtDuration;
            TextView tx = buildTxView(srt.getTx(), srtDuration);
            // Blocks are appended and txBox is never cleared, so calling buildView twice doubles
            // the row. An empty subtitle list adds no blocks and leaves a total of 0.
            txBox.addView(tx);
        }
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        // The total is used as a weight, not a width, so the thumbnail's share of space depends on
        // the weights of its siblings.
        params.weight = AiProjectVideEditUtil.durationConvertPx(duration);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        Glide.with(this).load(item.getAssestPath()).into(imageView);
    }

    public void reSetSrt(int idx, String srtTx) {
        // An index past the last block is ignored.
        if (idx < txBox.getChildCount()) {
            TextView tx = (TextView) txBox.getChildAt(idx);
            tx.setText(srtTx);
        }
    }

    private TextView buildTxView(String text, long duration) {
        TextView txView = new TextView(context);
        txView.setText(text);
        txView.setTextColor(context.getResources().getColor(R.color.white));
        txView.setTextSize(12);
        txView.setBackgroundResource(R.drawable.video_track_item_tx_bg);
        // Width comes from this subtitle's own span; the height is a fixed 40 dp.
        LayoutParams params = new LayoutParams(AiProjectVideEditUtil.durationConvertPx(duration), ConvertUtils.dp2px(40));
        params.gravity = Gravity.CENTER;
        txView.setGravity(Gravity.CENTER);
        txView.setPadding(0, 0, 0, 0);
        txView.setLayoutParams(params);
        txView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txView.setTypeface(typeface);
        return txView;
    }
}
