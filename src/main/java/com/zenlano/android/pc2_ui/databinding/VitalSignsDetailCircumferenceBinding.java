/*
 * Declares the binding type for vital_signs_detail_circumference. It holds two TextViews, one for
 * the value and one for the location text, plus an Integer position and a VitalSignsViewModel as
 * bindable variables. Callers create it with inflate or bind, then set both variables; the
 * concrete subclasses implement the setters and fill both views. Every factory resolves the layout
 * through R.layout.vital_signs_detail_circumference, and the overloads that take no component
 * supply the default one.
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
 * Typed references to the views of vital_signs_detail_circumference that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class VitalSignsDetailCircumferenceBinding extends ViewDataBinding {
    /**
     * Filled with the current value of getCircumferenceLocation for the bound position.
     */
    @NonNull
    public final android.widget.TextView txtVsMeasureType;
    /**
     * Filled with the current value of getCircumferenceValue for the bound position.
     */
    @NonNull
    public final android.widget.TextView vsValue;

    /**
     * Index passed to both view model lookups; the subclasses unbox it with null read as 0.
     */
    @Bindable
    protected java.lang.Integer mPosition;

    /**
     * When this is null, the subclasses write null text into both views.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel mVitalsignsviewmodel;

    /**
     * The subclasses pass txtVsMeasureType before vsValue, so the argument order here decides
     * which mapped view lands in which field.
     */
    protected VitalSignsDetailCircumferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView txtVsMeasureType,
        android.widget.TextView vsValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtVsMeasureType = txtVsMeasureType;
        this.vsValue = vsValue;
    }

    /**
     * The views change on the next rebind, not during this call.
     */
    public abstract void setPosition(@Nullable java.lang.Integer position);

    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }

    public abstract void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel getVitalsignsviewmodel() {
        return mVitalsignsviewmodel;
    }

    @NonNull
    public static VitalSignsDetailCircumferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies the default binding component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsDetailCircumferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return ViewDataBinding.<VitalSignsDetailCircumferenceBinding>inflateInternal(inflater, R.layout.vital_signs_detail_circumference, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsDetailCircumferenceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsDetailCircumferenceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view is not attached and gets no layout parameters from a
        // container.
        return ViewDataBinding.<VitalSignsDetailCircumferenceBinding>inflateInternal(inflater, R.layout.vital_signs_detail_circumference, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_detail_circumference.
     */
    public static VitalSignsDetailCircumferenceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsDetailCircumferenceBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects the binding that is created, so the view has to come from
        // vital_signs_detail_circumference for this cast to hold.
        return (VitalSignsDetailCircumferenceBinding)bind(component, view, R.layout.vital_signs_detail_circumference);
    }
}
