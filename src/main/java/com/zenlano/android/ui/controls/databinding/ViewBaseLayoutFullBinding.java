/*
 * Wraps the view_base_layout_full layout, whose root is a LinearLayout with no looked-up children.
 * bind only casts the root, and layoutBase is that same root, so both fields hold one view.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class ViewBaseLayoutFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout layoutBase;

  private ViewBaseLayoutFullBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBase) {
    this.rootView = rootView;
    this.layoutBase = layoutBase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBaseLayoutFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseLayoutFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams from the parent while
    // leaving it unattached until the check below.
    View root = inflater.inflate(R.layout.view_base_layout_full, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseLayoutFullBinding bind(@NonNull View rootView) {
    // Without findViewById calls, nothing else would touch rootView, and casting null succeeds, so
    // this check is what stops a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    LinearLayout layoutBase = (LinearLayout) rootView;

    return new ViewBaseLayoutFullBinding((LinearLayout) rootView, layoutBase);
  }
}
