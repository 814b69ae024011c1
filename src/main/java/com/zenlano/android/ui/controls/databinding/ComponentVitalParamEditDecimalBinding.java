/*
 * Binds component_vital_param_edit_decimal, which has the same shape as
 * component_vital_param_edit: a title with lower and upper limits under a ConstraintLayout. Here
 * the limits are wrapped as ViewInputDecimalBinding instead of number inputs. bind resolves
 * lower_limit, title and upper_limit by id in that order, stops at the first one missing, and
 * otherwise returns the binding with all three nested bindings set.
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
 * A view binding for the component_vital_param_edit_decimal layout.
 */
public final class ComponentVitalParamEditDecimalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewInputDecimalBinding lowerLimit;

  @NonNull
  public final ComponentTextTitleBinding title;

  @NonNull
  public final ViewInputDecimalBinding upperLimit;

  private ComponentVitalParamEditDecimalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewInputDecimalBinding lowerLimit, @NonNull ComponentTextTitleBinding title,
      @NonNull ViewInputDecimalBinding upperLimit) {
    this.rootView = rootView;
    this.lowerLimit = lowerLimit;
    this.title = title;
    this.upperLimit = upperLimit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentVitalParamEditDecimalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVitalParamEditDecimalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added here, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.component_vital_param_edit_decimal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVitalParamEditDecimalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If lower_limit is absent, the block is left at once with id = R.id.lower_limit, and no
      // nested binding is created.
      id = R.id.lower_limit;
      View lowerLimit = rootView.findViewById(id);
      if (lowerLimit == null) {
        break missingId;
      }
      ViewInputDecimalBinding binding_lowerLimit = ViewInputDecimalBinding.bind(lowerLimit);

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // ComponentTextTitleBinding.bind casts the found view to TextView, so the title id must sit
      // on a TextView.
      ComponentTextTitleBinding binding_title = ComponentTextTitleBinding.bind(title);

      id = R.id.upper_limit;
      View upperLimit = rootView.findViewById(id);
      if (upperLimit == null) {
        break missingId;
      }
      ViewInputDecimalBinding binding_upperLimit = ViewInputDecimalBinding.bind(upperLimit);

      return new ComponentVitalParamEditDecimalBinding((ConstraintLayout) rootView, binding_lowerLimit,
          binding_title, binding_upperLimit);
    }
    // When only upper_limit is absent, the message is "Missing required view with ID: " followed
    // by the name in package:id/upper_limit form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
