/*
 * Wraps the LinearLayout root of R.layout.build_video_view with no child references. inflate
 * creates the view and hands it to bind, which checks for null and casts.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priroria.aiw.R;

public final class BuildVideoViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private BuildVideoViewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuildVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuildVideoViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false applies its layout params without attaching. addView does
        // the attaching when asked and needs a non-null parent.
        View root = inflater.inflate(R.layout.build_video_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuildVideoViewBinding bind(@NonNull View rootView) {
        // The explicit check throws a NullPointerException named rootView before the cast is
        // reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new BuildVideoViewBinding((LinearLayout) rootView);
    }
}
