/*
 * Gives typed, final access to the seven views of the fpb_editor_top layout that the binding
 * touches: two autocomplete fields, their input layouts and three labels. It also holds a bindable
 * FrequencyStringViewModel. All static inflate and bind overloads reach ViewDataBinding with
 * R.layout.fpb_editor_top, and the concrete subclass created there resolves the views and hands
 * them to the protected constructor. Only that subclass writes the model, through its
 * setViewmodel.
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
 * Typed references to the views of fpb_editor_top that have ids or expressions; the subclass passes them in
 * through the constructor.
 */
public abstract class FpbEditorTopBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.AutoCompleteTextView disciplineAutoCompleteTextView;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout disciplineTextInputLayout;
    @NonNull
    public final android.widget.AutoCompleteTextView serviceCodeAutoCompleteTextView;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout serviceCodeTextInputLayout;
    @NonNull
    public final android.widget.TextView smartplottingCurrentEpisodeDaterangeLabel;
    @NonNull
    public final android.widget.TextView smartplottingServiceAndDisciplineLabel;
    @NonNull
    public final android.widget.TextView smartplottingVisitFrequencyLabel;

    /**
     * Null until the subclass's setViewmodel runs; getViewmodel returns it unchanged.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel mViewmodel;

    /**
     * Parameters are positional, so the subclass must pass each view in exactly this order. Two
     * AutoCompleteTextViews, two TextInputLayouts and three TextViews share types, so a swap would
     * still compile and only show up at runtime.
     */
    protected FpbEditorTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.AutoCompleteTextView disciplineAutoCompleteTextView,
        com.google.android.material.textfield.TextInputLayout disciplineTextInputLayout,
        android.widget.AutoCompleteTextView serviceCodeAutoCompleteTextView,
        com.google.android.material.textfield.TextInputLayout serviceCodeTextInputLayout,
        android.widget.TextView smartplottingCurrentEpisodeDaterangeLabel,
        android.widget.TextView smartplottingServiceAndDisciplineLabel,
        android.widget.TextView smartplottingVisitFrequencyLabel) {
        // _localFieldCount tells ViewDataBinding how many observed fields the subclass will
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.disciplineAutoCompleteTextView = disciplineAutoCompleteTextView;
        this.disciplineTextInputLayout = disciplineTextInputLayout;
        this.serviceCodeAutoCompleteTextView = serviceCodeAutoCompleteTextView;
        this.serviceCodeTextInputLayout = serviceCodeTextInputLayout;
        this.smartplottingCurrentEpisodeDaterangeLabel = smartplottingCurrentEpisodeDaterangeLabel;
        this.smartplottingServiceAndDisciplineLabel = smartplottingServiceAndDisciplineLabel;
        this.smartplottingVisitFrequencyLabel = smartplottingVisitFrequencyLabel;
    }

    /**
     * Left to the subclass, which decides how the model is observed and when views are refreshed.
     */
    public abstract void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel);

    @Nullable
    public com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static FpbEditorTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Passes the default DataBindingComponent, so the deprecated overload does the actual
        // work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FpbEditorTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fpb_editor_top, attaching it to root only when
        // attachToRoot is true, and returns the binding for the new tree.
        return ViewDataBinding.<FpbEditorTopBinding>inflateInternal(inflater, R.layout.fpb_editor_top, root, attachToRoot, component);
    }

    @NonNull
    public static FpbEditorTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FpbEditorTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent the returned root view is detached, and the caller must add it to a
        // hierarchy.
        return ViewDataBinding.<FpbEditorTopBinding>inflateInternal(inflater, R.layout.fpb_editor_top, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from fpb_editor_top.
     */
    public static FpbEditorTopBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FpbEditorTopBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves the binding of an existing view through ViewDataBinding using the
        // fpb_editor_top id, then narrows it to this type.
        return (FpbEditorTopBinding)bind(component, view, R.layout.fpb_editor_top);
    }
}
