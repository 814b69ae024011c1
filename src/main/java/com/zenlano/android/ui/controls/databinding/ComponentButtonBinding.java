/*
 * Wraps the component_button layout, whose root is itself a Button, so the binding holds no child
 * references and getRoot() returns that Button. Both inflate overloads end in bind, which checks
 * for null and casts.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

import java.util.Objects;

/**
 * A view binding for the component_button layout.
 */
public final class ComponentButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private ComponentButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root, while the parent still
    // supplies layout parameters; attaching is left to addView, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.component_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentButtonBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    return new ComponentButtonBinding((Button) rootView);
  }
}
