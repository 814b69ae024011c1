/*
 * Binds four chips of an edit card to a VitalSignsNyhaViewModel, so that tapping chip N calls
 * onValidateRange(N) on it. The constructor finds the views, creates one click callback per chip
 * with source ids 1 to 4, and calls invalidateAll; the next executeBindings then attaches those
 * callbacks. setViewModel and whole-object change notices only mark the view model dirty.
 * _internalCallbackOnClick reads mViewModel at click time, so a new view model takes effect
 * without the listeners being bound again.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public  class VitalSignNyhaEditCardDetailsBindingImpl extends VitalSignNyhaEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id; the chip group goes
        // into slot 5 of the bindings array, after the root at 0 and the four chips at 1 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nyhaChipGroup, 5);
    }
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;

    public VitalSignNyhaEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and fills a 6-slot array: tagged views go to their
        // binding index, and nyhaChipGroup goes to slot 5 through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VitalSignNyhaEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, which matches the single registration id
        // 0 used for the view model.
        super(bindingComponent, root, 1
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[1]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[3]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[2]
            , (com.google.android.material.chip.ChipGroup) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clearing the tags that mapBindings used to locate these views leaves the tags free for
        // other use.
        this.chipFour.setTag(null);
        this.chipOne.setTag(null);
        this.chipThree.setTag(null);
        this.chipTwo.setTag(null);
        this.vitalSignNyhaConstraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback43 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        // Each callback carries the source id that _internalCallbackOnClick switches on: 1 for
        // chipOne, 2 for chipTwo, 3 for chipThree and 4 for chipFour, as they are wired in
        // executeBindings.
        mCallback41 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback42 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback40 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Field initializers run before this constructor body, so this call replaces the all-ones
        // start value of mDirtyFlags with the listener flag, and the first pass attaches the click
        // callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any pending bits are replaced by the listener flag
                // 0x2 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due; executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel returns false, which tells the caller that this layout
        // has no such variable, and the binding is left unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel ViewModel) {
        // Registers this binding as an observer of the new view model under local field 0, so its
        // change notices reach onFieldChange case 0; passing null drops the observer on the
        // previous view model.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that viewModel changed before the rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registration here; any other id returns false and schedules no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel ViewModel, int fieldId) {
        // Only a whole-object notice (BR._all) marks the view model dirty; a change to a single
        // property returns false and is ignored.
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
        // Flags are copied and cleared under the lock, so a change that arrives while bindings run
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel viewModel = mViewModel;
        // Listeners are attached only when flag 0x2 is set, that is after invalidateAll;
        // setViewModel alone does not attach them again.
        if ((dirtyFlags & 0x2L) != 0) {
            this.chipFour.setOnClickListener(mCallback43);
            this.chipOne.setOnClickListener(mCallback40);
            this.chipThree.setOnClickListener(mCallback42);
            this.chipTwo.setOnClickListener(mCallback41);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Example: tapping chipThree fires mCallback42, whose source id is 3, so
        // onValidateRange(3) is called; an unknown source id does nothing.
        switch(sourceId) {
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel viewModel = mViewModel;


                // mViewModel is read once into a local so that the null check and the call use the
                // same object; with no view model the click is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(4);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(2);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(3);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsNyhaViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
