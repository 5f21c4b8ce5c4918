/*
 * Gives typed access to the guide_view_3 layout, a ConstraintLayout root with three ImageViews:
 * center, guide_1 and nextPageView. The inflate overloads create the tree and send its root
 * through bind. Bind resolves each child by id in that order and builds the binding only if every
 * lookup succeeds.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class GuideView3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView center;

  @NonNull
  public final ImageView guide1;

  @NonNull
  public final ImageView nextPageView;

  private GuideView3Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView center,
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
  public static GuideView3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideView3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams during inflation. When attachToParent is true, the
    // view is added to it by hand here, which fails if parent is null.
    View root = inflater.inflate(R.layout.guide_view_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideView3Binding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // A missing center stops the search at once, so guide_1 and nextPageView are not looked up and
    // center is the id named in the exception.
    missingId: {
      id = R.id.center;
      ImageView center = ViewBindings.findChildViewById(rootView, id);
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

      // This root cast holds only when the layout's root element is a ConstraintLayout.
      return new GuideView3Binding((ConstraintLayout) rootView, center, guide1, nextPageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
