/*
 * Declares the view fields and the SupplyFilterViewModel variable for the supply filter layout,
 * and offers static ways to inflate or bind it. Every inflate overload ends in inflateInternal
 * with the activity_supply_filter layout. Each bind overload casts the base class's result for
 * that same layout. A concrete subclass supplies setSupplyfilterviewmodel and the work of pushing
 * values into the views.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel;
import com.zenlano.android.ui.controls.databinding.MaterialToolbarBinding;

public abstract class ActivitySupplyFilterBinding extends ViewDataBinding {
  @NonNull
  public final Switch formularyOnlySwitch;

  @NonNull
  public final MaterialToolbarBinding include;

  @NonNull
  public final View separator;

  @NonNull
  public final View separator2;

  @NonNull
  public final TextView supplyFilterFormularyOnly;

  @NonNull
  public final TextView supplyFilterVendors;

  @NonNull
  public final TextView supplyFilterWoundCare;

  @NonNull
  public final ChipGroup vendorList;

  @NonNull
  public final Switch woundCareSwitch;

  /**
   * Held here so the getter can return it; the subclass's setter assigns it and requests the
   * rebind.
   */
  @Bindable
  protected SupplyFilterViewModel mSupplyfilterviewmodel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks for change
   * notifications, and each view argument is stored unchanged in its final field.
   */
  protected ActivitySupplyFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch formularyOnlySwitch, MaterialToolbarBinding include, View separator, View separator2,
      TextView supplyFilterFormularyOnly, TextView supplyFilterVendors,
      TextView supplyFilterWoundCare, ChipGroup vendorList, Switch woundCareSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formularyOnlySwitch = formularyOnlySwitch;
    this.include = include;
    this.separator = separator;
    this.separator2 = separator2;
    this.supplyFilterFormularyOnly = supplyFilterFormularyOnly;
    this.supplyFilterVendors = supplyFilterVendors;
    this.supplyFilterWoundCare = supplyFilterWoundCare;
    this.vendorList = vendorList;
    this.woundCareSwitch = woundCareSwitch;
  }

  public abstract void setSupplyfilterviewmodel(@Nullable SupplyFilterViewModel supplyfilterviewmodel);

  @Nullable
  public SupplyFilterViewModel getSupplyfilterviewmodel() {
    return mSupplyfilterviewmodel;
  }

  @NonNull
  public static ActivitySupplyFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component set through DataBindingUtil, as do the other
    // non-deprecated overloads.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySupplyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySupplyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<ActivitySupplyFilterBinding>inflateInternal(inflater, R.layout.activity_supply_filter, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySupplyFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned binding's root is detached.
    return ViewDataBinding.<ActivitySupplyFilterBinding>inflateInternal(inflater, R.layout.activity_supply_filter, null, false, component);
  }

  public static ActivitySupplyFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySupplyFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for view against the activity_supply_filter layout id and
    // casts it to this type.
    return (ActivitySupplyFilterBinding)bind(component, view, R.layout.activity_supply_filter);
  }
}
