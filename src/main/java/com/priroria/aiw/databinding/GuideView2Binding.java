/*
 * Gives typed access to the views of the guide_view_2 layout: a ConstraintLayout root, a media3
 * PlayerView under the id center, and two ImageViews. inflate builds the tree and passes its root
 * to bind. Bind looks up the three children by id and builds the binding only when all are found;
 * otherwise it throws with the missing id's name.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class GuideView2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayerView center;

  @NonNull
  public final ImageView guide1;

  @NonNull
  public final ImageView nextPageView;

  private GuideView2Binding(@NonNull ConstraintLayout rootView, @NonNull PlayerView center,
      @NonNull ImageView guide1, @NonNull ImageView nextPageView) {
    this.rootView = rootView;
    this.center = center;
    this.guide1 = guide1;
    this.nextPageView = nextPageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideView2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot create LayoutParams for the root, so its layout_
    // attributes are dropped and the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guide_view_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideView2Binding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.center;
      PlayerView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.guide_1;
      ImageView guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.nextPageView;
      ImageView nextPageView = ViewBindings.findChildViewById(rootView, id);
      if (nextPageView == null) {
        break missingId;
      }

      return new GuideView2Binding((ConstraintLayout) rootView, center, guide1, nextPageView);
    }
    // getResourceName returns the full package:type/entry name. For example, when only
    // nextPageView is absent, the message is the fixed prefix followed by a name ending in
    // id/nextPageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
