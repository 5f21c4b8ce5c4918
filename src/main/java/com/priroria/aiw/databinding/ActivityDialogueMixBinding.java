/*
 * Gives typed access to the three children of R.layout.activity_dialogue_mix, a DotLoadingView and
 * two TextViews, under a ConstraintLayout root. inflate builds the tree and passes its root to
 * bind. bind looks each child up by id in the order loadingView, mixingLabel, tipsLabel, and
 * builds the binding only when all three are found. Otherwise it throws a NullPointerException
 * naming the first one missing.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.widget.DotLoadingView;

public final class ActivityDialogueMixBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under the loadingView id must be this app widget class or a subclass of it, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DotLoadingView loadingView;

  @NonNull
  public final TextView mixingLabel;

  @NonNull
  public final TextView tipsLabel;

  private ActivityDialogueMixBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotLoadingView loadingView, @NonNull TextView mixingLabel,
      @NonNull TextView tipsLabel) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.mixingLabel = mixingLabel;
    this.tipsLabel = tipsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogueMixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogueMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false keeps inflate returning the layout root that bind requires. The manual
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dialogue_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogueMixBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loadingView;
      DotLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mixingLabel;
      TextView mixingLabel = ViewBindings.findChildViewById(rootView, id);
      if (mixingLabel == null) {
        break missingId;
      }

      id = R.id.tipsLabel;
      TextView tipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipsLabel == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout top element; any other root throws
      // ClassCastException, after all three lookups have passed.
      return new ActivityDialogueMixBinding((ConstraintLayout) rootView, loadingView, mixingLabel,
          tipsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
