/*
 * Declares the two text views and the two bindable variables of the respirations dashboard card
 * layout: a nullable Integer position and a VitalSignsViewModel. The setters are abstract, so the
 * subclass decides how new values reach the views. Every static inflate and bind method resolves
 * R.layout.vital_sign_respirations_dashboard_card_details.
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

public abstract class VitalSignRespirationsDashboardCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtVsRespirationsType;

  @NonNull
  public final TextView vsValue;

  /**
   * Boxed and nullable. The implementation unboxes it with safeUnbox, so null is read as 0.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected VitalSignsViewModel mVitalsignsviewmodel;

  /**
   * _localFieldCount is the number of observable slots the subclass registers. The two views
   * arrive already located in the inflated tree.
   */
  protected VitalSignRespirationsDashboardCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtVsRespirationsType, TextView vsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtVsRespirationsType = txtVsRespirationsType;
    this.vsValue = vsValue;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setVitalsignsviewmodel(@Nullable VitalSignsViewModel vitalsignsviewmodel);

  @Nullable
  public VitalSignsViewModel getVitalsignsviewmodel() {
    return mVitalsignsviewmodel;
  }

  @NonNull
  public static VitalSignRespirationsDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignRespirationsDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout and returns its binding. With attachToRoot true the view is added to
    // root; otherwise root only supplies layout parameters.
    return ViewDataBinding.<VitalSignRespirationsDashboardCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_respirations_dashboard_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignRespirationsDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignRespirationsDashboardCardDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the view tree is inflated detached and without parent layout parameters.
    return ViewDataBinding.<VitalSignRespirationsDashboardCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_respirations_dashboard_card_details, null, false, component);
  }

  public static VitalSignRespirationsDashboardCardDetailsBinding bind(@NonNull View view) {
    // Binds a view tree that was already inflated from this layout, rather than inflating a new
    // one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignRespirationsDashboardCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VitalSignRespirationsDashboardCardDetailsBinding)bind(component, view, R.layout.vital_sign_respirations_dashboard_card_details);
  }
}
