/*
 * Gives typed access to the video_action_tool_view layout, whose root LinearLayout contains three
 * LinearLayout children bound as videoToolMusic, videoToolSrt and videoToolTitle. Bindings are
 * only built through bind: inflate loads the layout, then bind finds each child under the root. It
 * either returns a fully filled binding or throws. Because every reference is found once, callers
 * can keep the binding instead of repeating view lookups.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class VideoActionToolViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout videoToolMusic;

  @NonNull
  public final LinearLayout videoToolSrt;

  @NonNull
  public final LinearLayout videoToolTitle;

  private VideoActionToolViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout videoToolMusic, @NonNull LinearLayout videoToolSrt,
      @NonNull LinearLayout videoToolTitle) {
    this.rootView = rootView;
    this.videoToolMusic = videoToolMusic;
    this.videoToolSrt = videoToolSrt;
    this.videoToolTitle = videoToolTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoActionToolViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoActionToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attaching is asked for, it is a separate addView, so
    // bind receives the inflated root and not parent.
    View root = inflater.inflate(R.layout.video_action_tool_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoActionToolViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are found in the order music, srt, title. id is updated before each lookup so
      // that a failure can report it.
      id = R.id.video_tool_music;
      LinearLayout videoToolMusic = ViewBindings.findChildViewById(rootView, id);
      if (videoToolMusic == null) {
        break missingId;
      }

      id = R.id.video_tool_srt;
      LinearLayout videoToolSrt = ViewBindings.findChildViewById(rootView, id);
      if (videoToolSrt == null) {
        break missingId;
      }

      id = R.id.video_tool_title;
      LinearLayout videoToolTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoToolTitle == null) {
        break missingId;
      }

      // All three lookups succeeded by this point; the cast needs the root to be a LinearLayout.
      return new VideoActionToolViewBinding((LinearLayout) rootView, videoToolMusic, videoToolSrt,
          videoToolTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
