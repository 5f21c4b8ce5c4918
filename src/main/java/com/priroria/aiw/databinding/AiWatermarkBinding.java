/*
 * Inflates or binds R.layout.ai_watermark and holds its root LinearLayout plus two buttons and an
 * image view found by id. inflate hands the view to bind, which looks up each child in a fixed
 * order and builds the holder only when every lookup succeeds. Otherwise it throws an exception
 * naming the first missing id. The aiWatermark field holds the root itself, not a child.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class AiWatermarkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button aiWaterCancelBtn;

    @NonNull
    public final Button aiWaterSubmitBtn;

    @NonNull
    public final LinearLayout aiWatermark;

    @NonNull
    public final ImageView itemBack;

    private AiWatermarkBinding(@NonNull LinearLayout rootView, @NonNull Button aiWaterCancelBtn,
            @NonNull Button aiWaterSubmitBtn, @NonNull LinearLayout aiWatermark,
            @NonNull ImageView itemBack) {
        this.rootView = rootView;
        this.aiWaterCancelBtn = aiWaterCancelBtn;
        this.aiWaterSubmitBtn = aiWaterSubmitBtn;
        this.aiWatermark = aiWatermark;
        this.itemBack = itemBack;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AiWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AiWatermarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent passed with attach false still supplies layout params. addView then attaches
        // the view when asked, and bind runs in both cases.
        View root = inflater.inflate(R.layout.ai_watermark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AiWatermarkBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so a missing view can be named in the exception.
        int id;
        // break missingId leaves this block with id still holding the failed lookup. For example,
        // if ai_water_cancel_btn is found but ai_water_submit_btn is not, id equals
        // R.id.ai_water_submit_btn when control reaches the throw.
        missingId: {
            id = R.id.ai_water_cancel_btn;
            Button aiWaterCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (aiWaterCancelBtn == null) {
                break missingId;
            }

            id = R.id.ai_water_submit_btn;
            Button aiWaterSubmitBtn = ViewBindings.findChildViewById(rootView, id);
            if (aiWaterSubmitBtn == null) {
                break missingId;
            }

            // The root doubles as aiWatermark, so no lookup is made, and getRoot() and aiWatermark
            // return the same LinearLayout. A root of another type throws ClassCastException here.
            LinearLayout aiWatermark = (LinearLayout) rootView;

            id = R.id.item_back;
            ImageView itemBack = ViewBindings.findChildViewById(rootView, id);
            if (itemBack == null) {
                break missingId;
            }

            return new AiWatermarkBinding((LinearLayout) rootView, aiWaterCancelBtn,
                    aiWaterSubmitBtn, aiWatermark, itemBack);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
