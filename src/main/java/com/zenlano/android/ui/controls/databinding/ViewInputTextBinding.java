/*
 * Binds the text input layout, a TextInputLayout root with one TextInputEditText inside. Callers
 * get a binding either by inflating, which always ends in bind, or by calling bind on an existing
 * view; bind throws a NullPointerException naming the id if the field is absent.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.R;

public final class ViewInputTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText textInputReference;

  private ViewInputTextBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText textInputReference) {
    this.rootView = rootView;
    this.textInputReference = textInputReference;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInputTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root comes back detached and parent only supplies layout params;
   * with true it is added to parent, which then must not be null.
   */
  @NonNull
  public static ViewInputTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_input_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInputTextBinding bind(@NonNull View rootView) {
    int id;
    // Only one id is checked, so on a break id still equals text_input_reference and the message
    // reports that name.
    missingId: {
      id = R.id.text_input_reference;
      TextInputEditText textInputReference = rootView.findViewById(id);
      if (textInputReference == null) {
        break missingId;
      }

      return new ViewInputTextBinding((TextInputLayout) rootView, textInputReference);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
