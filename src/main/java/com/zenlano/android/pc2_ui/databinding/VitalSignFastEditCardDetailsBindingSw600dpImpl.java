/*
 * Wires thirteen chip views of the sw600dp card to a VitalSignsFastViewModel, so that a tap on
 * each chip passes a fixed one-character key to viewModel.validateFocusedField. The constructor
 * finds the views through mapBindings, hands them to the base class and creates one
 * OnClickListener per chip, each with its own source id from 1 to 13. invalidateAll sets flag 0x2,
 * so the first executeBindings attaches those listeners. setViewModel only stores and observes the
 * model. Each click reads mViewModel at tap time, so a newly set model is used without attaching
 * the listeners again.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Serves as the click target for every chip listener through _internalCallbackOnClick, which tells
 * the chips apart only by the integer source id given to each listener.
 */
public class VitalSignFastEditCardDetailsBindingSw600dpImpl extends VitalSignFastEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions are found by id and put in these slots of the
     * bindings array; here the two chip groups go to slots 14 and 15.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fastChipGroup, 14);
        sViewsWithIds.put(R.id.subStageChipGroup, 15);
    }

    public VitalSignFastEditCardDetailsBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 16 covers slots 0 to 15, and slot 15 is the highest one used, by
        // subStageChipGroup.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private VitalSignFastEditCardDetailsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observation slot (slot 0) for the view model.
        // Each cast must match the view that sits in that slot of the layout, or construction
        // fails with a ClassCastException.
        super(bindingComponent, root, 1
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[8]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[9]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[10]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[5]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[1]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[7]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[6]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[3]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[2]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[11]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[12]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[13]
            , (com.google.android.material.chip.ChipGroup) bindings[14]
            , (com.google.android.material.chip.ChipGroup) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The views were found through their tags during mapBindings; clearing each tag gives the
        // tag back to the app.
        this.aChip.setTag(null);
        this.bChip.setTag(null);
        this.cChip.setTag(null);
        this.chipFive.setTag(null);
        this.chipFour.setTag(null);
        this.chipOne.setTag(null);
        this.chipSeven.setTag(null);
        this.chipSix.setTag(null);
        this.chipThree.setTag(null);
        this.chipTwo.setTag(null);
        this.dChip.setTag(null);
        this.eChip.setTag(null);
        this.fChip.setTag(null);
        this.vitalSignNyhaConstraintLayout.setTag(null);
        // Stores this binding on the root view, so that the binding can later be fetched from the
        // view.
        setRootTag(root);
        // listeners
        mCallback27 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback25 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback23 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback21 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback29 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback30 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 11);
        mCallback20 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback28 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback26 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        mCallback24 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback32 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 13);
        mCallback22 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback31 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 12);
        // Without this call no listener would be attached, because executeBindings attaches them
        // only when flag 0x2 is set.
        invalidateAll();
    }

    /**
     * Invalidates any data that use variables.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces the all-ones starting value with just 0x2,
                // the only flag executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are written under this same lock in setViewModel, onChangeViewModel and
        // executeBindings, so the read here sees a consistent value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than BR.viewModel, so the caller can tell the
        // variable was not taken by this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel ViewModel) {
        // Observation slot 0 stops watching the previous model and starts watching the new one;
        // passing null leaves nothing observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x1 marks the binding as pending until the next executeBindings clears it;
            // nothing in this class reattaches listeners for it.
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding's @Bindable viewModel property that the property has
        // changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot this binding registers, so any other id falls through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel ViewModel, int fieldId) {
        // Only a BR._all notification marks the binding dirty; a change to one named property
        // returns false and schedules nothing.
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
        // The flags are copied and cleared in one locked step, so a change that arrives while
        // bindings run sets new bits for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
        // Listeners are attached only on a pass where 0x2 is set, that is after invalidateAll; a
        // pass triggered only by setViewModel (0x1) does not touch them.
        if ((dirtyFlags & 0x2L) != 0) {

            this.aChip.setOnClickListener(mCallback27);
            this.bChip.setOnClickListener(mCallback28);
            this.cChip.setOnClickListener(mCallback29);
            this.chipFive.setOnClickListener(mCallback24);
            this.chipFour.setOnClickListener(mCallback23);
            this.chipOne.setOnClickListener(mCallback20);
            this.chipSeven.setOnClickListener(mCallback26);
            this.chipSix.setOnClickListener(mCallback25);
            this.chipThree.setOnClickListener(mCallback22);
            this.chipTwo.setOnClickListener(mCallback21);
            this.dChip.setOnClickListener(mCallback30);
            this.eChip.setOnClickListener(mCallback31);
            this.fChip.setOnClickListener(mCallback32);
        }
    }
    /**
     * Source ids 1 to 7 send the keys "1" to "7", and ids 8 to 13 send "a" to "f". An id that
     * matches no case does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                // mViewModel is read once into a local variable; when no model is set, the tap is
                // ignored and nothing is thrown.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("a");
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("b");
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("c");
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("5");
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("4");
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("1");
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("7");
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("6");
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("3");
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("2");
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("d");
                }
                break;
            }
            case 13: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("f");
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.validateFocusedField("e");
                }
                break;
            }
        }
    }
    // Listeners
    private final android.view.View.OnClickListener mCallback27;
    /**
     * Each listener is final and created once in the constructor, so attaching it again on a later
     * invalidateAll reuses the same object.
     */
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback29;
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback31;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
