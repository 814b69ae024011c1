/*
 * Gives typed access to a dialog layout made of a footer and an info area. Both inflate methods
 * end in bind, which finds each required child by id and wraps it in that child's own binding
 * class. If a child is absent, bind throws a NullPointerException naming its id, so a returned
 * instance means both views were found.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class ViewConfirmationDialogLightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding built from the view with id footer, not the raw view; info below works the
   * same way.
   */
  @NonNull
  public final ViewToolbarConfirmationLightBinding footer;

  @NonNull
  public final ComponentTextBinding info;

  private ViewConfirmationDialogLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewToolbarConfirmationLightBinding footer, @NonNull ComponentTextBinding info) {
    this.rootView = rootView;
    this.footer = footer;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConfirmationDialogLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the root take its layout params from it, while false keeps the inflater
   * from attaching it. When attachToParent is true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ViewConfirmationDialogLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_confirmation_dialog_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConfirmationDialogLightBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it names the first missing view: with
    // footer present and info absent, the message ends in id/info.
    missingId: {
      id = R.id.footer;
      View footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }
      ViewToolbarConfirmationLightBinding binding_footer = ViewToolbarConfirmationLightBinding.bind(footer);

      id = R.id.info;
      View info = rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }
      ComponentTextBinding binding_info = ComponentTextBinding.bind(info);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewConfirmationDialogLightBinding((ConstraintLayout) rootView, binding_footer,
          binding_info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
