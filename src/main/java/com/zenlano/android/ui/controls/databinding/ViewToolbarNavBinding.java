/*
 * Wraps an inflated navigation toolbar layout with a ConstraintLayout root, holding nested button
 * bindings for its back and next children. Each inflate overload ends in bind, which can also be
 * called on a view that is already inflated. Children are looked up in order, back then next, and
 * each is wrapped by ComponentButtonBinding.bind before the next lookup, so a missing back button
 * is reported even when next is also absent.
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

public final class ViewToolbarNavBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComponentButtonBinding backButton;

  @NonNull
  public final ComponentButtonBinding nextButton;

  private ViewToolbarNavBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentButtonBinding backButton, @NonNull ComponentButtonBinding nextButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself, and with attachToParent true a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_toolbar_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarNavBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the error path after the block reports whichever lookup
    // failed.
    missingId: {
      View backButton;
      id = R.id.back_button;
      backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      ComponentButtonBinding binding_backButton = ComponentButtonBinding.bind(backButton);

      id = R.id.next_button;
      View nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }
      ComponentButtonBinding binding_nextButton = ComponentButtonBinding.bind(nextButton);

      // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
      // thrown.
      return new ViewToolbarNavBinding((ConstraintLayout) rootView, binding_backButton,
          binding_nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
