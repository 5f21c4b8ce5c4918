/*
 * Binds the views of the caption settings popup layout to typed fields. `inflate` builds the
 * layout without attaching it, adds it to the parent only when asked, and hands the root to
 * `bind`. `bind` looks up every required child by ID in a fixed order. The first missing ID stops
 * the lookups and raises a `NullPointerException` naming that ID. Otherwise it builds the binding
 * around the root `LinearLayout`.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.navigationbar.view.ViFontStyleView;

public final class ViCaptionSettingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final Switch captionStateSw;

  @NonNull
  public final TextView captionStateSwTx;

  @NonNull
  public final TextView captionTitle;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final ViFontStyleView fontStyleBox;

  @NonNull
  public final SeekBar titleAlBar;

  @NonNull
  public final LinearLayout titleOther;

  @NonNull
  public final SeekBar titleSizeBar;

  private ViCaptionSettingPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull Switch captionStateSw, @NonNull TextView captionStateSwTx,
      @NonNull TextView captionTitle, @NonNull ImageView closeIm,
      @NonNull ViFontStyleView fontStyleBox, @NonNull SeekBar titleAlBar,
      @NonNull LinearLayout titleOther, @NonNull SeekBar titleSizeBar) {
    this.rootView = rootView;
    this.btn = btn;
    this.captionStateSw = captionStateSw;
    this.captionStateSwTx = captionStateSwTx;
    this.captionTitle = captionTitle;
    this.closeIm = closeIm;
    this.fontStyleBox = fontStyleBox;
    this.titleAlBar = titleAlBar;
    this.titleOther = titleOther;
    this.titleSizeBar = titleSizeBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViCaptionSettingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params for, so the root's XML
    // layout attributes are not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViCaptionSettingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the root detached, so the add below is the only
    // attach. A true `attachToParent` therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.vi_caption_setting_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViCaptionSettingPopupBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failure path after it knows which lookup found nothing.
    int id;
    // Every failed lookup breaks out of this labelled block, which skips the `return` and falls
    // through to the throw.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.caption_state_sw;
      Switch captionStateSw = ViewBindings.findChildViewById(rootView, id);
      if (captionStateSw == null) {
        break missingId;
      }

      id = R.id.caption_state_sw_tx;
      TextView captionStateSwTx = ViewBindings.findChildViewById(rootView, id);
      if (captionStateSwTx == null) {
        break missingId;
      }

      id = R.id.caption_title;
      TextView captionTitle = ViewBindings.findChildViewById(rootView, id);
      if (captionTitle == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.font_style_box;
      ViFontStyleView fontStyleBox = ViewBindings.findChildViewById(rootView, id);
      if (fontStyleBox == null) {
        break missingId;
      }

      id = R.id.title_al_bar;
      SeekBar titleAlBar = ViewBindings.findChildViewById(rootView, id);
      if (titleAlBar == null) {
        break missingId;
      }

      id = R.id.title_other;
      LinearLayout titleOther = ViewBindings.findChildViewById(rootView, id);
      if (titleOther == null) {
        break missingId;
      }

      id = R.id.title_size_bar;
      SeekBar titleSizeBar = ViewBindings.findChildViewById(rootView, id);
      if (titleSizeBar == null) {
        break missingId;
      }

      // All nine children were found. The root is cast to `LinearLayout`, so a root of any other
      // type fails here with `ClassCastException`.
      return new ViCaptionSettingPopupBinding((LinearLayout) rootView, btn, captionStateSw,
          captionStateSwTx, captionTitle, closeIm, fontStyleBox, titleAlBar, titleOther,
          titleSizeBar);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
