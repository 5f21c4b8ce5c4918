/*
 * Inflates or binds R.layout.cover_popup_text and holds its ConstraintLayout root plus seven
 * descendants: an EditText, two TextView labels, two Material Slider widgets, an ImageButton and a
 * FlexboxLayout. inflate passes the new view to bind, which resolves the children by id in the
 * order add_text_field, alphaLabel, alphaSlider, doneBtn, flexBoxLayout, fontSizeLabel,
 * fontSizeSlider. The private constructor is called only after all seven resolve. The first
 * missing id stops the lookup and is reported by name in a NullPointerException.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.slider.Slider;
import com.priroria.aiw.R;

/**
 * The fields are final and set once in the constructor, so a binding keeps pointing at the views
 * from the tree it was bound to.
 */
public final class CoverPopupTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText addTextField;

    @NonNull
    public final TextView alphaLabel;

    @NonNull
    public final Slider alphaSlider;

    @NonNull
    public final ImageButton doneBtn;

    @NonNull
    public final FlexboxLayout flexBoxLayout;

    @NonNull
    public final TextView fontSizeLabel;

    @NonNull
    public final Slider fontSizeSlider;

    /**
     * The constructor is private so every instance passes through bind's checks.
     */
    private CoverPopupTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText addTextField, @NonNull TextView alphaLabel, @NonNull Slider alphaSlider,
            @NonNull ImageButton doneBtn, @NonNull FlexboxLayout flexBoxLayout,
            @NonNull TextView fontSizeLabel, @NonNull Slider fontSizeSlider) {
        this.rootView = rootView;
        this.addTextField = addTextField;
        this.alphaLabel = alphaLabel;
        this.alphaSlider = alphaSlider;
        this.doneBtn = doneBtn;
        this.flexBoxLayout = flexBoxLayout;
        this.fontSizeLabel = fontSizeLabel;
        this.fontSizeSlider = fontSizeSlider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CoverPopupTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverPopupTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout params while attach stays false. Attaching is done by
        // addView, which throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.cover_popup_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoverPopupTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // Example: a layout that has add_text_field, alphaLabel and alphaSlider but lacks doneBtn
        // leaves this block with id set to R.id.doneBtn. In that case flexBoxLayout, fontSizeLabel
        // and fontSizeSlider are not looked up.
        missingId: {
            id = R.id.add_text_field;
            EditText addTextField = ViewBindings.findChildViewById(rootView, id);
            if (addTextField == null) {
                break missingId;
            }

            id = R.id.alphaLabel;
            TextView alphaLabel = ViewBindings.findChildViewById(rootView, id);
            if (alphaLabel == null) {
                break missingId;
            }

            id = R.id.alphaSlider;
            // findChildViewById returns the descendant typed as the declared variable, so a view
            // with this id but of another class fails with ClassCastException at this assignment.
            Slider alphaSlider = ViewBindings.findChildViewById(rootView, id);
            if (alphaSlider == null) {
                break missingId;
            }

            id = R.id.doneBtn;
            ImageButton doneBtn = ViewBindings.findChildViewById(rootView, id);
            if (doneBtn == null) {
                break missingId;
            }

            id = R.id.flexBoxLayout;
            FlexboxLayout flexBoxLayout = ViewBindings.findChildViewById(rootView, id);
            if (flexBoxLayout == null) {
                break missingId;
            }

            id = R.id.fontSizeLabel;
            TextView fontSizeLabel = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeLabel == null) {
                break missingId;
            }

            id = R.id.fontSizeSlider;
            Slider fontSizeSlider = ViewBindings.findChildViewById(rootView, id);
            if (fontSizeSlider == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a non-ConstraintLayout root throws
            // ClassCastException here.
            return new CoverPopupTextBinding((ConstraintLayout) rootView, addTextField, alphaLabel,
                    alphaSlider, doneBtn, flexBoxLayout, fontSizeLabel, fontSizeSlider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
