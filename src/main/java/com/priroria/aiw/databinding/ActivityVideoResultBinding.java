/*
 * Binds the activity_video_result layout to its SurfaceView, Button and TextView children and its
 * ConstraintLayout root. inflate builds the tree and hands it to bind, which looks up surface,
 * sv_xc and title in that order and constructs the binding only if all three exist. The first
 * missing id makes bind throw a NullPointerException naming it, so a returned binding never holds
 * a null view.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ActivityVideoResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SurfaceView surface;

  @NonNull
  public final Button svXc;

  @NonNull
  public final TextView title;

  /**
   * Private so instances come only from bind, after all three lookups have succeeded.
   */
  private ActivityVideoResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull SurfaceView surface, @NonNull Button svXc, @NonNull TextView title) {
    this.rootView = rootView;
    this.surface = surface;
    this.svXc = svXc;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; a non-null parent only supplies layout parameters, and the
    // addView below attaches the root when requested.
    View root = inflater.inflate(R.layout.activity_video_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      // surface is checked first, so if surface and title are both missing, the exception names
      // surface.
      id = R.id.surface;
      SurfaceView surface = ViewBindings.findChildViewById(rootView, id);
      if (surface == null) {
        break missingId;
      }

      id = R.id.sv_xc;
      Button svXc = ViewBindings.findChildViewById(rootView, id);
      if (svXc == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other type throws
      // a ClassCastException.
      return new ActivityVideoResultBinding((ConstraintLayout) rootView, surface, svXc, title);
    }
    // Only a break leads here, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
