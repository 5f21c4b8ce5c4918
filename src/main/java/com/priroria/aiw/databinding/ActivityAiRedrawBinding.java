/*
 * Wraps the redraw screen's layout so callers reach its twenty controls through typed final fields
 * instead of repeated id lookups. The inflate overloads build the view tree from
 * R.layout.activity_ai_redraw and hand its root to bind. bind finds each required child by id and
 * then calls the private constructor, and it can also be called on a tree inflated elsewhere. The
 * fields are set once at construction, so a binding always refers to the one tree it was built
 * from. An absent id stops binding with a NullPointerException that names it.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ActivityAiRedrawBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and reached only through getRoot, which is how the
   * ViewBinding interface exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final LinearLayout bottomView;

  /**
   * Bound from the id first_free_tv, so a text search for the field name will not find the XML id,
   * and the reverse.
   */
  @NonNull
  public final TextView firstFreeTv;

  @NonNull
  public final Button generateBtn;

  @NonNull
  public final ConstraintLayout generateBtnWarp;

  @NonNull
  public final EditText promptField;

  @NonNull
  public final LinearLayout promptTextView;

  @NonNull
  public final ImageView redrawImageView;

  @NonNull
  public final ConstraintLayout redrawView;

  @NonNull
  public final ImageView sourceImageView;

  @NonNull
  public final TextView sourceLabel;

  @NonNull
  public final LinearLayout sourceTextView;

  @NonNull
  public final ConstraintLayout sourceView;

  @NonNull
  public final ImageView tipsView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final SwitchCompat typeSwitch;

  @NonNull
  public final TextView view1;

  @NonNull
  public final TextView view2;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null here. Several
   * arguments share a type, so the order must match exactly: swapping view1 and view2 would still
   * compile but bind the wrong views.
   */
  private ActivityAiRedrawBinding(@NonNull ConstraintLayout rootView, @NonNull Button applyBtn,
      @NonNull ImageView backView, @NonNull LinearLayout bottomView,
      @NonNull TextView firstFreeTv, @NonNull Button generateBtn,
      @NonNull ConstraintLayout generateBtnWarp, @NonNull EditText promptField,
      @NonNull LinearLayout promptTextView, @NonNull ImageView redrawImageView,
      @NonNull ConstraintLayout redrawView, @NonNull ImageView sourceImageView,
      @NonNull TextView sourceLabel, @NonNull LinearLayout sourceTextView,
      @NonNull ConstraintLayout sourceView, @NonNull ImageView tipsView,
      @NonNull TextView titleLabel, @NonNull RelativeLayout toolbar,
      @NonNull SwitchCompat typeSwitch, @NonNull TextView view1, @NonNull TextView view2) {
    this.rootView = rootView;
    this.applyBtn = applyBtn;
    this.backView = backView;
    this.bottomView = bottomView;
    this.firstFreeTv = firstFreeTv;
    this.generateBtn = generateBtn;
    this.generateBtnWarp = generateBtnWarp;
    this.promptField = promptField;
    this.promptTextView = promptTextView;
    this.redrawImageView = redrawImageView;
    this.redrawView = redrawView;
    this.sourceImageView = sourceImageView;
    this.sourceLabel = sourceLabel;
    this.sourceTextView = sourceTextView;
    this.sourceView = sourceView;
    this.tipsView = tipsView;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
    this.typeSwitch = typeSwitch;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received, so setContentView(binding.getRoot())
    // shows the tree the fields point into.
    return rootView;
  }

  @NonNull
  public static ActivityAiRedrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiRedrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater only uses it to build layout
    // params. Attaching is done by hand below, so bind always gets the layout's own root rather
    // than the parent, which inflate returns when it attaches itself.
    View root = inflater.inflate(R.layout.activity_ai_redraw, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiRedrawBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup break straight to the throw after it, skipping the
    // constructor; only the return at the end of the block exits normally.
    missingId: {
      id = R.id.applyBtn;
      // findChildViewById returns null when no descendant carries the id. If a view of another
      // class carries it, the typed assignment throws ClassCastException instead.
      Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both applyBtn and first_free_tv were absent, the
      // error would name applyBtn, the first one checked.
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

      id = R.id.promptField;
      EditText promptField = ViewBindings.findChildViewById(rootView, id);
      if (promptField == null) {
        break missingId;
      }

      id = R.id.promptTextView;
      LinearLayout promptTextView = ViewBindings.findChildViewById(rootView, id);
      if (promptTextView == null) {
        break missingId;
      }

      id = R.id.redrawImageView;
      ImageView redrawImageView = ViewBindings.findChildViewById(rootView, id);
      if (redrawImageView == null) {
        break missingId;
      }

      id = R.id.redrawView;
      ConstraintLayout redrawView = ViewBindings.findChildViewById(rootView, id);
      if (redrawView == null) {
        break missingId;
      }

      id = R.id.sourceImageView;
      ImageView sourceImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageView == null) {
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

      id = R.id.sourceView;
      ConstraintLayout sourceView = ViewBindings.findChildViewById(rootView, id);
      if (sourceView == null) {
        break missingId;
      }

      id = R.id.tipsView;
      ImageView tipsView = ViewBindings.findChildViewById(rootView, id);
      if (tipsView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeSwitch;
      SwitchCompat typeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (typeSwitch == null) {
        break missingId;
      }

      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here, after all twenty child lookups have passed.
      return new ActivityAiRedrawBinding((ConstraintLayout) rootView, applyBtn, backView,
          bottomView, firstFreeTv, generateBtn, generateBtnWarp, promptField, promptTextView,
          redrawImageView, redrawView, sourceImageView, sourceLabel, sourceTextView, sourceView,
          tipsView, titleLabel, toolbar, typeSwitch, view1, view2);
    }
    // getResourceName returns the package:type/entry form, for example
    // com.priroria.aiw:id/applyBtn.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id still holding the lookup that failed. The exception
    // type is NullPointerException, so code catching a binding failure must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
