/*
 * Binds the component_selectable_text layout, whose single view is a CheckedTextView that serves
 * both as the root and as referenceSelectableString. inflate creates the view without attaching
 * it, adds it to parent only when asked, and hands it to bind, which checks for null and casts.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

/**
 * A view binding for the component_selectable_text layout.
 */
public final class ComponentSelectableTextBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView referenceSelectableString;

  private ComponentSelectableTextBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView referenceSelectableString) {
    this.rootView = rootView;
    this.referenceSelectableString = referenceSelectableString;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSelectableTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSelectableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated CheckedTextView as the returned view; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.component_selectable_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSelectableTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object fills both fields, so state changed through either reference, such as the
    // checked flag, belongs to one view.
    CheckedTextView referenceSelectableString = (CheckedTextView) rootView;

    return new ComponentSelectableTextBinding((CheckedTextView) rootView, referenceSelectableString
    );
  }
}
