/*
 * Exposes the player screen's eleven children from R.layout.activity_exo_player as typed final
 * fields. inflate creates the tree and forwards the root to bind. bind resolves each child by id
 * in a fixed order and passes them, with the root, to the private constructor. If any id is
 * absent, bind throws a NullPointerException naming the first absent one, and no binding is made.
 * Because the fields are final, they always refer to the tree bind was given.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.widget.DotLoadingView;

public final class ActivityExoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backHomeView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ConstraintLayout bottomView;

  /**
   * A ConstraintLayout Group is a helper view with no content of its own, but it is looked up by
   * id like the others and must be present for bind to succeed.
   */
  @NonNull
  public final Group controlGroup;

  @NonNull
  public final Button customBtn;

  @NonNull
  public final DotLoadingView loadingView;

  /**
   * The binding only holds this reference; attaching a player to the view is up to the caller.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final TextView tipsLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Only bind calls this, once every lookup is non-null. The two Buttons and three TextViews share
   * types, so a swapped argument would compile yet bind the wrong view.
   */
  private ActivityExoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backHomeView, @NonNull ImageView backView,
      @NonNull ConstraintLayout bottomView, @NonNull Group controlGroup,
      @NonNull Button customBtn, @NonNull DotLoadingView loadingView,
      @NonNull PlayerView playerView, @NonNull Button saveBtn, @NonNull TextView tipsLabel,
      @NonNull TextView titleLabel, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.backHomeView = backHomeView;
    this.backView = backView;
    this.bottomView = bottomView;
    this.controlGroup = controlGroup;
    this.customBtn = customBtn;
    this.loadingView = loadingView;
    this.playerView = playerView;
    this.saveBtn = saveBtn;
    this.tipsLabel = tipsLabel;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false makes inflate return the layout root that bind expects. If
    // attachToParent is true, parent must be non-null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.backHomeView;
      TextView backHomeView = ViewBindings.findChildViewById(rootView, id);
      if (backHomeView == null) {
        break missingId;
      }

      id = R.id.backView;
      ImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.controlGroup;
      Group controlGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlGroup == null) {
        break missingId;
      }

      id = R.id.customBtn;
      Button customBtn = ViewBindings.findChildViewById(rootView, id);
      if (customBtn == null) {
        break missingId;
      }

      id = R.id.loadingView;
      DotLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.saveBtn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      // The id is tips_label while the field is tipsLabel, so renaming the id in XML means
      // changing this lookup too.
      id = R.id.tips_label;
      TextView tipsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipsLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast runs only after all eleven lookups pass; a top element other than
      // ConstraintLayout throws ClassCastException here.
      return new ActivityExoPlayerBinding((ConstraintLayout) rootView, backHomeView, backView,
          bottomView, controlGroup, customBtn, loadingView, playerView, saveBtn, tipsLabel,
          titleLabel, toolbar);
    }
    // id holds the last value assigned, which is the failed one; for example, a missing player
    // view is reported by its playerView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
