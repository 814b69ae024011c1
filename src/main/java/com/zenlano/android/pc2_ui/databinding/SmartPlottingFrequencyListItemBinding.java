/*
 * Declares the list-item binding's four view fields and its ServiceCodeFrequencies variable, and
 * supplies static factories that inflate or bind the smart_plotting_frequency_list_item layout.
 * Every inflate overload ends in inflateInternal and both bind overloads end in the base bind,
 * each passing that same layout id.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies;

public abstract class SmartPlottingFrequencyListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton smartPlottingListItemDeleteButton;

  @NonNull
  public final ImageButton smartPlottingListItemEditButton;

  @NonNull
  public final TextView smartPlottingListItemFrequencyString;

  @NonNull
  public final View smartPlottingListItemSeparator;

  @Bindable
  protected ServiceCodeFrequencies mServiceCodeFrequency;

  /**
   * _localFieldCount tells the base class how many observer slots to reserve. The four views
   * arrive already located by the subclass constructor.
   */
  protected SmartPlottingFrequencyListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton smartPlottingListItemDeleteButton,
      ImageButton smartPlottingListItemEditButton, TextView smartPlottingListItemFrequencyString,
      View smartPlottingListItemSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smartPlottingListItemDeleteButton = smartPlottingListItemDeleteButton;
    this.smartPlottingListItemEditButton = smartPlottingListItemEditButton;
    this.smartPlottingListItemFrequencyString = smartPlottingListItemFrequencyString;
    this.smartPlottingListItemSeparator = smartPlottingListItemSeparator;
  }

  public abstract void setServiceCodeFrequency(@Nullable ServiceCodeFrequencies serviceCodeFrequency);

  @Nullable
  public ServiceCodeFrequencies getServiceCodeFrequency() {
    return mServiceCodeFrequency;
  }

  @NonNull
  public static SmartPlottingFrequencyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent, so any component-provided adapters come from
    // whatever is set as the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartPlottingFrequencyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root. A non-null root also supplies
    // layout params for the inflated view.
    return ViewDataBinding.<SmartPlottingFrequencyListItemBinding>inflateInternal(inflater, R.layout.smart_plotting_frequency_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static SmartPlottingFrequencyListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartPlottingFrequencyListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, for callers that add the view themselves.
    return ViewDataBinding.<SmartPlottingFrequencyListItemBinding>inflateInternal(inflater, R.layout.smart_plotting_frequency_list_item, null, false, component);
  }

  public static SmartPlottingFrequencyListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartPlottingFrequencyListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of a smart_plotting_frequency_list_item layout for the cast to
    // hold.
    return (SmartPlottingFrequencyListItemBinding)bind(component, view, R.layout.smart_plotting_frequency_list_item);
  }
}
