/*
 * Inflates or binds R.layout.cover_popup_decoration and exposes its ConstraintLayout root plus the
 * closeView ImageView, the container LinearLayout and the label TextView. bind resolves the three
 * children by id in the order closeView, container, label and builds the holder once all are
 * present. The first missing one ends the lookup, and its resource name goes into a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class CoverPopupDecorationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    private CoverPopupDecorationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeView, @NonNull LinearLayout container, @NonNull TextView label) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.container = container;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverPopupDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverPopupDecorationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params but is not attached here. Attaching happens through
        // addView, so attachToParent true with a null parent throws there.
        View root = inflater.inflate(R.layout.cover_popup_decoration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoverPopupDecorationBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // If closeView is found but container is not, break exits with id equal to R.id.container.
        // label is then never looked up, and the message names container.
        missingId: {
            id = R.id.closeView;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // Casting the root to ConstraintLayout throws ClassCastException when the root is
            // another view type.
            return new CoverPopupDecorationBinding((ConstraintLayout) rootView, closeView,
                    container, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
