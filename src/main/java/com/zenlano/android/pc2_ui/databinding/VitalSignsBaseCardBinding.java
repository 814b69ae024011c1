/*
 * Declares the typed binding for the vital_signs_base_card layout, with public references to its
 * card, text and button views and two bindable variables, a nullable position and a
 * VitalSignsViewModel. The setters for both variables are abstract, so a concrete subclass decides
 * how a new value is stored and when the views are refreshed, while the getters here only return
 * the stored fields. The static inflate and bind factories create or attach the layout and cast
 * the result to this type; each overload without a component passes
 * DataBindingUtil.getDefaultComponent() to the overload that takes one.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;
import com.zenlano.android.ui.controls.HButton;

public abstract class VitalSignsBaseCardBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView cvVitalSigns;

    @Nullable
    public final LinearLayout rootVitalSign;

    @NonNull
    public final HButton txtVsReadingAddButton;

    @NonNull
    public final TextView txtVsReadingDate;

    @NonNull
    public final HButton txtVsReadingDeleteButton;

    @NonNull
    public final HButton txtVsReadingEditButton;

    @NonNull
    public final TextView txtVsType;

    @NonNull
    public final TextView txtVsTypeRequired;

    @NonNull
    public final LinearLayout vitalSignTileDetail;

    /**
     * Boxed so it can be null; getPosition returns whatever the subclass setter last stored, with
     * no default applied here.
     */
    @Bindable
    protected Integer mPosition;

    @Bindable
    protected VitalSignsViewModel mVitalsignsviewmodel;

    /**
     * Each view argument is assigned to the field of the same name, so a subclass must pass the
     * views in exactly this order; _localFieldCount is handed to the base class, which keeps that
     * many observable slots.
     */
    protected VitalSignsBaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialCardView cvVitalSigns, LinearLayout rootVitalSign, HButton txtVsReadingAddButton,
            TextView txtVsReadingDate, HButton txtVsReadingDeleteButton, HButton txtVsReadingEditButton,
            TextView txtVsType, TextView txtVsTypeRequired, LinearLayout vitalSignTileDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvVitalSigns = cvVitalSigns;
        this.rootVitalSign = rootVitalSign;
        this.txtVsReadingAddButton = txtVsReadingAddButton;
        this.txtVsReadingDate = txtVsReadingDate;
        this.txtVsReadingDeleteButton = txtVsReadingDeleteButton;
        this.txtVsReadingEditButton = txtVsReadingEditButton;
        this.txtVsType = txtVsType;
        this.txtVsTypeRequired = txtVsTypeRequired;
        this.vitalSignTileDetail = vitalSignTileDetail;
    }

    /**
     * Implementations are expected to store the value in mPosition, because getPosition reads only
     * that field.
     */
    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    public abstract void setVitalsignsviewmodel(
            @Nullable VitalSignsViewModel vitalsignsviewmodel);

    @Nullable
    public VitalSignsViewModel getVitalsignsviewmodel() {
        return mVitalsignsviewmodel;
    }

    @NonNull
    public static VitalSignsBaseCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The binding component is resolved once, here, so this overload behaves the same as the
        // deprecated one called with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VitalSignsBaseCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only while the vital_signs_base_card layout is bound to this binding
        // type; inflating it with attachToRoot true adds the view under root.
        return (VitalSignsBaseCardBinding)ViewDataBinding.<VitalSignsBaseCardBinding>inflateInternal(inflater, R.layout.vital_signs_base_card, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsBaseCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VitalSignsBaseCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing a null parent and false leaves the inflated view detached, so the caller must
        // add binding.getRoot() to a container itself.
        return (VitalSignsBaseCardBinding)ViewDataBinding.<VitalSignsBaseCardBinding>inflateInternal(inflater, R.layout.vital_signs_base_card, null, false, component);
    }

    /**
     * Binds a view that already exists, for example one inflated by a list adapter, instead of
     * inflating a new one.
     */
    public static VitalSignsBaseCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VitalSignsBaseCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (VitalSignsBaseCardBinding)bind(component, view, R.layout.vital_signs_base_card);
    }
}
