/*
 * Binds the vi_navigation_bg_music_popup layout, a LinearLayout root holding an ImageView
 * close_im, a LinearLayout music_item_box and a TextView music_no. Both inflate paths converge on
 * bind. bind resolves the three children in that order and either returns a binding with every
 * field set or throws naming the first missing ID.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ViNavigationBgMusicPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final LinearLayout musicItemBox;

  @NonNull
  public final TextView musicNo;

  private ViNavigationBgMusicPopupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIm, @NonNull LinearLayout musicItemBox,
      @NonNull TextView musicNo) {
    this.rootView = rootView;
    this.closeIm = closeIm;
    this.musicItemBox = musicItemBox;
    this.musicNo = musicNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationBgMusicPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationBgMusicPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return this layout's root for bind, while parent still informs
    // its layout params; the manual addView that follows needs parent non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.vi_navigation_bg_music_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationBgMusicPopupBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.music_item_box;
      LinearLayout musicItemBox = ViewBindings.findChildViewById(rootView, id);
      if (musicItemBox == null) {
        break missingId;
      }

      id = R.id.music_no;
      TextView musicNo = ViewBindings.findChildViewById(rootView, id);
      if (musicNo == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires the root to be a LinearLayout.
      return new ViNavigationBgMusicPopupBinding((LinearLayout) rootView, closeIm, musicItemBox,
          musicNo);
    }
    // Reached after a break, with id naming the failed lookup; a popup missing only music_no
    // reports music_no even though close_im and music_item_box were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
