/*
 * Connects a card layout of ten chips and a chip group to a VitalSignsPpsViewModel, turning each
 * chip tap into an onValidatePps call with a value from 100 down to 10. Construction locates the
 * views through mapBindings, creates one click listener per chip with a source id from 1 to 10,
 * and calls invalidateAll. Setting dirty bit 0x2 there lets the first executeBindings attach the
 * listeners. setViewModel, which setVariable forwards to, registers the model as observed local
 * field 0 and marks bit 0x1. A tap looks up mViewModel when it happens, so a new model takes
 * effect without rebinding listeners. The setters, the change callbacks and executeBindings share
 * mDirtyFlags under synchronized(this).
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel;

public class VitalSignsPpsEditCardDetailsBindingLandImpl extends VitalSignsPpsEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * No sub-layouts are included, so this is null and mapBindings creates no child bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 11, the chip group, is the only view located by id; the root and chips are matched
        // by layout tag, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ppsChipGroup, 11);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback117;
    /**
     * The listeners are created once in the constructor and never replaced. The source id each
     * carries, not the number in its name, picks the value.
     */
    private final android.view.View.OnClickListener mCallback118;
    private final android.view.View.OnClickListener mCallback115;
    private final android.view.View.OnClickListener mCallback116;
    private final android.view.View.OnClickListener mCallback113;
    private final android.view.View.OnClickListener mCallback114;
    private final android.view.View.OnClickListener mCallback111;
    private final android.view.View.OnClickListener mCallback112;
    private final android.view.View.OnClickListener mCallback120;
    private final android.view.View.OnClickListener mCallback119;

    /**
     * Twelve slots hold the root at 0, the chips at 1 to 10 and the chip group at 11.
     */
    public VitalSignsPpsEditCardDetailsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VitalSignsPpsEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, just the view model at slot 0. Chip
        // indices run in value order, from 1 for the hundred chip to 10 for the ten chip, while
        // the casts are listed in the base class's parameter order.
        super(bindingComponent, root, 1
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[3]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[6]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[7]
            , (com.google.android.material.chip.ChipGroup) bindings[11]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[2]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[1]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[5]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[10]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[8]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags mapBindings matched on. The chip group, found by id, keeps its tag.
        this.ppsChipEightyPercent.setTag(null);
        this.ppsChipFiftyPercent.setTag(null);
        this.ppsChipFortyPercent.setTag(null);
        this.ppsChipNinetyPercent.setTag(null);
        this.ppsChipOneHundredPercent.setTag(null);
        this.ppsChipSeventyPercent.setTag(null);
        this.ppsChipSixtyPercent.setTag(null);
        this.ppsChipTenPercent.setTag(null);
        this.ppsChipThirtyPercent.setTag(null);
        this.ppsChipTwentyPercent.setTag(null);
        this.vitalSignPpsConstraintLayout.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mCallback117 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        // Each source id is what _internalCallbackOnClick switches on. For example, mCallback111
        // carries 1, which maps to 100, and mCallback120 carries 10, which maps to 10.
        mCallback118 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback115 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback116 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback113 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback114 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback111 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback112 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback120 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback119 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        // This initial invalidation is what gets the listeners attached, since executeBindings
        // wires them only under bit 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A plain assignment overwrites the all-ones initial mDirtyFlags, and any pending 0x1,
            // with 0x2. The next pass therefore rewires every chip.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including 0x1 from a model swap, reports pending work. No child
            // bindings need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than BR.viewModel is rejected with false. A wrong non-null type
        // under BR.viewModel throws ClassCastException at the cast, and null clears the model.
        if (BR.viewModel == variableId) {
            setViewModel((VitalSignsPpsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VitalSignsPpsViewModel ViewModel) {
        // Moves observation from the old model to the new one under local field 0, so the new
        // model's notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The viewModel property change is reported to this binding's own observers before the
        // rebind is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field, so any other id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VitalSignsPpsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VitalSignsPpsViewModel ViewModel, int fieldId) {
        // Only BR._all dirties the model; notifications for single properties return false because
        // nothing here binds to them.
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
            // Reading and zeroing the flags under the setters' lock means a change made mid-pass
            // sets new bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;
        // Bit 0x2 comes only from invalidateAll, so listeners are set on the first pass and after
        // each later invalidateAll. A model swap, bit 0x1 alone, leaves them as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ppsChipEightyPercent.setOnClickListener(mCallback113);
            this.ppsChipFiftyPercent.setOnClickListener(mCallback116);
            this.ppsChipFortyPercent.setOnClickListener(mCallback117);
            this.ppsChipNinetyPercent.setOnClickListener(mCallback112);
            // For example, ppsChipOneHundredPercent gets mCallback111 with id 1, so a tap runs
            // case 1 and calls onValidatePps(100). ppsChipFortyPercent gets mCallback117 with id
            // 7, which gives 40.
            this.ppsChipOneHundredPercent.setOnClickListener(mCallback111);
            this.ppsChipSeventyPercent.setOnClickListener(mCallback114);
            this.ppsChipSixtyPercent.setOnClickListener(mCallback115);
            this.ppsChipTenPercent.setOnClickListener(mCallback120);
            this.ppsChipThirtyPercent.setOnClickListener(mCallback118);
            this.ppsChipTwentyPercent.setOnClickListener(mCallback119);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1..10 maps to the PPS values 100 down to 10
        switch(sourceId) {
            // mViewModel is read once per tap. When no model is set, or it was set to null, the
            // tap is dropped.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // This case always sends the constant 100, and nothing here checks the value.
                    viewModel.onValidatePps(100);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(90);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(80);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(70);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(60);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(50);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(40);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(30);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(20);
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onValidatePps(10);
                }
                break;
            }
            // Only the constructor's ten listeners call in, with ids 1 to 10, so any other id does
            // nothing.
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
