/*
 * Wraps the video_track_view layout, giving typed access to a HorizontalScrollView and to a
 * LinearLayout bound as trackTimeBox, both under the root LinearLayout. Callers get instances from
 * inflate, which loads the layout and can attach it, or from bind on an existing root. Both paths
 * end in the same ID lookups.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class VideoTrackViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout trackTimeBox;

  private VideoTrackViewBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView scrollView, @NonNull LinearLayout trackTimeBox) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.trackTimeBox = trackTimeBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTrackViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrackViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; addView is called separately when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.video_track_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrackViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scroll_view;
      // The search covers the whole subtree below the root, so this view may be nested rather than
      // a direct child.
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.track_time_box;
      LinearLayout trackTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (trackTimeBox == null) {
        break missingId;
      }

      return new VideoTrackViewBinding((LinearLayout) rootView, scrollView, trackTimeBox);
    }
    // If scroll_view is missing, track_time_box is never checked and the message names
    // scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
