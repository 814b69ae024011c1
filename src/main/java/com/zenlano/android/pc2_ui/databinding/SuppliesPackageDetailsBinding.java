/*
 * Declares typed handles to the views of the supplies_package_details layout, including a nested
 * binding for its included details section, plus one bindable variable, a
 * SupplyPackageRowViewModel. Subclasses implement setPackageModel to store that model and schedule
 * a rebind, and getPackageModel reads back the stored field. The static inflate and bind overloads
 * pass this layout's id to the base class and fill in DataBindingUtil's default component where
 * none is given.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel;

public abstract class SuppliesPackageDetailsBinding extends ViewDataBinding {
  /**
   * Child binding for the included section layout; implementations pass their own package model
   * down to it on each binding pass.
   */
  @NonNull
  public final SuppliesPackageDetailsSectionBinding detailsSection;

  @NonNull
  public final TextView packageTitle;

  @NonNull
  public final ImageView packageimg;

  @NonNull
  public final ConstraintLayout titleSection;

  /**
   * Null until a setter stores a model; getPackageModel returns whatever the last setPackageModel
   * stored here.
   */
  @Bindable
  protected SupplyPackageRowViewModel mPackageModel;

  protected SuppliesPackageDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SuppliesPackageDetailsSectionBinding detailsSection, TextView packageTitle,
      ImageView packageimg, ConstraintLayout titleSection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailsSection = detailsSection;
    this.packageTitle = packageTitle;
    this.packageimg = packageimg;
    this.titleSection = titleSection;
  }

  /**
   * Implementations must both store the model and mark the binding dirty; storing alone would
   * leave the title and section showing old values until some other rebind.
   */
  public abstract void setPackageModel(@Nullable SupplyPackageRowViewModel packageModel);

  @Nullable
  public SupplyPackageRowViewModel getPackageModel() {
    return mPackageModel;
  }

  @NonNull
  public static SuppliesPackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuppliesPackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot adds the inflated root to the given parent; with a null parent nothing is
    // attached.
    return ViewDataBinding.<SuppliesPackageDetailsBinding>inflateInternal(inflater, R.layout.supplies_package_details, root, attachToRoot, component);
  }

  @NonNull
  public static SuppliesPackageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuppliesPackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, so the returned root has no parent until the caller adds it.
    return ViewDataBinding.<SuppliesPackageDetailsBinding>inflateInternal(inflater, R.layout.supplies_package_details, null, false, component);
  }

  public static SuppliesPackageDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuppliesPackageDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of an inflated supplies_package_details layout, otherwise the base
    // lookup does not produce this type for the cast.
    return (SuppliesPackageDetailsBinding)bind(component, view, R.layout.supplies_package_details);
  }
}
