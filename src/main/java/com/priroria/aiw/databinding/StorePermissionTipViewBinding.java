/*
 * Wraps the LinearLayout root of the store_permission_tip_view layout behind the ViewBinding
 * interface; both inflate overloads end in bind, which needs no child lookups because this binding
 * exposes no child views.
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

public final class StorePermissionTipViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private StorePermissionTipViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePermissionTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePermissionTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still lets it supply layout params, but makes inflate return this
    // layout's root rather than parent, as bind needs; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.store_permission_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePermissionTipViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StorePermissionTipViewBinding((LinearLayout) rootView);
  }
}
