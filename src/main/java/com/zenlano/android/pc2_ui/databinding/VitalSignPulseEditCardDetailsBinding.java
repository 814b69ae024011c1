/*
 * Declares the public shape of the pulse edit card binding. It holds fields for a characteristics
 * multi-select, a result edit text, a method input layout, a pulse-type autocomplete and a result
 * input layout. It also holds one bindable VitalSignsPulseViewModel, which subclasses apply
 * through setViewModel. Every inflate and bind overload resolves to the layout
 * vital_sign_pulse_edit_card_details, using DataBindingUtil's default component when none is
 * given.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel;
import com.zenlano.android.ui.controls.HMaterialSelection;

public abstract class VitalSignPulseEditCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final HMaterialSelection characteristicsMultiSelectView;

  @NonNull
  public final TextInputEditText editTextResult;

  @Nullable
  public final Guideline guideline1;

  @Nullable
  public final Guideline guideline2;

  @NonNull
  public final TextInputLayout methodTextInputLayout;

  @NonNull
  public final AutoCompleteTextView pulseTypeAutoCompleteTextView;

  @NonNull
  public final TextInputLayout resultTextInputLayout;

  @Nullable
  public final ConstraintLayout vitalSignPulseConstraintView;

  @Nullable
  public final ConstraintLayout vitalSignWeightConstraintView;

  /**
   * The getter returns this field. It stays null until a subclass setViewModel call stores a
   * value.
   */
  @Bindable
  protected VitalSignsPulseViewModel mViewModel;

  /**
   * Each view reference is assigned once here and is final afterward. The local field count sizes
   * how many observables the base class tracks.
   */
  protected VitalSignPulseEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HMaterialSelection characteristicsMultiSelectView,
      TextInputEditText editTextResult, Guideline guideline1, Guideline guideline2,
      TextInputLayout methodTextInputLayout, AutoCompleteTextView pulseTypeAutoCompleteTextView,
      TextInputLayout resultTextInputLayout, ConstraintLayout vitalSignPulseConstraintView,
      ConstraintLayout vitalSignWeightConstraintView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.characteristicsMultiSelectView = characteristicsMultiSelectView;
    this.editTextResult = editTextResult;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.methodTextInputLayout = methodTextInputLayout;
    this.pulseTypeAutoCompleteTextView = pulseTypeAutoCompleteTextView;
    this.resultTextInputLayout = resultTextInputLayout;
    this.vitalSignPulseConstraintView = vitalSignPulseConstraintView;
    this.vitalSignWeightConstraintView = vitalSignWeightConstraintView;
  }

  /**
   * An implementation is expected to store the model and request a rebind.
   */
  public abstract void setViewModel(@Nullable VitalSignsPulseViewModel ViewModel);

  @Nullable
  public VitalSignsPulseViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The inflated view is added to root only when attachToRoot is true.
   */
  @NonNull
  public static VitalSignPulseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignPulseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it.
    return ViewDataBinding.<VitalSignPulseEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_pulse_edit_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignPulseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignPulseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VitalSignPulseEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_pulse_edit_card_details, null, false, component);
  }

  /**
   * This attaches a binding to an existing view of this layout without inflating a new one.
   */
  public static VitalSignPulseEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignPulseEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (VitalSignPulseEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_pulse_edit_card_details);
  }
}
