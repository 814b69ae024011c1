/*
 * Binds a tablet-width layout of ten percentage chips to a VitalSignsPpsViewModel and turns each
 * chip click into a call of onValidatePps with that chip's value, from 100 down to 10. The
 * constructor maps the inflated views into a twelve-slot array and passes the chips, the chip
 * group and the root layout to the parent binding. It then creates one click callback per chip,
 * each tagged with a source id from 1 to 10. invalidateAll sets the flag that makes
 * executeBindings attach those callbacks. Clicks come back through _internalCallbackOnClick, which
 * reads the view model at click time and does nothing while it is null.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.generated.callback.OnClickListener;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPpsViewModel;

/**
 * Implements OnClickListener.Listener so each generated OnClickListener can forward its source id
 * back to this object.
 */
public class VitalSignsPpsEditCardDetailsBindingSw600dpImpl extends VitalSignsPpsEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The chip group has no binding expression, so it gets a fixed slot here. The other views
        // reach their slots through the tags the layout carries.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 11 is where mapBindings stores the chip group, and the constructor passes
        // bindings[11] on as the ChipGroup.
        sViewsWithIds.put(R.id.ppsChipGroup, 11);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Field numbers and source ids differ by seven: mCallbackN carries id N-7. For example,
     * mCallback16 has id 9, which calls onValidatePps(20).
     */
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;

    public VitalSignsPpsEditCardDetailsBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: 0 is the root layout, 1 to 10 are the chips, and 11 is the chip group
        // registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VitalSignsPpsEditCardDetailsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observable slot, which setViewModel uses as slot
        // 0 for the view model.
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
        // The views' tags are cleared once they are mapped, so they carry no leftover binding tag.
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
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        mCallback16 = new OnClickListener(this, 9);
        mCallback17 = new OnClickListener(this, 10);
        mCallback14 = new OnClickListener(this, 7);
        mCallback15 = new OnClickListener(this, 8);
        mCallback12 = new OnClickListener(this, 5);
        mCallback13 = new OnClickListener(this, 6);
        mCallback10 = new OnClickListener(this, 3);
        mCallback11 = new OnClickListener(this, 4);
        mCallback9 = new OnClickListener(this, 2);
        // The callbacks are final fields created before invalidateAll, so the rebind it requests
        // has them ready to attach.
        mCallback8 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending flags with 0x2, the flag that makes executeBindings attach
                // every chip listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts, including the view-model bit that executeBindings clears
            // without updating a view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel belongs to this binding; any other id returns false. A value that is
        // not a VitalSignsPpsViewModel fails the cast.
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
        // Observes the new model in field slot 0, so its change notifications reach onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0 is cleared by executeBindings without any view update, because the click
            // handlers read mViewModel only when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, since the local field count is 1.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((VitalSignsPpsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(VitalSignsPpsViewModel ViewModel, int fieldId) {
        // Only a whole-object change marks the binding dirty; notifications for single properties
        // return false and cause no rebind.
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
            // Flags are copied and reset under the lock, so bits set while binding stay pending
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        VitalSignsPpsViewModel viewModel = mViewModel;
        // Listeners are attached only when flag 0x2 is set by invalidateAll; a view-model change
        // alone does not reattach them.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ppsChipEightyPercent.setOnClickListener(mCallback10);
            this.ppsChipFiftyPercent.setOnClickListener(mCallback13);
            this.ppsChipFortyPercent.setOnClickListener(mCallback14);
            this.ppsChipNinetyPercent.setOnClickListener(mCallback9);
            this.ppsChipOneHundredPercent.setOnClickListener(mCallback8);
            this.ppsChipSeventyPercent.setOnClickListener(mCallback11);
            this.ppsChipSixtyPercent.setOnClickListener(mCallback12);
            this.ppsChipTenPercent.setOnClickListener(mCallback17);
            this.ppsChipThirtyPercent.setOnClickListener(mCallback15);
            this.ppsChipTwentyPercent.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id n calls onValidatePps(110 - 10 * n): for example, id 1 gives 100 and id 4
        // gives 70. An id outside 1 to 10 does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                VitalSignsPpsViewModel viewModel = mViewModel;



                // The model is read when the click happens, so a chip tapped before setViewModel,
                // or after it was set to null, is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onValidatePps(100);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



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
                VitalSignsPpsViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.onValidatePps(10);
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
