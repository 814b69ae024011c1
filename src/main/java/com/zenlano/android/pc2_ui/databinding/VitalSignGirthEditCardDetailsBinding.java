/*
 * Declares the public view fields, the observable view-model field and the static inflate and bind
 * entry points for the vital_sign_girth_edit_card_details layout. Every factory ends in
 * inflateInternal or the base bind with that layout id. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). A subclass supplies the constructor arguments and
 * setViewModel.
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
 * The view fields are final and are set once by the constructor from views that the subclass has
 * already resolved.
 */
public abstract class VitalSignGirthEditCardDetailsBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip chipCm;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip chipIn;
    @NonNull
    public final com.google.android.material.chip.ChipGroup girthChipGroup;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText girthResultsEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textInputLayout;
    /**
     * Set only through the subclass's setViewModel; getViewModel returns null until a model has
     * been set.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel mViewModel;
    /**
     * _localFieldCount tells the base class how many observation slots the subclass will use with
     * updateRegistration.
     */
    protected VitalSignGirthEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.zenlano.android.ui.controls.wheel.HChip chipCm
        , com.zenlano.android.ui.controls.wheel.HChip chipIn
        , com.google.android.material.chip.ChipGroup girthChipGroup
        , com.google.android.material.textfield.TextInputEditText girthResultsEditText
        , com.google.android.material.textfield.TextInputLayout textInputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipCm = chipCm;
        this.chipIn = chipIn;
        this.girthChipGroup = girthChipGroup;
        this.girthResultsEditText = girthResultsEditText;
        this.textInputLayout = textInputLayout;
    }
    /**
     * Left abstract so that the subclass can register observers and mark its own dirty flags when
     * the model changes.
     */
    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel viewModel);
    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static VitalSignGirthEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static VitalSignGirthEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root supplies only layout parameters and the inflated view
        // is not added to it.
        return ViewDataBinding.<VitalSignGirthEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_girth_edit_card_details, root, attachToRoot, component);
    }
    @NonNull
    public static VitalSignGirthEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static VitalSignGirthEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so layout parameters from a parent are not applied and the view
        // is not attached.
        return ViewDataBinding.<VitalSignGirthEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_girth_edit_card_details, null, false, component);
    }
    @NonNull
    public static VitalSignGirthEditCardDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of 
     * type DataBindingComponent.
     */
    @Deprecated
    public static VitalSignGirthEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view's layout is vital_sign_girth_edit_card_details; a view from
        // another layout would give a different binding type.
        return (VitalSignGirthEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_girth_edit_card_details);
    }
}
