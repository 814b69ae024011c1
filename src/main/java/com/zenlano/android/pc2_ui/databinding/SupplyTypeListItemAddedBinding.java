/*
 * Declares the typed binding for the supply_type_list_item_added layout: the description TextView,
 * the overflow ImageView, the supplyType and viewModel variables, and static factories. Every
 * inflate overload funnels into ViewDataBinding.inflateInternal with the layout id, and every bind
 * overload into ViewDataBinding.bind. The data binding library therefore picks the concrete
 * subclass from the inflated root's layout tag. Subclasses implement the two setters, which write
 * the protected fields that the getters read.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;

/**
 * Typed references to the views of supply_type_list_item_added that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class SupplyTypeListItemAddedBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView supplyTypeListItemAddedDescription;
    @NonNull
    public final android.widget.ImageView supplyTypeListItemAddedOverflow;

    @Bindable
    protected com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel mSupplyType;

    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel mViewModel;

    /**
     * _localFieldCount is how many observable slots the base class allocates for
     * updateRegistration. Each subclass shown passes 1.
     */
    protected SupplyTypeListItemAddedBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView supplyTypeListItemAddedDescription,
        android.widget.ImageView supplyTypeListItemAddedOverflow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.supplyTypeListItemAddedDescription = supplyTypeListItemAddedDescription;
        this.supplyTypeListItemAddedOverflow = supplyTypeListItemAddedOverflow;
    }

    public abstract void setSupplyType(@Nullable com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel supplyType);

    @Nullable
    public com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel getSupplyType() {
        // Returns whatever the last setSupplyType call stored, or null before any call.
        return mSupplyType;
    }

    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SupplyTypeListItemAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default DataBindingComponent, which stays null unless one has been set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static SupplyTypeListItemAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The type argument only fixes the static return type. The object actually built comes
        // from the library's mapper for R.layout.supply_type_list_item_added.
        return ViewDataBinding.<SupplyTypeListItemAddedBinding>inflateInternal(inflater, R.layout.supply_type_list_item_added, root, attachToRoot, component);
    }

    @NonNull
    public static SupplyTypeListItemAddedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static SupplyTypeListItemAddedBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root is not attached and its layout_ attributes have no parent to
        // resolve against. Prefer the three-argument inflate when the parent is known.
        return ViewDataBinding.<SupplyTypeListItemAddedBinding>inflateInternal(inflater, R.layout.supply_type_list_item_added, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from supply_type_list_item_added.
     */
    public static SupplyTypeListItemAddedBinding bind(@NonNull View view) {
        // Takes an already inflated view instead of inflating, so the caller keeps control of
        // where the row lives in the hierarchy.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static SupplyTypeListItemAddedBinding bind(@NonNull View view, @Nullable Object component) {
        return (SupplyTypeListItemAddedBinding)bind(component, view, R.layout.supply_type_list_item_added);
    }
}
