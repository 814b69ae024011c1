/*
 * Base type for the INR edit card binding: it keeps typed references to the card's edit text, its
 * input layout and the root constraint layout, plus the bound view model, and offers static
 * inflate and bind factories. The factories pass the layout id to ViewDataBinding, which creates
 * the concrete subclass; the subclass supplies the views through the constructor and implements
 * setViewModel, which stores into mViewModel.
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
 * Typed references to the views of vital_sign_inr_edit_card_details that have ids or expressions; the subclass passes them in
 * through the constructor.
 */
public abstract class VitalSignInrEditCardDetailsBinding extends ViewDataBinding {
    /**
     * Final and set once in the constructor, so these view references never change for the life of
     * the binding.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText inrResultsEditText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inrResultsTextInputLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout vitalSignNyhaConstraintLayout;

    /**
     * Protected so the subclass's setViewModel can store into it; getViewModel only returns this
     * value and returns null before a model is set.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel mViewModel;

    protected VitalSignInrEditCardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.textfield.TextInputEditText inrResultsEditText,
        com.google.android.material.textfield.TextInputLayout inrResultsTextInputLayout,
        androidx.constraintlayout.widget.ConstraintLayout vitalSignNyhaConstraintLayout) {
        // The local field count tells the base class how many observables the subclass may
        // register.
        super(_bindingComponent, _root, _localFieldCount);
        this.inrResultsEditText = inrResultsEditText;
        this.inrResultsTextInputLayout = inrResultsTextInputLayout;
        this.vitalSignNyhaConstraintLayout = vitalSignNyhaConstraintLayout;
    }

    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static VitalSignInrEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the process-wide default binding component, so a caller never has to pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignInrEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // The result is cast to this type from the binding created for
        // vital_sign_inr_edit_card_details.
        return ViewDataBinding.<VitalSignInrEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_inr_edit_card_details, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignInrEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignInrEditCardDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // parent itself.
        return ViewDataBinding.<VitalSignInrEditCardDetailsBinding>inflateInternal(inflater, R.layout.vital_sign_inr_edit_card_details, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_sign_inr_edit_card_details.
     */
    public static VitalSignInrEditCardDetailsBinding bind(@NonNull View view) {
        // Binds an existing view tree instead of inflating a new one, again with the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignInrEditCardDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from this layout.
        return (VitalSignInrEditCardDetailsBinding)bind(component, view, R.layout.vital_sign_inr_edit_card_details);
    }
}
