/*
 * Exposes the views of the activity_smart_plotting_add_freq layout as typed fields and declares
 * three binding variables (activity, view model and date format) whose setters a generated
 * subclass implements. An instance comes from one of the inflate or bind methods, after which the
 * variables are set; the getters only return the protected fields those setters store. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which do the inflating or binding against the layout id.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel;
import com.zenlano.android.ui.controls.databinding.MaterialToolbarBinding;
import com.zenlano.interfaces.HSimpleDateFormat;

public abstract class ActivitySmartPlottingAddFreqBinding extends ViewDataBinding {
  @NonNull
  public final View background;

  @NonNull
  public final RecyclerView body;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSave;

  /**
   * Child binding of the included toolbar layout, not the toolbar view itself, so that layout's
   * own views are reached through it.
   */
  @NonNull
  public final MaterialToolbarBinding include;

  @NonNull
  public final ConstraintLayout smartPlottingAddFreqBottomNavBar;

  @NonNull
  public final CoordinatorLayout smartplottingCoordinator;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  /**
   * Protected so the generated subclass can read these when binding; each stays null until its
   * setter runs.
   */
  @Bindable
  protected ComponentActivity mActivity;

  @Bindable
  protected FrequencyStringViewModel mViewmodel;

  @Bindable
  protected HSimpleDateFormat mDateFormat;

  /**
   * _localFieldCount is how many observable objects ViewDataBinding tracks; the subclass passes 1,
   * for the view model.
   */
  protected ActivitySmartPlottingAddFreqBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, RecyclerView body, TextView btnCancel,
      TextView btnSave, MaterialToolbarBinding include,
      ConstraintLayout smartPlottingAddFreqBottomNavBar, CoordinatorLayout smartplottingCoordinator,
      ConstraintLayout topConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.body = body;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.include = include;
    this.smartPlottingAddFreqBottomNavBar = smartPlottingAddFreqBottomNavBar;
    this.smartplottingCoordinator = smartplottingCoordinator;
    this.topConstraintLayout = topConstraintLayout;
  }

  /**
   * Left abstract because the subclass decides what setting the variable triggers, such as marking
   * views dirty and requesting a rebind.
   */
  public abstract void setActivity(@Nullable ComponentActivity activity);

  @Nullable
  public ComponentActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewmodel(@Nullable FrequencyStringViewModel viewmodel);

  @Nullable
  public FrequencyStringViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setDateFormat(@Nullable HSimpleDateFormat dateFormat);

  @Nullable
  public HSimpleDateFormat getDateFormat() {
    return mDateFormat;
  }

  /**
   * root supplies layout params for the inflated view; with attachToRoot true the view is also
   * added to root.
   */
  @NonNull
  public static ActivitySmartPlottingAddFreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartPlottingAddFreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by its resource id and builds this layout's binding;
    // component is handed to binding adapters and may be null.
    return ViewDataBinding.<ActivitySmartPlottingAddFreqBinding>inflateInternal(inflater, R.layout.activity_smart_plotting_add_freq, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySmartPlottingAddFreqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartPlottingAddFreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and gets no parent layout params.
    return ViewDataBinding.<ActivitySmartPlottingAddFreqBinding>inflateInternal(inflater, R.layout.activity_smart_plotting_add_freq, null, false, component);
  }

  @NonNull
  public static ActivitySmartPlottingAddFreqBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartPlottingAddFreqBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated; the layout id lets ViewDataBinding pick this layout's
    // generated binding before the cast.
    return (ActivitySmartPlottingAddFreqBinding)bind(component, view, R.layout.activity_smart_plotting_add_freq);
  }
}
