/*
 * Binds the cover-creation layout R.layout.activity_create_cover to typed fields. inflate builds
 * the tree, and bind looks up nine children by id and hands them to the private constructor. The
 * root is held twice: as the private rootLayout returned by getRoot and as the public rootView
 * field. Both always point to the same ConstraintLayout. A missing id stops binding with a
 * NullPointerException that names it.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.priroria.aiw.R;

public final class ActivityCreateCoverBinding implements ViewBinding {
  /**
   * Backs getRoot. It is named apart from the public rootView field, which receives the same
   * object.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView decorationSetting;

  @NonNull
  public final ImageView decoratorImage;

  /**
   * The XML element must be this flexbox class or a subclass of it, or the typed assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FlexboxLayout flexBoxLayout;

  @NonNull
  public final TextView fontSetting;

  @NonNull
  public final TextView materialSetting;

  @NonNull
  public final ImageView previewImage;

  /**
   * This is the layout root itself, not a child. bind fills it from the cast argument rather than
   * from a lookup, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The first and ninth arguments receive the same root view, so getRoot() and the rootView field
   * can be used interchangeably.
   */
  private ActivityCreateCoverBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout container, @NonNull TextView decorationSetting,
      @NonNull ImageView decoratorImage, @NonNull FlexboxLayout flexBoxLayout,
      @NonNull TextView fontSetting, @NonNull TextView materialSetting,
      @NonNull ImageView previewImage, @NonNull ConstraintLayout rootView, @NonNull Button saveBtn,
      @NonNull Toolbar toolbar) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.decorationSetting = decorationSetting;
    this.decoratorImage = decoratorImage;
    this.flexBoxLayout = flexBoxLayout;
    this.fontSetting = fontSetting;
    this.materialSetting = materialSetting;
    this.previewImage = previewImage;
    this.rootView = rootView;
    this.saveBtn = saveBtn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityCreateCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root that bind
    // needs. If attachToParent is true with a null parent, the call fails on addView.
    View root = inflater.inflate(R.layout.activity_create_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCoverBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.decorationSetting;
      TextView decorationSetting = ViewBindings.findChildViewById(rootView, id);
      if (decorationSetting == null) {
        break missingId;
      }

      id = R.id.decorator_image;
      ImageView decoratorImage = ViewBindings.findChildViewById(rootView, id);
      if (decoratorImage == null) {
        break missingId;
      }

      id = R.id.flexBoxLayout;
      FlexboxLayout flexBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexBoxLayout == null) {
        break missingId;
      }

      id = R.id.fontSetting;
      TextView fontSetting = ViewBindings.findChildViewById(rootView, id);
      if (fontSetting == null) {
        break missingId;
      }

      id = R.id.materialSetting;
      TextView materialSetting = ViewBindings.findChildViewById(rootView, id);
      if (materialSetting == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // This cast runs midway, after seven successful lookups. A root that is not a
      // ConstraintLayout throws ClassCastException here, before saveBtn and toolbar are checked.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the appcompat Toolbar, so the XML element must be that class; the platform
      // android.widget.Toolbar would fail the typed assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityCreateCoverBinding((ConstraintLayout) rootView, container,
          decorationSetting, decoratorImage, flexBoxLayout, fontSetting, materialSetting,
          previewImage, rootView1, saveBtn, toolbar);
    }
    // Reached only through a break, with id set to the lookup that failed; for example,
    // R.id.saveBtn if that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
