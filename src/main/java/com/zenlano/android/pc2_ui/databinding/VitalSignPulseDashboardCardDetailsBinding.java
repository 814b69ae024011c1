/*
 * Declares the public shape of the pulse dashboard card binding. It holds two text views and two
 * bindable variables: a position and a VitalSignsViewModel. Subclasses implement the setters.
 * Every inflate and bind overload resolves to the layout vital_sign_pulse_dashboard_card_details,
 * and the overloads without a component use DataBindingUtil's default component.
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

public abstract class VitalSignPulseDashboardCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtVsMeasureType;

  @NonNull
  public final TextView vsValue;

  /**
   * The position is a boxed Integer and may be null. The implementation unboxes it with safeUnbox,
   * which turns null into 0.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected VitalSignsViewModel mVitalsignsviewmodel;

  /**
   * The views are handed in by the subclass after mapping. The local field count sets how many
   * observables the base class can track.
   */
  protected VitalSignPulseDashboardCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtVsMeasureType, TextView vsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtVsMeasureType = txtVsMeasureType;
    this.vsValue = vsValue;
  }

  /**
   * Subclasses store the value, mark it dirty and request a rebind.
   */
  public abstract void setPosition(@Nullable Integer Position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setVitalsignsviewmodel(
      @Nullable VitalSignsViewModel Vitalsignsviewmodel);

  @Nullable
  public VitalSignsViewModel getVitalsignsviewmodel() {
    return mVitalsignsviewmodel;
  }

  /**
   * The result is attached to root only when attachToRoot is true.
   */
  @NonNull
  public static VitalSignPulseDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignPulseDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout through the data-binding machinery, which creates and
    // returns the binding for it.
    return ViewDataBinding.<VitalSignPulseDashboardCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_pulse_dashboard_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignPulseDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignPulseDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<VitalSignPulseDashboardCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_pulse_dashboard_card_details, null, false, component);
  }

  /**
   * This binds an already inflated view of this layout instead of inflating a new one.
   */
  public static VitalSignPulseDashboardCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignPulseDashboardCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VitalSignPulseDashboardCardDetailsBinding)bind(component, view, R.layout.vital_sign_pulse_dashboard_card_details);
  }
}
