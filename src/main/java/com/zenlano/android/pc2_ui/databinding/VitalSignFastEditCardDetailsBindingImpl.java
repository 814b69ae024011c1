/*
 * Wires a card of thirteen tappable chips to a VitalSignsFastViewModel, so that each tap hands the
 * model a one-character key through validateFocusedField. The constructor finds the views by slot
 * through mapBindings, builds one OnClickListener per chip with an id from 1 to 13, and marks the
 * binding fully dirty. When the binding pass later runs executeBindings, that full-invalidate bit
 * attaches the listeners. Each tap then returns through _internalCallbackOnClick, which turns the
 * id into a key and reads the view model current at that moment. Setters, change callbacks and the
 * binding pass share only mDirtyFlags, which is guarded by synchronized(this).
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class VitalSignFastEditCardDetailsBindingImpl extends VitalSignFastEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the two chip groups at slots 14 and 15 of the bindings array by their view ids; they
     * have no bound expressions of their own.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fastChipGroup, 14);
        sViewsWithIds.put(R.id.subStageChipGroup, 15);
    }
    /**
     * Bit 0x1 marks a new or changed view model and bit 0x2 a full invalidation; the all-ones
     * start value never reaches a binding pass, because the constructor's invalidateAll overwrites
     * it with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Each listener field is final and set once in the constructor; its click id is the number in
     * its name minus 174, so mCallback178 carries 4 and mCallback187 carries 13.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback178;
    @Nullable
    private final android.view.View.OnClickListener mCallback186;
    @Nullable
    private final android.view.View.OnClickListener mCallback176;
    @Nullable
    private final android.view.View.OnClickListener mCallback184;
    @Nullable
    private final android.view.View.OnClickListener mCallback182;
    @Nullable
    private final android.view.View.OnClickListener mCallback180;
    @Nullable
    private final android.view.View.OnClickListener mCallback179;
    @Nullable
    private final android.view.View.OnClickListener mCallback177;
    @Nullable
    private final android.view.View.OnClickListener mCallback175;
    @Nullable
    private final android.view.View.OnClickListener mCallback187;
    @Nullable
    private final android.view.View.OnClickListener mCallback185;
    @Nullable
    private final android.view.View.OnClickListener mCallback183;
    @Nullable
    private final android.view.View.OnClickListener mCallback181;

    /**
     * mapBindings walks root and fills a 16-slot array: slot 0 is the root ConstraintLayout, slots
     * 1 to 13 the chips and 14 to 15 the chip groups.
     */
    public VitalSignFastEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private VitalSignFastEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, here only the view model at local id 0;
        // every cast must match the view type found at its slot, or construction fails with
        // ClassCastException.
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
        // Clears the tags mapBindings used to find each view, so no lookup marker remains on the
        // views once they are held in fields.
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
        // Attaches this binding to root so the data binding library can find it again from the
        // view.
        setRootTag(root);
        // listeners
        mCallback178 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        // The order of creation does not matter, since executeBindings pairs each listener with
        // its chip; for example mCallback186 carries 12 and goes on eChip, so a tap there reaches
        // case 12 and passes "e".
        mCallback186 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 12);
        mCallback176 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback184 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback182 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback180 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback179 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback177 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback175 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback187 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 13);
        mCallback185 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 11);
        mCallback183 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback181 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        // Must come after all listener fields are assigned, because it schedules the pass that
        // attaches them to the chips.
        invalidateAll();
    }

    /**
     * Overwrites rather than adds to the flags, leaving only 0x2, which is the one bit
     * executeBindings acts on, then asks for a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set, 0x1 included; executeBindings clears every bit at
     * once.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.viewModel and returns false for any other id without changing state; a value
     * of the wrong type fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model that the click handlers read at tap time; it only sets bit 0x1, so
     * listeners are not reattached, which is not needed because each handler looks up mViewModel
     * when the chip is tapped.
     */
    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel ViewModel) {
        // Moves the observation for local field 0 to the new model so its change events reach
        // onFieldChange; with null no model is observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its viewModel property changed before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Local field 0, registered in setViewModel, is the only one, so any other id is ignored and
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only an all-properties notification, BR._all, sets bit 0x1 and returns true; a change to one
     * named property returns false and schedules nothing.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives during this
        // pass sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
        // Runs on a full invalidation such as the constructor's; a later setViewModel alone sets
        // only 0x1 and skips this block, while the listeners already attached keep working.
        if ((dirtyFlags & 0x2L) != 0) {

            // aChip gets mCallback182, whose id 8 leads to key "a"; chips b to f follow with ids 9
            // to 13, and chips one to seven get ids 1 to 7.
            this.aChip.setOnClickListener(mCallback182);
            this.bChip.setOnClickListener(mCallback183);
            this.cChip.setOnClickListener(mCallback184);
            this.chipFive.setOnClickListener(mCallback179);
            this.chipFour.setOnClickListener(mCallback178);
            this.chipOne.setOnClickListener(mCallback175);
            this.chipSeven.setOnClickListener(mCallback181);
            this.chipSix.setOnClickListener(mCallback180);
            this.chipThree.setOnClickListener(mCallback177);
            this.chipTwo.setOnClickListener(mCallback176);
            this.dChip.setOnClickListener(mCallback185);
            this.eChip.setOnClickListener(mCallback186);
            this.fChip.setOnClickListener(mCallback187);
        }
    }
    /**
     * Receives every chip tap via the OnClickListener holding this binding and an id; an id
     * outside 1 to 13 matches no case and does nothing, and the tapped view itself is not used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Ids 1 to 7 pass the digit equal to the id as a string.
            case 1: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // With no model set the tap is dropped silently, and no error is raised.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Example: a tap on chipOne fires mCallback175 with id 1, so the model
                    // receives "1".
                    viewModel.validateFocusedField("1");
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("2");
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("3");
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // chipFour carries mCallback178, id 4, hence "4".
                    viewModel.validateFocusedField("4");
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("5");
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("6");
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("7");
                }
                break;
            }
            // From id 8 the keys become letters: 8 gives "a" and each later id the next letter, up
            // to 13 giving "f".
            case 8: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("a");
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("b");
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("c");
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // A tap on dChip fires mCallback185 with id 11, so the model receives "d".
                    viewModel.validateFocusedField("d");
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    viewModel.validateFocusedField("e");
                }
                break;
            }
            case 13: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Last case: fChip's listener mCallback187 carries 13 and yields "f".
                    viewModel.validateFocusedField("f");
                }
                break;
            }
        }
    }
}
