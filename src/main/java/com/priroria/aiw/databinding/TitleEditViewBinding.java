/*
 * Gives typed access to the two buttons, the edit field and the title text of the title_edit_view
 * layout, whose root is a LinearLayout. inflate parses the layout and, if asked, adds it to the
 * parent before handing the root to bind. bind resolves every child by ID and stops at the first
 * absent one, so once an instance exists its public fields are set and never null.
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

public final class TitleEditViewBinding implements ViewBinding {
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

  private TitleEditViewBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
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
  public static TitleEditViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleEditViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate with attach false so the call returns this layout's root rather than parent, while
    // parent still shapes its layout params; attachToParent true therefore needs a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.title_edit_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleEditViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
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
      EditText srtEdit = ViewBindings.findChildViewById(rootView, id);
      if (srtEdit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new TitleEditViewBinding((LinearLayout) rootView, cancelBtn, confrimBtn, srtEdit,
          title);
    }
    // The id variable still holds the ID whose lookup failed; e.g. with confrim_btn absent, the
    // message ends in its full resource name, in package:id/confrim_btn form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
