/*
 * Binds a card of thirteen chips to a VitalSignsFastViewModel so that tapping a chip sends the
 * model a one-character key through validateFocusedField. Construction locates the views by slot
 * with mapBindings, creates one OnClickListener per chip carrying an id from 1 to 13, and requests
 * a full rebind. The first binding pass attaches those listeners to the chips. Each tap comes back
 * into _internalCallbackOnClick, which maps the id to a key and uses whatever view model is set at
 * that moment. mDirtyFlags, read and written under synchronized(this), is the only state that
 * setters, change callbacks and executeBindings share.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class VitalSignFastEditCardDetailsBindingLargeImpl extends VitalSignFastEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so null goes to mapBindings for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives the two chip groups, which have ids but no bound expressions, slots 14 and 15 in the
     * bindings array.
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
     * Bit 0x1 means the view model was set or changed, bit 0x2 a full invalidation; the
     * constructor's invalidateAll replaces this all-ones value with 0x2 before any pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Every listener field is final and assigned once in the constructor; its click id equals the
     * number in its name minus 187, so mCallback188 carries 1 and mCallback200 carries 13.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback188;
    @Nullable
    private final android.view.View.OnClickListener mCallback198;
    @Nullable
    private final android.view.View.OnClickListener mCallback196;
    @Nullable
    private final android.view.View.OnClickListener mCallback194;
    @Nullable
    private final android.view.View.OnClickListener mCallback192;
    @Nullable
    private final android.view.View.OnClickListener mCallback199;
    @Nullable
    private final android.view.View.OnClickListener mCallback189;
    @Nullable
    private final android.view.View.OnClickListener mCallback200;
    @Nullable
    private final android.view.View.OnClickListener mCallback197;
    @Nullable
    private final android.view.View.OnClickListener mCallback195;
    @Nullable
    private final android.view.View.OnClickListener mCallback193;
    @Nullable
    private final android.view.View.OnClickListener mCallback191;
    @Nullable
    private final android.view.View.OnClickListener mCallback190;

    /**
     * mapBindings scans root into a 16-slot array: slot 0 holds the root ConstraintLayout, slots 1
     * to 13 the chips and 14 and 15 the chip groups.
     */
    public VitalSignFastEditCardDetailsBindingLargeImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private VitalSignFastEditCardDetailsBindingLargeImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields, only the view model under local id 0; a slot
        // whose view is not the cast type makes construction throw ClassCastException.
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
        // Removes the tags mapBindings relied on to find each view, now that the views are held in
        // fields.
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
        // Links this binding to root so the data binding library can look it up from the view.
        setRootTag(root);
        // listeners
        mCallback188 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Creation order is free because executeBindings decides which chip gets which listener;
        // for example mCallback198 carries 11 and is set on dChip, so tapping dChip reaches case
        // 11 and passes "d".
        mCallback198 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 11);
        mCallback196 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback194 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        mCallback192 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback199 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 12);
        mCallback189 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback200 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 13);
        mCallback197 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback195 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback193 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback191 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback190 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        // Must follow the listener assignments, since the pass it schedules is what sets them on
        // the chips.
        invalidateAll();
    }

    /**
     * Assigns 0x2 outright, clearing any other bits, and requests a rebind; 0x2 is the only bit
     * that makes executeBindings change a view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is set, including 0x1 alone; executeBindings resets all bits
     * together.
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
     * Only BR.viewModel is accepted; any other id returns false and leaves state untouched, and a
     * value of the wrong type fails the cast.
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
     * Keeps the model the tap handlers consult; setting it marks only bit 0x1, so the chips keep
     * their existing listeners, which fetch mViewModel at tap time.
     */
    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel ViewModel) {
        // Shifts the observation for local field 0 onto the new model so its change events reach
        // onFieldChange; null leaves nothing observed.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that viewModel changed, then the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only local field 0 is ever registered, so every other id returns false.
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
     * Just an all-properties notification, BR._all, marks bit 0x1 and returns true; a single named
     * property change returns false without scheduling a pass.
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
        // Snapshot and reset happen in one locked block, so a change that lands mid-pass sets new
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
        // Entered on a full invalidation, as after construction; a setViewModel on its own sets
        // only 0x1 and skips this block, while the listeners attached earlier stay in place.
        if ((dirtyFlags & 0x2L) != 0) {

            // aChip gets mCallback195, id 8, leading to key "a"; chips b to f take ids 9 to 13,
            // chips one to seven ids 1 to 7.
            this.aChip.setOnClickListener(mCallback195);
            this.bChip.setOnClickListener(mCallback196);
            this.cChip.setOnClickListener(mCallback197);
            this.chipFive.setOnClickListener(mCallback192);
            this.chipFour.setOnClickListener(mCallback191);
            this.chipOne.setOnClickListener(mCallback188);
            this.chipSeven.setOnClickListener(mCallback194);
            this.chipSix.setOnClickListener(mCallback193);
            this.chipThree.setOnClickListener(mCallback190);
            this.chipTwo.setOnClickListener(mCallback189);
            this.dChip.setOnClickListener(mCallback198);
            this.eChip.setOnClickListener(mCallback199);
            this.fChip.setOnClickListener(mCallback200);
        }
    }
    /**
     * Every chip tap lands here with the id its listener was built with; an id outside 1 to 13
     * matches no case, and the tapped view argument is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Ids 1 to 7 send the id itself as a digit string.
            case 1: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsFastViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // If no model is set the tap is ignored without error.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // Example: tapping chipOne fires mCallback188 with id 1, so the model gets
                    // "1".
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

                    // chipFour holds mCallback191, id 4, so "4" is sent.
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
            // Ids 8 to 13 send letters instead: 8 is "a", and each further id the next letter up
            // to "f".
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

                    // Tapping dChip runs mCallback198 with id 11, so the model receives "d".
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

                    // Final case: fChip's listener mCallback200 carries 13 and sends "f".
                    viewModel.validateFocusedField("f");
                }
                break;
            }
        }
    }
}
