/*
 * Holds the views of the video_render_view layout: a GLSurfaceView and a TextView under a
 * LinearLayout root. The inflate overloads load the layout, optionally add it to a parent, and
 * pass the root to bind. bind then finds gl_surface and after it srt.
 */
package com.priroria.aiw.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class VideoRenderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GLSurfaceView glSurface;

  @NonNull
  public final TextView srt;

  private VideoRenderViewBinding(@NonNull LinearLayout rootView, @NonNull GLSurfaceView glSurface,
      @NonNull TextView srt) {
    this.rootView = rootView;
    this.glSurface = glSurface;
    this.srt = srt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoRenderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload has no parent, so the root is inflated detached and without
    // parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoRenderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_render_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoRenderViewBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup leaves the block for the throw. If gl_surface is missing, srt is never
    // searched and the message names gl_surface.
    missingId: {
      id = R.id.gl_surface;
      GLSurfaceView glSurface = ViewBindings.findChildViewById(rootView, id);
      if (glSurface == null) {
        break missingId;
      }

      id = R.id.srt;
      TextView srt = ViewBindings.findChildViewById(rootView, id);
      if (srt == null) {
        break missingId;
      }

      // Reached only when both children were found; the root must be a LinearLayout for the cast.
      return new VideoRenderViewBinding((LinearLayout) rootView, glSurface, srt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
