/*
 * Wraps the material_selection_textview layout, a text input layout with its edit text, under a
 * ConstraintLayout root. The inflate overloads inflate the tree and pass it to bind, which finds
 * both views by id and throws naming the first one absent. Once built, the binding's fields are
 * final and never null.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.R;

public final class MaterialSelectionTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText selectedtext;

  @NonNull
  public final TextInputLayout selectionlabel;

  private MaterialSelectionTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText selectedtext, @NonNull TextInputLayout selectionlabel) {
    this.rootView = rootView;
    this.selectedtext = selectedtext;
    this.selectionlabel = selectionlabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialSelectionTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_* values are not applied as
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialSelectionTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the parent only supplies LayoutParams, and attaching happens
    // in the step below.
    View root = inflater.inflate(R.layout.material_selection_textview, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialSelectionTextviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.selectedtext;
      // The edit text is checked before its layout, so if both are absent the message names
      // selectedtext.
      TextInputEditText selectedtext = rootView.findViewById(id);
      if (selectedtext == null) {
        break missingId;
      }

      id = R.id.selectionlabel;
      TextInputLayout selectionlabel = rootView.findViewById(id);
      if (selectionlabel == null) {
        break missingId;
      }

      // The root cast comes last and throws ClassCastException for a root that is not a
      // ConstraintLayout.
      return new MaterialSelectionTextviewBinding((ConstraintLayout) rootView, selectedtext,
          selectionlabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
