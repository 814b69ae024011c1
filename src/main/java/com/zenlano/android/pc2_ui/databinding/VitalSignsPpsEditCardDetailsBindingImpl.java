/*
 * Binds a card layout of ten chips and a chip group to a VitalSignsPpsViewModel so that tapping a
 * chip sends a fixed value, from 100 down to 10, to the model's onValidatePps. The constructor
 * finds the views through mapBindings and builds one click listener per chip, each carrying a
 * source id from 1 to 10. It then calls invalidateAll, whose dirty bit 0x2 makes the first
 * executeBindings attach those listeners. setViewModel, also reached through setVariable, observes
 * the model as local field 0 and sets bit 0x1. Clicks read mViewModel only when they happen, so
 * swapping models needs no rewiring. mDirtyFlags, read and written under synchronized(this), is
 * the state shared by the setters, the change callbacks and executeBindings.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel;

public class VitalSignsPpsEditCardDetailsBindingImpl extends VitalSignsPpsEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no sub-layouts, so mapBindings has no child bindings to
     * create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the chip group is looked up by its view id, into slot 11; the root and the ten
        // chips are found through their layout tags, which the constructor then clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ppsChipGroup, 11);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback159;
    /**
     * Each listener is built once in the constructor and kept for the life of the binding; the
     * number in a field's name is not the source id it carries.
     */
    private final android.view.View.OnClickListener mCallback157;
    private final android.view.View.OnClickListener mCallback158;
    private final android.view.View.OnClickListener mCallback155;
    private final android.view.View.OnClickListener mCallback156;
    private final android.view.View.OnClickListener mCallback153;
    private final android.view.View.OnClickListener mCallback154;
    private final android.view.View.OnClickListener mCallback152;
    private final android.view.View.OnClickListener mCallback160;
    private final android.view.View.OnClickListener mCallback161;

    /**
     * The array size 12 covers the root at index 0, the ten chips at 1 to 10 and the chip group at
     * 11.
     */
    public VitalSignsPpsEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VitalSignsPpsEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable-field slot in the base class, the slot setViewModel
        // registers as local field 0. The indices follow value order: 1 is the hundred chip, 2 the
        // ninety chip, and so on down to 10 for the ten chip. The arguments follow the base
        // class's parameter order instead.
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
        // Removes the tags mapBindings matched on. The chip group at slot 11 was found by id, so
        // its tag is left as it is.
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
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback159 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        // The second argument is the source id passed back to _internalCallbackOnClick, and it
        // alone decides the value sent. For example, mCallback152 carries id 1 and therefore
        // yields 100.
        mCallback157 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback158 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        mCallback155 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback156 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback153 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback154 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback152 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback160 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback161 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        // Without this first invalidation the listeners would never be attached, because
        // executeBindings wires them only when bit 0x2 is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing replaces the all-ones starting value of mDirtyFlags,
            // and any pending 0x1, with just 0x2. The next executeBindings therefore reattaches
            // every chip listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 left by setViewModel. There are no
            // child bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false, telling the caller this
        // layout has no such variable. A non-null object of another type under this id fails the
        // cast with ClassCastException. Null is passed through and clears the model.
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
        // Stops observing the previous model and observes the new one as local field 0, so its
        // notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding learn about the viewModel change before the rebind is
        // requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered field, so any other id returns false and asks for
        // no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VitalSignsPpsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VitalSignsPpsViewModel ViewModel, int fieldId) {
        // Only a whole-object notification (BR._all) marks the model dirty. A single-property
        // notification returns false because no expression here reads model properties.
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
            // Taking and clearing the flags under the lock the setters use means a change made
            // during this pass sets new bits. Those bits cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;
        // Only invalidateAll sets bit 0x2, so listeners are attached on the first pass and after
        // any later invalidateAll. Bit 0x1 on its own, from a model swap, changes nothing here.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ppsChipEightyPercent.setOnClickListener(mCallback154);
            this.ppsChipFiftyPercent.setOnClickListener(mCallback157);
            this.ppsChipFortyPercent.setOnClickListener(mCallback158);
            this.ppsChipNinetyPercent.setOnClickListener(mCallback153);
            // For example, the hundred chip gets mCallback152 with id 1, and a tap runs case 1,
            // calling onValidatePps(100). Likewise, ppsChipSeventyPercent gets mCallback155 with
            // id 4, which gives 70.
            this.ppsChipOneHundredPercent.setOnClickListener(mCallback152);
            this.ppsChipSeventyPercent.setOnClickListener(mCallback155);
            this.ppsChipSixtyPercent.setOnClickListener(mCallback156);
            this.ppsChipTenPercent.setOnClickListener(mCallback161);
            this.ppsChipThirtyPercent.setOnClickListener(mCallback159);
            this.ppsChipTwentyPercent.setOnClickListener(mCallback160);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1..10 maps to the PPS values 100 down to 10
        switch(sourceId) {
            // Each case reads mViewModel once into a local. A tap before setViewModel, or after
            // setViewModel(null), therefore does nothing.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // The value is a fixed constant for this case, and no check on it happens
                    // here.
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
            // Only the ten listeners built in the constructor call in, with ids 1 to 10, so any
            // other id is ignored.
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
