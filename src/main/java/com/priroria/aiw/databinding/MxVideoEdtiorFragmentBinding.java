/*
 * Gives typed access to the mx_video_edtior_fragment layout, a ConstraintLayout root whose
 * children include a media3 PlayerView and a ConstraintLayout player_layout. It also holds a play
 * ImageView, current and total duration TextViews, a ViScrollableView, a DrawRect, a
 * DrawRectParentView, a ViNavigationBarView, a background music TextView and a ConstraintLayout
 * video_contors. inflate turns the resource into a view tree, and bind resolves all eleven
 * children by id, one after another, before calling the private constructor. Any missing id stops
 * binding with a NullPointerException naming it, so code holding a binding can use every field
 * without null checks.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.ViNavigationBarView;
import com.priroria.aiw.ui.ms.edit.ViScrollableView;
import com.priroria.aiw.ui.ms.lib.DrawRect;
import com.priroria.aiw.ui.ms.lib.DrawRectParentView;

public final class MxVideoEdtiorFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawRect drawRect;

  @NonNull
  public final DrawRectParentView drawRectContainer;

  @NonNull
  public final ViNavigationBarView navigationBar;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final TextView vfTrackBgMusic;

  @NonNull
  public final ConstraintLayout videoContors;

  @NonNull
  public final TextView videoCurrentDuration;

  @NonNull
  public final ViScrollableView videoOrbit;

  @NonNull
  public final TextView videoTotalDuration;

  /**
   * Takes views that bind has already checked for null. Because the constructor is private, bind
   * is the only way to get an instance, which keeps the NonNull fields true.
   */
  private MxVideoEdtiorFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawRect drawRect, @NonNull DrawRectParentView drawRectContainer,
      @NonNull ViNavigationBarView navigationBar, @NonNull ImageView playBtn,
      @NonNull ConstraintLayout playerLayout, @NonNull PlayerView playerView,
      @NonNull TextView vfTrackBgMusic, @NonNull ConstraintLayout videoContors,
      @NonNull TextView videoCurrentDuration, @NonNull ViScrollableView videoOrbit,
      @NonNull TextView videoTotalDuration) {
    this.rootView = rootView;
    this.drawRect = drawRect;
    this.drawRectContainer = drawRectContainer;
    this.navigationBar = navigationBar;
    this.playBtn = playBtn;
    this.playerLayout = playerLayout;
    this.playerView = playerView;
    this.vfTrackBgMusic = vfTrackBgMusic;
    this.videoContors = videoContors;
    this.videoCurrentDuration = videoCurrentDuration;
    this.videoOrbit = videoOrbit;
    this.videoTotalDuration = videoTotalDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MxVideoEdtiorFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent leaves the root without LayoutParams from a container, and the returned root
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MxVideoEdtiorFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the inflated root, not the parent, since bind
    // needs the root to cast and search. Attaching happens in the addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mx_video_edtior_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MxVideoEdtiorFragmentBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by name.
    int id;
    // Lookups follow the order of the constructor arguments, so if several ids are absent, the
    // earliest in that list, starting at draw_rect, is the one named.
    missingId: {
      id = R.id.draw_rect;
      // The target type drives the cast inside findChildViewById. A view with this id that is not
      // a DrawRect throws ClassCastException here rather than taking the missing-id path.
      DrawRect drawRect = ViewBindings.findChildViewById(rootView, id);
      if (drawRect == null) {
        break missingId;
      }

      id = R.id.draw_rect_container;
      DrawRectParentView drawRectContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawRectContainer == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      ViNavigationBarView navigationBar = ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.player_layout;
      ConstraintLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.vf_track_bg_music;
      TextView vfTrackBgMusic = ViewBindings.findChildViewById(rootView, id);
      if (vfTrackBgMusic == null) {
        break missingId;
      }

      id = R.id.video_contors;
      ConstraintLayout videoContors = ViewBindings.findChildViewById(rootView, id);
      if (videoContors == null) {
        break missingId;
      }

      id = R.id.video_current_duration;
      TextView videoCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentDuration == null) {
        break missingId;
      }

      id = R.id.video_orbit;
      ViScrollableView videoOrbit = ViewBindings.findChildViewById(rootView, id);
      if (videoOrbit == null) {
        break missingId;
      }

      id = R.id.video_total_duration;
      TextView videoTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalDuration == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout.
      return new MxVideoEdtiorFragmentBinding((ConstraintLayout) rootView, drawRect,
          drawRectContainer, navigationBar, playBtn, playerLayout, playerView, vfTrackBgMusic,
          videoContors, videoCurrentDuration, videoOrbit, videoTotalDuration);
    }
    // id still holds the lookup that broke out, so getResourceName gives its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
