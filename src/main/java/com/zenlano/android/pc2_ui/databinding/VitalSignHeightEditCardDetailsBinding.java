/*
 * Declares the abstract binding for the height edit card. It holds final references to the feet
 * and inches text fields, their TextInputLayout wrappers and the root ConstraintLayout, plus the
 * bound VitalSignsHeightViewModel. Every static inflate and bind method funnels into
 * ViewDataBinding with the vital_sign_height_edit_card_details layout, and the data binding
 * runtime returns the concrete subclass. That subclass assigns the view fields once through the
 * protected constructor. Callers then hand a view model to setViewModel, which the subclass uses
 * to push text, error and enabled state into the views and to pull typed text back.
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
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel;

public abstract class VitalSignHeightEditCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText edittextFeet;

  @NonNull
  public final TextInputEditText edittextInches;

  @NonNull
  public final TextInputLayout feetTextInputLayout;

  @NonNull
  public final TextInputLayout inchesTextInputLayout;

  @NonNull
  public final ConstraintLayout vitalSignHeightConstraintView;

  /**
   * Null: the subclasses pass null here because the layout declares no id for it.
   */
  @Nullable
  public final Guideline vitalSignWeightGuideline;

  /**
   * Read by getViewModel and by the subclass during each rebind and each text change. Only
   * setViewModel in the subclass assigns it, so reads return null until a view model has been set.
   */
  @Bindable
  protected VitalSignsHeightViewModel mViewModel;

  protected VitalSignHeightEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputEditText edittextFeet, TextInputEditText edittextInches,
      TextInputLayout feetTextInputLayout, TextInputLayout inchesTextInputLayout,
      ConstraintLayout vitalSignHeightConstraintView, Guideline vitalSignWeightGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edittextFeet = edittextFeet;
    this.edittextInches = edittextInches;
    this.feetTextInputLayout = feetTextInputLayout;
    this.inchesTextInputLayout = inchesTextInputLayout;
    this.vitalSignHeightConstraintView = vitalSignHeightConstraintView;
    this.vitalSignWeightGuideline = vitalSignWeightGuideline;
  }

  /**
   * Implementations store the view model, register for its changes and schedule a rebind. With
   * null, the next rebind pushes null text and a disabled state into the views.
   */
  public abstract void setViewModel(@Nullable VitalSignsHeightViewModel viewModel);

  @Nullable
  public VitalSignsHeightViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static VitalSignHeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component registered with DataBindingUtil. When attachToRoot is true, the
    // inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VitalSignHeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VitalSignHeightEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_height_edit_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignHeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VitalSignHeightEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated detached, so no parent layout params are applied to
    // its root.
    return ViewDataBinding.<VitalSignHeightEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_height_edit_card_details, null, false, component);
  }

  public static VitalSignHeightEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignHeightEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts whatever ViewDataBinding the runtime returns for this layout, so the view is expected
    // to be the root of an inflated vital_sign_height_edit_card_details layout.
    return (VitalSignHeightEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_height_edit_card_details);
  }
}
