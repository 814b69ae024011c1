/*
 * Declares the binding surface of the vital signs history layout. It exposes the layout's id'd
 * views as final fields and holds the bound VitalSignsHistoryViewModel, leaving setViewmodel and
 * the rebind logic to a subclass. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_vital_signs_history, using
 * DataBindingUtil's default component when none is passed.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel;

public abstract class ActivityVitalSignsHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView clearTextView;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final MaterialTextView historyHeaderTitle;

  @NonNull
  public final NestedScrollView historyLayout;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @Bindable
  protected VitalSignsHistoryViewModel mViewmodel;

  /**
   * _localFieldCount sets how many observables the subclass may register under local field ids.
   * The views arrive already located and cast by the subclass.
   */
  protected ActivityVitalSignsHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView clearTextView, LinearLayout closeLayout, LinearLayout headerLayout,
      MaterialTextView historyHeaderTitle, NestedScrollView historyLayout,
      RecyclerView historyRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearTextView = clearTextView;
    this.closeLayout = closeLayout;
    this.headerLayout = headerLayout;
    this.historyHeaderTitle = historyHeaderTitle;
    this.historyLayout = historyLayout;
    this.historyRecyclerView = historyRecyclerView;
  }

  public abstract void setViewmodel(@Nullable VitalSignsHistoryViewModel viewmodel);

  @Nullable
  public VitalSignsHistoryViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * As with LayoutInflater, root supplies layout params, and attachToRoot decides whether the
   * inflated view is also added to it.
   */
  @NonNull
  public static ActivityVitalSignsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVitalSignsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVitalSignsHistoryBinding>inflateInternal(inflater, R.layout.activity_vital_signs_history, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view's layout attributes that need a parent are not
   * applied until it is added somewhere.
   */
  @NonNull
  public static ActivityVitalSignsHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVitalSignsHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVitalSignsHistoryBinding>inflateInternal(inflater, R.layout.activity_vital_signs_history, null, false, component);
  }

  /**
   * Binds a view that is already inflated. The view is expected to be the root of
   * activity_vital_signs_history, which the cast at the end depends on.
   */
  public static ActivityVitalSignsHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVitalSignsHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityVitalSignsHistoryBinding)bind(component, view, R.layout.activity_vital_signs_history);
  }
}
