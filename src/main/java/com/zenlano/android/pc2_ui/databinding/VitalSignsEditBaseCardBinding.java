/*
 * Gives typed access to the views of the vital_signs_edit_base_card layout and two bindable
 * variables, a position and a vital signs view model, for a data-binding subclass that fills them
 * in through the constructor. Every static inflate and bind overload ends in a ViewDataBinding
 * call made with this layout id, and the non-deprecated ones only add DataBindingUtil's default
 * component. The setters are abstract and left to that subclass. The getters only read the
 * protected fields it assigns.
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
 * Typed references to the views of vital_signs_edit_base_card that have ids or expressions; the subclass passes them in
 * through the constructor.
 */
public abstract class VitalSignsEditBaseCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView addNote;
    @NonNull
    public final android.widget.TextView clearTextView;
    @NonNull
    public final com.google.android.material.card.MaterialCardView cvVitalSigns;
    @NonNull
    public final android.widget.TextView editCardTittleTextview;
    @NonNull
    public final android.widget.TextView historyTextView;
    @NonNull
    public final android.widget.Switch maxSwitch;
    @NonNull
    public final android.widget.LinearLayout rootVitalSign;
    @NonNull
    public final android.widget.TextView txtVsTypeRequired;
    /**
     * The only view field marked nullable, so callers must check it before use, unlike the other
     * views, which are marked non-null.
     */
    @Nullable
    public final android.view.View view;
    @NonNull
    public final android.widget.LinearLayout vitalSignEditCardDetail;

    /**
     * Boxed Integer, so null stands for no position having been set; getPosition returns it as is.
     */
    @Bindable
    protected java.lang.Integer mPosition;

    /**
     * Null until a view model is bound; getVitalsignsviewmodel returns null in that case.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel mVitalsignsviewmodel;

    /**
     * Each view argument goes into the final field of the same name once the superclass holds the
     * binding component, root view and local field count. Argument order has to match this list,
     * since several arguments share a type, such as the four TextViews.
     */
    protected VitalSignsEditBaseCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView addNote,
        android.widget.TextView clearTextView,
        com.google.android.material.card.MaterialCardView cvVitalSigns,
        android.widget.TextView editCardTittleTextview,
        android.widget.TextView historyTextView,
        android.widget.Switch maxSwitch,
        android.widget.LinearLayout rootVitalSign,
        android.widget.TextView txtVsTypeRequired,
        android.view.View view,
        android.widget.LinearLayout vitalSignEditCardDetail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNote = addNote;
        this.clearTextView = clearTextView;
        this.cvVitalSigns = cvVitalSigns;
        this.editCardTittleTextview = editCardTittleTextview;
        this.historyTextView = historyTextView;
        this.maxSwitch = maxSwitch;
        this.rootVitalSign = rootVitalSign;
        this.txtVsTypeRequired = txtVsTypeRequired;
        this.view = view;
        this.vitalSignEditCardDetail = vitalSignEditCardDetail;
    }

    /**
     * Abstract so the subclass that owns the bindings decides what a new position does; the getter
     * below reads only the field.
     */
    public abstract void setPosition(@Nullable java.lang.Integer position);

    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }

    public abstract void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel vitalsignsviewmodel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel getVitalsignsviewmodel() {
        return mVitalsignsviewmodel;
    }

    @NonNull
    public static VitalSignsEditBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the deprecated overload with the default component, so both paths inflate
        // the same layout the same way.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsEditBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout under root, adding it there only when attachToRoot
        // is true, and returns its binding, typed here as this class.
        return ViewDataBinding.<VitalSignsEditBaseCardBinding>inflateInternal(inflater, R.layout.vital_signs_edit_base_card, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsEditBaseCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload above, but with no parent and no attaching, through the component
        // variant below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsEditBaseCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false attach leave the inflated view detached, so the caller must add
        // binding.getRoot() to a container itself.
        return ViewDataBinding.<VitalSignsEditBaseCardBinding>inflateInternal(inflater, R.layout.vital_signs_edit_base_card, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_edit_base_card.
     */
    public static VitalSignsEditBaseCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsEditBaseCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on bind returning the binding generated for this layout id for a view
        // inflated from it.
        return (VitalSignsEditBaseCardBinding)bind(component, view, R.layout.vital_signs_edit_base_card);
    }
}
