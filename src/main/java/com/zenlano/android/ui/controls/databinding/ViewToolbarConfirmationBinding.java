/*
 * Binds the confirmation toolbar, a ConstraintLayout root holding a cancel button and a confirm
 * button. bind finds each button by id and wraps both in ComponentButtonBinding, so callers reach
 * them through cancelButton and confirmButton. If either is absent, bind throws a
 * NullPointerException naming the first id it could not find.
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

public final class ViewToolbarConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComponentButtonBinding cancelButton;

  /**
   * Same binding type as cancelButton but built from its own id, confirm_button.
   */
  @NonNull
  public final ComponentButtonBinding confirmButton;

  private ViewToolbarConfirmationBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewToolbarConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent gives layout params only; the root joins parent through addView when attachToParent is
   * true, which then needs a non-null parent.
   */
  @NonNull
  public static ViewToolbarConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_toolbar_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cancel_button is checked first, so a layout missing both buttons reports cancel_button
      // only.
      id = R.id.cancel_button;
      View cancelButton = rootView.findViewById(id);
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

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new ViewToolbarConfirmationBinding((ConstraintLayout) rootView, binding_cancelButton,
          binding_confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
