/*
 * Binds the pain-score edit card: eleven chips, numbered zero to ten, each pass their own number
 * to the view model's onValidateRange when clicked. The constructor maps the inflated views and
 * creates one click listener per chip, each carrying a distinct source id. It then calls
 * invalidateAll so the first executeBindings pass attaches those listeners. mDirtyFlags is the
 * shared state: setters and change callbacks set bits under the instance lock, and executeBindings
 * reads and clears them, but only the full-invalidation bit wires listeners. Clicks come back
 * through _internalCallbackOnClick, which reads the current view model at click time, so a view
 * model set later is used without rewiring.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class VitalSignPainEditCardDetailsBindingImpl extends VitalSignPainEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts; sViewsWithIds lists only the views that
     * are found by resource id instead of by binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The chip group is found by its id and fills slot 12, the last of the 13 slots requested
        // from mapBindings. Slot 0 is the root layout and slots 1 to 11 are the chips.
        sViewsWithIds.put(R.id.painChipGroup, 12);
    }
    /**
     * One final listener per chip, set once in the constructor. The number in a field name is not
     * the source id it carries (mCallback99 carries 10, mCallback92 carries 1), so the constructor
     * arguments decide which value a chip sends.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback99;
    @Nullable
    private final android.view.View.OnClickListener mCallback97;
    @Nullable
    private final android.view.View.OnClickListener mCallback95;
    @Nullable
    private final android.view.View.OnClickListener mCallback93;
    @Nullable
    private final android.view.View.OnClickListener mCallback91;
    @Nullable
    private final android.view.View.OnClickListener mCallback100;
    @Nullable
    private final android.view.View.OnClickListener mCallback92;
    @Nullable
    private final android.view.View.OnClickListener mCallback94;
    @Nullable
    private final android.view.View.OnClickListener mCallback96;
    @Nullable
    private final android.view.View.OnClickListener mCallback98;
    @Nullable
    private final android.view.View.OnClickListener mCallback90;

    public VitalSignPainEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans the inflated root into a 13-entry array (indices 0 to 12), which the
        // private constructor casts into the typed view fields, so slot numbers must stay in step
        // with those casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VitalSignPainEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed field slots; slot 0 is the view model registered in
        // setViewModel and dispatched in onFieldChange.
        super(bindingComponent, root, 1
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[9]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[6]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[5]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[10]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[2]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[8]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[7]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[11]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[3]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[1]
            , (com.google.android.material.chip.ChipGroup) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The binding tags are cleared once mapping has used them, and setRootTag then records
        // this binding on the root view.
        this.chipEight.setTag(null);
        this.chipFive.setTag(null);
        this.chipFour.setTag(null);
        this.chipNine.setTag(null);
        this.chipOne.setTag(null);
        this.chipSeven.setTag(null);
        this.chipSix.setTag(null);
        this.chipTen.setTag(null);
        this.chipThree.setTag(null);
        this.chipTwo.setTag(null);
        this.chipZero.setTag(null);
        this.vitalSignPainConstraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback99 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback97 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback95 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback93 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback91 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback100 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 11);
        mCallback92 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback94 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback96 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        mCallback98 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback90 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        // Must run after the listeners exist: it sets the full-invalidation bit 0x2 and schedules
        // the pass that wires them to the chips.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits, including the all-ones field
                // initializer. 0x2 alone is enough because it is the only bit executeBindings
                // checks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone 0x1 from a view model change that
            // leads to no view work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted; any other id returns false and changes nothing, so a
        // caller can tell the variable is not declared by this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel ViewModel) {
        // Registers the new view model, which may be null, as observed slot 0 in place of any
        // earlier one, so its change notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 marks the view model as changed. executeBindings never reads it, because
            // clicks fetch mViewModel when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other slot returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. Notifications for single
        // properties return false, so they schedule no rebind.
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
        // The flags are copied and cleared inside one lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
        // Listeners are wired only on full invalidation, meaning after construction or
        // invalidateAll; a plain view model swap leaves them in place. Example: chipTen gets
        // mCallback100, whose id 11 becomes onValidateRange(10).
        if ((dirtyFlags & 0x2L) != 0) {

            this.chipEight.setOnClickListener(mCallback94);
            this.chipFive.setOnClickListener(mCallback95);
            this.chipFour.setOnClickListener(mCallback98);
            this.chipNine.setOnClickListener(mCallback99);
            this.chipOne.setOnClickListener(mCallback91);
            this.chipSeven.setOnClickListener(mCallback97);
            this.chipSix.setOnClickListener(mCallback96);
            this.chipTen.setOnClickListener(mCallback100);
            this.chipThree.setOnClickListener(mCallback93);
            this.chipTwo.setOnClickListener(mCallback90);
            this.chipZero.setOnClickListener(mCallback92);
        }
    }
    // each chip reports its pain value (sourceId - 1) to the view model
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches on the source id. An id outside 1 to 11 matches no case, and the click does
        // nothing.
        switch(sourceId) {
            case 10: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                // With no view model set, the click is ignored.
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(9);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(7);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(5);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(3);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(1);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Id 11 is the top of the range and comes from chipTen, so the highest value
                    // sent is 10.
                    viewModel.onValidateRange(10);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Id 1 comes from mCallback92 on chipZero and sends the lowest value, 0.
                    viewModel.onValidateRange(0);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(8);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(6);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(4);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidateRange(2);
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
