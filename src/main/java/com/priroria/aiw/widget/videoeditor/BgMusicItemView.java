/*
 * Shows one background-music track as a row with a title, a select label and a preview button. The
 * preview button toggles the state flag and calls play or stop, which drive the MediaPlayerManager
 * singleton and swap the label and icon. The select label reports the model and index to the
 * callback and then marks itself chosen. buildView must run before either button is used, because
 * both paths read the model.
 */
package com.priroria.aiw.widget.videoeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priroria.aiw.R;
import com.priroria.aiw.model.BgMusicModel;
import com.priroria.aiw.utils.MediaPlayerManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class BgMusicItemView extends LinearLayout {

    private final Context context;
    private TextView checkedTx;
    private boolean checked = false;
    private ImageView musicIm;
    private TextView playTx;
    private TextView musicTitle;
    private BgMusicModel model;
    /**
     * Whether this row's preview is playing. clearPlay resets it; clearChecked leaves it unchanged.
     */
    private AtomicBoolean state = new AtomicBoolean(false);
    /**
     * Defaults to 0 and changes only through setIndex; it is passed back unchanged in both
     * callbacks.
     */
    private int index;
    private IBgMusicItemCallback callback;

    public BgMusicItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.bg_music_item_view, this, true);
        checkedTx = view.findViewById(R.id.checked_tx);
        musicIm = view.findViewById(R.id.music_play_im);
        playTx = view.findViewById(R.id.music_play_tx);
        // The callback runs first, and the label turns to the chosen state whether or not a
        // callback is set.
        checkedTx.setOnClickListener(view1 -> {
            if (callback != null) {
                callback.onChecked(model, index);
            }
            checkedTx.setTextColor(getContext().getColor(R.color.inverse_color));
            checkedTx.setText("已选择");
        });
        musicTitle = view.findViewById(R.id.bg_music_tx);
        view.findViewById(R.id.bg_music_play).setOnClickListener(view2 -> {
            // First tap plays and sets the flag, the next tap stops and clears it; clearPlay also
            // clears it, so the next tap plays again.
            if (!state.get()) {
                state.set(true);
                play();
            } else {
                state.set(false);
                stop();
            }
        });
    }

    public void buildView(BgMusicModel model) {
        this.model = model;
        musicTitle.setText(model.getTitle());
    }

    public void play() {
        playTx.setText("加载中");
        // The model must be set by buildView first, or this reads a null model.
        MediaPlayerManager.getInstance().playAudio(model.getPath());
        if (callback != null) {
            // Listeners hear about the preview only after playback has been requested.
            callback.onPlay(model, index);
        }
        playTx.setText("试听中");
        Glide.with(this)
                .load(R.drawable.icon_music_stop)
                .into(musicIm);
    }

    public void stop() {
        // Stops the shared player and restores the idle label and start icon.
        MediaPlayerManager.getInstance().stopAudio();
        playTx.setText("试听");
        Glide.with(this)
                .load(R.drawable.icon_music_start)
                .into(musicIm);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public BgMusicModel getModel() {
        return model;
    }

    public void clearChecked() {
        // Restores the unchosen label and white text; the callback is not told.
        checkedTx.setText("选择");
        checkedTx.setTextColor(Color.WHITE);
    }

    /**
     * Resets the label, icon and playing flag. Unlike stop, it leaves the shared player running.
     */
    public void clearPlay() {
        state.set(false);
        playTx.setText("试听");
        Glide.with(this)
                .load(R.drawable.icon_music_start)
                .into(musicIm);
    }

    public void setCallback(IBgMusicItemCallback callback) {
        this.callback = callback;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * onPlay fires when a preview starts; onChecked fires when the select label is tapped.
     */
    public interface IBgMusicItemCallback {
        void onPlay(BgMusicModel model, int index);
        void onChecked(BgMusicModel model, int index);
    }
}
