/*
 * Wraps the root ConstraintLayout of R.layout.activity_wx_entry and hands it out through
 * getRoot(); this layout exposes no child view fields. Both inflate overloads end in bind, which
 * null-checks the root, casts it and builds the holder.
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

public final class ActivityWxEntryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityWxEntryBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWxEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWxEntryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout params from parent without
        // attaching it. The addView below does the attaching, so attachToParent true with a null
        // parent throws NullPointerException at that call.
        View root = inflater.inflate(R.layout.activity_wx_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWxEntryBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ActivityWxEntryBinding((ConstraintLayout) rootView);
    }
}
