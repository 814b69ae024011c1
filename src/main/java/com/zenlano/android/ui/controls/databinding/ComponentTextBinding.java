/*
 * Binds the component_text layout, whose root is a TextView with no child references, so the
 * binding carries only getRoot(). inflate creates the view detached, optionally adds it to parent,
 * then calls bind.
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
 * A view binding for the component_text layout.
 */
public final class ComponentTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ComponentTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the view the parent's layout parameters without attaching
    // it; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.component_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentTextBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // requireNonNull fails first with "rootView"; a root that is not a TextView then throws
    // ClassCastException.
    return new ComponentTextBinding((TextView) rootView);
  }
}
