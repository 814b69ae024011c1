/*
 * Defines the abstract binding for the vital-sign list item layout: a public handle to the value
 * TextView and two bindable inputs, a position and a VitalSignsViewModel. Its static inflate and
 * bind methods create or attach the layout and cast the result to this type; the overloads without
 * a component pass the default data binding component.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;

public abstract class FragmentVitalSignListBinding extends ViewDataBinding {
  public final TextView vsValue;
  /**
   * Position is a boxed Integer, so it can be null until a caller sets it.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected VitalSignsViewModel mVitalsignsviewmodel;

  protected FragmentVitalSignListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vsValue = vsValue;
  }

  /**
   * Subclasses store the value, mark it dirty and request a rebind.
   */
  public abstract void setPosition(@Nullable Integer Position);

  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setVitalsignsviewmodel(@Nullable VitalSignsViewModel Vitalsignsviewmodel);

  public VitalSignsViewModel getVitalsignsviewmodel() {
    return mVitalsignsviewmodel;
  }

  public static FragmentVitalSignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVitalSignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentVitalSignListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vital_sign_list, root, attachToRoot, component);
  }

  public static FragmentVitalSignListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVitalSignListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVitalSignListBinding>inflateInternal(inflater, R.layout.fragment_vital_sign_list, null, false, component);
  }

  /**
   * Attaches to an already inflated view of this layout instead of inflating a new one.
   */
  public static FragmentVitalSignListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVitalSignListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVitalSignListBinding) bind(component, view, R.layout.fragment_vital_sign_list);
  }
}
