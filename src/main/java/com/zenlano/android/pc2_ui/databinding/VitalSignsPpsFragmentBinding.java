/*
 * Abstract binding for the vital_signs_pps_fragment layout. It exposes the layout's value TextView
 * and two bindable variables, a position and a VitalSignsViewModel, and leaves their setters to
 * the implementation. The static inflate and bind overloads create an instance from that layout.
 * Overloads without a component argument pass DataBindingUtil's default component.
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

public abstract class VitalSignsPpsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView vsValue;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected VitalSignsViewModel mVitalsignsviewmodel;

  protected VitalSignsPpsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView vsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vsValue = vsValue;
  }

  public abstract void setPosition(Integer position);

  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setVitalsignsviewmodel(VitalSignsViewModel vitalsignsviewmodel);

  public VitalSignsViewModel getVitalsignsviewmodel() {
    return mVitalsignsviewmodel;
  }

  @NonNull
  public static VitalSignsPpsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static VitalSignsPpsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VitalSignsPpsFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_pps_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignsPpsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static VitalSignsPpsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<VitalSignsPpsFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_pps_fragment, null, false, component);
  }

  public static VitalSignsPpsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static VitalSignsPpsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view that was already inflated from vital_signs_pps_fragment, and casts the
    // binding returned for it to this type.
    return (VitalSignsPpsFragmentBinding)bind(component, view, R.layout.vital_signs_pps_fragment);
  }
}
