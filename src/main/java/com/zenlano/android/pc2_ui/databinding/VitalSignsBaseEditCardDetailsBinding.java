/*
 * Abstract binding for the vital_signs_base_edit_card_details layout. It holds the text input
 * layout, its edit text and the bindable edit view model. Its static inflate and bind helpers
 * create or attach the concrete binding for that layout. setViewModel is left abstract, so a
 * subclass supplies the change tracking.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl;

public abstract class VitalSignsBaseEditCardDetailsBinding extends ViewDataBinding {
  /**
   * Both view references are final and set once, by the constructor, from the views the subclass
   * maps.
   */
  public final TextInputLayout textInputLayout;

  public final TextInputEditText textInputReference;

  /**
   * Holds the bound edit view model, which is read through getViewModel and replaced only through
   * the abstract setter.
   */
  @Bindable
  protected VitalSignsBaseEditViewModelImpl mViewModel;

  protected VitalSignsBaseEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextInputLayout textInputLayout,
      TextInputEditText textInputReference) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textInputLayout = textInputLayout;
    this.textInputReference = textInputReference;
  }

  public abstract void setViewModel(@Nullable VitalSignsBaseEditViewModelImpl viewModel);

  @Nullable
  public VitalSignsBaseEditViewModelImpl getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true, the new layout is added to
   * root.
   */
  @NonNull
  public static VitalSignsBaseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VitalSignsBaseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VitalSignsBaseEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_base_edit_card_details, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent container, using the default DataBindingComponent.
   */
  @NonNull
  public static VitalSignsBaseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VitalSignsBaseEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VitalSignsBaseEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_base_edit_card_details, null, false, component);
  }

  /**
   * Attaches to an already inflated view of this layout and casts the result to this type.
   */
  public static VitalSignsBaseEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignsBaseEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VitalSignsBaseEditCardDetailsBinding)bind(component, view, R.layout.vital_signs_base_edit_card_details);
  }
}
