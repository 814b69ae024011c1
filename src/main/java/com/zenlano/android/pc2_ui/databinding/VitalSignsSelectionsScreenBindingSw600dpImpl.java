/*
 * Keeps a SwitchCompat and a VitalSignsSelectionsViewModel in step in both directions for this
 * layout. setViewModel registers the model as observed local field 0 and sets dirty bit 0x1;
 * invalidateAll sets bit 0x2, the full-rebind bit. requestRebind later runs executeBindings, which
 * takes and clears the bits, sets the switch from getOnCollectPeds and, only on a full rebind,
 * attaches the inverse listener. Each toggle then flows back through setOnCollectPeds into the
 * model.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Two-way binds the collect-pediatric switch to viewModel.onCollectPeds; the activity fills the
 * required and other measure lists.
 */
public class VitalSignsSelectionsScreenBindingSw600dpImpl extends VitalSignsSelectionsScreenBinding {

    /**
     * Nothing is included from other layouts, so no include table is passed to mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns each id-only view a slot in the twelve-entry bindings array; slot 0 holds the
        // root and slot 1 the switch, which carries a binding tag, so these entries run from slot
        // 2 to 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lblPreSelected, 2);
        sViewsWithIds.put(R.id.preSelectedLayout, 3);
        sViewsWithIds.put(R.id.requiredLayout, 4);
        sViewsWithIds.put(R.id.lblCollectPeds, 5);
        sViewsWithIds.put(R.id.lblOtherSelected, 6);
        sViewsWithIds.put(R.id.nonRequiredLayout, 7);
        sViewsWithIds.put(R.id.btnBack, 8);
        sViewsWithIds.put(R.id.btnBack_nav, 9);
        sViewsWithIds.put(R.id.btnNext, 10);
        sViewsWithIds.put(R.id.btnNext_nav, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener switchCollectPedsandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called for every checked change; the local copy of mViewModel lets a missing model drop
        // the state quietly.
        @Override
        public void onChange() {
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel viewModel = mViewModel;
            // Inverse of viewModel.onCollectPeds
            boolean callbackArg_0 = switchCollectPeds.isChecked();
            if (viewModel != null) {
                viewModel.setOnCollectPeds(callbackArg_0);
            }
        }
    };

    public VitalSignsSelectionsScreenBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One pass over the view tree fills the array by binding tag or by id, and the private
        // constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VitalSignsSelectionsScreenBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the view model; slots 8, 9, 10, 11, 5, 6, 2, 7, 3, 4 and 1 are
        // cast in the order the base constructor expects.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the binding tags that located these views once mapping is done.
        this.mboundView0.setTag(null);
        this.switchCollectPeds.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first pass sets the switch state and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the bits is harmless: mask 0x3 in executeBindings handles 0x1 and 0x2
                // the same way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any waiting bit means work remains; executeBindings resets them together.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown variable ids return false and leave the binding unchanged.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel ViewModel) {
        // Shifts the field-0 observer to the new model; with null the old registration is simply
        // dropped.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's viewModel property and schedules, not runs, the
        // rebind.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is registered; other ids return false.
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel ViewModel, int fieldId) {
        // Only BR._all marks the model dirty; a single-field notice returns false and triggers
        // nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The lock makes read-and-clear atomic, so a change landing mid-pass sets new bits for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsSelectionsViewModel viewModel = mViewModel;
        // With no model the switch is shown unchecked.
        boolean collectPeds = false;

        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.onCollectPeds
                    collectPeds = viewModel.getOnCollectPeds();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Writes only when the checked state differs, so a toggle echoed through the model
            // does not loop.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchCollectPeds, collectPeds);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners are attached only on a full rebind, so they never stack.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchCollectPeds, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchCollectPedsandroidCheckedAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
