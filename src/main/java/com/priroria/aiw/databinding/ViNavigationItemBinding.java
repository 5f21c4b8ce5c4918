/*
 * Binds the vi_navigation_item layout, a LinearLayout root with an ImageView navigation_item_icon
 * and a TextView navigation_item_tx. Callers either inflate a fresh copy, optionally attached to a
 * parent, or bind an existing view. Both paths run the same two lookups and end in a binding with
 * both fields set or in an exception.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ViNavigationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationItemIcon;

  @NonNull
  public final TextView navigationItemTx;

  private ViNavigationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigationItemIcon, @NonNull TextView navigationItemTx) {
    this.rootView = rootView;
    this.navigationItemIcon = navigationItemIcon;
    this.navigationItemTx = navigationItemTx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false here so the returned view is the layout root that bind casts, not parent;
    // attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.vi_navigation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.navigation_item_icon;
      ImageView navigationItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemIcon == null) {
        break missingId;
      }

      id = R.id.navigation_item_tx;
      TextView navigationItemTx = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemTx == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a LinearLayout for this cast.
      return new ViNavigationItemBinding((LinearLayout) rootView, navigationItemIcon,
          navigationItemTx);
    }
    // If only navigation_item_tx is absent, id was overwritten to R.id.navigation_item_tx before
    // the break, so the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
