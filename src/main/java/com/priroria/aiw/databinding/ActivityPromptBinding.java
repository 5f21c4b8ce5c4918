/*
 * Binds the activity_prompt layout to eleven typed, non-null children, including an EditText, two
 * Buttons and several LinearLayout containers, plus its ConstraintLayout root. inflate creates the
 * view tree and passes it to bind, which looks up each child by id in declaration order and
 * constructs the binding only when every lookup succeeds. A missing child stops bind with a
 * NullPointerException naming its id, so a returned binding is always complete. Callers read the
 * public fields and use getRoot as the screen's content view.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ActivityPromptBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final LinearLayout barTop;

  @NonNull
  public final TextView firstFreeTv;

  @NonNull
  public final Button generateBtn;

  /**
   * A nested ConstraintLayout found by id, separate from the root.
   */
  @NonNull
  public final ConstraintLayout generateBtnWarp;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final EditText promptField;

  /**
   * Held as a LinearLayout, not a TextView; the type is fixed by what findChildViewById is
   * assigned to in bind.
   */
  @NonNull
  public final LinearLayout promptTextView;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView sourceLabel;

  /**
   * Held as a LinearLayout like promptTextView; a view with this id of another class would fail
   * the cast in bind.
   */
  @NonNull
  public final LinearLayout sourceTextView;

  /**
   * Private so only bind creates instances, after checking that every lookup returned a view.
   */
  private ActivityPromptBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backView,
      @NonNull LinearLayout barTop, @NonNull TextView firstFreeTv, @NonNull Button generateBtn,
      @NonNull ConstraintLayout generateBtnWarp, @NonNull ImageView previewImage,
      @NonNull EditText promptField, @NonNull LinearLayout promptTextView, @NonNull Button saveBtn,
      @NonNull TextView sourceLabel, @NonNull LinearLayout sourceTextView) {
    this.rootView = rootView;
    this.backView = backView;
    this.barTop = barTop;
    this.firstFreeTv = firstFreeTv;
    this.generateBtn = generateBtn;
    this.generateBtnWarp = generateBtnWarp;
    this.previewImage = previewImage;
    this.promptField = promptField;
    this.promptTextView = promptTextView;
    this.saveBtn = saveBtn;
    this.sourceLabel = sourceLabel;
    this.sourceTextView = sourceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; a non-null parent only lends layout parameters, and the
    // addView below attaches the root when requested.
    View root = inflater.inflate(R.layout.activity_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPromptBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if both
      // first_free_tv (third) and save_btn (ninth) are absent, only first_free_tv appears in the
      // exception.
      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bar_top;
      LinearLayout barTop = ViewBindings.findChildViewById(rootView, id);
      if (barTop == null) {
        break missingId;
      }

      id = R.id.first_free_tv;
      TextView firstFreeTv = ViewBindings.findChildViewById(rootView, id);
      if (firstFreeTv == null) {
        break missingId;
      }

      id = R.id.generateBtn;
      Button generateBtn = ViewBindings.findChildViewById(rootView, id);
      if (generateBtn == null) {
        break missingId;
      }

      id = R.id.generateBtnWarp;
      ConstraintLayout generateBtnWarp = ViewBindings.findChildViewById(rootView, id);
      if (generateBtnWarp == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.promptField;
      // findChildViewById returns its match cast to the assigned type, so a view with this id that
      // is not an EditText causes a ClassCastException rather than a break.
      EditText promptField = ViewBindings.findChildViewById(rootView, id);
      if (promptField == null) {
        break missingId;
      }

      id = R.id.promptTextView;
      LinearLayout promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.sourceLabel;
      TextView sourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (sourceLabel == null) {
        break missingId;
      }

      id = R.id.sourceTextView;
      LinearLayout sourceTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded; the cast of rootView fails if the
      // layout's top element is not a ConstraintLayout.
      return new ActivityPromptBinding((ConstraintLayout) rootView, backView, barTop, firstFreeTv,
          generateBtn, generateBtnWarp, previewImage, promptField, promptTextView, saveBtn,
          sourceLabel, sourceTextView);
    }
    // Every path here comes from a break right after id was set, so id names the first child not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
