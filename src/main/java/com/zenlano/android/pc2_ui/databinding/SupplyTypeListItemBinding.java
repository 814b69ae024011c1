/*
 * Declares the typed binding for the supply_type_list_item layout: the checkbox, description and
 * expander views, one supplyTypeWithSupply variable, and static factories. The inflate overloads
 * go through ViewDataBinding.inflateInternal with the layout id, and the bind overloads through
 * ViewDataBinding.bind. The library chooses the concrete subclass from the inflated root's layout
 * tag. The subclass implements the setter, which fills the protected field that the getter
 * returns.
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
 * Typed references to the views of supply_type_list_item that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class SupplyTypeListItemBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.checkbox.MaterialCheckBox supplyTypeCheckbox;
    @NonNull
    public final android.widget.TextView supplyTypeDescription;
    @NonNull
    public final android.widget.ImageView supplyTypeExpander;

    @Bindable
    protected com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel mSupplyTypeWithSupply;

    /**
     * The view references are final and assigned once here, from the views the subclass mapped.
     * _localFieldCount sizes the observer slots for updateRegistration.
     */
    protected SupplyTypeListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.checkbox.MaterialCheckBox supplyTypeCheckbox,
        android.widget.TextView supplyTypeDescription,
        android.widget.ImageView supplyTypeExpander) {
        super(_bindingComponent, _root, _localFieldCount);
        this.supplyTypeCheckbox = supplyTypeCheckbox;
        this.supplyTypeDescription = supplyTypeDescription;
        this.supplyTypeExpander = supplyTypeExpander;
    }

    public abstract void setSupplyTypeWithSupply(@Nullable com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel supplyTypeWithSupply);

    @Nullable
    public com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel getSupplyTypeWithSupply() {
        // Null until setSupplyTypeWithSupply has been called.
        return mSupplyTypeWithSupply;
    }

    @NonNull
    public static SupplyTypeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component, which is null unless one has been
        // installed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static SupplyTypeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The type argument only fixes the return type. The binding object itself comes from the
        // library's mapper for R.layout.supply_type_list_item.
        return ViewDataBinding.<SupplyTypeListItemBinding>inflateInternal(inflater, R.layout.supply_type_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static SupplyTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static SupplyTypeListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root's layout_ attributes cannot
        // be resolved against a parent. Use the three-argument form inside a list.
        return ViewDataBinding.<SupplyTypeListItemBinding>inflateInternal(inflater, R.layout.supply_type_list_item, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from supply_type_list_item.
     */
    public static SupplyTypeListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static SupplyTypeListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (SupplyTypeListItemBinding)bind(component, view, R.layout.supply_type_list_item);
    }
}
