/*
 * Inflates or binds R.layout.cover_popup_material and holds its ConstraintLayout root with six
 * descendants: closeView, colorContainer, colorView (a HorizontalScrollView), container, label and
 * localImgView. Both inflate overloads end in bind, which resolves these by id in that fixed order
 * and passes them to the private constructor. A child absent from the tree halts the sequence at
 * that point and produces a NullPointerException naming the absent id. The holder is therefore
 * never built with a null field.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class CoverPopupMaterialBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final LinearLayout colorContainer;

    @NonNull
    public final HorizontalScrollView colorView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView label;

    @NonNull
    public final LinearLayout localImgView;

    /**
     * The constructor is private, so bind is the route to an instance; the parameter order matches
     * the lookup order there.
     */
    private CoverPopupMaterialBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeView, @NonNull LinearLayout colorContainer,
            @NonNull HorizontalScrollView colorView, @NonNull LinearLayout container,
            @NonNull TextView label, @NonNull LinearLayout localImgView) {
        this.rootView = rootView;
        this.closeView = closeView;
        this.colorContainer = colorContainer;
        this.colorView = colorView;
        this.container = container;
        this.label = label;
        this.localImgView = localImgView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverPopupMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverPopupMaterialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach false so its layout params apply. attachToParent true
        // then calls addView, which requires a non-null parent.
        View root = inflater.inflate(R.layout.cover_popup_material, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoverPopupMaterialBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Six lookups run in sequence. If, say, colorContainer and localImgView are both absent,
        // the block breaks at colorContainer, and the later lookups, including localImgView, do
        // not run.
        missingId: {
            id = R.id.closeView;
            ImageView closeView = ViewBindings.findChildViewById(rootView, id);
            if (closeView == null) {
                break missingId;
            }

            id = R.id.colorContainer;
            LinearLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
            if (colorContainer == null) {
                break missingId;
            }

            id = R.id.colorView;
            HorizontalScrollView colorView = ViewBindings.findChildViewById(rootView, id);
            if (colorView == null) {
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

            id = R.id.localImgView;
            LinearLayout localImgView = ViewBindings.findChildViewById(rootView, id);
            if (localImgView == null) {
                break missingId;
            }

            // The root itself is cast rather than looked up, so a non-ConstraintLayout root throws
            // ClassCastException only after all six children resolved.
            return new CoverPopupMaterialBinding((ConstraintLayout) rootView, closeView,
                    colorContainer, colorView, container, label, localImgView);
        }
        // getResourceName converts the failing int id into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
