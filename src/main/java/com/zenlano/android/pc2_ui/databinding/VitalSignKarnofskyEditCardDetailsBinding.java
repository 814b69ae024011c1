/*
 * Declares the views and factory methods for the Karnofsky edit card layout. That layout holds ten
 * HChip percentage chips inside a ChipGroup under a ConstraintLayout root, and is bound to a
 * VitalSignsKarnofskyViewModel. Every inflate and bind overload resolves to the same layout
 * resource, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A subclass is handed the concrete views through the
 * constructor and implements setViewModel. Each view field is final, so a binding's view
 * references stay fixed for its lifetime.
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
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel;
import com.zenlano.android.ui.controls.wheel.HChip;

public abstract class VitalSignKarnofskyEditCardDetailsBinding extends ViewDataBinding {
    @NonNull
    public final HChip chipEightyPercent;

    @NonNull
    public final HChip chipFiftyPercent;

    @NonNull
    public final HChip chipFortyPercent;

    @NonNull
    public final HChip chipNinetyPercent;

    @NonNull
    public final HChip chipOneHundredPercent;

    @NonNull
    public final HChip chipSeventyPercent;

    @NonNull
    public final HChip chipSixtyPercent;

    @NonNull
    public final HChip chipTenPercent;

    @NonNull
    public final HChip chipThirtyPercent;

    @NonNull
    public final HChip chipTwentyPercent;

    @NonNull
    public final ChipGroup karnofskyChipGroup;

    @NonNull
    public final ConstraintLayout vitalSignKarnofskyConstraintLayout;

    /**
     * Written by the subclass's setViewModel. It is read by getViewModel and, in the subclass, by
     * the click handler when a chip is pressed.
     */
    @Bindable
    protected VitalSignsKarnofskyViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass will register. It is passed
     * straight to the base class before the views are stored.
     */
    protected VitalSignKarnofskyEditCardDetailsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, HChip chipEightyPercent, HChip chipFiftyPercent,
        HChip chipFortyPercent, HChip chipNinetyPercent, HChip chipOneHundredPercent,
        HChip chipSeventyPercent, HChip chipSixtyPercent, HChip chipTenPercent,
        HChip chipThirtyPercent, HChip chipTwentyPercent, ChipGroup karnofskyChipGroup,
        ConstraintLayout vitalSignKarnofskyConstraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipEightyPercent = chipEightyPercent;
        this.chipFiftyPercent = chipFiftyPercent;
        this.chipFortyPercent = chipFortyPercent;
        this.chipNinetyPercent = chipNinetyPercent;
        this.chipOneHundredPercent = chipOneHundredPercent;
        this.chipSeventyPercent = chipSeventyPercent;
        this.chipSixtyPercent = chipSixtyPercent;
        this.chipTenPercent = chipTenPercent;
        this.chipThirtyPercent = chipThirtyPercent;
        this.chipTwentyPercent = chipTwentyPercent;
        this.karnofskyChipGroup = karnofskyChipGroup;
        this.vitalSignKarnofskyConstraintLayout = vitalSignKarnofskyConstraintLayout;
    }

    /**
     * Implementations must store the model in mViewModel, because getViewModel and the click
     * handling read that field.
     */
    public abstract void setViewModel(
            @Nullable VitalSignsKarnofskyViewModel viewModel);

    @Nullable
    public VitalSignsKarnofskyViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignKarnofskyEditCardDetailsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VitalSignKarnofskyEditCardDetailsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                @Nullable Object component) {
        // Inflates the card layout and casts the result; the cast holds only if that layout maps
        // to this binding type. With attachToRoot true, the inflated view is added to root.
        return (VitalSignKarnofskyEditCardDetailsBinding)inflateInternal(inflater, R.layout.vital_sign_karnofsky_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignKarnofskyEditCardDetailsBinding inflate(@NonNull 
            LayoutInflater inflater) {
        // Same as the two-argument form below, with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VitalSignKarnofskyEditCardDetailsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent: root is null and attachToRoot is false, so the caller must
        // add the returned root view to a container.
        return (VitalSignKarnofskyEditCardDetailsBinding)inflateInternal(inflater, R.layout.vital_sign_karnofsky_edit_card_details, null, false, component);
    }

    @NonNull
    public static VitalSignKarnofskyEditCardDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VitalSignKarnofskyEditCardDetailsBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Binds a view that was already inflated; the view must come from this same layout for the
        // cast to succeed.
        return (VitalSignKarnofskyEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_karnofsky_edit_card_details);
    }
}
