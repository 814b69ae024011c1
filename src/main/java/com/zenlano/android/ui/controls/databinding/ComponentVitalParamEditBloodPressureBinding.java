/*
 * Binds component_vital_param_edit_blood_pressure, a ConstraintLayout root with a title and four
 * numeric inputs. The inputs are the lower and upper limits for systolic and for diastolic values,
 * each held as a nested ViewInputNumberBinding. bind finds the five children by id, wraps each one
 * as soon as it is found, and builds the binding only when all five exist. The first absent id
 * becomes the exception message.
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

/**
 * A view binding for the component_vital_param_edit_blood_pressure layout.
 */
public final class ComponentVitalParamEditBloodPressureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewInputNumberBinding lowerLimitDiastolic;

  @NonNull
  public final ViewInputNumberBinding lowerLimitSystolic;

  @NonNull
  public final ComponentTextTitleBinding title;

  @NonNull
  public final ViewInputNumberBinding upperLimitDiastolic;

  @NonNull
  public final ViewInputNumberBinding upperLimitSystolic;

  /**
   * Private, so instances come only from bind, which reaches this call only with every argument
   * non-null.
   */
  private ComponentVitalParamEditBloodPressureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewInputNumberBinding lowerLimitDiastolic,
      @NonNull ViewInputNumberBinding lowerLimitSystolic, @NonNull ComponentTextTitleBinding title,
      @NonNull ViewInputNumberBinding upperLimitDiastolic,
      @NonNull ViewInputNumberBinding upperLimitSystolic) {
    this.rootView = rootView;
    this.lowerLimitDiastolic = lowerLimitDiastolic;
    this.lowerLimitSystolic = lowerLimitSystolic;
    this.title = title;
    this.upperLimitDiastolic = upperLimitDiastolic;
    this.upperLimitSystolic = upperLimitSystolic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentVitalParamEditBloodPressureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVitalParamEditBloodPressureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added here, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.component_vital_param_edit_blood_pressure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVitalParamEditBloodPressureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The checks run lower_limit_diastolic, lower_limit_systolic, title, upper_limit_diastolic,
      // upper_limit_systolic. If only upper_limit_systolic is absent, four nested bindings are
      // built before the block is left with id = R.id.upper_limit_systolic.
      id = R.id.lower_limit_diastolic;
      View lowerLimitDiastolic = rootView.findViewById(id);
      if (lowerLimitDiastolic == null) {
        break missingId;
      }
      ViewInputNumberBinding binding_lowerLimitDiastolic = ViewInputNumberBinding.bind(lowerLimitDiastolic);

      id = R.id.lower_limit_systolic;
      View lowerLimitSystolic = rootView.findViewById(id);
      if (lowerLimitSystolic == null) {
        break missingId;
      }
      ViewInputNumberBinding binding_lowerLimitSystolic = ViewInputNumberBinding.bind(lowerLimitSystolic);

      // The title view goes through ComponentTextTitleBinding.bind, which casts it to TextView, so
      // the view with this id must be a TextView.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      ComponentTextTitleBinding binding_title = ComponentTextTitleBinding.bind(title);

      id = R.id.upper_limit_diastolic;
      View upperLimitDiastolic = rootView.findViewById(id);
      if (upperLimitDiastolic == null) {
        break missingId;
      }
      ViewInputNumberBinding binding_upperLimitDiastolic = ViewInputNumberBinding.bind(upperLimitDiastolic);

      id = R.id.upper_limit_systolic;
      View upperLimitSystolic = rootView.findViewById(id);
      if (upperLimitSystolic == null) {
        break missingId;
      }
      ViewInputNumberBinding binding_upperLimitSystolic = ViewInputNumberBinding.bind(upperLimitSystolic);

      // The root is cast only after all five children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ComponentVitalParamEditBloodPressureBinding((ConstraintLayout) rootView,
          binding_lowerLimitDiastolic, binding_lowerLimitSystolic, binding_title,
          binding_upperLimitDiastolic, binding_upperLimitSystolic);
    }
    // The integer id left in id is turned into its resource name, in package:id/entry form, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
