/*
 * Binds the vi_navigation_bg_music_view layout, a LinearLayout root with an ImageView item_back
 * and two ViNavigationItem children, item_style and item_volume. The single-argument inflate
 * delegates with no parent. The three-argument inflate inflates the layout, optionally attaches it
 * and passes the root to bind, and every lookup in bind must succeed before a binding is built.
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

public final class ViNavigationBgMusicViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemBack;

  @NonNull
  public final ViNavigationItem itemStyle;

  @NonNull
  public final ViNavigationItem itemVolume;

  private ViNavigationBgMusicViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemBack, @NonNull ViNavigationItem itemStyle,
      @NonNull ViNavigationItem itemVolume) {
    this.rootView = rootView;
    this.itemBack = itemBack;
    this.itemStyle = itemStyle;
    this.itemVolume = itemVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationBgMusicViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationBgMusicViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using false here returns the inflated root rather than parent, which is what bind expects;
    // parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.vi_navigation_bg_music_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationBgMusicViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.item_back;
      ImageView itemBack = ViewBindings.findChildViewById(rootView, id);
      if (itemBack == null) {
        break missingId;
      }

      id = R.id.item_style;
      // The generic lookup casts to the declared type, so a view with this ID but of another type
      // raises ClassCastException here instead of taking the missing-view path.
      ViNavigationItem itemStyle = ViewBindings.findChildViewById(rootView, id);
      if (itemStyle == null) {
        break missingId;
      }

      id = R.id.item_volume;
      ViNavigationItem itemVolume = ViewBindings.findChildViewById(rootView, id);
      if (itemVolume == null) {
        break missingId;
      }

      return new ViNavigationBgMusicViewBinding((LinearLayout) rootView, itemBack, itemStyle,
          itemVolume);
    }
    // For example, with item_back and item_style found but item_volume absent, id stays at
    // R.id.item_volume, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
