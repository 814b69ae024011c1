/*
 * Keeps a results edit text and its input layout in step with a VitalSignsProthrombinTimeViewModel
 * in both directions. executeBindings reads the level and error ObservableFields from the model,
 * registers on each, shows the level text and, when the error field exists, hands it to
 * setErrorMessage. Typing goes the other way: the inverse listener, attached on a full pass,
 * writes the current text back into the level field. The model is watched in slot 0 and the two
 * fields in slots 1 and 2.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Two-way binds the result text to viewModel.prothrombinTimeLevel and shows its error on the input layout.
 */
public class VitalSignsProthrombinTimeEditCardDetailsBindingImpl extends VitalSignsProthrombinTimeEditCardDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    // variables
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener prothrombinTimeResultsEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads mViewModel at the moment of each edit, so after the model is replaced, typing
            // updates the new model's field.
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel viewModel = mViewModel;
            // Inverse of viewModel.getProthrombinTimeLevel()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(prothrombinTimeResultsEditText);
            // With no model, or a model whose level field is null, the typed text is dropped and
            // nothing is stored.
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> field = viewModel.getProthrombinTimeLevel();
                if (field != null) {
                    // Setting the field notifies the slot-1 listener, which marks bit 0x2 and
                    // schedules a pass that writes the same text back to the edit text.
                    field.set(callbackArg_0);
                }
            }
        }
    };

    public VitalSignsProthrombinTimeEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: 0 is the root ConstraintLayout, 1 the input layout, 2 the edit
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VitalSignsProthrombinTimeEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: the model, its level field and its error field.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.vitalSignNyhaConstraintLayout.setTag(null);
        this.prothrombinTimeResultsTextInputLayout.setTag(null);
        this.prothrombinTimeResultsEditText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is set here and nowhere else, so only invalidateAll reaches the watcher
                // branch; it also lies inside 0xf, so the values are refreshed too.
                mDirtyFlags = 0x8L;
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
        // Any id other than viewModel returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel ViewModel) {
        // Moves only the slot-0 listener now; the level and error registrations follow in the next
        // executeBindings.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel) object, fieldId);
            case 1 :
                return onChangeCurrentValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeErrorValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel ViewModel, int fieldId) {
        // Only whole-object notifications count; a per-property change on the model returns false
        // and does not rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentValue(androidx.databinding.ObservableField<java.lang.String> CurrentValue, int fieldId) {
        // Only a change reported as BR._all on the level field sets its bit; other ids are
        // ignored, and the error field below follows the same rule.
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
        // Flags are copied and cleared together under the lock, so changes made during the pass
        // set new bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsProthrombinTimeViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> currentValue = null;
        java.lang.String currentValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> errorValue = null;
        java.lang.String errorValueGet = null;

        // Any change re-reads both fields, even when only one of them changed.
        if ((dirtyFlags & 0xfL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getProthrombinTimeLevel()
                    currentValue = viewModel.getProthrombinTimeLevel();
                }
                // Re-registering on each pass moves slot 1 to whatever field the model now
                // returns, and a null drops the registration, so a replaced field object stops
                // causing rebinds.
                updateRegistration(1, currentValue);
                if (currentValue != null) {
                    currentValueGet = currentValue.get();
                }
                if (viewModel != null) {
                    // read viewModel.getProthrombinTimeLevelError()
                    errorValue = viewModel.getProthrombinTimeLevelError();
                }
                updateRegistration(2, errorValue);
                if (errorValue != null) {
                    errorValueGet = errorValue.get();
                }
        }
        if ((dirtyFlags & 0xfL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.prothrombinTimeResultsEditText, currentValueGet);
            // The ObservableField itself, not its string, goes to setErrorMessage; when it is null
            // the call is skipped, so the input layout keeps the error it last received.
            if (errorValue != null) {
                com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.prothrombinTimeResultsTextInputLayout, errorValue);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached only on a full rebind, so they never stack.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.prothrombinTimeResultsEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, prothrombinTimeResultsEditTextandroidTextAttrChanged);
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
