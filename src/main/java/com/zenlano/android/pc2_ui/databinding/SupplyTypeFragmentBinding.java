/*
 * Abstract binding for supply_type_fragment. It holds the supplyTypeList RecyclerView and the
 * bindable mViewmodel, and offers inflate and bind factories. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.supply_type_fragment, and the overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The concrete subclass supplies
 * setViewmodel and fills the list field through this constructor.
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
 * Typed references to the views of supply_type_fragment that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class SupplyTypeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView supplyTypeList;

    /**
     * This field is set only by the subclass's setViewmodel. getViewmodel returns it and may
     * return null before any view model is set.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel mViewmodel;

    protected SupplyTypeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        androidx.recyclerview.widget.RecyclerView supplyTypeList) {
        // _localFieldCount sizes the base's observer slots. SupplyTypeFragmentBindingImpl passes
        // 1, for the view model.
        super(_bindingComponent, _root, _localFieldCount);
        this.supplyTypeList = supplyTypeList;
    }

    public abstract void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel viewmodel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyTypeViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static SupplyTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // This delegates with the default component, so the result matches the deprecated overload
        // called with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static SupplyTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it, typed as
        // this class.
        return ViewDataBinding.<SupplyTypeFragmentBinding>inflateInternal(inflater, R.layout.supply_type_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static SupplyTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static SupplyTypeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the inflated root is returned unattached, for
        // the caller to add.
        return ViewDataBinding.<SupplyTypeFragmentBinding>inflateInternal(inflater, R.layout.supply_type_fragment, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from supply_type_fragment.
     */
    public static SupplyTypeFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static SupplyTypeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is supply_type_fragment, as the bind(View) comment
        // requires.
        return (SupplyTypeFragmentBinding)bind(component, view, R.layout.supply_type_fragment);
    }
}
