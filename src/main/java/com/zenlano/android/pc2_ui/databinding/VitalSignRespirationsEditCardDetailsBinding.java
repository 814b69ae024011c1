/*
 * Declares the views and the bindable view model of the respirations edit card layout: a
 * guideline, a text field with its TextInputLayout, an HMaterialSelection and the root
 * ConstraintLayout. setViewModel is abstract and is left to the subclass that links these views to
 * a VitalSignsRespirationsViewModel. Every static inflate and bind method resolves
 * R.layout.vital_sign_respirations_edit_card_details.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel;
import com.zenlano.android.ui.controls.HMaterialSelection;

public abstract class VitalSignRespirationsEditCardDetailsBinding extends ViewDataBinding {
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final TextInputEditText respResultsEditText;

  @NonNull
  public final TextInputLayout respResultsTextInputLayout;

  @NonNull
  public final HMaterialSelection respTypesMaterialSelection;

  @NonNull
  public final ConstraintLayout vitalSignRespirationsConstraintLayout;

  /**
   * Holds the value last given to setViewModel. getViewModel returns it, so it stays null until
   * one is set.
   */
  @Bindable
  protected VitalSignsRespirationsViewModel mViewModel;

  /**
   * The subclass passes in the views it found in the inflated tree; _localFieldCount is the number
   * of observable slots it registers.
   */
  protected VitalSignRespirationsEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Guideline guideline, TextInputEditText respResultsEditText,
      TextInputLayout respResultsTextInputLayout, HMaterialSelection respTypesMaterialSelection,
      ConstraintLayout vitalSignRespirationsConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.respResultsEditText = respResultsEditText;
    this.respResultsTextInputLayout = respResultsTextInputLayout;
    this.respTypesMaterialSelection = respTypesMaterialSelection;
    this.vitalSignRespirationsConstraintLayout = vitalSignRespirationsConstraintLayout;
  }

  public abstract void setViewModel(@Nullable VitalSignsRespirationsViewModel viewModel);

  @Nullable
  public VitalSignsRespirationsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VitalSignRespirationsEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignRespirationsEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout and returns its binding. The view is added to root only when
    // attachToRoot is true; otherwise root only supplies layout parameters.
    return ViewDataBinding.<VitalSignRespirationsEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_respirations_edit_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignRespirationsEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignRespirationsEditCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the view tree is inflated detached and without parent layout parameters.
    return ViewDataBinding.<VitalSignRespirationsEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_respirations_edit_card_details, null, false, component);
  }

  public static VitalSignRespirationsEditCardDetailsBinding bind(@NonNull View view) {
    // Binds a view tree already inflated from this layout instead of inflating a new one, using
    // the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignRespirationsEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VitalSignRespirationsEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_respirations_edit_card_details);
  }
}
