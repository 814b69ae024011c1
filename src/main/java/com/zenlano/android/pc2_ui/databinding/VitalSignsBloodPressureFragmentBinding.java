/*
 * Abstract binding for the vital_signs_blood_pressure_fragment layout. It holds two arrow images
 * and five text views (systolic, slash, diastolic, location and position), plus a bindable
 * position and VitalSignsViewModel. The setters are abstract, so a concrete subclass does the
 * change tracking. The static inflate and bind helpers create or attach that binding for this
 * layout.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;

public abstract class VitalSignsBloodPressureFragmentBinding extends ViewDataBinding {
  public final ImageView imgArrowDropDown;

  public final ImageView imgArrowDropUp;

  public final TextView tvBloodPressureDiastolic;

  public final TextView tvBloodPressureSlash;

  public final TextView tvBloodPressureSystolic;

  public final TextView txtBloodPressureLocation;

  public final TextView txtBloodPressurePosition;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected VitalSignsViewModel mVitalsignsviewmodel;

  /**
   * Stores each view handed in by the subclass, and the base class receives the observed field
   * count as given.
   */
  protected VitalSignsBloodPressureFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgArrowDropDown, ImageView imgArrowDropUp,
      TextView tvBloodPressureDiastolic, TextView tvBloodPressureSlash,
      TextView tvBloodPressureSystolic, TextView txtBloodPressureLocation,
      TextView txtBloodPressurePosition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgArrowDropDown = imgArrowDropDown;
    this.imgArrowDropUp = imgArrowDropUp;
    this.tvBloodPressureDiastolic = tvBloodPressureDiastolic;
    this.tvBloodPressureSlash = tvBloodPressureSlash;
    this.tvBloodPressureSystolic = tvBloodPressureSystolic;
    this.txtBloodPressureLocation = txtBloodPressureLocation;
    this.txtBloodPressurePosition = txtBloodPressurePosition;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setVitalsignsviewmodel(
      @Nullable VitalSignsViewModel vitalsignsviewmodel);

  @Nullable
  public VitalSignsViewModel getVitalsignsviewmodel() {
    return mVitalsignsviewmodel;
  }

  /**
   * With attachToRoot true the inflated layout is added to root; the default DataBindingComponent
   * is used.
   */
  @NonNull
  public static VitalSignsBloodPressureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VitalSignsBloodPressureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VitalSignsBloodPressureFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_blood_pressure_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so no layout params from a container are applied.
   */
  @NonNull
  public static VitalSignsBloodPressureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VitalSignsBloodPressureFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VitalSignsBloodPressureFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_blood_pressure_fragment, null, false, component);
  }

  /**
   * Binds an existing view of this layout and casts the result to this type.
   */
  public static VitalSignsBloodPressureFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignsBloodPressureFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (VitalSignsBloodPressureFragmentBinding)bind(component, view, R.layout.vital_signs_blood_pressure_fragment);
  }
}
