/*
 * Binds the vi_navigation_title_view layout, a LinearLayout root holding an ImageView item_back
 * and six ViNavigationItem children: item_ai_prompt, item_ai_watermark, item_animation,
 * item_download, item_redraw and item_replace_picture. Both inflate overloads build the tree and
 * hand its root to bind. bind resolves the seven children in a fixed order and returns a binding
 * only when all are present, otherwise it throws with the first missing ID.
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

public final class ViNavigationTitleViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViNavigationItem itemAiPrompt;

  @NonNull
  public final ViNavigationItem itemAiWatermark;

  @NonNull
  public final ViNavigationItem itemAnimation;

  @NonNull
  public final ImageView itemBack;

  @NonNull
  public final ViNavigationItem itemDownload;

  @NonNull
  public final ViNavigationItem itemRedraw;

  @NonNull
  public final ViNavigationItem itemReplacePicture;

  private ViNavigationTitleViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViNavigationItem itemAiPrompt, @NonNull ViNavigationItem itemAiWatermark,
      @NonNull ViNavigationItem itemAnimation, @NonNull ImageView itemBack,
      @NonNull ViNavigationItem itemDownload, @NonNull ViNavigationItem itemRedraw,
      @NonNull ViNavigationItem itemReplacePicture) {
    this.rootView = rootView;
    this.itemAiPrompt = itemAiPrompt;
    this.itemAiWatermark = itemAiWatermark;
    this.itemAnimation = itemAnimation;
    this.itemBack = itemBack;
    this.itemDownload = itemDownload;
    this.itemRedraw = itemRedraw;
    this.itemReplacePicture = itemReplacePicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false gives bind the layout root rather than parent while still honouring parent's
    // layout params; the explicit addView then requires parent to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.vi_navigation_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationTitleViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      // Order matters for reporting: lookups run from item_ai_prompt to item_replace_picture as
      // written, and only the first absent ID is named, so later gaps stay hidden until that one
      // exists.
      id = R.id.item_ai_prompt;
      ViNavigationItem itemAiPrompt = ViewBindings.findChildViewById(rootView, id);
      if (itemAiPrompt == null) {
        break missingId;
      }

      id = R.id.item_ai_watermark;
      ViNavigationItem itemAiWatermark = ViewBindings.findChildViewById(rootView, id);
      if (itemAiWatermark == null) {
        break missingId;
      }

      id = R.id.item_animation;
      ViNavigationItem itemAnimation = ViewBindings.findChildViewById(rootView, id);
      if (itemAnimation == null) {
        break missingId;
      }

      id = R.id.item_back;
      // item_back is the only child looked up as an ImageView; each lookup casts to its declared
      // type, so a mismatched view type raises ClassCastException instead of the missing-view
      // error.
      ImageView itemBack = ViewBindings.findChildViewById(rootView, id);
      if (itemBack == null) {
        break missingId;
      }

      id = R.id.item_download;
      ViNavigationItem itemDownload = ViewBindings.findChildViewById(rootView, id);
      if (itemDownload == null) {
        break missingId;
      }

      id = R.id.item_redraw;
      ViNavigationItem itemRedraw = ViewBindings.findChildViewById(rootView, id);
      if (itemRedraw == null) {
        break missingId;
      }

      id = R.id.item_replace_picture;
      ViNavigationItem itemReplacePicture = ViewBindings.findChildViewById(rootView, id);
      if (itemReplacePicture == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast requires the root to be a LinearLayout, and the
      // arguments follow the constructor's parameter order.
      return new ViNavigationTitleViewBinding((LinearLayout) rootView, itemAiPrompt,
          itemAiWatermark, itemAnimation, itemBack, itemDownload, itemRedraw, itemReplacePicture);
    }
    // For example, with item_download and item_redraw both absent, id stops at R.id.item_download,
    // so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
