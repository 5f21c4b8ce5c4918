/*
 * Binds the vi_transition_item_view layout, a LinearLayout root with one ImageView and one
 * TextView found under the IDs im and tx. bind finds both children or throws, and the inflate
 * overloads are thin wrappers that load the layout first.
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

public final class ViTransitionItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView im;

  @NonNull
  public final TextView tx;

  private ViTransitionItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView im,
      @NonNull TextView tx) {
    this.rootView = rootView;
    this.im = im;
    this.tx = tx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViTransitionItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-generated layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViTransitionItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vi_transition_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViTransitionItemViewBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is im, then tx. Whichever fails first is the one reported, and any failure
    // prevents construction.
    missingId: {
      id = R.id.im;
      ImageView im = ViewBindings.findChildViewById(rootView, id);
      if (im == null) {
        break missingId;
      }

      id = R.id.tx;
      TextView tx = ViewBindings.findChildViewById(rootView, id);
      if (tx == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view passed to bind is not a LinearLayout.
      return new ViTransitionItemViewBinding((LinearLayout) rootView, im, tx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
