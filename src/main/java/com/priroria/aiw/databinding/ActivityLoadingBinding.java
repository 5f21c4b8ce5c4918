/*
 * Binds the activity_loading layout to typed, non-null view fields. inflate builds the view tree
 * and hands it to bind, which looks up four required children by id and wraps them together with
 * the root. Callers either inflate a new tree or pass an existing one to bind, then install
 * getRoot as the screen content. A layout missing any of the four children fails inside bind with
 * a NullPointerException naming that id, so every instance holds all four views.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.widget.DotLoadingView;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotLoadingView loading;

  @NonNull
  public final Button mainButton;

  @NonNull
  public final TextView mainTipsLabel;

  @NonNull
  public final TextView subTipsLabel;

  private ActivityLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotLoadingView loading, @NonNull Button mainButton,
      @NonNull TextView mainTipsLabel, @NonNull TextView subTipsLabel) {
    this.rootView = rootView;
    this.loading = loading;
    this.mainButton = mainButton;
    this.mainTipsLabel = mainTipsLabel;
    this.subTipsLabel = subTipsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere; the caller must add getRoot to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies layout
    // parameters; the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      id = R.id.loading;
      // findChildViewById searches the views below rootView and returns its match cast to the
      // assigned type, so a view with this id but of another class fails with a ClassCastException
      // rather than breaking out.
      DotLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mainButton;
      Button mainButton = ViewBindings.findChildViewById(rootView, id);
      if (mainButton == null) {
        break missingId;
      }

      id = R.id.mainTipsLabel;
      TextView mainTipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (mainTipsLabel == null) {
        break missingId;
      }

      id = R.id.subTipsLabel;
      TextView subTipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTipsLabel == null) {
        break missingId;
      }

      return new ActivityLoadingBinding((ConstraintLayout) rootView, loading, mainButton,
          mainTipsLabel, subTipsLabel);
    }
    // Reached only through a break, so id still holds the first lookup that came back null, and
    // getResourceName turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
