/*
 * Binds the component_vital_param_edit layout, a ConstraintLayout root holding a title and two
 * numeric inputs. Each of the three children is exposed as its own nested binding rather than a
 * raw view. bind looks them up by id in a fixed order and wraps each with
 * ViewInputNumberBinding.bind or ComponentTextTitleBinding.bind. It builds the binding only after
 * all three are found.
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
 * A view binding for the component_vital_param_edit layout.
 */
public final class ComponentVitalParamEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewInputNumberBinding lowerLimit;

  @NonNull
  public final ComponentTextTitleBinding title;

  @NonNull
  public final ViewInputNumberBinding upperLimit;

  private ComponentVitalParamEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewInputNumberBinding lowerLimit, @NonNull ComponentTextTitleBinding title,
      @NonNull ViewInputNumberBinding upperLimit) {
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
  public static ComponentVitalParamEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVitalParamEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_vital_param_edit, parent, false);
    // The view is inflated detached and added here, so parent must be non-null when attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVitalParamEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order is lower_limit, title, upper_limit. If both title and upper_limit are
      // absent, id still holds R.id.title when the block is left, and title is the one reported.
      id = R.id.lower_limit;
      View lowerLimit = rootView.findViewById(id);
      if (lowerLimit == null) {
        break missingId;
      }
      ViewInputNumberBinding binding_lowerLimit = ViewInputNumberBinding.bind(lowerLimit);

      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      ComponentTextTitleBinding binding_title = ComponentTextTitleBinding.bind(title);

      id = R.id.upper_limit;
      View upperLimit = rootView.findViewById(id);
      if (upperLimit == null) {
        break missingId;
      }
      ViewInputNumberBinding binding_upperLimit = ViewInputNumberBinding.bind(upperLimit);

      // The root is cast only after all three children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ComponentVitalParamEditBinding((ConstraintLayout) rootView, binding_lowerLimit,
          binding_title, binding_upperLimit);
    }
    // getResourceName turns the integer id into its full name, in the form package:id/title, so
    // the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
