/*
 * Binds the supply filter screen's two switches to a SupplyFilterViewModel in both directions. For
 * reading, executeBindings fetches formularyState and woundCareState from the view model and
 * registers each LiveData in its own slot: 0 and 2, with the view model itself in slot 1. It then
 * sets each switch's checked state. For writing, each switch's checked-change callback calls
 * _internalCallbackOnCheckedChanged, which passes the new value to changeFormularyValue or
 * changeWoundCareValue. mDirtyFlags records which source changed and decides which switch is
 * refreshed.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implementing the checked-change Listener lets both switch callbacks route into one method, told
 * apart by source id.
 */
public class ActivitySupplyFilterBindingImpl extends ActivitySupplyFilterBinding implements com.zenlano.android.pc2_ui.generated.callback.OnCheckedChangeListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views without binding expressions are found by ID into slots 3 to 9 of the 10-slot
        // bindings array. Slots 0 to 2 hold the root and the two switches.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include, 3);
        sViewsWithIds.put(R.id.supply_filter_formulary_only, 4);
        sViewsWithIds.put(R.id.separator, 5);
        sViewsWithIds.put(R.id.supply_filter_wound_care, 6);
        sViewsWithIds.put(R.id.separator2, 7);
        sViewsWithIds.put(R.id.supply_filter_vendors, 8);
        sViewsWithIds.put(R.id.vendor_list, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback122;
    /**
     * mCallback121 has source id 1 and serves the formulary switch; mCallback122 has source id 2
     * and serves the wound-care switch. Both are attached on the first full rebind.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback121;

    public ActivitySupplyFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivitySupplyFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares three observed slots: 0 for the formularyState LiveData, 1 for the view model
        // and 2 for the woundCareState LiveData. The toolbar binding is built only if slot 3 was
        // found.
        super(bindingComponent, root, 3
            , (android.widget.Switch) bindings[1]
            , (bindings[3] != null) ? com.zenlano.android.ui.controls.databinding.MaterialToolbarBinding.bind((android.view.View) bindings[3]) : null
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.chip.ChipGroup) bindings[9]
            , (android.widget.Switch) bindings[2]
            );
        this.formularyOnlySwitch.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.woundCareSwitch.setTag(null);
        setRootTag(root);
        // listeners
        mCallback122 = new com.zenlano.android.pc2_ui.generated.callback.OnCheckedChangeListener(this, 2);
        mCallback121 = new com.zenlano.android.pc2_ui.generated.callback.OnCheckedChangeListener(this, 1);
        // Leaves only bit 0x8 set. Every mask in executeBindings includes that bit, so the first
        // pass reads both states and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, so callers can tell the layout does not declare it.
        if (BR.supplyfilterviewmodel == variableId) {
            setSupplyfilterviewmodel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSupplyfilterviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel Supplyfilterviewmodel) {
        // Observes the new view model in slot 1; its BR._all notifications later set bit 0x2.
        updateRegistration(1, Supplyfilterviewmodel);
        this.mSupplyfilterviewmodel = Supplyfilterviewmodel;
        synchronized(this) {
            // 0x2 reruns both state branches, so both LiveData objects are fetched again and
            // re-registered.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.supplyfilterviewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot has its own handler. Each handler acts only on BR._all; any other field id
        // returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeSupplyfilterviewmodelFormularyState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeSupplyfilterviewmodel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel) object, fieldId);
            case 2 :
                return onChangeSupplyfilterviewmodelWoundCareState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A formularyState change sets 0x1, which only mask 0xb contains, so only the formulary switch
     * is refreshed.
     */
    private boolean onChangeSupplyfilterviewmodelFormularyState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SupplyfilterviewmodelFormularyState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSupplyfilterviewmodel(com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel Supplyfilterviewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A woundCareState change sets 0x4, which only mask 0xe contains, so only the wound-care
     * switch is refreshed.
     */
    private boolean onChangeSupplyfilterviewmodelWoundCareState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SupplyfilterviewmodelWoundCareState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so changes during this pass set fresh
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel viewmodel = mSupplyfilterviewmodel;
        java.lang.Boolean viewmodelFormularyStateGetValue = null;
        java.lang.Boolean viewmodelWoundCareStateGetValue = null;
        boolean safeUnboxViewmodelFormularyStateGetValue = false;
        boolean safeUnboxViewmodelWoundCareStateGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelFormularyState = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb covers formularyState, the view model and full rebind. For example, when only
            // formularyState changes, the flags are 0x1; 0x1 & 0xb is non-zero, so this branch
            // runs, while 0x1 & 0xe is 0, so the wound-care branch is skipped.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.formularyState
                        viewmodelFormularyState = viewmodel.getFormularyState();
                    }
                    // Re-registering on each pass follows whichever LiveData the view model
                    // currently returns; a null view model passes null here.
                    updateLiveDataRegistration(0, viewmodelFormularyState);


                    if (viewmodelFormularyState != null) {
                        // read viewmodel.formularyState.getValue()
                        viewmodelFormularyStateGetValue = viewmodelFormularyState.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.formularyState.getValue())
                    safeUnboxViewmodelFormularyStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelFormularyStateGetValue);
            }
            // 0xe covers woundCareState, the view model and full rebind.
            if ((dirtyFlags & 0xeL) != 0) {


                // read viewmodel.woundCareState
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelWoundCareState = null;

                    if (viewmodel != null) {
                        // read viewmodel.woundCareState
                        viewmodelWoundCareState = viewmodel.getWoundCareState();
                    }
                    updateLiveDataRegistration(2, viewmodelWoundCareState);


                    if (viewmodelWoundCareState != null) {
                        // read viewmodel.woundCareState.getValue()
                        viewmodelWoundCareStateGetValue = viewmodelWoundCareState.getValue();
                    }

                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewmodel.woundCareState.getValue())
                    safeUnboxViewmodelWoundCareStateGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelWoundCareStateGetValue);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.formularyOnlySwitch, safeUnboxViewmodelFormularyStateGetValue);
        }
        // Listeners are set only on a full rebind, and no InverseBindingListener is passed. Switch
        // changes therefore reach the view model only through the two callbacks.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.formularyOnlySwitch, mCallback121, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.woundCareSwitch, mCallback122, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.woundCareSwitch, safeUnboxViewmodelWoundCareStateGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyFilterViewModel viewmodel = mSupplyfilterviewmodel;



        // The view model was read once into a local, so a concurrent setter cannot swap it between
        // the null check and the call. callbackArg_1 is the switch's new checked state, and
        // nothing happens while no view model is set.
        switch(sourceId) {
            case 2: {
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.changeWoundCareValue(callbackArg_1);
                }
                break;
            }
            case 1: {
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.changeFormularyValue(callbackArg_1);
                }
                break;
            }
        }
    }
    /**
     * All bits stay set until the constructor's invalidateAll narrows them to 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewmodel.formularyState
        0x2L: viewmodel
        0x4L: viewmodel.woundCareState
        0x8L: rebind everything
    flag mapping end*/
}
