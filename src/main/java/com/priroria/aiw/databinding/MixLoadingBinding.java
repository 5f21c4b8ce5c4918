/*
 * Gives typed access to the mix_loading layout: a ConstraintLayout root with a DotLoadingView, a
 * Button, and three TextViews for a main tip, a sub tip and a text button. inflate builds the tree
 * from the layout resource, and bind resolves the five children in a fixed order, returning a
 * binding only when all exist. The first absent id stops the search and is reported in a
 * NullPointerException.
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

public final class MixLoadingBinding implements ViewBinding {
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

  @NonNull
  public final TextView textButton;

  private MixLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull DotLoadingView loading,
      @NonNull Button mainButton, @NonNull TextView mainTipsLabel, @NonNull TextView subTipsLabel,
      @NonNull TextView textButton) {
    this.rootView = rootView;
    this.loading = loading;
    this.mainButton = mainButton;
    this.mainTipsLabel = mainTipsLabel;
    this.subTipsLabel = subTipsLabel;
    this.textButton = textButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MixLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MixLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the inflated root in every case, because attaching is done with addView rather
    // than through inflate, which would otherwise return the parent.
    View root = inflater.inflate(R.layout.mix_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MixLoadingBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading;
      // findChildViewById takes its type from the target variable. If the view with this id is not
      // a DotLoadingView, the assignment throws ClassCastException rather than breaking to the
      // error path.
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

      id = R.id.textButton;
      TextView textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      return new MixLoadingBinding((ConstraintLayout) rootView, loading, mainButton, mainTipsLabel,
          subTipsLabel, textButton);
    }
    // Builds the message from the id left by the failed step. For example, if loading, mainButton
    // and mainTipsLabel are found but subTipsLabel is not, the name ends in id/subTipsLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
