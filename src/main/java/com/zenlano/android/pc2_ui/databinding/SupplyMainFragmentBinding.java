/*
 * Holds the supply main fragment layout's views as final public fields, along with a bindable
 * viewmodel variable. A fragment reads these after creating the binding through one of the static
 * factories. Every factory resolves to R.layout.supply_main_fragment through
 * ViewDataBinding.inflateInternal or bind, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views to the constructor
 * and implements setViewmodel, which stores the model in mViewmodel for getViewmodel to return.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel;
import com.zenlano.android.ui.controls.HButton;

public abstract class SupplyMainFragmentBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the views the subclass maps out of
   * the layout.
   */
  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final HButton buttonPayorSource;

  @NonNull
  public final HButton buttonReorder;

  @NonNull
  public final TextView lblNoSupplies;

  @NonNull
  public final TextView lblSupplyTotalDesc;

  @NonNull
  public final TextView lblSupplyTotalValue;

  @NonNull
  public final TextView lblUnitsDesc;

  @NonNull
  public final TextView lblUnitsValue;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final TextInputLayout noteListInputLayout;

  @NonNull
  public final TextInputEditText noteListText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ConstraintLayout supplyReqBottomNavBar;

  @NonNull
  public final RecyclerView supplyReqList;

  @NonNull
  public final RecyclerView supplyTypeList;

  @NonNull
  public final ConstraintLayout supplybuttons;

  @NonNull
  public final View supplyseparator;

  @NonNull
  public final SwitchCompat switchNoSupplies;

  @NonNull
  public final TextView txtRequisition;

  @Bindable
  protected SupplyMainViewModel mViewmodel;

  protected SupplyMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnAdd, TextView btnSave, HButton buttonPayorSource,
      HButton buttonReorder, TextView lblNoSupplies, TextView lblSupplyTotalDesc,
      TextView lblSupplyTotalValue, TextView lblUnitsDesc, TextView lblUnitsValue,
      ConstraintLayout mainLayout, TextInputLayout noteListInputLayout,
      TextInputEditText noteListText, NestedScrollView scrollView,
      ConstraintLayout supplyReqBottomNavBar, RecyclerView supplyReqList,
      RecyclerView supplyTypeList, ConstraintLayout supplybuttons, View supplyseparator,
      SwitchCompat switchNoSupplies, TextView txtRequisition) {
    // _localFieldCount tells the parent how many observable objects the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.btnSave = btnSave;
    this.buttonPayorSource = buttonPayorSource;
    this.buttonReorder = buttonReorder;
    this.lblNoSupplies = lblNoSupplies;
    this.lblSupplyTotalDesc = lblSupplyTotalDesc;
    this.lblSupplyTotalValue = lblSupplyTotalValue;
    this.lblUnitsDesc = lblUnitsDesc;
    this.lblUnitsValue = lblUnitsValue;
    this.mainLayout = mainLayout;
    this.noteListInputLayout = noteListInputLayout;
    this.noteListText = noteListText;
    this.scrollView = scrollView;
    this.supplyReqBottomNavBar = supplyReqBottomNavBar;
    this.supplyReqList = supplyReqList;
    this.supplyTypeList = supplyTypeList;
    this.supplybuttons = supplybuttons;
    this.supplyseparator = supplyseparator;
    this.switchNoSupplies = switchNoSupplies;
    this.txtRequisition = txtRequisition;
  }

  /**
   * Implementations must assign mViewmodel, since getViewmodel returns only that field.
   */
  public abstract void setViewmodel(@Nullable SupplyMainViewModel viewmodel);

  @Nullable
  public SupplyMainViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static SupplyMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SupplyMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when true, the inflated root is added to root and root
    // also supplies its layout params.
    return ViewDataBinding.<SupplyMainFragmentBinding>inflateInternal(inflater, R.layout.supply_main_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SupplyMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SupplyMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout root's layout_ attributes produce no LayoutParams until the view
    // is added to a container.
    return ViewDataBinding.<SupplyMainFragmentBinding>inflateInternal(inflater, R.layout.supply_main_fragment, null, false, component);
  }

  /**
   * For a view already inflated from supply_main_fragment; uses the default component.
   */
  public static SupplyMainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SupplyMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the layout id maps to this binding class.
    return (SupplyMainFragmentBinding)bind(component, view, R.layout.supply_main_fragment);
  }
}
