/*
 * Wraps one popuplistitem row, with an icon and a text under a ConstraintLayout root, and works
 * the same way as the split-button menu item binding, only on a different layout. inflate creates
 * the row and bind finds the icon and the text by id. The root itself is stored a second time as
 * splitButtonItem, so that field and getRoot always return the same view.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class PopuplistitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splitButtonIcon;

  /**
   * Never looked up by id; bind assigns the root to it, so it cannot be the cause of a
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout splitButtonItem;

  @NonNull
  public final TextView splitButtonItemText;

  private PopuplistitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView splitButtonIcon, @NonNull ConstraintLayout splitButtonItem,
      @NonNull TextView splitButtonItemText) {
    this.rootView = rootView;
    this.splitButtonIcon = splitButtonIcon;
    this.splitButtonItem = splitButtonItem;
    this.splitButtonItemText = splitButtonItemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopuplistitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row's layout_* values are not applied as LayoutParams, which can change
    // its size once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopuplistitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated row, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.popuplistitem, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopuplistitemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.splitButtonIcon;
      ImageView splitButtonIcon = rootView.findViewById(id);
      if (splitButtonIcon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the icon
      // lookup succeeded and before the text is looked up.
      ConstraintLayout splitButtonItem = (ConstraintLayout) rootView;

      id = R.id.splitButtonItemText;
      TextView splitButtonItemText = rootView.findViewById(id);
      if (splitButtonItemText == null) {
        break missingId;
      }

      return new PopuplistitemBinding((ConstraintLayout) rootView, splitButtonIcon, splitButtonItem,
          splitButtonItemText);
    }
    // id holds whichever of the two lookups failed, icon first, then text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
