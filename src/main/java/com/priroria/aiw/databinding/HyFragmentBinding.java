/*
 * Gives typed access to the hy_fragment layout: a ConstraintLayout root containing a LinearLayout
 * hy_box and an ImageView loading. Inflation goes through bind, which finds both children by id
 * and builds the binding only when each is present.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class HyFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout hyBox;

  @NonNull
  public final ImageView loading;

  private HyFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout hyBox,
      @NonNull ImageView loading) {
    this.rootView = rootView;
    this.hyBox = hyBox;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind always gets the inflated root rather than
    // the parent that inflate would return if it attached. addView then does the attaching.
    View root = inflater.inflate(R.layout.hy_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HyFragmentBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hy_box;
      LinearLayout hyBox = ViewBindings.findChildViewById(rootView, id);
      if (hyBox == null) {
        break missingId;
      }

      id = R.id.loading;
      ImageView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The cast to ConstraintLayout matches the declared root type; a layout with a different
      // root passed to bind throws ClassCastException.
      return new HyFragmentBinding((ConstraintLayout) rootView, hyBox, loading);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
