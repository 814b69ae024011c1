/*
 * Gives typed access to the two buttons of the fpb_editor_bottom layout and to a bindable
 * FrequencyStringViewModel. Every inflate and bind overload ends in ViewDataBinding with
 * R.layout.fpb_editor_bottom. The concrete subclass created there resolves the buttons, passes
 * them to the protected constructor and implements setViewmodel. The button fields are final, so
 * they keep pointing at the same views for the binding's lifetime.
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
 * Typed references to the views of fpb_editor_bottom that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class FpbEditorBottomBinding extends ViewDataBinding {
    @NonNull
    public final com.zenlano.android.ui.controls.HButton addFrequencyButton;
    @NonNull
    public final com.zenlano.android.ui.controls.HButton saveButton;

    /**
     * Only subclasses write this field, and getViewmodel just reads it; it stays null until
     * setViewmodel has run.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel mViewmodel;

    /**
     * The buttons must already be resolved from the inflated tree; _localFieldCount tells
     * ViewDataBinding how many observed fields the subclass will register.
     */
    protected FpbEditorBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.zenlano.android.ui.controls.HButton addFrequencyButton,
        com.zenlano.android.ui.controls.HButton saveButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addFrequencyButton = addFrequencyButton;
        this.saveButton = saveButton;
    }

    /**
     * The subclass implements this and is also the one that registers for change notifications and
     * schedules a rebind; null is accepted.
     */
    public abstract void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel);

    @Nullable
    public com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static FpbEditorBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Supplies the default DataBindingComponent, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static FpbEditorBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FpbEditorBottomBinding>inflateInternal(inflater, R.layout.fpb_editor_bottom, root, attachToRoot, component);
    }

    @NonNull
    public static FpbEditorBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static FpbEditorBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and attachToRoot is false, so the root is returned detached and the
        // caller must add it to a hierarchy.
        return ViewDataBinding.<FpbEditorBottomBinding>inflateInternal(inflater, R.layout.fpb_editor_bottom, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from fpb_editor_bottom.
     */
    public static FpbEditorBottomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static FpbEditorBottomBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to ViewDataBinding's lookup keyed by R.layout.fpb_editor_bottom and narrows
        // the result to this type.
        return (FpbEditorBottomBinding)bind(component, view, R.layout.fpb_editor_bottom);
    }
}
