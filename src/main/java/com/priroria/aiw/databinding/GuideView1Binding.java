/*
 * Gives typed access to the views of the guide_view_1 layout, whose root is a ConstraintLayout
 * holding a nested ConstraintLayout, two ImageViews, a media3 PlayerView and a next-page
 * ImageView. Both inflate overloads build the view tree and hand its root to bind. Bind finds each
 * child by id and passes them to the private constructor, so a returned binding always has all
 * five children. A layout lacking any of them makes bind throw instead.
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

public final class GuideView1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout center;

  @NonNull
  public final ImageView guide1;

  @NonNull
  public final ImageView guide2;

  @NonNull
  public final PlayerView guide3;

  @NonNull
  public final ImageView nextPageView;

  private GuideView1Binding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout center,
      @NonNull ImageView guide1, @NonNull ImageView guide2, @NonNull PlayerView guide3,
      @NonNull ImageView nextPageView) {
    this.rootView = rootView;
    this.center = center;
    this.guide1 = guide1;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.nextPageView = nextPageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuideView1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root get LayoutParams from the parent,
    // while attaching is left to the addView below. So attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.guide_view_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideView1Binding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks to the error path. Lookups run in a fixed order, so if both
    // guide_2 and guide_3 are absent, only guide_2 is reported.
    missingId: {
      id = R.id.center;
      ConstraintLayout center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.guide_1;
      ImageView guide1 = ViewBindings.findChildViewById(rootView, id);
      if (guide1 == null) {
        break missingId;
      }

      id = R.id.guide_2;
      ImageView guide2 = ViewBindings.findChildViewById(rootView, id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide_3;
      PlayerView guide3 = ViewBindings.findChildViewById(rootView, id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.nextPageView;
      ImageView nextPageView = ViewBindings.findChildViewById(rootView, id);
      if (nextPageView == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new GuideView1Binding((ConstraintLayout) rootView, center, guide1, guide2, guide3,
          nextPageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
