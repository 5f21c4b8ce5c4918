/*
 * Binds the video_player_view layout, a LinearLayout root that holds two TextViews and a
 * SurfaceView, bound as srt, videoTitle and surface. bind finds them in the order srt, surface,
 * video_title and builds no binding if any is absent. The inflate overloads load the layout and
 * pass it to bind.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class VideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView srt;

  /**
   * Typed as SurfaceView to match the layout element. A mismatched element type would fail with
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final SurfaceView surface;

  @NonNull
  public final TextView videoTitle;

  private VideoPlayerViewBinding(@NonNull LinearLayout rootView, @NonNull TextView srt,
      @NonNull SurfaceView surface, @NonNull TextView videoTitle) {
    this.rootView = rootView;
    this.srt = srt;
    this.surface = surface;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens afterwards if asked for and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.video_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.srt;
      TextView srt = ViewBindings.findChildViewById(rootView, id);
      if (srt == null) {
        break missingId;
      }

      id = R.id.surface;
      SurfaceView surface = ViewBindings.findChildViewById(rootView, id);
      if (surface == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      return new VideoPlayerViewBinding((LinearLayout) rootView, srt, surface, videoTitle);
    }
    // id still holds the ID of the lookup that returned null, so the message names that view by
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
