/*
 * Binds the vi_navigation_bar_view layout, whose LinearLayout root holds four child views looked
 * up by the IDs bar_bg_music, bar_caption, bar_menu and bar_picture. bind checks them in that
 * order and stops at the first missing one, so a finished instance carries all four plus the root.
 * The root is exposed twice, through getRoot() and as viNavigationBarBox, and both are the same
 * object.
 */
package com.priroria.aiw.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priroria.aiw.R;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationBgMusicView;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationCaptionView;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationMenuView;
import com.priroria.aiw.ui.ms.edit.navigationbar.ViNavigationPictureView;

public final class ViNavigationBarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViNavigationBgMusicView barBgMusic;

  @NonNull
  public final ViNavigationCaptionView barCaption;

  @NonNull
  public final ViNavigationMenuView barMenu;

  @NonNull
  public final ViNavigationPictureView barPicture;

  /**
   * Set from the root itself by a cast rather than by a child lookup, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout viNavigationBarBox;

  private ViNavigationBarViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViNavigationBgMusicView barBgMusic, @NonNull ViNavigationCaptionView barCaption,
      @NonNull ViNavigationMenuView barMenu, @NonNull ViNavigationPictureView barPicture,
      @NonNull LinearLayout viNavigationBarBox) {
    this.rootView = rootView;
    this.barBgMusic = barBgMusic;
    this.barCaption = barCaption;
    this.barMenu = barMenu;
    this.barPicture = barPicture;
    this.viNavigationBarBox = viNavigationBarBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViNavigationBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViNavigationBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the returned view this layout's root for bind, while
    // parent still supplies layout params; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.vi_navigation_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViNavigationBarViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing ID is reported in the exception.
    int id;
    missingId: {
      id = R.id.bar_bg_music;
      ViNavigationBgMusicView barBgMusic = ViewBindings.findChildViewById(rootView, id);
      if (barBgMusic == null) {
        break missingId;
      }

      id = R.id.bar_caption;
      ViNavigationCaptionView barCaption = ViewBindings.findChildViewById(rootView, id);
      if (barCaption == null) {
        break missingId;
      }

      id = R.id.bar_menu;
      ViNavigationMenuView barMenu = ViewBindings.findChildViewById(rootView, id);
      if (barMenu == null) {
        break missingId;
      }

      id = R.id.bar_picture;
      ViNavigationPictureView barPicture = ViewBindings.findChildViewById(rootView, id);
      if (barPicture == null) {
        break missingId;
      }

      // No lookup is needed here because the box is the root view, so this step cannot fail and
      // leaves id untouched.
      LinearLayout viNavigationBarBox = (LinearLayout) rootView;

      return new ViNavigationBarViewBinding((LinearLayout) rootView, barBgMusic, barCaption,
          barMenu, barPicture, viNavigationBarBox);
    }
    // Only reached via break; e.g. if bar_bg_music and bar_caption resolve but bar_menu does not,
    // id is R.id.bar_menu and the message names it, while bar_picture is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
