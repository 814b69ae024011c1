/*
 * Binds an oxygen-saturation view model to an edit text, a selection control and a text-input
 * layout, with changes flowing both ways. setViewModel and the onChange handlers reached through
 * onFieldChange record what changed as bits in mDirtyFlags, holding the instance lock.
 * executeBindings snapshots and clears those bits, refreshes the registrations and values of the
 * affected observables, and writes them to the views. The inverse listeners and the after-text
 * callback carry user input back into the view model, and they are attached only on the pass that
 * follows invalidateAll in the constructor.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Acting as AfterTextChanged.Listener lets mCallback141, created with source id 1, call back into
 * _internalCallbackAfterTextChanged after each edit.
 */
public class VitalSignOxygenSatEditCardDetailsBindingSw600dpImpl extends VitalSignOxygenSatEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    /**
     * No included layouts exist here, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The guideline is the only view looked up by resource id, and it goes to slot 4 of the
     * bindings array that the constructor reads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 4);
    }
    // variables
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback141;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener o2StatFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the edit text's current string into viewModel.currentValue. When either the view
        // model or the observable is null, the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.currentValue
            //         is viewModel.currentValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(o2StatField);
            // localize variables for thread safety
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;
            // viewModel.currentValue
            androidx.databinding.ObservableField<java.lang.String> viewModelCurrentValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.currentValue != null
            boolean viewModelCurrentValueJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCurrentValue = viewModel.getCurrentValue();

                viewModelCurrentValueJavaLangObjectNull = (viewModelCurrentValue) != (null);
                if (viewModelCurrentValueJavaLangObjectNull) {




                    // This write notifies slot 2, which sets bit 0x4. The following pass sets the
                    // text again, but TextViewBindingAdapter.setText skips it when the contents
                    // are unchanged, so typing does not echo back.
                    viewModelCurrentValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Mirrors the selection control back into the model: the list from
     * HMaterialSelection.getListItems replaces characteristicsList. This is skipped if the model
     * or the field is null.
     */
    private androidx.databinding.InverseBindingListener selectionFieldlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.characteristicsList
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = com.zenlano.android.ui.controls.HMaterialSelection.getListItems(selectionField);
            // localize variables for thread safety
            // viewModel.characteristicsList
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelCharacteristicsList = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;
            // viewModel.characteristicsList != null
            boolean viewModelCharacteristicsListJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCharacteristicsList = viewModel.getCharacteristicsList();

                viewModelCharacteristicsListJavaLangObjectNull = (viewModelCharacteristicsList) != (null);
                if (viewModelCharacteristicsListJavaLangObjectNull) {




                    // The set notifies slot 0 and marks bit 0x1, so the next pass passes the list
                    // back to setListItems.
                    viewModelCharacteristicsList.set(((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings gathers five views from the root into an array, which the private constructor
     * unpacks by index.
     */
    public VitalSignOxygenSatEditCardDetailsBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VitalSignOxygenSatEditCardDetailsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots, 0 to 3, back the registrations handled in onFieldChange. The
        // array order is root layout, text input layout, edit text, selection, then guideline at
        // index 4.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags on the views that were located by tag. The guideline, located by id,
        // keeps its tag.
        this.o2StatField.setTag(null);
        this.selectionField.setTag(null);
        this.textInputLayout.setTag(null);
        this.vitalSignTemperatureConstraintLayout.setTag(null);
        // Attaches this binding to the root view so that it can be found from that view later.
        this.setRootTag(root);
        // listeners
        mCallback141 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // Invalidate all
        invalidateAll();
    }

    /**
     * Sets only bit 0x10, which appears in every tested mask (0x1f, 0x19, 0x1a, 0x1c), so one bit
     * refreshes all values and also triggers listener installation.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Schedules executeBindings for later rather than running it inline.
        requestRebind();
    }

    /**
     * True from any recorded change until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false and does nothing for any id other than BR.viewModel. A value that is not this
     * view model type throws on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registering the model in slot 3 routes its whole-object notifications to onChangeViewModel.
     * Bit 0x8 then forces the list, the error and the current value to be re-read, and each reads
     * as null when the model is null.
     */
    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches on the registration slot: 0 list, 1 error, 2 current value, 3 view model. Unknown
     * slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCharacteristicsList((androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>>) object, fieldId);
            case 1 :
                return onChangeViewModelResultsError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelCurrentValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, the id that ObservableField.set notifies with. Any other field id
     * returns false.
     */
    private boolean onChangeViewModelCharacteristicsList(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelCharacteristicsList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultsError(androidx.databinding.ObservableField<java.lang.String> ViewModelResultsError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentValue(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object notification marks bit 0x8. The individual fields are already observed
     * through slots 0 to 2.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshotting and zeroing the flags inside the lock means a change made mid-pass sets new
     * bits and causes another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.characteristicsList
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelCharacteristicsList = null;
        // viewModel.resultsError
        androidx.databinding.ObservableField<java.lang.String> viewModelResultsError = null;
        // viewModel.currentValue
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentValue = null;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;
        // viewModel.currentValue.get()
        java.lang.String viewModelCurrentValueGet = null;
        // viewModel.resultsError.get()
        java.lang.String viewModelResultsErrorGet = null;
        // viewModel.characteristicsList.get()
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelCharacteristicsListGet = null;

        // Nothing is read from the model unless at least one of the five bits (0x1f) is set.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Example: a list change alone leaves 0x1, and 0x1 & 0x19 is 0x1, so only this block
            // runs. The 0x1a and 0x1c checks both give zero.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    viewModelCharacteristicsList = viewModel.getCharacteristicsList();
                }
                // Calling updateRegistration with a possibly null observable moves the listener
                // from the old list to the current one, or removes it.
                updateRegistration(0, viewModelCharacteristicsList);

                if (viewModelCharacteristicsList != null) {
                    viewModelCharacteristicsListGet = viewModelCharacteristicsList.get();
                }
            }
            // Taken for a resultsError change, a new model, or the first pass.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    viewModelResultsError = viewModel.getResultsError();
                }
                updateRegistration(1, viewModelResultsError);

                if (viewModelResultsError != null) {
                    viewModelResultsErrorGet = viewModelResultsError.get();
                }
            }
            // Taken for a currentValue change, a new model, or the first pass.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    viewModelCurrentValue = viewModel.getCurrentValue();
                }
                updateRegistration(2, viewModelCurrentValue);

                if (viewModelCurrentValue != null) {
                    viewModelCurrentValueGet = viewModelCurrentValue.get();
                }
            }
        }

        // Writes the value read under the same mask, so a missing model or field clears the text.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.o2StatField, viewModelCurrentValueGet);
        }
        // Reached only through invalidateAll's 0x10 bit, so the text watcher and the selection
        // listener are installed on the first pass after construction.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.o2StatField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback141, o2StatFieldandroidTextAttrChanged);
            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.selectionField, selectionFieldlistItemsAttrChanged);
        }
        // Passes null to setListItems when the model or its list is missing.
        if ((dirtyFlags & 0x19L) != 0) {

            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.selectionField, viewModelCharacteristicsListGet);
        }
        // The error adapter is handed the observable itself, not its current string, and it may be
        // null.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.textInputLayout, viewModelResultsError);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId, android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;



        // mCallback141 calls this after every change to the edit text. The source id and the
        // Editable go unused, and a bound model has its results error cleared.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.clearResultsError();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.characteristicsList
        flag 1 (0x2L): viewModel.resultsError
        flag 2 (0x4L): viewModel.currentValue
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
