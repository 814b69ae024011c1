/*
 * Declares the view fields and the view model slot of the weight edit card binding, along with the
 * static factories that create it. The inflate overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which inflate
 * R.layout.vital_sign_weight_edit_card_details through ViewDataBinding.inflateInternal; bind does
 * the same for an existing view. A subclass supplies setViewModel and fills every view field
 * through the protected constructor.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel;
import com.zenlano.android.ui.controls.wheel.HChip;

/**
 * Every view field is final and is set once in the constructor from the views that the subclass
 * has mapped.
 */
public abstract class VitalSignWeightEditCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText editTextResult;

  @NonNull
  public final HChip kgChip;

  @NonNull
  public final HChip lbsChip;

  @NonNull
  public final AutoCompleteTextView methodAutoCompleteTextView;

  @NonNull
  public final TextInputLayout methodTextInputLayout;

  @NonNull
  public final TextInputLayout resultTextInputLayout;

  @NonNull
  public final ConstraintLayout vitalSignWeightConstraintView;

  /**
   * Holds the view model read by the binding expressions. It is written by the subclass's
   * setViewModel and stays null until a model is set.
   */
  @Bindable
  protected VitalSignsWeightViewModel mViewModel;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the implementation in this
   * package passes 5.
   */
  protected VitalSignWeightEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText editTextResult, HChip kgChip, HChip lbsChip,
      AutoCompleteTextView methodAutoCompleteTextView, TextInputLayout methodTextInputLayout,
      TextInputLayout resultTextInputLayout, ConstraintLayout vitalSignWeightConstraintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextResult = editTextResult;
    this.kgChip = kgChip;
    this.lbsChip = lbsChip;
    this.methodAutoCompleteTextView = methodAutoCompleteTextView;
    this.methodTextInputLayout = methodTextInputLayout;
    this.resultTextInputLayout = resultTextInputLayout;
    this.vitalSignWeightConstraintView = vitalSignWeightConstraintView;
  }

  /**
   * The implementation here stores the model in mViewModel, observes it, and schedules a rebind.
   */
  public abstract void setViewModel(
      @Nullable VitalSignsWeightViewModel viewModel);

  @Nullable
  public VitalSignsWeightViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VitalSignWeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so whatever DataBindingUtil holds as its default is
    // used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.vital_sign_weight_edit_card_details, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static VitalSignWeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VitalSignWeightEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_weight_edit_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignWeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.vital_sign_weight_edit_card_details, null, false, component)
   */
  @NonNull
  @Deprecated
  public static VitalSignWeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VitalSignWeightEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_weight_edit_card_details, null, false, component);
  }

  @NonNull
  public static VitalSignWeightEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   *
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static VitalSignWeightEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that view is the root of a vital_sign_weight_edit_card_details layout.
    return (VitalSignWeightEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_weight_edit_card_details);
  }
}
