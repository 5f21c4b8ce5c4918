/*
 * Wraps R.layout.activity_home, a ConstraintLayout root holding a Material TabLayout and a
 * ViewPager2. inflate builds the tree, and bind looks both up by id, tab_layout first, then
 * vide_pager. The binding is built only if both exist; otherwise a NullPointerException names the
 * first missing one. The binding only holds the two references, so linking the tabs to the pager
 * is left to the caller.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.priroria.aiw.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Bound from the id vide_pager, so callers must use the field name videPager exactly as spelled.
   */
  @NonNull
  public final ViewPager2 videPager;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 videPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.videPager = videPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps inflate returning the layout root that bind needs. A true
    // attachToParent requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vide_pager;
      ViewPager2 videPager = ViewBindings.findChildViewById(rootView, id);
      if (videPager == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout top element and throws ClassCastException otherwise,
      // after both lookups have succeeded.
      return new ActivityHomeBinding((ConstraintLayout) rootView, tabLayout, videPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
