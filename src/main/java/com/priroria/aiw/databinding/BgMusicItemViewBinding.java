/*
 * Inflates or binds R.layout.bg_music_item_view and keeps its LinearLayout root with five
 * descendants: a nested LinearLayout, three TextViews and an ImageView. inflate delegates to bind,
 * which resolves the children one after another in the order bg_music_play, bg_music_tx,
 * checked_tx, music_play_im, music_play_tx. It builds the holder once all five are found. A
 * missing child stops the sequence and raises a NullPointerException carrying that child's
 * resource name.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class BgMusicItemViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bgMusicPlay;

    @NonNull
    public final TextView bgMusicTx;

    @NonNull
    public final TextView checkedTx;

    @NonNull
    public final ImageView musicPlayIm;

    @NonNull
    public final TextView musicPlayTx;

    /**
     * The constructor is private, so instances come from bind, which has already checked that
     * every argument is non-null.
     */
    private BgMusicItemViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bgMusicPlay, @NonNull TextView bgMusicTx,
            @NonNull TextView checkedTx, @NonNull ImageView musicPlayIm,
            @NonNull TextView musicPlayTx) {
        this.rootView = rootView;
        this.bgMusicPlay = bgMusicPlay;
        this.bgMusicTx = bgMusicTx;
        this.checkedTx = checkedTx;
        this.musicPlayIm = musicPlayIm;
        this.musicPlayTx = musicPlayTx;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgMusicItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgMusicItemViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while attach is false. Attaching is done by addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.bg_music_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgMusicItemViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Lookups run in declaration order and stop at the first miss. If both checked_tx and
        // music_play_tx are absent, the message names checked_tx, the earlier one.
        missingId: {
            id = R.id.bg_music_play;
            LinearLayout bgMusicPlay = ViewBindings.findChildViewById(rootView, id);
            if (bgMusicPlay == null) {
                break missingId;
            }

            id = R.id.bg_music_tx;
            TextView bgMusicTx = ViewBindings.findChildViewById(rootView, id);
            if (bgMusicTx == null) {
                break missingId;
            }

            id = R.id.checked_tx;
            TextView checkedTx = ViewBindings.findChildViewById(rootView, id);
            if (checkedTx == null) {
                break missingId;
            }

            id = R.id.music_play_im;
            ImageView musicPlayIm = ViewBindings.findChildViewById(rootView, id);
            if (musicPlayIm == null) {
                break missingId;
            }

            id = R.id.music_play_tx;
            TextView musicPlayTx = ViewBindings.findChildViewById(rootView, id);
            if (musicPlayTx == null) {
                break missingId;
            }

            // The root is cast without a lookup, so a root other than a LinearLayout throws
            // ClassCastException, but only after every child was found.
            return new BgMusicItemViewBinding((LinearLayout) rootView, bgMusicPlay, bgMusicTx,
                    checkedTx, musicPlayIm, musicPlayTx);
        }
        // getResourceName turns the int id into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
