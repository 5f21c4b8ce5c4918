/*
 * Binds the activity_wv layout, whose one required child is a LinearLayout container, to a typed
 * field alongside its ConstraintLayout root. inflate creates the tree and passes it to bind, which
 * finds that container by id. If it is absent, bind throws a NullPointerException naming the id.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;

public final class ActivityWvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout webViewBox;

  private ActivityWvBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout webViewBox) {
    this.rootView = rootView;
    this.webViewBox = webViewBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWvBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root stays unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; a non-null parent only supplies layout parameters, and the
    // addView below attaches the root.
    View root = inflater.inflate(R.layout.activity_wv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWvBinding bind(@NonNull View rootView) {
    // id records the lookup in progress; a failed lookup leaves the labeled block with id still
    // set, and the code after the block reports it.
    int id;
    missingId: {
      id = R.id.web_view_box;
      LinearLayout webViewBox = ViewBindings.findChildViewById(rootView, id);
      if (webViewBox == null) {
        break missingId;
      }

      // Returning here skips the throw; the cast fails if the layout's top element is not a
      // ConstraintLayout.
      return new ActivityWvBinding((ConstraintLayout) rootView, webViewBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
