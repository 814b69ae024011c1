/*
 * Abstract binding base for the pain-score card. It holds final references to eleven HChip views,
 * their ChipGroup and the root ConstraintLayout, along with the bindable view model that a
 * subclass stores through setViewModel. The static inflate and bind methods are the entry points.
 * Each overload without a component argument supplies DataBindingUtil's default component and
 * forwards to a deprecated overload, which has ViewDataBinding inflate or bind
 * R.layout.vital_sign_pain_edit_card_details.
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
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel;
import com.zenlano.android.ui.controls.wheel.HChip;

public abstract class VitalSignPainEditCardDetailsBinding extends ViewDataBinding {
  @NonNull
  public final HChip chipEight;

  @NonNull
  public final HChip chipFive;

  @NonNull
  public final HChip chipFour;

  @NonNull
  public final HChip chipNine;

  @NonNull
  public final HChip chipOne;

  @NonNull
  public final HChip chipSeven;

  @NonNull
  public final HChip chipSix;

  @NonNull
  public final HChip chipTen;

  @NonNull
  public final HChip chipThree;

  @NonNull
  public final HChip chipTwo;

  @NonNull
  public final HChip chipZero;

  @NonNull
  public final ChipGroup painChipGroup;

  @NonNull
  public final ConstraintLayout vitalSignPainConstraintLayout;

  /**
   * Stays null until a subclass's setViewModel stores a model. getViewModel returns this field as
   * it is.
   */
  @Bindable
  protected VitalSignsPainViewModel mViewModel;

  /**
   * _localFieldCount is handed to the base class and sets how many observable slots the subclass
   * can register. The view references are stored unchanged.
   */
  protected VitalSignPainEditCardDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, HChip chipEight, HChip chipFive, HChip chipFour, HChip chipNine,
      HChip chipOne, HChip chipSeven, HChip chipSix, HChip chipTen, HChip chipThree, HChip chipTwo,
      HChip chipZero, ChipGroup painChipGroup, ConstraintLayout vitalSignPainConstraintLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chipEight = chipEight;
    this.chipFive = chipFive;
    this.chipFour = chipFour;
    this.chipNine = chipNine;
    this.chipOne = chipOne;
    this.chipSeven = chipSeven;
    this.chipSix = chipSix;
    this.chipTen = chipTen;
    this.chipThree = chipThree;
    this.chipTwo = chipTwo;
    this.chipZero = chipZero;
    this.painChipGroup = painChipGroup;
    this.vitalSignPainConstraintLayout = vitalSignPainConstraintLayout;
  }

  /**
   * The subclass decides how a new model is registered and when the views are rebound.
   */
  public abstract void setViewModel(@Nullable VitalSignsPainViewModel viewModel);

  @Nullable
  public VitalSignsPainViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the returned view is not
   * added to it.
   */
  @NonNull
  public static VitalSignPainEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignPainEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the pain layout and returns its binding cast to this type.
    return ViewDataBinding.<VitalSignPainEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_pain_edit_card_details, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is never attached to a parent view.
   */
  @NonNull
  public static VitalSignPainEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VitalSignPainEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<VitalSignPainEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_pain_edit_card_details, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout, using the default component.
   */
  public static VitalSignPainEditCardDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VitalSignPainEditCardDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding found or created for the view is cast to this type.
    return (VitalSignPainEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_pain_edit_card_details);
  }
}
