/*
 * Exposes typed references to eleven views of vital_signs_selections_screen: back and next text
 * and image controls, three labels, three linear layouts and a SwitchCompat, together with one
 * bindable VitalSignsSelectionsViewModel. All inflate and bind overloads resolve to
 * inflateInternal or bind with a single layout id and cast to this type. A subclass maps the
 * layout, passes every view to the constructor and implements setViewModel, while getViewModel
 * just returns the stored field.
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
 * Typed references to the views of vital_signs_selections_screen that have ids or
 * expressions; the subclass passes them in through the constructor.
 */
public abstract class VitalSignsSelectionsScreenBinding extends ViewDataBinding {
    /**
     * Back and next each have a TextView and an ImageView field; the differing types let the
     * compiler catch a swapped text and image, but not a swapped back and next.
     */
    @NonNull
    public final android.widget.TextView btnBack;
    @NonNull
    public final android.widget.ImageView btnBackNav;
    @NonNull
    public final android.widget.TextView btnNext;
    @NonNull
    public final android.widget.ImageView btnNextNav;
    @NonNull
    public final android.widget.TextView lblCollectPeds;
    @NonNull
    public final android.widget.TextView lblOtherSelected;
    @NonNull
    public final android.widget.TextView lblPreSelected;
    /**
     * The three LinearLayout fields share one type, so their constructor order (nonRequired,
     * preSelected, required) must match the subclass's call exactly.
     */
    @NonNull
    public final android.widget.LinearLayout nonRequiredLayout;
    @NonNull
    public final android.widget.LinearLayout preSelectedLayout;
    @NonNull
    public final android.widget.LinearLayout requiredLayout;
    /**
     * Typed as SwitchCompat, so callers can use its checked state without casting.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat switchCollectPeds;

    /**
     * Null until setViewModel runs; getViewModel returns it without any check.
     */
    @Bindable
    protected com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel mViewModel;

    /**
     * Parameters follow the fields in alphabetical order; the slot count refers to observables the
     * subclass registers, not to views.
     */
    protected VitalSignsSelectionsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView btnBack,
        android.widget.ImageView btnBackNav,
        android.widget.TextView btnNext,
        android.widget.ImageView btnNextNav,
        android.widget.TextView lblCollectPeds,
        android.widget.TextView lblOtherSelected,
        android.widget.TextView lblPreSelected,
        android.widget.LinearLayout nonRequiredLayout,
        android.widget.LinearLayout preSelectedLayout,
        android.widget.LinearLayout requiredLayout,
        androidx.appcompat.widget.SwitchCompat switchCollectPeds) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnBackNav = btnBackNav;
        this.btnNext = btnNext;
        this.btnNextNav = btnNextNav;
        this.lblCollectPeds = lblCollectPeds;
        this.lblOtherSelected = lblOtherSelected;
        this.lblPreSelected = lblPreSelected;
        this.nonRequiredLayout = nonRequiredLayout;
        this.preSelectedLayout = preSelectedLayout;
        this.requiredLayout = requiredLayout;
        this.switchCollectPeds = switchCollectPeds;
    }

    /**
     * getViewModel reads mViewModel directly, so an implementation must store the value there for
     * the getter to reflect it.
     */
    public abstract void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel viewModel);

    @Nullable
    public com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses the default component and forwards to the deprecated four-argument overload.
     */
    @NonNull
    public static VitalSignsSelectionsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsSelectionsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated view to root; false only takes layout parameters
        // from it, and root may be null.
        return ViewDataBinding.<VitalSignsSelectionsScreenBinding>inflateInternal(inflater, R.layout.vital_signs_selections_screen, root, attachToRoot, component);
    }

    @NonNull
    public static VitalSignsSelectionsScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static VitalSignsSelectionsScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is used, so the caller must add the returned root view itself.
        return ViewDataBinding.<VitalSignsSelectionsScreenBinding>inflateInternal(inflater, R.layout.vital_signs_selections_screen, null, false, component);
    }

    /**
     * The view must be the root of a view inflated from vital_signs_selections_screen.
     */
    public static VitalSignsSelectionsScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use {@link #bind(View)}
     */
    @Deprecated
    public static VitalSignsSelectionsScreenBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if bind produced a binding for this layout id, which is why the view
        // must be that layout's root.
        return (VitalSignsSelectionsScreenBinding)bind(component, view, R.layout.vital_signs_selections_screen);
    }
}
