/*
 * Binds the vi_picture_transition_popup layout to a holder whose fields are set once in the
 * private constructor. The layout uses the same three view IDs as the animation popup but is
 * inflated from its own resource. Callers get an instance only through inflate or bind, and the
 * short inflate overload creates a detached view with no parent.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ViPictureTransitionPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final LinearLayout transitionBox;

  private ViPictureTransitionPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull ImageView closeIm, @NonNull LinearLayout transitionBox) {
    this.rootView = rootView;
    this.btn = btn;
    this.closeIm = closeIm;
    this.transitionBox = transitionBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViPictureTransitionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViPictureTransitionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent even though attaching is deferred. Attaching by hand
    // afterwards keeps the returned root equal to the inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.vi_picture_transition_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViPictureTransitionPopupBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup jumps to the throw below and skips the constructor, so no binding is ever
    // built with a missing view.
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.close_im;
      ImageView closeIm = ViewBindings.findChildViewById(rootView, id);
      if (closeIm == null) {
        break missingId;
      }

      id = R.id.transition_box;
      LinearLayout transitionBox = ViewBindings.findChildViewById(rootView, id);
      if (transitionBox == null) {
        break missingId;
      }

      return new ViPictureTransitionPopupBinding((LinearLayout) rootView, btn, closeIm,
          transitionBox);
    }
    // For example, if transition_box is absent, id holds R.id.transition_box here and the message
    // is "Missing required view with ID: " followed by its resource name in
    // package:id/transition_box form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
