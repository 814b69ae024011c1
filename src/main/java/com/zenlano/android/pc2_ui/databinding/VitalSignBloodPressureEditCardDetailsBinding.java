/*
 * Holds typed, final references to the blood pressure card's views and provides the inflate and
 * bind entry points that create its binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the card layout, and every bind overload ends in the base
 * bind with that layout id. The plain overloads pass DataBindingUtil.getDefaultComponent() as the
 * component. The concrete binding supplies the views through the protected constructor and
 * implements setViewModel, while getViewModel only returns mViewModel.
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
 * Typed references to the views of vital_sign_blood_pressure_edit_card_details that have ids or expressions; the subclass passes them in
 * through the constructor.
 */
public abstract class VitalSignBloodPressureEditCardDetailsBinding extends ViewDataBinding {
    /**
     * Each view field is assigned once in the constructor and cannot change, so a caller may keep
     * the references for the binding's whole life.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText diastolicEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout diastolicInputLayout;
    @NonNull
    public final android.widget.AutoCompleteTextView locationAutoCompleteTextView;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout locationTextInputLayout;
    @NonNull
    public final android.widget.AutoCompleteTextView positionAutoCompleteTextView;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout positionTextInputLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText systolicEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout systolicInputLayout;
    @NonNull
    public final android.widget.TextView textViewSlash;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout vitalSignBloodPressureConstraintView;

    /**
     * Protected so the concrete setViewModel can store the model; it stays null until that
     * happens.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel mViewModel;

    protected VitalSignBloodPressureEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.textfield.TextInputEditText diastolicEditText,
        com.google.android.material.textfield.TextInputLayout diastolicInputLayout,
        android.widget.AutoCompleteTextView locationAutoCompleteTextView,
        com.google.android.material.textfield.TextInputLayout locationTextInputLayout,
        android.widget.AutoCompleteTextView positionAutoCompleteTextView,
        com.google.android.material.textfield.TextInputLayout positionTextInputLayout,
        com.google.android.material.textfield.TextInputEditText systolicEditText,
        com.google.android.material.textfield.TextInputLayout systolicInputLayout,
        android.widget.TextView textViewSlash,
        androidx.constraintlayout.widget.ConstraintLayout vitalSignBloodPressureConstraintView) {
        // _localFieldCount sizes the base class's table of observed objects; the concrete class
        // chooses the number.
        super(_bindingComponent, _root, _localFieldCount);
        this.diastolicEditText = diastolicEditText;
        this.diastolicInputLayout = diastolicInputLayout;
        this.locationAutoCompleteTextView = locationAutoCompleteTextView;
        this.locationTextInputLayout = locationTextInputLayout;
        this.positionAutoCompleteTextView = positionAutoCompleteTextView;
        this.positionTextInputLayout = positionTextInputLayout;
        this.systolicEditText = systolicEditText;
        this.systolicInputLayout = systolicInputLayout;
        this.textViewSlash = textViewSlash;
        this.vitalSignBloodPressureConstraintView = vitalSignBloodPressureConstraintView;
    }

    /**
     * Abstract: each concrete binding registers the model and marks its own dirty bits.
     */
    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignBloodPressureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses whatever component DataBindingUtil currently holds as its default, which is null if
        // none was ever set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignBloodPressureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates the card layout under root, attaching only when attachToRoot is true, and
        // returns the binding built for it.
        return ViewDataBinding.<VitalSignBloodPressureEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_blood_pressure_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignBloodPressureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignBloodPressureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with no attachment gives a detached root view, which the caller must add
        // to a hierarchy itself.
        return ViewDataBinding.<VitalSignBloodPressureEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_blood_pressure_edit_card_details, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_sign_blood_pressure_edit_card_details.
     */
    public static VitalSignBloodPressureEditCardDetailsBinding bind(@NonNull View view) {
        // Delegates with the default component, as the plain inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignBloodPressureEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the base lookup which binding to build; the cast relies on it
        // returning this card's binding.
        return (VitalSignBloodPressureEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_blood_pressure_edit_card_details);
    }
}
