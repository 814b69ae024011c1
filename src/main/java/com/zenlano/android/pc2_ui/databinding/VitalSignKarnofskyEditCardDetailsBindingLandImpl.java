/*
 * Connects a layout of ten chips to a view model, so that tapping a chip passes a fixed score from
 * 100 down to 10, in steps of 10, to the view model's onKarnofsky. The constructor maps twelve
 * views from the root, clears their tags, builds one click listener per chip with source ids 1 to
 * 10, and then calls invalidateAll. mDirtyFlags records pending work: 0x1 for a new view model and
 * 0x2 for a full rebind. executeBindings takes and clears those flags under the lock, and attaches
 * the listeners only when a full rebind is pending. Each click goes to _internalCallbackOnClick,
 * which reads mViewModel at that moment.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.generated.callback.OnClickListener;

public class VitalSignKarnofskyEditCardDetailsBindingLandImpl extends VitalSignKarnofskyEditCardDetailsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The chip group is the only view found by id rather than by layout tag. Its slot 11 must
        // match the bindings[11] cast below and fit within the count of 12 passed to mapBindings.
        sViewsWithIds.put(R.id.karnofskyChipGroup, 11);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback49;
    @Nullable
    private final android.view.View.OnClickListener mCallback47;
    @Nullable
    private final android.view.View.OnClickListener mCallback48;
    @Nullable
    private final android.view.View.OnClickListener mCallback45;
    @Nullable
    private final android.view.View.OnClickListener mCallback46;
    @Nullable
    private final android.view.View.OnClickListener mCallback54;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;

    public VitalSignKarnofskyEditCardDetailsBindingLandImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array. Tagged views fill slots 0 to 10, and the id map
        // fills slot 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private VitalSignKarnofskyEditCardDetailsBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots. The single slot, index 0, is used by
        // updateRegistration(0, ...) in setViewModel and by case 0 in onFieldChange. The casts
        // must follow the base constructor's parameter order; for example, bindings[1] is the
        // one-hundred chip and bindings[3] is the eighty chip.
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
        // mapBindings finds views through their layout tags. Clearing the tags once the views are
        // found leaves each view's tag free for other use.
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
        // Stores this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback49 = new OnClickListener(this, 5);
        // The second argument is the source id that comes back to _internalCallbackOnClick. The
        // numbers in the field names do not follow the ids: mCallback45 carries id 1 (score 100)
        // and mCallback54 carries id 10 (score 10).
        mCallback47 = new OnClickListener(this, 3);
        mCallback48 = new OnClickListener(this, 4);
        mCallback45 = new OnClickListener(this, 1);
        mCallback46 = new OnClickListener(this, 2);
        mCallback54 = new OnClickListener(this, 10);
        mCallback52 = new OnClickListener(this, 8);
        mCallback53 = new OnClickListener(this, 9);
        mCallback50 = new OnClickListener(this, 6);
        mCallback51 = new OnClickListener(this, 7);
        // Sets the full-rebind flag, so the first executeBindings pass attaches all ten listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so it replaces any pending bits with 0x2 alone,
                // which is the only bit executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings to run later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones starting value that exists before the
            // constructor's invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel id is accepted. For any other id the method returns false, telling
        // the caller that this layout has no such variable.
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
        // Moves observable slot 0 to the new view model, so that its change events reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing this binding's viewModel property that it has changed.
        notifyPropertyChanged(BR.viewModel);
        // Only 0x1 is newly set here, so the rebind that follows changes no views; the existing
        // listeners pick up the new model when the next click happens.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. Changes to single
        // properties return false, because no view in this layout reads them.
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
        // The flags are read and cleared under the same lock their writers use. A bit set during
        // this pass therefore stays pending for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel viewModel = mViewModel;
        // Listeners are attached only on a full rebind. They look up mViewModel when clicked, so
        // swapping the view model does not require attaching them again.
        if ((dirtyFlags & 0x2L) != 0) {

            this.chipEightyPercent.setOnClickListener(mCallback47);
            this.chipFiftyPercent.setOnClickListener(mCallback50);
            this.chipFortyPercent.setOnClickListener(mCallback51);
            this.chipNinetyPercent.setOnClickListener(mCallback46);
            this.chipOneHundredPercent.setOnClickListener(mCallback45);
            this.chipSeventyPercent.setOnClickListener(mCallback48);
            this.chipSixtyPercent.setOnClickListener(mCallback49);
            this.chipTenPercent.setOnClickListener(mCallback54);
            this.chipThirtyPercent.setOnClickListener(mCallback52);
            this.chipTwentyPercent.setOnClickListener(mCallback53);
        }
    }
    /**
     * Maps sourceId n to the score 110 - 10n. For example, id 3 comes from the eighty chip and
     * gives 110 - 30 = 80. An id outside 1 to 10 matches no case and does nothing. The clicked
     * view argument is not used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsKarnofskyViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A click that arrives while no view model is set is ignored, so nothing is
                // thrown.
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(100);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(90);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(80);
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(70);
                }
                break;
            }
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(60);
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(50);
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(40);
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(30);
                }
                break;
            }
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(20);
                }
                break;
            }
            case 10: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onKarnofsky(10);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): full rebind
    flag mapping end*/
}
