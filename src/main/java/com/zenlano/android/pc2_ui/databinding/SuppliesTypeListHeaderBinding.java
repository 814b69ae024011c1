/*
 * Declares the public views and the bindable view model of the supply type list header layout. It
 * also declares the static factories that inflate or bind that layout. Each factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.supplies_type_list_header; the overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The concrete subclass implements
 * setViewModel and fills the view fields through this constructor.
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
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel;

public abstract class SuppliesTypeListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView supplyTypeHeader;

  @NonNull
  public final View supplytypelistseparator;

  @Bindable
  protected SupplyMainViewModel mViewModel;

  protected SuppliesTypeListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView supplyTypeHeader, View supplytypelistseparator) {
    // _localFieldCount sizes the parent's table of observed objects; the subclass passes how many
    // it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.supplyTypeHeader = supplyTypeHeader;
    this.supplytypelistseparator = supplytypelistseparator;
  }

  /**
   * Implementations must store the model in mViewModel, since getViewModel only returns that
   * field.
   */
  public abstract void setViewModel(@Nullable SupplyMainViewModel viewModel);

  @Nullable
  public SupplyMainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SuppliesTypeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuppliesTypeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when true, the inflated root is added to root.
    return ViewDataBinding.<SuppliesTypeListHeaderBinding>inflateInternal(inflater, R.layout.supplies_type_list_header, root, attachToRoot, component);
  }

  @NonNull
  public static SuppliesTypeListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuppliesTypeListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root's layout_ attributes produce no LayoutParams until the view
    // is added somewhere.
    return ViewDataBinding.<SuppliesTypeListHeaderBinding>inflateInternal(inflater, R.layout.supplies_type_list_header, null, false, component);
  }

  public static SuppliesTypeListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuppliesTypeListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from supplies_type_list_header; the cast assumes bind returns this
    // binding type.
    return (SuppliesTypeListHeaderBinding)bind(component, view, R.layout.supplies_type_list_header);
  }
}
