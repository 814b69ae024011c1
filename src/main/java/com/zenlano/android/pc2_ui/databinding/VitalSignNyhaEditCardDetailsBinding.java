/*
 * Holds the views and the view model for a layout that has four chips in a chip group. A concrete
 * subclass must implement setViewModel. The static inflate and bind methods inflate or wrap the
 * vital_sign_nyha_edit_card_details layout through ViewDataBinding, using DataBindingUtil's
 * default component unless one is passed in.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel;
import com.zenlano.android.ui.controls.wheel.HChip;

public abstract class VitalSignNyhaEditCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final HChip chipFour;

  @NonNull
  public final HChip chipOne;

  @NonNull
  public final HChip chipThree;

  @NonNull
  public final HChip chipTwo;

  @NonNull
  public final ChipGroup nyhaChipGroup;

  @NonNull
  public final ConstraintLayout vitalSignNyhaConstraintLayout;

  @Bindable
  protected VitalSignsNyhaViewModel mViewModel;

  /**
   * Each view reference is assigned once, here. _localFieldCount tells the base class how many
   * observable slots the subclass will use.
   */
  protected VitalSignNyhaEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HChip chipFour, HChip chipOne, HChip chipThree, HChip chipTwo,
      ChipGroup nyhaChipGroup, ConstraintLayout vitalSignNyhaConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipFour = chipFour;
    this.chipOne = chipOne;
    this.chipThree = chipThree;
    this.chipTwo = chipTwo;
    this.nyhaChipGroup = nyhaChipGroup;
    this.vitalSignNyhaConstraintLayout = vitalSignNyhaConstraintLayout;
  }

  public abstract void setViewModel(@Nullable VitalSignsNyhaViewModel viewModel);

  @Nullable
  public VitalSignsNyhaViewModel getViewModel() {
    // Returns whatever setViewModel last stored, or null if it has not been called yet.
    return mViewModel;
  }

  @NonNull
  public static VitalSignNyhaEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignNyhaEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies the layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<VitalSignNyhaEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_nyha_edit_card_details, root, attachToRoot, component);
  }

  @NonNull
  public static VitalSignNyhaEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignNyhaEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view comes back detached and without layout parameters from
    // a parent.
    return ViewDataBinding.<VitalSignNyhaEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_nyha_edit_card_details, null, false, component);
  }

  public static VitalSignNyhaEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignNyhaEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that has already been inflated instead of inflating a new one. The base bind
    // returns a general ViewDataBinding, so the result is cast to this type.
    return (VitalSignNyhaEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_nyha_edit_card_details);
  }
}
