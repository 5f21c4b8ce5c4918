/*
 * Binds the vi_navigation_caption_view layout, a LinearLayout root with an ImageView item_back and
 * three ViNavigationItem children: item_batch_edit, item_edit and item_volume. inflate hands its
 * result to bind, which resolves the four children in that order. The result is either a binding
 * whose public fields are all non-null or an exception thrown before any instance exists.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationItem;

public final class ViNavigationCaptionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemBack;

  @NonNull
  public final ViNavigationItem itemBatchEdit;

  @NonNull
  public final ViNavigationItem itemEdit;

  @NonNull
  public final ViNavigationItem itemVolume;

  private ViNavigationCaptionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemBack, @NonNull ViNavigationItem itemBatchEdit,
      @NonNull ViNavigationItem itemEdit, @NonNull ViNavigationItem itemVolume) {
    this.rootView = rootView;
    this.itemBack = itemBack;
    this.itemBatchEdit = itemBatchEdit;
    this.itemEdit = itemEdit;
    this.itemVolume = itemVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationCaptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationCaptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached gives bind the layout's own root while parent still sets layout params;
    // the addView that follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.vi_navigation_caption_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationCaptionViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      // item_back is looked up as an ImageView and the other three as ViNavigationItem, so each ID
      // must resolve to a view of the matching type or the assignment fails with
      // ClassCastException.
      id = R.id.item_back;
      ImageView itemBack = ViewBindings.findChildViewById(rootView, id);
      if (itemBack == null) {
        break missingId;
      }

      id = R.id.item_batch_edit;
      ViNavigationItem itemBatchEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemBatchEdit == null) {
        break missingId;
      }

      id = R.id.item_edit;
      ViNavigationItem itemEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemEdit == null) {
        break missingId;
      }

      id = R.id.item_volume;
      ViNavigationItem itemVolume = ViewBindings.findChildViewById(rootView, id);
      if (itemVolume == null) {
        break missingId;
      }

      // Reached only after all four children were found; the root must be a LinearLayout for this
      // cast.
      return new ViNavigationCaptionViewBinding((LinearLayout) rootView, itemBack, itemBatchEdit,
          itemEdit, itemVolume);
    }
    // id holds whichever lookup failed first; with item_edit missing, item_volume is never checked
    // and the message names item_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
