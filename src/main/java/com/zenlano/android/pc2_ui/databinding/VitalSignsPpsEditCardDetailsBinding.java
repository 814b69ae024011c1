/*
 * Holds typed references to the views of the vital_signs_pps_edit_card_details layout: ten HChip
 * views named by percentage, a ChipGroup and a ConstraintLayout, plus one bindable
 * VitalSignsPpsViewModel. Every inflate and bind overload funnels into inflateInternal or bind
 * with the same layout id and casts the result to this type. A concrete subclass maps the views
 * from the layout, passes them to the constructor and implements setViewModel; getViewModel only
 * returns the stored field.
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
 * Typed references to the views of vital_signs_pps_edit_card_details that have ids or expressions; the subclass passes them in
 * through the constructor.
 */
public abstract class VitalSignsPpsEditCardDetailsBinding extends ViewDataBinding {
    /**
     * The chip fields are final and set once in the constructor, so code may keep references for
     * the binding's lifetime; they are declared and passed in alphabetical order, not in
     * percentage order.
     */
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipEightyPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipFiftyPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipFortyPercent;
    /**
     * In both field and parameter order the ChipGroup comes fourth, between the chips, and a
     * subclass must keep that position when calling the constructor.
     */
    @NonNull
    public final com.google.android.material.chip.ChipGroup ppsChipGroup;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipNinetyPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipOneHundredPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipSeventyPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipSixtyPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipTenPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipThirtyPercent;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip ppsChipTwentyPercent;
    /**
     * Last constructor argument; since every field is annotated non-null, each of these views has
     * to be present in the layout.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout vitalSignPpsConstraintLayout;

    /**
     * Only bindable variable; it is null until setViewModel runs.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel mViewModel;

    /**
     * Twelve views of three types follow the slot count; because ten share the HChip type,
     * swapping two of them compiles but points fields at the wrong chips.
     */
    protected VitalSignsPpsEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipEightyPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipFiftyPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipFortyPercent,
        com.google.android.material.chip.ChipGroup ppsChipGroup,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipNinetyPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipOneHundredPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipSeventyPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipSixtyPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipTenPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipThirtyPercent,
        com.zenlano.android.ui.controls.wheel.HChip ppsChipTwentyPercent,
        androidx.constraintlayout.widget.ConstraintLayout vitalSignPpsConstraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ppsChipEightyPercent = ppsChipEightyPercent;
        this.ppsChipFiftyPercent = ppsChipFiftyPercent;
        this.ppsChipFortyPercent = ppsChipFortyPercent;
        this.ppsChipGroup = ppsChipGroup;
        this.ppsChipNinetyPercent = ppsChipNinetyPercent;
        this.ppsChipOneHundredPercent = ppsChipOneHundredPercent;
        this.ppsChipSeventyPercent = ppsChipSeventyPercent;
        this.ppsChipSixtyPercent = ppsChipSixtyPercent;
        this.ppsChipTenPercent = ppsChipTenPercent;
        this.ppsChipThirtyPercent = ppsChipThirtyPercent;
        this.ppsChipTwentyPercent = ppsChipTwentyPercent;
        this.vitalSignPpsConstraintLayout = vitalSignPpsConstraintLayout;
    }

    /**
     * getViewModel reads mViewModel directly, so an implementation must store the value there for
     * the getter to see it.
     */
    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default binding component and delegates to the four-argument form.
     */
    @NonNull
    public static VitalSignsPpsEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsPpsEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Root may be null; attachToRoot true adds the new view to root, false only takes root's
        // layout parameters.
        return ViewDataBinding.<VitalSignsPpsEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_pps_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsPpsEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsPpsEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach, leaving placement to the caller.
        return ViewDataBinding.<VitalSignsPpsEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_pps_edit_card_details, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_pps_edit_card_details.
     */
    public static VitalSignsPpsEditCardDetailsBinding bind(@NonNull View view) {
        // Default-component shortcut to the deprecated form below.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsPpsEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes bind produced a binding for this layout id.
        return (VitalSignsPpsEditCardDetailsBinding)bind(component, view, R.layout.vital_signs_pps_edit_card_details);
    }
}
