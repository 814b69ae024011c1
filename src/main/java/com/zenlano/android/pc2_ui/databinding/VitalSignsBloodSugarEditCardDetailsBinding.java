/*
 * Gives callers typed access to the blood sugar edit card's text field, its input layout, two
 * HChip views and the bound VitalSignsBloodSugarViewModel, while a concrete subclass does the
 * binding work. Callers get an instance through inflate or bind. These hand the layout resource to
 * the data binding library, which builds the subclass, and the subclass constructor fills the
 * final view fields once. The caller then sets the view model, and the subclass pushes its values
 * into the views on the next rebind.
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
 * Typed references to the views of vital_signs_blood_sugar_edit_card_details that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class VitalSignsBloodSugarEditCardDetailsBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and never reassigned, so the same view objects stay
     * referenced for the whole life of the binding.
     */
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip chipFast;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip chipRandom;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editTextResult;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textInputReference;

    /**
     * Read by getViewModel and by the subclass during rebinding. Only the subclass setter writes
     * it, and that setter also registers for the model's change events.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will later fill
     * through updateRegistration.
     */
    protected VitalSignsBloodSugarEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.zenlano.android.ui.controls.wheel.HChip chipFast,
        com.zenlano.android.ui.controls.wheel.HChip chipRandom,
        com.google.android.material.textfield.TextInputEditText editTextResult,
        com.google.android.material.textfield.TextInputLayout textInputReference) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipFast = chipFast;
        this.chipRandom = chipRandom;
        this.editTextResult = editTextResult;
        this.textInputReference = textInputReference;
    }

    /**
     * Abstract because setting the model must also mark bindings dirty and request a rebind;
     * storing into mViewModel alone would leave the views unchanged.
     */
    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodSugarViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignsBloodSugarEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default component, which stays null unless the app installs one
        // through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsBloodSugarEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters for the inflated view, and
        // the caller must add the view to a parent itself.
        return ViewDataBinding.<VitalSignsBloodSugarEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_blood_sugar_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsBloodSugarEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root view's layout_ attributes are not turned into layout
        // parameters, because there is no parent to build them from.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsBloodSugarEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same path as the four-argument overload, with a null root and attachToRoot false.
        return ViewDataBinding.<VitalSignsBloodSugarEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_blood_sugar_edit_card_details, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_blood_sugar_edit_card_details.
     */
    public static VitalSignsBloodSugarEditCardDetailsBinding bind(@NonNull View view) {
        // Goes through the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsBloodSugarEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from this layout.
        return (VitalSignsBloodSugarEditCardDetailsBinding)bind(component, view, R.layout.vital_signs_blood_sugar_edit_card_details);
    }
}
