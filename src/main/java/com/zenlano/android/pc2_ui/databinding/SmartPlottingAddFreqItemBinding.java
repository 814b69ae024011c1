/*
 * Holds typed references to the views of the smart_plotting_add_freq_item layout together with the
 * item view model bound to them, and provides static ways to get a binding either by inflating
 * that layout or by attaching to a view already inflated from it. The inflate and bind overloads
 * that take no component pass the default data binding component to the deprecated overloads, and
 * those do the work through ViewDataBinding. SmartPlottingAddFreqItemBindingImpl implements
 * setViewmodel and the view updates.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel;

public abstract class SmartPlottingAddFreqItemBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonDeleteFrequency;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final AutoCompleteTextView durationAutoCompleteTextView;

  @NonNull
  public final TextInputLayout durationTextInputLayout;

  @NonNull
  public final AutoCompleteTextView everyAutoCompleteTextView;

  @NonNull
  public final TextInputLayout everyTextInputLayout;

  @NonNull
  public final AutoCompleteTextView timesAutoCompleteTextView;

  @NonNull
  public final TextInputLayout timesTextInputLayout;

  /**
   * The current item view model, read by getViewmodel and by the subclass when it binds views and
   * handles clicks; SmartPlottingAddFreqItemBindingImpl sets it in setViewmodel.
   */
  @Bindable
  protected FrequencyStringViewModel.ItemViewModel mViewmodel;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register;
   * the view arguments arrive in the order the subclass resolved them from the layout.
   */
  protected SmartPlottingAddFreqItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonDeleteFrequency, View dividerLine, AutoCompleteTextView durationAutoCompleteTextView,
      TextInputLayout durationTextInputLayout, AutoCompleteTextView everyAutoCompleteTextView,
      TextInputLayout everyTextInputLayout, AutoCompleteTextView timesAutoCompleteTextView,
      TextInputLayout timesTextInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonDeleteFrequency = buttonDeleteFrequency;
    this.dividerLine = dividerLine;
    this.durationAutoCompleteTextView = durationAutoCompleteTextView;
    this.durationTextInputLayout = durationTextInputLayout;
    this.everyAutoCompleteTextView = everyAutoCompleteTextView;
    this.everyTextInputLayout = everyTextInputLayout;
    this.timesAutoCompleteTextView = timesAutoCompleteTextView;
    this.timesTextInputLayout = timesTextInputLayout;
  }

  /**
   * Implementations must store the model and also schedule a rebind, because the views change only
   * on the next binding pass.
   */
  public abstract void setViewmodel(@Nullable FrequencyStringViewModel.ItemViewModel viewmodel);

  /**
   * Null until a view model has been set.
   */
  @Nullable
  public FrequencyStringViewModel.ItemViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static SmartPlottingAddFreqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Follows LayoutInflater rules: with attachToRoot true the new layout is added to root,
    // otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartPlottingAddFreqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The overload that actually inflates; the other overloads end up here or in the
    // component-taking variant below.
    return ViewDataBinding.<SmartPlottingAddFreqItemBinding>inflateInternal(inflater, R.layout.smart_plotting_add_freq_item, root, attachToRoot, component);
  }

  @NonNull
  public static SmartPlottingAddFreqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SmartPlottingAddFreqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root view has no layout parameters until a caller
    // adds it to a container.
    return ViewDataBinding.<SmartPlottingAddFreqItemBinding>inflateInternal(inflater, R.layout.smart_plotting_add_freq_item, null, false, component);
  }

  public static SmartPlottingAddFreqItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SmartPlottingAddFreqItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from smart_plotting_add_freq_item; the cast relies on
    // that layout id being mapped to this binding class.
    return (SmartPlottingAddFreqItemBinding)bind(component, view, R.layout.smart_plotting_add_freq_item);
  }
}
