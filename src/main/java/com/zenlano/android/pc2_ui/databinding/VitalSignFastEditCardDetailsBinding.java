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
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel;
import com.zenlano.android.ui.controls.wheel.HChip;

/**
 * Binding base for the fast vital-sign card layout. It holds the views that a concrete subclass
 * fills in, plus the view model that subclass binds to.
 */
public abstract class VitalSignFastEditCardDetailsBinding extends ViewDataBinding {
    @NonNull
    public final HChip aChip;
    @NonNull
    public final HChip bChip;
    @NonNull
    public final HChip cChip;
    @NonNull
    public final HChip chipFive;
    @NonNull
    public final HChip chipFour;
    @NonNull
    public final HChip chipOne;
    @NonNull
    public final HChip chipSeven;
    @NonNull
    public final HChip chipSix;
    @NonNull
    public final HChip chipThree;
    @NonNull
    public final HChip chipTwo;
    @NonNull
    public final HChip dChip;
    @NonNull
    public final HChip eChip;
    @NonNull
    public final HChip fChip;
    @NonNull
    public final ChipGroup fastChipGroup;
    @NonNull
    public final ChipGroup subStageChipGroup;
    @NonNull
    public final ConstraintLayout vitalSignNyhaConstraintLayout;
    /**
     * This is written only through the subclass's setViewModel. It may be null, and then the
     * layout binds against no model.
     */
    @Bindable
    protected VitalSignsFastViewModel mViewModel;

    /**
     * The concrete subclass passes every view already cast to its type. _localFieldCount is the
     * number of observable slots that subclass may register.
     */
    protected VitalSignFastEditCardDetailsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, HChip aChip, HChip bChip, HChip cChip, HChip chipFive,
        HChip chipFour, HChip chipOne, HChip chipSeven, HChip chipSix, HChip chipThree,
        HChip chipTwo, HChip dChip, HChip eChip, HChip fChip, ChipGroup fastChipGroup,
        ChipGroup subStageChipGroup, ConstraintLayout vitalSignNyhaConstraintLayout) {
        // The super call must run first. Only after it are the view fields set, and they are
        // final, so they are never reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.aChip = aChip;
        this.bChip = bChip;
        this.cChip = cChip;
        this.chipFive = chipFive;
        this.chipFour = chipFour;
        this.chipOne = chipOne;
        this.chipSeven = chipSeven;
        this.chipSix = chipSix;
        this.chipThree = chipThree;
        this.chipTwo = chipTwo;
        this.dChip = dChip;
        this.eChip = eChip;
        this.fChip = fChip;
        this.fastChipGroup = fastChipGroup;
        this.subStageChipGroup = subStageChipGroup;
        this.vitalSignNyhaConstraintLayout = vitalSignNyhaConstraintLayout;
    }

    /**
     * Implementations must store the model in mViewModel, because getViewModel only returns that
     * field.
     */
    public abstract void setViewModel(@Nullable VitalSignsFastViewModel viewModel);

    @Nullable
    public VitalSignsFastViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignFastEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // This passes the default DataBindingComponent, so any custom adapters registered globally
        // are applied.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the DataBindingComponent as type Object instead of type DataBindingComponent
     * to avoid clashing with the other inflate methods of ViewDataBinding.
     * @param inflater The LayoutInflater used to inflate the View.
     * @param root An optional parent to be used for the generated View's LayoutParams.
     * @param attachToRoot Whether to immediately attach the inflated View to the supplied
     *                     parent.
     * @param component The DataBindingComponent (see note above on why this is type Object).
     * @return The generated Binding.
     */
    @NonNull
    @Deprecated
    public static VitalSignFastEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passing root only gives layout params unless attachToRoot is true. The type comes back
        // already cast to this binding.
        return ViewDataBinding.<VitalSignFastEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_fast_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignFastEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the DataBindingComponent as type Object instead of type DataBindingComponent
     * to avoid clashing with the other inflate methods of ViewDataBinding.
     * @param inflater The LayoutInflater used to inflate the View.
     * @param component The DataBindingComponent (see note above on why this is type Object).
     * @return The generated Binding.
     */
    @NonNull
    @Deprecated
    public static VitalSignFastEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with attachToRoot false leaves the view detached, so the caller must add
        // it to a hierarchy.
        return ViewDataBinding.<VitalSignFastEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_fast_edit_card_details, null, false, component);
    }

    @NonNull
    public static VitalSignFastEditCardDetailsBinding bind(@NonNull View view) {
        // This uses the default component, like the single-argument inflate.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the DataBindingComponent as type Object instead of type DataBindingComponent
     * to avoid clashing with the other bind methods of ViewDataBinding.
     * @param view The view to bind.
     * @param component The DataBindingComponent (see note above on why this is type Object).
     * @return The binding associated with the View.
     */
    @Nullable
    @Deprecated
    public static VitalSignFastEditCardDetailsBinding bind(@NonNull View view,
        @Nullable Object component) {
        // This can return null when the view was not inflated from
        // vital_sign_fast_edit_card_details, which is why it is marked Nullable unlike inflate.
        return (VitalSignFastEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_fast_edit_card_details);
    }
}
