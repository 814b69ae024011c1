/*
 * Declares the binding for the girth fragment layout: it holds the method and value text views and
 * the position and VitalSignsViewModel variables, and leaves both setters to a concrete subclass.
 * Every inflate and bind factory resolves to vital_signs_girth_fragment, and the overloads without
 * a component argument use DataBindingUtil's default component.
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

public abstract class VitalSignsGirthFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtMethod;

  @NonNull
  public final TextView txtValue;

  /**
   * Written by the subclass setters; the getters return whatever was set last, or null before any
   * set.
   */
  @Bindable
  protected Integer mPosition;

  @Bindable
  protected VitalSignsViewModel mVitalsignsviewmodel;

  protected VitalSignsGirthFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView txtMethod, TextView txtValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtMethod = txtMethod;
    this.txtValue = txtValue;
  }

  public abstract void setPosition(@Nullable Integer Position);

  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setVitalsignsviewmodel(@Nullable VitalSignsViewModel Vitalsignsviewmodel);

  public VitalSignsViewModel getVitalsignsviewmodel() {
    return mVitalsignsviewmodel;
  }

  /**
   * attachToRoot has its LayoutInflater meaning: when true, the inflated view is added to root.
   */
  @NonNull
  public static VitalSignsGirthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignsGirthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VitalSignsGirthFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_girth_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static VitalSignsGirthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignsGirthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VitalSignsGirthFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_girth_fragment, null, false, component);
  }

  /**
   * The view passed in must have been inflated from this layout.
   */
  public static VitalSignsGirthFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignsGirthFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VitalSignsGirthFragmentBinding) bind(component, view, R.layout.vital_signs_girth_fragment);
  }
}
