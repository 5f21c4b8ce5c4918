/*
 * Binds the activity_ms_video_editor layout to eleven typed, non-null child views plus its
 * ConstraintLayout root. inflate builds the tree from the layout resource and passes it to bind,
 * which resolves each child by id in a fixed order and builds the binding only when all of them
 * are found. The first missing id stops the search and is reported in a NullPointerException, so
 * callers never get a half-filled binding. Screens use the public fields directly after inflating
 * and set getRoot as their content.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.widget.DotLoadingView;

public final class ActivityMsVideoEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barTop;

  @NonNull
  public final ImageView buildVideo;

  @NonNull
  public final ImageView imBack;

  @NonNull
  public final FrameLayout liveFm;

  @NonNull
  public final DotLoadingView loading;

  @NonNull
  public final Button mainButton;

  @NonNull
  public final TextView mainTipsLabel;

  /**
   * previewBox is a nested ConstraintLayout found by id below the root; it is a different view
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout previewBox;

  @NonNull
  public final ImageView saveVideo;

  @NonNull
  public final TextView subTipsLabel;

  @NonNull
  public final TextView textButton;

  /**
   * Private so instances come only from bind, which checks that every argument was found before
   * calling it.
   */
  private ActivityMsVideoEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barTop, @NonNull ImageView buildVideo, @NonNull ImageView imBack,
      @NonNull FrameLayout liveFm, @NonNull DotLoadingView loading, @NonNull Button mainButton,
      @NonNull TextView mainTipsLabel, @NonNull ConstraintLayout previewBox,
      @NonNull ImageView saveVideo, @NonNull TextView subTipsLabel, @NonNull TextView textButton) {
    this.rootView = rootView;
    this.barTop = barTop;
    this.buildVideo = buildVideo;
    this.imBack = imBack;
    this.liveFm = liveFm;
    this.loading = loading;
    this.mainButton = mainButton;
    this.mainTipsLabel = mainTipsLabel;
    this.previewBox = previewBox;
    this.saveVideo = saveVideo;
    this.subTipsLabel = subTipsLabel;
    this.textButton = textButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMsVideoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsVideoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false even when attachToParent is true, so a non-null parent only supplies
    // layout parameters and the addView below attaches the root.
    View root = inflater.inflate(R.layout.activity_ms_video_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsVideoEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if both loading
      // (checked fifth) and textButton (checked eleventh) are absent, the exception names only
      // loading.
      id = R.id.bar_top;
      LinearLayout barTop = ViewBindings.findChildViewById(rootView, id);
      if (barTop == null) {
        break missingId;
      }

      id = R.id.build_video;
      ImageView buildVideo = ViewBindings.findChildViewById(rootView, id);
      if (buildVideo == null) {
        break missingId;
      }

      id = R.id.im_back;
      ImageView imBack = ViewBindings.findChildViewById(rootView, id);
      if (imBack == null) {
        break missingId;
      }

      id = R.id.live_fm;
      FrameLayout liveFm = ViewBindings.findChildViewById(rootView, id);
      if (liveFm == null) {
        break missingId;
      }

      id = R.id.loading;
      // findChildViewById returns its match cast to the assigned type, so a view that has this id
      // but is not a DotLoadingView causes a ClassCastException here instead of a break.
      DotLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mainButton;
      Button mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.mainTipsLabel;
      TextView mainTipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainTipsLabel == null) {
        break missingId;
      }

      id = R.id.preview_box;
      ConstraintLayout previewBox = ViewBindings.findChildViewById(rootView, id);
      if (previewBox == null) {
        break missingId;
      }

      id = R.id.save_video;
      ImageView saveVideo = ViewBindings.findChildViewById(rootView, id);
      if (saveVideo == null) {
        break missingId;
      }

      id = R.id.subTipsLabel;
      TextView subTipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTipsLabel == null) {
        break missingId;
      }

      id = R.id.textButton;
      TextView textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. The cast requires the layout's top element
      // to be a ConstraintLayout; any other type throws a ClassCastException.
      return new ActivityMsVideoEditorBinding((ConstraintLayout) rootView, barTop, buildVideo,
          imBack, liveFm, loading, mainButton, mainTipsLabel, previewBox, saveVideo, subTipsLabel,
          textButton);
    }
    // id holds the id whose lookup failed, because every path here comes from a break taken right
    // after assigning it; getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
