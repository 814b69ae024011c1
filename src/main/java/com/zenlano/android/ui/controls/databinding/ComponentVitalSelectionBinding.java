/*
 * Binds component_vital_selection, a ConstraintLayout root holding a CheckBox and two TextViews,
 * labelVital and requiredOasis, all exposed as plain views. bind looks each one up by id in the
 * order check_box, label_vital, required_oasis. It builds the binding only when all three are
 * found; otherwise it throws, naming the first absent id.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

/**
 * A view binding for the component_vital_selection layout.
 */
public final class ComponentVitalSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView labelVital;

  @NonNull
  public final TextView requiredOasis;

  private ComponentVitalSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView labelVital, @NonNull TextView requiredOasis) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.labelVital = labelVital;
    this.requiredOasis = requiredOasis;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentVitalSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVitalSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added here, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.component_vital_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVitalSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.check_box;
      // findViewById is generic, so its result takes the variable's type; a view with this id that
      // is not a CheckBox throws ClassCastException at this assignment.
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.label_vital;
      TextView labelVital = rootView.findViewById(id);
      if (labelVital == null) {
        break missingId;
      }

      id = R.id.required_oasis;
      TextView requiredOasis = rootView.findViewById(id);
      if (requiredOasis == null) {
        break missingId;
      }

      return new ComponentVitalSelectionBinding((ConstraintLayout) rootView, checkBox, labelVital,
          requiredOasis);
    }
    // getResourceName gives the full name of the stored id, for example package:id/label_vital
    // when the label is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
