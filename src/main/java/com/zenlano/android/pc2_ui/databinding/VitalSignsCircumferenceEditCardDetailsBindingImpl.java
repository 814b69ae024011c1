/*
 * Keeps the text of editTextResult and the view model's current value in step in both directions,
 * and hands the model's error field to textInputReference. Changes reach executeBindings as bits
 * in mDirtyFlags. setViewModel, invalidateAll and the field listeners registered through
 * updateRegistration set bits, and requestRebind schedules a pass. That pass clears the bits,
 * rereads and re-registers both fields, and pushes values to the views. Typing travels the other
 * way: the inverse listener writes into currentValue, which feeds the next pass.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Two-way binds the circumference text to viewModel.currentValue; the left and right chips are
 * wired by the fragment.
 */
public class VitalSignsCircumferenceEditCardDetailsBindingImpl extends VitalSignsCircumferenceEditCardDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists the views that have ids but no expressions, with their slots in the bindings array:
     * chip_left at 3 and chip_right at 4. These follow root 0 and the bound views at 1 and 2.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.chip_left, 3);
        sViewsWithIds.put(R.id.chip_right, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextResultandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs from the text watcher after each edit and copies the whole text into currentValue.
        // With no model or no field, the edit stays only in the view.
        @Override
        public void onChange() {
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel viewModel = mViewModel;
            // Inverse of viewModel.getCurrentValue()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextResult);
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> field = viewModel.getCurrentValue();
                if (field != null) {
                    // Setting the field reports BR._all, so onChangeCurrentValue marks bit 0x2 and
                    // a rebind follows. That rebind's setText leaves the view untouched when its
                    // text already matches, so the edit does not loop.
                    field.set(callbackArg_0);
                }
            }
        }
    };

    public VitalSignsCircumferenceEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 5 sizes the bindings array: root, textInputReference, editTextResult and the
        // two chips.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VitalSignsCircumferenceEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[3]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the marker tags that mapBindings used to find the bound views.
        this.mboundView0.setTag(null);
        this.textInputReference.setTag(null);
        this.editTextResult.setTag(null);
        // Stores this binding on the root, so a later bind on the same view returns it instead of
        // building another.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags. Bit 0x8 passes the 0xf mask, so every field
                // is reread, and it is also the only bit that attaches the text watcher. The
                // constructor's call overwrites the all-ones initial value.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings zeroes the flags.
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
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel) variable);
        }
        else {
            // An unknown id returns false, so a caller setting variables generically can tell this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel ViewModel) {
        // Slot 0 moves the listener from the old model to the new one; a null model just
        // unregisters.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is enough to reread both fields from the new model, but it does not reattach
            // the watcher.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Returning true asks the runtime
        // to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel) object, fieldId);
            case 1 :
                return onChangeCurrentValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeErrorValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel ViewModel, int fieldId) {
        // Only whole-object notifications count. A change reported for one named property returns
        // false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentValue(androidx.databinding.ObservableField<java.lang.String> CurrentValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorValue(androidx.databinding.ObservableField<java.lang.String> ErrorValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change that arrives during the
            // pass sets fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsCircumferenceViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> currentValue = null;
        java.lang.String currentValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> errorValue = null;
        java.lang.String errorValueGet = null;

        // Any of the four bits rereads both fields. For example, a new model leaves 0x1, and 0x1 &
        // 0xf = 1, so both the text and the error are reapplied.
        if ((dirtyFlags & 0xfL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getCurrentValue()
                    currentValue = viewModel.getCurrentValue();
                }
                // Runs even with null, so a field left from a previous model is dropped from slot
                // 1 and can no longer mark this binding dirty.
                updateRegistration(1, currentValue);
                if (currentValue != null) {
                    currentValueGet = currentValue.get();
                }
                if (viewModel != null) {
                    // read viewModel.getValueErrorMessage()
                    errorValue = viewModel.getValueErrorMessage();
                }
                // Slot 2 follows the same rule for the error field.
                updateRegistration(2, errorValue);
                if (errorValue != null) {
                    errorValueGet = errorValue.get();
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // A null value, caused by a missing model or field, is passed to the adapter
            // unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextResult, currentValueGet);
            if (errorValue != null) {
                // The field itself is handed over, not the string read above. With no model or no
                // error field, this binding leaves textInputReference untouched.
                com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.textInputReference, errorValue);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only on a full rebind, so they never stack.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextResult, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextResultandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): currentValue
        flag 2 (0x4L): errorValue
        flag 3 (0x8L): null
    flag mapping end*/
}
