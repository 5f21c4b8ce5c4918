/*
 * Binds the vi_navigation_menu_view layout, whose LinearLayout root holds four ViNavigationItem
 * children with IDs item_caption, item_music, item_picture and item_title. inflate builds the view
 * tree, attaches it to a parent when asked, and then bind fetches the four children in that order.
 * An instance exists only when every lookup has succeeded.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationItem;

public final class ViNavigationMenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViNavigationItem itemCaption;

  @NonNull
  public final ViNavigationItem itemMusic;

  @NonNull
  public final ViNavigationItem itemPicture;

  @NonNull
  public final ViNavigationItem itemTitle;

  private ViNavigationMenuViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViNavigationItem itemCaption, @NonNull ViNavigationItem itemMusic,
      @NonNull ViNavigationItem itemPicture, @NonNull ViNavigationItem itemTitle) {
    this.rootView = rootView;
    this.itemCaption = itemCaption;
    this.itemMusic = itemMusic;
    this.itemPicture = itemPicture;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns this layout's root for bind, while parent still determines its
    // layout params; when attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.vi_navigation_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationMenuViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.item_caption;
      // The generic lookup casts to ViNavigationItem, so a view with this ID but of another type
      // throws ClassCastException rather than breaking out.
      ViNavigationItem itemCaption = ViewBindings.findChildViewById(rootView, id);
      if (itemCaption == null) {
        break missingId;
      }

      id = R.id.item_music;
      ViNavigationItem itemMusic = ViewBindings.findChildViewById(rootView, id);
      if (itemMusic == null) {
        break missingId;
      }

      id = R.id.item_picture;
      ViNavigationItem itemPicture = ViewBindings.findChildViewById(rootView, id);
      if (itemPicture == null) {
        break missingId;
      }

      id = R.id.item_title;
      ViNavigationItem itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // All four children resolved, so the binding is built; the root must be a LinearLayout for
      // the cast to succeed.
      return new ViNavigationMenuViewBinding((LinearLayout) rootView, itemCaption, itemMusic,
          itemPicture, itemTitle);
    }
    // Only reached through a break; with item_caption and item_music present but item_picture
    // missing, id is R.id.item_picture and item_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
