/*
 * Wires a pain-score card of eleven chips so that clicking a chip sends its own number, zero to
 * ten, to the view model's onValidateRange. Construction maps the views into typed fields, builds
 * eleven listeners that each carry a source id from 1 to 11, and calls invalidateAll. The first
 * executeBindings pass then attaches each listener to its chip. State is shared through
 * mDirtyFlags, guarded by the instance lock: setViewModel and onChangeViewModel set bits, and
 * executeBindings takes and clears them. A click travels from the listener to
 * _internalCallbackOnClick, which turns the id into a value and looks up mViewModel only at that
 * moment.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class VitalSignPainEditCardDetailsBindingLandImpl extends VitalSignPainEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because no other layouts are included; sViewsWithIds holds only the views located by
     * resource id rather than by binding tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // painChipGroup takes slot 12, the last of the 13 slots asked of mapBindings. Slot 0 is
        // the root ConstraintLayout and slots 1 to 11 are the chips.
        sViewsWithIds.put(R.id.painChipGroup, 12);
    }
    /**
     * These listener fields are final and set once. Their numeric suffixes are unrelated to the
     * source ids (mCallback62 carries 4 and serves chipThree), so read the constructor arguments
     * to learn which value a chip sends.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback71;
    @Nullable
    private final android.view.View.OnClickListener mCallback69;
    @Nullable
    private final android.view.View.OnClickListener mCallback67;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback63;
    @Nullable
    private final android.view.View.OnClickListener mCallback72;
    @Nullable
    private final android.view.View.OnClickListener mCallback66;
    @Nullable
    private final android.view.View.OnClickListener mCallback70;
    @Nullable
    private final android.view.View.OnClickListener mCallback68;
    @Nullable
    private final android.view.View.OnClickListener mCallback62;
    @Nullable
    private final android.view.View.OnClickListener mCallback64;

    public VitalSignPainEditCardDetailsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the views by slot. The private
        // constructor casts them, so any change to the layout's tagged views must keep the slot
        // numbers matching these casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private VitalSignPainEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one observed-field slot to the base class, matching the single
        // updateRegistration(0, ...) call in setViewModel.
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
        // Binding tags are cleared after mapping, and setRootTag stores this binding on the root
        // so the view leads back to it.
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
        mCallback71 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 10);
        mCallback69 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 8);
        mCallback67 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 5);
        mCallback65 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback63 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback72 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 11);
        mCallback66 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 6);
        mCallback70 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 9);
        mCallback68 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 7);
        mCallback62 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback64 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // Called last so the listeners it schedules for wiring already exist. It also replaces the
        // all-ones initial flags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any earlier bits, so a pending 0x1 is absorbed into the full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit is set, even 0x1 alone, although that bit leads to no
            // view update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.viewModel returns false, so the caller knows this binding did not
        // take the value.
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
        // Attaches the binding as observer of the new view model, null included, under slot 0
        // before the field is replaced, so later notifyChange calls land in onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Informs observers of the binding itself, then schedules a pass. That pass finds only 0x1
        // and touches no view, because clicks read mViewModel at the moment they occur.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local slot 0 exists; any other slot is ignored with false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel ViewModel, int fieldId) {
        // Reacts only to BR._all. Property-level ids fall through to false, so they mark nothing
        // dirty and trigger no rebind.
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
        // The flags are read and zeroed inside one lock, so a setter racing with this pass leaves
        // its bit for a later pass rather than losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;
        // Only bit 0x2 triggers wiring, so it happens after construction or invalidateAll and is
        // skipped for a view-model-only change. Example: chipThree gets mCallback62, which carries
        // id 4 and so sends onValidateRange(3).
        if ((dirtyFlags & 0x2L) != 0) {

            this.chipEight.setOnClickListener(mCallback70);
            this.chipFive.setOnClickListener(mCallback66);
            this.chipFour.setOnClickListener(mCallback67);
            this.chipNine.setOnClickListener(mCallback71);
            this.chipOne.setOnClickListener(mCallback64);
            this.chipSeven.setOnClickListener(mCallback69);
            this.chipSix.setOnClickListener(mCallback68);
            this.chipTen.setOnClickListener(mCallback72);
            this.chipThree.setOnClickListener(mCallback62);
            this.chipTwo.setOnClickListener(mCallback65);
            this.chipZero.setOnClickListener(mCallback63);
        }
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The cases are not in numeric order, but each id appears once; an id with no case drops
        // the click.
        switch(sourceId) {
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                // With no view model set, the click does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(9);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(7);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 5 is carried by mCallback67, the listener on chipFour, so that chip sends
                    // 4.
                    viewModel.onValidateRange(4);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(2);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 1 comes from mCallback63 on chipZero and sends the lowest value, 0.
                    viewModel.onValidateRange(0);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 11 comes from mCallback72 on chipTen and sends the highest value, 10.
                    viewModel.onValidateRange(10);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 6 comes from mCallback66 on chipFive, which therefore sends 5.
                    viewModel.onValidateRange(5);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(8);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onValidateRange(6);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 4 belongs to mCallback62, the listener set on chipThree, so that chip
                    // sends 3.
                    viewModel.onValidateRange(3);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPainViewModel viewModel = mViewModel;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Id 2 comes from mCallback64 on chipOne, which sends 1.
                    viewModel.onValidateRange(1);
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
