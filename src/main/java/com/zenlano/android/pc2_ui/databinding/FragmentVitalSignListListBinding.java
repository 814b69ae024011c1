/*
 * Defines the abstract binding for the vital-sign list screen layout, exposing its back navigation
 * image, the RecyclerView, the two HButton actions and the card behind them as public fields. A
 * single bindable VitalSignsViewModel is its only input; the setter is left to a subclass. The
 * static inflate and bind methods create or attach the layout and cast it to this type, using the
 * default component when none is given.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;
import com.zenlano.android.ui.controls.HButton;

public abstract class FragmentVitalSignListListBinding extends ViewDataBinding {
  public final ImageView backNav;

  public final RecyclerView list;

  public final HButton selectMeasuresButton;

  public final HButton setParameterButton;

  public final MaterialCardView vitalSignsButtonsBackground;

  /**
   * Stays null until setViewmodel runs on a subclass.
   */
  @Bindable
  protected VitalSignsViewModel mViewmodel;

  protected FragmentVitalSignListListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backNav, RecyclerView list, HButton selectMeasuresButton,
      HButton setParameterButton, MaterialCardView vitalSignsButtonsBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backNav = backNav;
    this.list = list;
    this.selectMeasuresButton = selectMeasuresButton;
    this.setParameterButton = setParameterButton;
    this.vitalSignsButtonsBackground = vitalSignsButtonsBackground;
  }

  /**
   * Subclasses store the view model and ask for a rebind.
   */
  public abstract void setViewmodel(@Nullable VitalSignsViewModel Viewmodel);

  public VitalSignsViewModel getViewmodel() {
    return mViewmodel;
  }

  public static FragmentVitalSignListListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVitalSignListListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentVitalSignListListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vital_sign_list_list, root, attachToRoot, component);
  }

  public static FragmentVitalSignListListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVitalSignListListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVitalSignListListBinding>inflateInternal(inflater, R.layout.fragment_vital_sign_list_list, null, false, component);
  }

  public static FragmentVitalSignListListBinding bind(@NonNull View view) {
    // Binds to an already inflated view of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVitalSignListListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentVitalSignListListBinding) bind(component, view, R.layout.fragment_vital_sign_list_list);
  }
}
