/*
 * Abstract binding for the vital_signs_prothrombin_time_edit_card_details layout. It holds direct
 * references to a text input field, its TextInputLayout and a ConstraintLayout, plus one bindable
 * VitalSignsProthrombinTimeViewModel whose setter is left to the implementation. The static
 * inflate and bind overloads create an instance from that layout or attach one to a view already
 * inflated from it. Overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel;

public abstract class VitalSignsProthrombinTimeEditCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText prothrombinTimeResultsEditText;

  @NonNull
  public final TextInputLayout prothrombinTimeResultsTextInputLayout;

  @NonNull
  public final ConstraintLayout vitalSignNyhaConstraintLayout;

  @Bindable
  protected VitalSignsProthrombinTimeViewModel mViewModel;

  protected VitalSignsProthrombinTimeEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText prothrombinTimeResultsEditText,
      TextInputLayout prothrombinTimeResultsTextInputLayout,
      ConstraintLayout vitalSignNyhaConstraintLayout) {
    // The local field count tells the base binding how many observable slots the implementation
    // will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.prothrombinTimeResultsEditText = prothrombinTimeResultsEditText;
    this.prothrombinTimeResultsTextInputLayout = prothrombinTimeResultsTextInputLayout;
    this.vitalSignNyhaConstraintLayout = vitalSignNyhaConstraintLayout;
  }

  public abstract void setViewModel(VitalSignsProthrombinTimeViewModel viewModel);

  public VitalSignsProthrombinTimeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VitalSignsProthrombinTimeEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the view is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static VitalSignsProthrombinTimeEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // All four inflate overloads end in inflateInternal with this one layout id, so they always
    // produce a binding for this layout.
    return ViewDataBinding.<VitalSignsProthrombinTimeEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_prothrombin_time_edit_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignsProthrombinTimeEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static VitalSignsProthrombinTimeEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<VitalSignsProthrombinTimeEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_prothrombin_time_edit_card_details, null, false, component);
  }

  public static VitalSignsProthrombinTimeEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static VitalSignsProthrombinTimeEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from this layout, and casts the binding returned for it to this
    // type.
    return (VitalSignsProthrombinTimeEditCardDetailsBinding)bind(component, view, R.layout.vital_signs_prothrombin_time_edit_card_details);
  }
}
