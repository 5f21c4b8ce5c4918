/*
 * Inflates or binds R.layout.cover_text_view and holds its FrameLayout root with the closeView and
 * moveTag ImageViews and a label TextView. bind looks these up in the order closeView, label,
 * moveTag and builds the holder when all three exist. Otherwise it throws a NullPointerException
 * naming the first one not found.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class CoverTextViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final TextView label;

    @NonNull
    public final ImageView moveTag;

    private CoverTextViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeView,
            @NonNull TextView label, @NonNull ImageView moveTag) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.label = label;
        this.moveTag = moveTag;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the parent only supplies layout params. addView attaches the view
        // afterwards when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.cover_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoverTextViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // If closeView and label resolve but moveTag does not, break leaves id at R.id.moveTag,
        // which is the name the exception below reports.
        missingId: {
            id = R.id.closeView;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.moveTag;
            ImageView moveTag = ViewBindings.findChildViewById(rootView, id);
            if (moveTag == null) {
                break missingId;
            }

            // The cast to FrameLayout throws ClassCastException when the root has a different
            // type.
            return new CoverTextViewBinding((FrameLayout) rootView, closeView, label, moveTag);
        }
        // getResourceName maps the int id left by the break to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
