/*
 * Declares the views and the two bindable variables, mPosition and mVitalsignsviewmodel, that
 * every concrete binding of vital_signs_temperature_fragment shares, and offers static ways to get
 * one. inflate builds a new view tree from the layout, while bind wraps a tree that already
 * exists. Both return the concrete subclass that matches that layout. The setters are left to the
 * subclass, which stores the value and schedules a rebind.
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
 * Typed references to the views of vital_signs_temperature_fragment that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class VitalSignsTemperatureFragmentBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor from the view array the subclass builds, and final after
     * that.
     */
    @NonNull
    public final android.widget.TextView txtVsMeasureType;
    @NonNull
    public final android.widget.TextView vsValue;

    /**
     * Nullable; the subclasses shown unbox a null position to 0 when they bind.
     */
    @Bindable
    protected java.lang.Integer mPosition;

    /**
     * Kept here so that getVitalsignsviewmodel can return it. Subclasses also register it to watch
     * for whole-object changes.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel mVitalsignsviewmodel;

    /**
     * _localFieldCount is the number of observable slots the subclass will register. The two views
     * arrive already cast from its bindings array.
     */
    protected VitalSignsTemperatureFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView txtVsMeasureType,
        android.widget.TextView vsValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.txtVsMeasureType = txtVsMeasureType;
        this.vsValue = vsValue;
    }

    /**
     * Implementations record the value and schedule a rebind rather than updating the views at
     * once.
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
    public static VitalSignsTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the new view is not
        // added to it.
        return ViewDataBinding.<VitalSignsTemperatureFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_temperature_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsTemperatureFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view takes no layout parameters from a container.
        return ViewDataBinding.<VitalSignsTemperatureFragmentBinding>inflateInternal(inflater, R.layout.vital_signs_temperature_fragment, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_temperature_fragment.
     */
    public static VitalSignsTemperatureFragmentBinding bind(@NonNull View view) {
        // Delegates using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsTemperatureFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id selects a binding of this type.
        return (VitalSignsTemperatureFragmentBinding)bind(component, view, R.layout.vital_signs_temperature_fragment);
    }
}
