/*
 * Exposes the single Chip of item_supply_vendor_chip and declares no variable accessors, so a
 * caller sets the chip's text and state through the chip field. The inflate and bind factories
 * forward to ViewDataBinding with the layout id. Those without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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
 * Typed references to the views of item_supply_vendor_chip that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class ItemSupplyVendorChipBinding extends ViewDataBinding {
    /**
     * Final and set once from the subclass constructor, so it always refers to the same chip.
     */
    @NonNull
    public final com.google.android.material.chip.Chip chip;

    /**
     * _localFieldCount says how many observable slots the subclass uses.
     */
    protected ItemSupplyVendorChipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.chip.Chip chip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chip = chip;
    }

    @NonNull
    public static ItemSupplyVendorChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // When attachToRoot is false, root only supplies layout parameters and the chip is not
        // added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static ItemSupplyVendorChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemSupplyVendorChipBinding>inflateInternal(inflater, R.layout.item_supply_vendor_chip, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSupplyVendorChipBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout parameters are not applied until the view
        // is added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static ItemSupplyVendorChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemSupplyVendorChipBinding>inflateInternal(inflater, R.layout.item_supply_vendor_chip, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from item_supply_vendor_chip.
     */
    public static ItemSupplyVendorChipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static ItemSupplyVendorChipBinding bind(@NonNull View view, @Nullable Object component) {
        // The component comes first in this call, the reverse of this method's parameters, and the
        // result is cast to this type.
        return (ItemSupplyVendorChipBinding)bind(component, view, R.layout.item_supply_vendor_chip);
    }
}
