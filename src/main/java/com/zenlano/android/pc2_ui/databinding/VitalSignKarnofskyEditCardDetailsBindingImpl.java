/*
 * Connects the Karnofsky card's ten percentage chips to VitalSignsKarnofskyViewModel.onKarnofsky.
 * Each chip gets its own click listener carrying a source id from 1 to 10. Clicks return through
 * _internalCallbackOnClick, which turns the id into a score from 100 down to 10 in steps of 10.
 * The only observed object is the view model (local field 0, flag 0x1), and flag 0x2 marks a full
 * bind, the only time executeBindings attaches listeners. No view state depends on the model, so a
 * model change runs a pass that does nothing; handlers read mViewModel when the click happens.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class VitalSignKarnofskyEditCardDetailsBindingImpl extends VitalSignKarnofskyEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The chip group has no bound expression, so it is found by id and placed in slot 11. The
        // root is in slot 0 and the ten chips fill slots 1 to 10.
        sViewsWithIds.put(R.id.karnofskyChipGroup, 11);
    }
    /**
     * Each listener wraps this binding together with a source id. The number in a field's name
     * differs from the id it carries (mCallback98 carries 1), so go by the constructor, not the
     * name.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback106;
    @Nullable
    private final android.view.View.OnClickListener mCallback107;
    @Nullable
    private final android.view.View.OnClickListener mCallback104;
    @Nullable
    private final android.view.View.OnClickListener mCallback105;
    @Nullable
    private final android.view.View.OnClickListener mCallback102;
    @Nullable
    private final android.view.View.OnClickListener mCallback103;
    @Nullable
    private final android.view.View.OnClickListener mCallback98;
    @Nullable
    private final android.view.View.OnClickListener mCallback100;
    @Nullable
    private final android.view.View.OnClickListener mCallback99;
    @Nullable
    private final android.view.View.OnClickListener mCallback101;

    public VitalSignKarnofskyEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root, ten chips and the chip group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VitalSignKarnofskyEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the view model. Slot order does not follow the order of these
        // parameters; for example, bindings[1] is chipOneHundredPercent and bindings[10] is
        // chipTenPercent.
        super(bindingComponent, root, 1
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[3]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[6]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[7]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[2]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[1]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[5]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[10]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[8]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[9]
            , (com.google.android.material.chip.ChipGroup) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.chipEightyPercent.setTag(null);
        this.chipFiftyPercent.setTag(null);
        this.chipFortyPercent.setTag(null);
        this.chipNinetyPercent.setTag(null);
        this.chipOneHundredPercent.setTag(null);
        this.chipSeventyPercent.setTag(null);
        this.chipSixtyPercent.setTag(null);
        this.chipTenPercent.setTag(null);
        this.chipThirtyPercent.setTag(null);
        this.chipTwentyPercent.setTag(null);
        this.vitalSignKarnofskyConstraintLayout.setTag(null);
        setRootTag(root);
        // Ids 1 to 10 are the cases in _internalCallbackOnClick; for example, mCallback106 with id
        // 9 leads to onKarnofsky(20). Each listener is built once here, so a later full bind
        // reattaches the same objects.
        mCallback106 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback107 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback104 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        mCallback105 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback102 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback103 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback98 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback100 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback99 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback101 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        // The first full bind attaches all ten click listeners; until it runs, no chip responds.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2 alone, the only bit executeBindings acts on.
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel ViewModel) {
        // Registers the model under local field 0, so its notifications reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 schedules a pass, but executeBindings tests only 0x2, so listeners are not
            // reattached. Clicks still reach the new model because the handler reads mViewModel at
            // click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0 exists; any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel ViewModel, int fieldId) {
        // Only a BR._all notification marks the model dirty; a notification naming a specific
        // property returns false.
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
        // Snapshot and clear under the lock, so a change made during the pass sets new bits
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel viewModel = mViewModel;

        // Runs only on a full bind. A bit 0x1 pass from a model change skips it, leaving the
        // attached listeners unchanged.
        if ((dirtyFlags & 0x2L) != 0) {

            // Example trace: chipEightyPercent gets mCallback100, which carries id 3, and case 3
            // calls onKarnofsky(80).
            this.chipEightyPercent.setOnClickListener(mCallback100);
            this.chipFiftyPercent.setOnClickListener(mCallback103);
            this.chipFortyPercent.setOnClickListener(mCallback104);
            this.chipNinetyPercent.setOnClickListener(mCallback99);
            this.chipOneHundredPercent.setOnClickListener(mCallback98);
            this.chipSeventyPercent.setOnClickListener(mCallback101);
            this.chipSixtyPercent.setOnClickListener(mCallback102);
            this.chipTenPercent.setOnClickListener(mCallback107);
            this.chipThirtyPercent.setOnClickListener(mCallback105);
            this.chipTwentyPercent.setOnClickListener(mCallback106);
        }
    }
    /**
     * Receives the source id of the listener that fired; the clicked view argument is not used.
     * mViewModel is read once, and if it is null the click is dropped without error. An id outside
     * 1 to 10 matches no case and does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel viewModel = mViewModel;



        switch(sourceId) {
            case 1: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Id 1 comes from mCallback98, the listener on chipOneHundredPercent.
                    viewModel.onKarnofsky(100);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(90);
                }
                break;
            }
            case 3: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(80);
                }
                break;
            }
            case 4: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(70);
                }
                break;
            }
            case 5: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(60);
                }
                break;
            }
            case 6: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(50);
                }
                break;
            }
            case 7: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(40);
                }
                break;
            }
            case 8: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(30);
                }
                break;
            }
            case 9: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onKarnofsky(20);
                }
                break;
            }
            case 10: {
                // viewModel
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    // Id 10 comes from mCallback107, the listener on chipTenPercent, the lowest
                    // score offered.
                    viewModel.onKarnofsky(10);
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
