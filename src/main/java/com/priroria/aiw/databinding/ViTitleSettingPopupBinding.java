/*
 * Binds the views of the title settings popup layout to typed fields. `inflate` builds the layout
 * detached, adds it to the parent only when asked, and passes the root to `bind`. `bind` resolves
 * each required child by ID in order and builds the binding once all eight are found. The first ID
 * that resolves to no view stops the lookups and raises a `NullPointerException` naming that ID.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ViTitleSettingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ViFontStyleView fontStyleBox;

  @NonNull
  public final SeekBar titleAlBar;

  @NonNull
  public final EditText titleEd;

  @NonNull
  public final LinearLayout titleOther;

  @NonNull
  public final SeekBar titleSizeBar;

  @NonNull
  public final Switch titleSw;

  @NonNull
  public final TextView titleSwTx;

  private ViTitleSettingPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull ViFontStyleView fontStyleBox, @NonNull SeekBar titleAlBar,
      @NonNull EditText titleEd, @NonNull LinearLayout titleOther,
      @NonNull SeekBar titleSizeBar, @NonNull Switch titleSw, @NonNull TextView titleSwTx) {
    this.rootView = rootView;
    this.btn = btn;
    this.fontStyleBox = fontStyleBox;
    this.titleAlBar = titleAlBar;
    this.titleEd = titleEd;
    this.titleOther = titleOther;
    this.titleSizeBar = titleSizeBar;
    this.titleSw = titleSw;
    this.titleSwTx = titleSwTx;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViTitleSettingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout is left unattached and its root layout attributes are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViTitleSettingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When the caller asks for attaching, the code below adds the
    // root itself, which requires `parent` to be non-null.
    View root = inflater.inflate(R.layout.vi_title_setting_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViTitleSettingPopupBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so the code after the block can report the one that
    // failed.
    int id;
    // Any `break` leaves this block before the `return` and lands on the exception below.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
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

      id = R.id.title_ed;
      EditText titleEd = ViewBindings.findChildViewById(rootView, id);
      if (titleEd == null) {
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

      id = R.id.title_sw;
      Switch titleSw = ViewBindings.findChildViewById(rootView, id);
      if (titleSw == null) {
        break missingId;
      }

      id = R.id.title_sw_tx;
      TextView titleSwTx = ViewBindings.findChildViewById(rootView, id);
      if (titleSwTx == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast means a root that is not a `LinearLayout` throws
      // `ClassCastException` instead of producing a binding.
      return new ViTitleSettingPopupBinding((LinearLayout) rootView, btn, fontStyleBox, titleAlBar,
          titleEd, titleOther, titleSizeBar, titleSw, titleSwTx);
    }
    // Maps the integer ID to its package:type/entry resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
