/*
 * Holds typed handles to the views of the supplies_package_details_section layout: an add-package
 * button, a package description, and value fields each paired with a label (cost, formulary, item
 * number, par, unitsPkgs, vendor). It carries one bindable SupplyPackageRowViewModel, which a
 * subclass's setPackageModel stores and getPackageModel reads back; the enclosing package-details
 * binding sets it on each of its model passes. The static inflate and bind overloads pass this
 * layout's id to the base class, using DataBindingUtil's default component when none is given.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel;

public abstract class SuppliesPackageDetailsSectionBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once by the constructor, so it refers to the same view for
   * the binding's whole life.
   */
  @NonNull
  public final Button addPackageButton;

  @NonNull
  public final TextView cost;

  @NonNull
  public final TextView costLabel;

  @NonNull
  public final TextView formulary;

  @NonNull
  public final TextView formularyLabel;

  @NonNull
  public final TextView itemNumber;

  @NonNull
  public final TextView itemNumberLabel;

  @NonNull
  public final TextView packageDesc;

  @NonNull
  public final TextView par;

  @NonNull
  public final TextView parLable;

  @NonNull
  public final TextView unitsPkgs;

  @NonNull
  public final TextView unitsPkgsLabel;

  @NonNull
  public final TextView vendor;

  @NonNull
  public final TextView vendorLabel;

  /**
   * Null until setPackageModel runs; the enclosing binding also passes null when its own model is
   * null.
   */
  @Bindable
  protected SupplyPackageRowViewModel mPackageModel;

  /**
   * Views are passed by position and most share the TextView type, so a subclass that swaps two
   * arguments still compiles but wires the wrong views.
   */
  protected SuppliesPackageDetailsSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button addPackageButton, TextView cost, TextView costLabel,
      TextView formulary, TextView formularyLabel, TextView itemNumber, TextView itemNumberLabel,
      TextView packageDesc, TextView par, TextView parLable, TextView unitsPkgs,
      TextView unitsPkgsLabel, TextView vendor, TextView vendorLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addPackageButton = addPackageButton;
    this.cost = cost;
    this.costLabel = costLabel;
    this.formulary = formulary;
    this.formularyLabel = formularyLabel;
    this.itemNumber = itemNumber;
    this.itemNumberLabel = itemNumberLabel;
    this.packageDesc = packageDesc;
    this.par = par;
    this.parLable = parLable;
    this.unitsPkgs = unitsPkgs;
    this.unitsPkgsLabel = unitsPkgsLabel;
    this.vendor = vendor;
    this.vendorLabel = vendorLabel;
  }

  /**
   * Implementations must record the model in mPackageModel so that getPackageModel returns it.
   */
  public abstract void setPackageModel(@Nullable SupplyPackageRowViewModel packageModel);

  @Nullable
  public SupplyPackageRowViewModel getPackageModel() {
    return mPackageModel;
  }

  @NonNull
  public static SuppliesPackageDetailsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true and a non-null root, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuppliesPackageDetailsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuppliesPackageDetailsSectionBinding>inflateInternal(inflater, R.layout.supplies_package_details_section, root, attachToRoot, component);
  }

  @NonNull
  public static SuppliesPackageDetailsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SuppliesPackageDetailsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating without a parent means the root gets no layout params from a container, and the
    // caller must attach it.
    return ViewDataBinding.<SuppliesPackageDetailsSectionBinding>inflateInternal(inflater, R.layout.supplies_package_details_section, null, false, component);
  }

  public static SuppliesPackageDetailsSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuppliesPackageDetailsSectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of an inflated supplies_package_details_section layout for the lookup
    // by layout id to return this type.
    return (SuppliesPackageDetailsSectionBinding)bind(component, view, R.layout.supplies_package_details_section);
  }
}
