/*
 * Turns clicks on eleven chips into pain-score calls on a VitalSignsPainViewModel. Every chip
 * listener is a shared OnClickListener that carries its own source id. That listener calls back
 * into _internalCallbackOnClick, which forwards the id minus one to onValidateRange on whatever
 * view model is set at click time. There are two dirty bits. Bit 0x1 marks a view-model change,
 * and bit 0x2 marks a full invalidation. executeBindings acts only on bit 0x2, attaching the
 * listeners. Setters and observer callbacks update mDirtyFlags under a lock on this binding, and
 * executeBindings reads and clears it under the same lock.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.generated.callback.OnClickListener;

public class VitalSignPainEditCardDetailsBindingSw600dpImpl extends VitalSignPainEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts exist here, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table lists views that have an id but no binding expression, so mapBindings can still
     * put them into a fixed slot of the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // painChipGroup is placed in slot 12, the last of the 13 slots requested in the public
        // constructor.
        sViewsWithIds.put(R.id.painChipGroup, 12);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback168;
    /**
     * Each listener field wraps this binding with one source id from 1 to 11. The number in a
     * field's name does not equal its id; for example, mCallback164 carries id 1.
     */
    private final android.view.View.OnClickListener mCallback166;
    private final android.view.View.OnClickListener mCallback164;
    private final android.view.View.OnClickListener mCallback174;
    private final android.view.View.OnClickListener mCallback172;
    private final android.view.View.OnClickListener mCallback170;
    private final android.view.View.OnClickListener mCallback169;
    private final android.view.View.OnClickListener mCallback167;
    private final android.view.View.OnClickListener mCallback165;
    private final android.view.View.OnClickListener mCallback173;
    private final android.view.View.OnClickListener mCallback171;

    public VitalSignPainEditCardDetailsBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is the number of slots in the bindings array, indexes 0 to 12, that mapBindings
        // fills from the inflated root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VitalSignPainEditCardDetailsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the view model. Each view is
        // taken from the bindings slot that mapBindings assigned to it.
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
        // The tags used to find the views during mapping are cleared so they do not stay on the
        // views after binding.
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
        // The binding is stored on the root view so a later bind call on the same view can return
        // this instance.
        setRootTag(root);
        // listeners
        mCallback168 = new OnClickListener(this, 5);
        // Each source id maps to one chip and to one score in _internalCallbackOnClick, where the
        // score is the id minus one.
        mCallback166 = new OnClickListener(this, 3);
        mCallback164 = new OnClickListener(this, 1);
        mCallback174 = new OnClickListener(this, 11);
        mCallback172 = new OnClickListener(this, 9);
        mCallback170 = new OnClickListener(this, 7);
        mCallback169 = new OnClickListener(this, 6);
        mCallback167 = new OnClickListener(this, 4);
        mCallback165 = new OnClickListener(this, 2);
        mCallback173 = new OnClickListener(this, 10);
        mCallback171 = new OnClickListener(this, 8);
        // This sets bit 0x2 and schedules the first pass, so executeBindings attaches all eleven
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x2 alone. That is the only bit
                // executeBindings checks, so the next pass re-attaches every listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work, including 0x1, even though executeBindings does
            // nothing for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is recognised. Any other id returns false, so the caller can
        // tell the variable was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel ViewModel) {
        // Registering under local field 0 makes changes to the view model arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Click handling reads mViewModel when a click happens, so a new view model takes
            // effect without re-attaching the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. A change to a single
        // property returns false and schedules nothing.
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
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // then marks fresh work instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
        // Listeners are attached only when bit 0x2 is set, which happens after invalidateAll.
        // Setting the view model alone leaves the listeners as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.chipEight.setOnClickListener(mCallback172);
            this.chipFive.setOnClickListener(mCallback169);
            this.chipFour.setOnClickListener(mCallback168);
            this.chipNine.setOnClickListener(mCallback173);
            this.chipOne.setOnClickListener(mCallback165);
            this.chipSeven.setOnClickListener(mCallback171);
            this.chipSix.setOnClickListener(mCallback170);
            this.chipTen.setOnClickListener(mCallback174);
            this.chipThree.setOnClickListener(mCallback167);
            this.chipTwo.setOnClickListener(mCallback166);
            this.chipZero.setOnClickListener(mCallback164);
        }
    }

    // each chip reports its pain score (sourceId - 1) to the view model
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
        // For example, the listener with id 1 calls onValidateRange(0), and id 11 calls
        // onValidateRange(10). Any click is dropped while no view model is set.
        switch (sourceId) {
            case 1: {
                if (viewModel != null) {
                    viewModel.onValidateRange(0);
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.onValidateRange(1);
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    viewModel.onValidateRange(2);
                }
                break;
            }
            case 4: {
                if (viewModel != null) {
                    viewModel.onValidateRange(3);
                }
                break;
            }
            case 5: {
                if (viewModel != null) {
                    viewModel.onValidateRange(4);
                }
                break;
            }
            case 6: {
                if (viewModel != null) {
                    viewModel.onValidateRange(5);
                }
                break;
            }
            case 7: {
                if (viewModel != null) {
                    viewModel.onValidateRange(6);
                }
                break;
            }
            case 8: {
                if (viewModel != null) {
                    viewModel.onValidateRange(7);
                }
                break;
            }
            case 9: {
                if (viewModel != null) {
                    viewModel.onValidateRange(8);
                }
                break;
            }
            case 10: {
                if (viewModel != null) {
                    viewModel.onValidateRange(9);
                }
                break;
            }
            case 11: {
                if (viewModel != null) {
                    viewModel.onValidateRange(10);
                }
                break;
            }
            // Ids outside 1 to 11 are ignored.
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
