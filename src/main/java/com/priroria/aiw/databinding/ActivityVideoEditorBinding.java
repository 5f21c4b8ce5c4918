/*
 * Binds the activity_video_editor layout to ten typed, non-null children, including the custom
 * VideoPlayerView, VideoTrackView and VideoActionToolView widgets, plus its ConstraintLayout root.
 * inflate creates the tree and passes it to bind, which resolves each child by id in a fixed order
 * and builds the binding only when all are found. The first missing id ends bind with a
 * NullPointerException naming it, so a returned binding is always complete. Callers use the public
 * fields after inflating and install getRoot as the content view.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.widget.VideoActionToolView;
import com.priroria.aiw.widget.VideoPlayerView;
import com.priroria.aiw.widget.VideoTrackView;

public final class ActivityVideoEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout barTop;

  @NonNull
  public final TextView buildVideoTx;

  @NonNull
  public final ImageView imBack;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final VideoActionToolView videoActionTool;

  @NonNull
  public final LinearLayout videoContors;

  @NonNull
  public final TextView videoCurrentDuration;

  /**
   * Typed as the custom VideoPlayerView; bind assigns the looked-up view to this type, so the
   * layout must declare that class for this id.
   */
  @NonNull
  public final VideoPlayerView videoPlayer;

  @NonNull
  public final TextView videoTotalDuration;

  @NonNull
  public final VideoTrackView videoTrackView;

  /**
   * Private so only bind creates instances, once every lookup has returned a view.
   */
  private ActivityVideoEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout barTop, @NonNull TextView buildVideoTx, @NonNull ImageView imBack,
      @NonNull ImageView playBtn, @NonNull VideoActionToolView videoActionTool,
      @NonNull LinearLayout videoContors, @NonNull TextView videoCurrentDuration,
      @NonNull VideoPlayerView videoPlayer, @NonNull TextView videoTotalDuration,
      @NonNull VideoTrackView videoTrackView) {
    this.rootView = rootView;
    this.barTop = barTop;
    this.buildVideoTx = buildVideoTx;
    this.imBack = imBack;
    this.playBtn = playBtn;
    this.videoActionTool = videoActionTool;
    this.videoContors = videoContors;
    this.videoCurrentDuration = videoCurrentDuration;
    this.videoPlayer = videoPlayer;
    this.videoTotalDuration = videoTotalDuration;
    this.videoTrackView = videoTrackView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is not attached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; a non-null parent only supplies layout parameters, and
    // attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_video_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoEditorBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is named in the exception below.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first miss. For example, if both play_btn
      // (fourth) and video_track_view (tenth) are absent, the exception names only play_btn.
      id = R.id.bar_top;
      LinearLayout barTop = ViewBindings.findChildViewById(rootView, id);
      if (barTop == null) {
        break missingId;
      }

      id = R.id.build_video_tx;
      TextView buildVideoTx = ViewBindings.findChildViewById(rootView, id);
      if (buildVideoTx == null) {
        break missingId;
      }

      id = R.id.im_back;
      ImageView imBack = ViewBindings.findChildViewById(rootView, id);
      if (imBack == null) {
        break missingId;
      }

      id = R.id.play_btn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.video_action_tool;
      // findChildViewById returns its match cast to the assigned type, so a view with this id that
      // is not a VideoActionToolView throws a ClassCastException here instead of breaking out.
      VideoActionToolView videoActionTool = ViewBindings.findChildViewById(rootView, id);
      if (videoActionTool == null) {
        break missingId;
      }

      id = R.id.video_contors;
      LinearLayout videoContors = ViewBindings.findChildViewById(rootView, id);
      if (videoContors == null) {
        break missingId;
      }

      id = R.id.video_current_duration;
      TextView videoCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoCurrentDuration == null) {
        break missingId;
      }

      id = R.id.video_player;
      // The same cast rule applies: the view found for video_player must be a VideoPlayerView.
      VideoPlayerView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.video_total_duration;
      TextView videoTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoTotalDuration == null) {
        break missingId;
      }

      id = R.id.video_track_view;
      VideoTrackView videoTrackView = ViewBindings.findChildViewById(rootView, id);
      if (videoTrackView == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the rootView cast fails if the layout's top
      // element is not a ConstraintLayout.
      return new ActivityVideoEditorBinding((ConstraintLayout) rootView, barTop, buildVideoTx,
          imBack, playBtn, videoActionTool, videoContors, videoCurrentDuration, videoPlayer,
          videoTotalDuration, videoTrackView);
    }
    // id names the first child not found, since the only way here is a break taken right after id
    // was assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
