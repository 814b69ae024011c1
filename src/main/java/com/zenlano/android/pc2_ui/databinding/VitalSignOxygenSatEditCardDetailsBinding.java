/*
 * Declares the typed binding for the vital_sign_oxygen_sat_edit_card_details layout: public final
 * references to its views, the protected view model field that the concrete setViewModel fills,
 * and static factories. inflate inflates that layout resource, and bind attaches to a root that is
 * already inflated. The variants without a component pass DataBindingUtil.getDefaultComponent() on
 * to the deprecated variants that take one. Each result is cast to this type.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel;
import com.zenlano.android.ui.controls.HMaterialSelection;

public abstract class VitalSignOxygenSatEditCardDetailsBinding extends ViewDataBinding {
    /**
     * guideline and vitalSignTemperatureConstraintLayout may be null;
     * VitalSignOxygenSatEditCardDetailsBindingImpl passes null for both.
     */
    @Nullable
    public final Guideline guideline;
    @NonNull
    public final TextInputEditText o2StatField;
    @NonNull
    public final HMaterialSelection selectionField;
    @NonNull
    public final TextInputLayout textInputLayout;
    @Nullable
    public final ConstraintLayout vitalSignTemperatureConstraintLayout;

    @Bindable
    protected VitalSignsOxygenSatViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable objects the subclass may register;
     * VitalSignOxygenSatEditCardDetailsBindingImpl passes 4.
     */
    protected VitalSignOxygenSatEditCardDetailsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, Guideline guideline, TextInputEditText o2StatField,
        HMaterialSelection selectionField, TextInputLayout textInputLayout,
        ConstraintLayout vitalSignTemperatureConstraintLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideline = guideline;
        this.o2StatField = o2StatField;
        this.selectionField = selectionField;
        this.textInputLayout = textInputLayout;
        this.vitalSignTemperatureConstraintLayout = vitalSignTemperatureConstraintLayout;
    }

    /**
     * VitalSignOxygenSatEditCardDetailsBindingImpl registers the view model for change notices,
     * stores it in mViewModel and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable VitalSignsOxygenSatViewModel viewModel);

    @Nullable
    public VitalSignsOxygenSatViewModel getViewModel() {
        // Null until setViewModel is called, or after it is called with null.
        return mViewModel;
    }

    @NonNull
    public static VitalSignOxygenSatEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is false, parent only supplies layout parameters, and the caller
        // must add the root to it.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VitalSignOxygenSatEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent,
            @Nullable Object component) {
        return ViewDataBinding.<VitalSignOxygenSatEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_oxygen_sat_edit_card_details, parent, attachToParent, component);
    }
    @NonNull
    public static VitalSignOxygenSatEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its layout parameters are not
        // resolved against any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VitalSignOxygenSatEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<VitalSignOxygenSatEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_oxygen_sat_edit_card_details, null, false, component);
    }
    @NonNull
    public static VitalSignOxygenSatEditCardDetailsBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static VitalSignOxygenSatEditCardDetailsBinding bind(@NonNull android.view.View view,
            @Nullable Object component) {
        // The view must be the root of this layout, because the binding is looked up by this
        // layout id.
        return (VitalSignOxygenSatEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_oxygen_sat_edit_card_details);
    }
}
