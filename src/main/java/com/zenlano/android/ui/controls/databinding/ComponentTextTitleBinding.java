/*
 * Binds component_text_title, a layout whose only view is a TextView root. The vital-parameter
 * bindings in this package call bind on a view found by the title id, so that view must also be a
 * TextView.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

import java.util.Objects;

/**
 * A view binding for the component_text_title layout.
 */
public final class ComponentTextTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ComponentTextTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTextTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTextTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added by addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.component_text_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTextTitleBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // A null view fails with "rootView"; a view of another class, such as a title id placed on a
    // non-TextView, throws ClassCastException.
    return new ComponentTextTitleBinding((TextView) rootView);
  }
}
