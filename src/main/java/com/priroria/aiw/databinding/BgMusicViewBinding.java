/*
 * Inflates or binds R.layout.bg_music_view and holds its LinearLayout root together with the
 * music_item_box container and the music_no and title TextViews. bind finds those three by id in
 * that order and builds the holder. If one is missing, it throws a NullPointerException naming the
 * first id it could not find.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class BgMusicViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout musicItemBox;

    @NonNull
    public final TextView musicNo;

    @NonNull
    public final TextView title;

    private BgMusicViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout musicItemBox,
            @NonNull TextView musicNo, @NonNull TextView title) {
        this.rootView = rootView;
        this.musicItemBox = musicItemBox;
        this.musicNo = musicNo;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BgMusicViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BgMusicViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is left false so the parent only shapes layout params. When attachToParent is
        // true the view is then added with addView, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.bg_music_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BgMusicViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // For example, when music_item_box and music_no resolve but title does not, break leaves
        // id at R.id.title, and the throw below reports that resource name.
        missingId: {
            id = R.id.music_item_box;
            LinearLayout musicItemBox = ViewBindings.findChildViewById(rootView, id);
            if (musicItemBox == null) {
                break missingId;
            }

            id = R.id.music_no;
            TextView musicNo = ViewBindings.findChildViewById(rootView, id);
            if (musicNo == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast to LinearLayout fails with ClassCastException when bind is given a root of
            // another type.
            return new BgMusicViewBinding((LinearLayout) rootView, musicItemBox, musicNo, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
