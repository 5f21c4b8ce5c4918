/*
 * Wraps the ConstraintLayout root of R.layout.download_source_error and exposes it through
 * getRoot(), with no child fields. inflate builds the view and optionally adds it to parent; bind
 * then null-checks it and casts it into the holder.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.priroria.aiw.R;

public final class DownloadSourceErrorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private DownloadSourceErrorBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadSourceErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadSourceErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent contributes layout params only. Attaching is left to addView, which needs
        // parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.download_source_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadSourceErrorBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ConstraintLayout throws ClassCastException here.
        return new DownloadSourceErrorBinding((ConstraintLayout) rootView);
    }
}
