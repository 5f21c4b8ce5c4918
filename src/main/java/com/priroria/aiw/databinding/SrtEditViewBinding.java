/*
 * Gives typed access to the srt_edit_view layout, a LinearLayout root with two Buttons (cancel_btn
 * and confrim_btn), an EditText srt_edit and a TextView title. inflate creates the tree, and bind
 * resolves the four children by id in that order. It builds the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class SrtEditViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button confrimBtn;

  @NonNull
  public final EditText srtEdit;

  @NonNull
  public final TextView title;

  private SrtEditViewBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button confrimBtn, @NonNull EditText srtEdit, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confrimBtn = confrimBtn;
    this.srtEdit = srtEdit;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SrtEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SrtEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the value handed to bind. Attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.srt_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SrtEditViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.confrim_btn;
      Button confrimBtn = ViewBindings.findChildViewById(rootView, id);
      if (confrimBtn == null) {
        break missingId;
      }

      id = R.id.srt_edit;
      // The cast inside findChildViewById follows this EditText target, so a plain TextView with
      // id srt_edit throws ClassCastException here instead of the missing-id exception.
      EditText srtEdit = ViewBindings.findChildViewById(rootView, id);
      if (srtEdit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SrtEditViewBinding((LinearLayout) rootView, cancelBtn, confrimBtn, srtEdit, title);
    }
    // Reached only by break. For example, if cancel_btn and confrim_btn are found but srt_edit is
    // not, the message names an id ending in id/srt_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
