/*
 * Wraps the push_permission_tip_view layout, whose LinearLayout root is the only view exposed.
 * inflate creates it, and bind casts it without looking up any child ids.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.priroria.aiw.R;

public final class PushPermissionTipViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PushPermissionTipViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushPermissionTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushPermissionTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.push_permission_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushPermissionTipViewBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check left is the root itself. A null root raises a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new PushPermissionTipViewBinding((LinearLayout) rootView);
  }
}
