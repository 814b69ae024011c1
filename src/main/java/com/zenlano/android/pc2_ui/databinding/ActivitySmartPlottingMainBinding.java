/*
 * Gives typed access to the views of the activity_smart_plotting_main layout and declares two
 * binding variables, an activity and a PlottingViewModel, whose setters are left to a generated
 * subclass. An instance comes from an inflate or bind method, after which the variables are set;
 * the getters only return the protected fields. Overloads without a component parameter forward
 * DataBindingUtil's default component to the deprecated overloads, which inflate or bind against
 * the layout id.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel;
import com.zenlano.android.ui.controls.databinding.MaterialToolbarBinding;

public abstract class ActivitySmartPlottingMainBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor from views found in the inflated
   * layout.
   */
  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final TextView btnPlotVisits;

  @NonNull
  public final ConstraintLayout busy;

  /**
   * Binding object of the included toolbar layout, giving access to that layout's own views rather
   * than a single view.
   */
  @NonNull
  public final MaterialToolbarBinding include;

  @NonNull
  public final ConstraintLayout smartPlottingBottomNavBar;

  @NonNull
  public final ConstraintLayout smartplottingConstraint;

  @NonNull
  public final CoordinatorLayout smartplottingCoordinator;

  @NonNull
  public final TextView smartplottingCurrentEpisodeDaterangeLabel;

  @NonNull
  public final TextView smartplottingEmptyList;

  @NonNull
  public final TextView smartplottingVisitFreqStringLabel;

  @NonNull
  public final ConstraintLayout topConstraintLayout;

  @NonNull
  public final RecyclerView visitFrequencyList;

  /**
   * Bindable marks these as observable properties; they are protected so the generated subclass
   * can write and read them, and stay null until set.
   */
  @Bindable
  protected ComponentActivity mActivity;

  @Bindable
  protected PlottingViewModel mViewmodel;

  /**
   * Several parameters share a type, so swapped arguments would still compile but assign the wrong
   * view to a field.
   */
  protected ActivitySmartPlottingMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton btnAdd, TextView btnPlotVisits,
      ConstraintLayout busy, MaterialToolbarBinding include,
      ConstraintLayout smartPlottingBottomNavBar, ConstraintLayout smartplottingConstraint,
      CoordinatorLayout smartplottingCoordinator,
      TextView smartplottingCurrentEpisodeDaterangeLabel, TextView smartplottingEmptyList,
      TextView smartplottingVisitFreqStringLabel, ConstraintLayout topConstraintLayout,
      RecyclerView visitFrequencyList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnPlotVisits = btnPlotVisits;
    this.busy = busy;
    this.include = include;
    this.smartPlottingBottomNavBar = smartPlottingBottomNavBar;
    this.smartplottingConstraint = smartplottingConstraint;
    this.smartplottingCoordinator = smartplottingCoordinator;
    this.smartplottingCurrentEpisodeDaterangeLabel = smartplottingCurrentEpisodeDaterangeLabel;
    this.smartplottingEmptyList = smartplottingEmptyList;
    this.smartplottingVisitFreqStringLabel = smartplottingVisitFreqStringLabel;
    this.topConstraintLayout = topConstraintLayout;
    this.visitFrequencyList = visitFrequencyList;
  }

  /**
   * Left abstract so the generated subclass decides what setting the activity triggers beyond
   * storing it.
   */
  public abstract void setActivity(@Nullable ComponentActivity activity);

  @Nullable
  public ComponentActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewmodel(@Nullable PlottingViewModel viewmodel);

  @Nullable
  public PlottingViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Uses DataBindingUtil's default component, which is null unless the app has set one.
   */
  @NonNull
  public static ActivitySmartPlottingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartPlottingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_smart_plotting_main and returns its binding; the
    // type argument only fixes the static return type.
    return ViewDataBinding.<ActivitySmartPlottingMainBinding>inflateInternal(inflater, R.layout.activity_smart_plotting_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySmartPlottingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartPlottingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root is detached and the caller must place
    // binding.getRoot() itself.
    return ViewDataBinding.<ActivitySmartPlottingMainBinding>inflateInternal(inflater, R.layout.activity_smart_plotting_main, null, false, component);
  }

  @NonNull
  public static ActivitySmartPlottingMainBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating the layout again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySmartPlottingMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id passed here selecting this class's generated
    // implementation.
    return (ActivitySmartPlottingMainBinding)bind(component, view, R.layout.activity_smart_plotting_main);
  }
}
