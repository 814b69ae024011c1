/*
 * Wraps the hbutton_date_clearable layout and gives typed access to its clear button and its date
 * button. Both inflate overloads end in bind, which looks up each child once and passes them to
 * the private constructor, so a binding that gets built has every field set to a real view.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.HButtonDate;
import com.zenlano.android.ui.controls.HImageButton;
import com.zenlano.android.ui.controls.R;

public final class HbuttonDateClearableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HImageButton clear;

  @NonNull
  public final HButtonDate date;

  private HbuttonDateClearableBinding(@NonNull ConstraintLayout rootView,
      @NonNull HImageButton clear, @NonNull HButtonDate date) {
    this.rootView = rootView;
    this.clear = clear;
    this.date = date;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HbuttonDateClearableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_* attributes have no parent to build
    // LayoutParams from, and the new view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HbuttonDateClearableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only shapes the root's LayoutParams, and
    // attaching is done by hand below. With attachToParent true and a null parent, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.hbutton_date_clearable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HbuttonDateClearableBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.clear;
      HImageButton clear = rootView.findViewById(id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.date;
      HButtonDate date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed and throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new HbuttonDateClearableBinding((ConstraintLayout) rootView, clear, date);
    }
    // id still holds the lookup that failed, so if clear is found but date is not, R.id.date is
    // the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
