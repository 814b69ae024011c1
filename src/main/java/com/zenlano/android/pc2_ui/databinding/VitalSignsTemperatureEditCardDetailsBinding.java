/*
 * Declares the typed view fields and view-model slot for the temperature edit card and the static
 * inflate and bind entry points, all of which go through ViewDataBinding with
 * R.layout.vital_signs_temperature_edit_card_details. A concrete subclass hands the found views to
 * the constructor and implements setViewModel, which fills mViewModel; getViewModel returns
 * whatever was last set.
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
 * Typed references to the views of vital_signs_temperature_edit_card_details that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class VitalSignsTemperatureEditCardDetailsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.AutoCompleteTextView tempTypeAutoCompleteTextView;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tempTypeTextInputLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText temperatureEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout temperatureTextInputLayout;

    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel mViewModel;

    /**
     * _localFieldCount is how many observables the subclass tracks; the four views are stored once
     * and never reassigned.
     */
    protected VitalSignsTemperatureEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.AutoCompleteTextView tempTypeAutoCompleteTextView,
        com.google.android.material.textfield.TextInputLayout tempTypeTextInputLayout,
        com.google.android.material.textfield.TextInputEditText temperatureEditText,
        com.google.android.material.textfield.TextInputLayout temperatureTextInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tempTypeAutoCompleteTextView = tempTypeAutoCompleteTextView;
        this.tempTypeTextInputLayout = tempTypeTextInputLayout;
        this.temperatureEditText = temperatureEditText;
        this.temperatureTextInputLayout = temperatureTextInputLayout;
    }

    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignsTemperatureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null when none has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsTemperatureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and returns whichever subclass the binding mapper pairs with the
        // inflated root, so different resource variants can get different implementations.
        return ViewDataBinding.<VitalSignsTemperatureEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_temperature_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsTemperatureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the new root unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsTemperatureEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent, the root's layout parameters from a parent are not applied and the
        // caller must attach the view itself.
        return ViewDataBinding.<VitalSignsTemperatureEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_signs_temperature_edit_card_details, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_temperature_edit_card_details.
     */
    public static VitalSignsTemperatureEditCardDetailsBinding bind(@NonNull View view) {
        // Builds a binding over an already-inflated view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsTemperatureEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the mapper returning a subclass of this type for this layout id.
        return (VitalSignsTemperatureEditCardDetailsBinding)bind(component, view, R.layout.vital_signs_temperature_edit_card_details);
    }
}
