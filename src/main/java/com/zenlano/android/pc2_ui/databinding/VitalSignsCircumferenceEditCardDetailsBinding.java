/*
 * Declares the typed view handles and the view-model slot shared by the three layout-variant
 * bindings of the circumference edit card, along with the static entry points that create them.
 * Every inflate and bind overload ends in the data-binding runtime. The runtime builds a concrete
 * subclass from the layout's root and returns it as this abstract type. Callers can therefore use
 * chipLeft, editTextResult and the rest without knowing which variant was built.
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
 * Typed references to the views of vital_signs_circumference_edit_card_details that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class VitalSignsCircumferenceEditCardDetailsBinding extends ViewDataBinding {
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip chipLeft;
    @NonNull
    public final com.zenlano.android.ui.controls.wheel.HChip chipRight;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText editTextResult;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout textInputReference;

    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers through
     * updateRegistration. Each variant passes 3: the model, its current-value field and its error
     * field.
     */
    protected VitalSignsCircumferenceEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.zenlano.android.ui.controls.wheel.HChip chipLeft,
        com.zenlano.android.ui.controls.wheel.HChip chipRight,
        com.google.android.material.textfield.TextInputEditText editTextResult,
        com.google.android.material.textfield.TextInputLayout textInputReference) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chipLeft = chipLeft;
        this.chipRight = chipRight;
        this.editTextResult = editTextResult;
        this.textInputReference = textInputReference;
    }

    /**
     * Each variant implements this so that setting the model also registers for its changes and
     * schedules a rebind. Assigning mViewModel directly would skip both.
     */
    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignsCircumferenceEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The non-deprecated overloads pass the default component, so every path reaches
        // inflateInternal with the same layout id.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsCircumferenceEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root. Otherwise root only supplies
        // layout parameters, and the caller attaches the view.
        return ViewDataBinding.<VitalSignsCircumferenceEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_circumference_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsCircumferenceEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsCircumferenceEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the caller must attach the returned root view itself.
        return ViewDataBinding.<VitalSignsCircumferenceEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_circumference_edit_card_details, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_circumference_edit_card_details.
     */
    public static VitalSignsCircumferenceEditCardDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsCircumferenceEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view was inflated from this layout, because the runtime picks
        // the binding class by that layout id.
        return (VitalSignsCircumferenceEditCardDetailsBinding)bind(component, view, R.layout.vital_signs_circumference_edit_card_details);
    }
}
