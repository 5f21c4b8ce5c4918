/*
 * Wraps the vi_volume_popup layout and exposes its SeekBar and close ImageView as final fields
 * alongside the LinearLayout root. inflate builds the view tree and bind finds the two children by
 * ID. If one is absent, bind throws a NullPointerException that names it.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ViVolumePopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar barVolume;

  @NonNull
  public final ImageView closeIm;

  private ViVolumePopupBinding(@NonNull LinearLayout rootView, @NonNull SeekBar barVolume,
      @NonNull ImageView closeIm) {
    this.rootView = rootView;
    this.barVolume = barVolume;
    this.closeIm = closeIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViVolumePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViVolumePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it. The
    // returned binding's root is the inflated layout, not parent.
    View root = inflater.inflate(R.layout.vi_volume_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViVolumePopupBinding bind(@NonNull View rootView) {
    int id;
    // bar_volume is checked before close_im, so if both are missing the message names bar_volume.
    missingId: {
      id = R.id.bar_volume;
      SeekBar barVolume = ViewBindings.findChildViewById(rootView, id);
      if (barVolume == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      return new ViVolumePopupBinding((LinearLayout) rootView, barVolume, closeIm);
    }
    // getResourceName gives the package:type/entry form, so for a missing close image the name
    // ends in id/close_im.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
