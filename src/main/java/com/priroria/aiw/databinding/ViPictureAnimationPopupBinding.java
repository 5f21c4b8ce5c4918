/*
 * Gives typed access to the views of the vi_picture_animation_popup layout: a root LinearLayout
 * that holds a button, a close image and a transition container. Both inflate overloads load the
 * layout and pass its root to bind. bind finds every child once and throws if any is absent, and
 * it also accepts a root inflated elsewhere.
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

public final class ViPictureAnimationPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageView closeIm;

  @NonNull
  public final LinearLayout transitionBox;

  private ViPictureAnimationPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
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
  public static ViPictureAnimationPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViPictureAnimationPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the call returns the
    // layout's own root. Passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.vi_picture_animation_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViPictureAnimationPopupBinding bind(@NonNull View rootView) {
    int id;
    // When a lookup fails, the code breaks out of this block with id still holding that view's ID.
    // The exception therefore names the first missing view in the order btn, close_im,
    // transition_box.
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

      // The cast requires the layout root to be a LinearLayout.
      return new ViPictureAnimationPopupBinding((LinearLayout) rootView, btn, closeIm,
          transitionBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
