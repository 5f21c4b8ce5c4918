/*
 * Holds typed references into the vi_scrollable_view layout: three ViTrackView rows, a ViTimeView
 * and the root LinearLayout. The root is exposed twice, through getRoot and as viScrollableBox.
 * inflate loads the layout and hands it to bind, which looks up the four children in a fixed order
 * and throws on the first one missing. All fields are final and set once, so a binding stays tied
 * to the view tree it was built from.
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
import com.priroria.aiw.ui.ms.edit.ViTimeView;
import com.priroria.aiw.ui.ms.edit.ViTrackView;

public final class ViScrollableViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViTrackView viAiImageBox;

  @NonNull
  public final ViTrackView viAiMusicBox;

  @NonNull
  public final ViTrackView viAiSrtBox;

  /**
   * Refers to the same object as rootView, not to a child.
   */
  @NonNull
  public final LinearLayout viScrollableBox;

  @NonNull
  public final ViTimeView viTimeBox;

  private ViScrollableViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViTrackView viAiImageBox, @NonNull ViTrackView viAiMusicBox,
      @NonNull ViTrackView viAiSrtBox, @NonNull LinearLayout viScrollableBox,
      @NonNull ViTimeView viTimeBox) {
    this.rootView = rootView;
    this.viAiImageBox = viAiImageBox;
    this.viAiMusicBox = viAiMusicBox;
    this.viAiSrtBox = viAiSrtBox;
    this.viScrollableBox = viScrollableBox;
    this.viTimeBox = viTimeBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViScrollableViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViScrollableViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. addView below does the attaching when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.vi_scrollable_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViScrollableViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.vi_ai_image_box;
      ViTrackView viAiImageBox = ViewBindings.findChildViewById(rootView, id);
      if (viAiImageBox == null) {
        break missingId;
      }

      id = R.id.vi_ai_music_box;
      ViTrackView viAiMusicBox = ViewBindings.findChildViewById(rootView, id);
      if (viAiMusicBox == null) {
        break missingId;
      }

      id = R.id.vi_ai_srt_box;
      ViTrackView viAiSrtBox = ViewBindings.findChildViewById(rootView, id);
      if (viAiSrtBox == null) {
        break missingId;
      }

      // This field is the root view itself, and findChildViewById skips the root, so it is taken
      // by a cast instead of a lookup. It needs no null check and leaves id unchanged.
      LinearLayout viScrollableBox = (LinearLayout) rootView;

      id = R.id.vi_time_box;
      ViTimeView viTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (viTimeBox == null) {
        break missingId;
      }

      return new ViScrollableViewBinding((LinearLayout) rootView, viAiImageBox, viAiMusicBox,
          viAiSrtBox, viScrollableBox, viTimeBox);
    }
    // Reached only through a break; id is the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
