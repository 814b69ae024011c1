/*
 * Wraps an inflated confirmation toolbar layout whose root is a ConstraintLayout, and holds nested
 * button bindings for its cancel and confirm children. Both inflate overloads end in bind, and
 * bind can also be given an already inflated view. bind looks up each child by id in turn and
 * throws on the first one it cannot find, so an instance is only ever built with both children
 * present.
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

public final class ViewToolbarConfirmationLightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComponentButtonBinding cancelButton;

  @NonNull
  public final ComponentButtonBinding confirmButton;

  private ViewToolbarConfirmationLightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentButtonBinding cancelButton, @NonNull ComponentButtonBinding confirmButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarConfirmationLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarConfirmationLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so bind gets the same root
    // either way; passing attachToParent as true with a null parent throws a NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.view_toolbar_confirmation_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarConfirmationLightBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets either failed lookup jump to the shared error path, with id still
    // holding the id that was not found.
    missingId: {
      View cancelButton;
      id = R.id.cancel_button;
      cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }
      ComponentButtonBinding binding_cancelButton = ComponentButtonBinding.bind(cancelButton);

      id = R.id.confirm_button;
      View confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }
      ComponentButtonBinding binding_confirmButton = ComponentButtonBinding.bind(confirmButton);

      // A root that is not a ConstraintLayout throws a ClassCastException here, even though both
      // children were found.
      return new ViewToolbarConfirmationLightBinding((ConstraintLayout) rootView,
          binding_cancelButton, binding_confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
