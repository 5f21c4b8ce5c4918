/*
 * Binds the video_track_item_view layout, exposing an ImageView as trackIm and a nested
 * LinearLayout as trackTxBox under a LinearLayout root. bind looks up track_im and then
 * track_tx_box below the root and throws if either is missing. inflate creates the view tree and
 * passes it to bind.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class VideoTrackItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView trackIm;

  @NonNull
  public final LinearLayout trackTxBox;

  private VideoTrackItemViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView trackIm,
      @NonNull LinearLayout trackTxBox) {
    this.rootView = rootView;
    this.trackIm = trackIm;
    this.trackTxBox = trackTxBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTrackItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTrackItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the item root. With attachToParent true,
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.video_track_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTrackItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the throw below can name the first view that failed.
      id = R.id.track_im;
      ImageView trackIm = ViewBindings.findChildViewById(rootView, id);
      if (trackIm == null) {
        break missingId;
      }

      id = R.id.track_tx_box;
      LinearLayout trackTxBox = ViewBindings.findChildViewById(rootView, id);
      if (trackTxBox == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout or this cast throws.
      return new VideoTrackItemViewBinding((LinearLayout) rootView, trackIm, trackTxBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
