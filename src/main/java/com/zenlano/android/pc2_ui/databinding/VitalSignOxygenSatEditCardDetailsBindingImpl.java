/*
 * Two-way binds an edit card to a VitalSignsOxygenSatViewModel: o2StatField text mirrors
 * currentValue, selectionField items mirror characteristicsList, and textInputLayout shows
 * resultsError. The view model and its three ObservableFields are registered under local ids 3 and
 * 0 to 2. A change notice sets the matching dirty bit, and executeBindings re-reads and pushes
 * only the parts whose mask it hits. Edits in the views flow back through the two
 * InverseBindingListener fields, and each text edit also calls clearResultsError through the
 * after-text callback.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.ui.controls.HMaterialSelection;

public  class VitalSignOxygenSatEditCardDetailsBindingImpl extends VitalSignOxygenSatEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener o2StatFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the text field reports an edit and copies its current text into
        // viewModel.currentValue; nothing happens if the view model or that field is null. The
        // write raises a change notice on currentValue (flag 0x4), and the next pass sets the same
        // text back, which the text adapter skips when the text is unchanged.
        @Override
        public void onChange() {
            // Inverse of viewModel.currentValue
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(o2StatField);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.currentValue
            androidx.databinding.ObservableField<java.lang.String> viewModelCurrentValue = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;
            // viewModel.currentValue != null
            boolean viewModelCurrentValueJavaLangObjectNull = false;



            // The view model and its field are read into locals once, so the checks and the write
            // use the same objects.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCurrentValue = viewModel.getCurrentValue();

                viewModelCurrentValueJavaLangObjectNull = (viewModelCurrentValue) != (null);
                if (viewModelCurrentValueJavaLangObjectNull) {




                    viewModelCurrentValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for the selection control: the items that HMaterialSelection.getListItems reads
     * are stored into viewModel.characteristicsList, skipped when either is null; executeBindings
     * installs this listener with HMaterialSelection.setListener.
     */
    private androidx.databinding.InverseBindingListener selectionFieldlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.characteristicsList
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = HMaterialSelection.getListItems(selectionField);
            // localize variables for thread safety
            // viewModel.characteristicsList != null
            boolean viewModelCharacteristicsListJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.characteristicsList
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelCharacteristicsList = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelCharacteristicsList = viewModel.getCharacteristicsList();

                viewModelCharacteristicsListJavaLangObjectNull = (viewModelCharacteristicsList) != (null);
                if (viewModelCharacteristicsListJavaLangObjectNull) {




                    viewModelCharacteristicsList.set(((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) (callbackArg_0)));
                }
            }
        }
    };

    public VitalSignOxygenSatEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4-slot array holds the root at 0, textInputLayout at 1, o2StatField at 2 and
        // selectionField at 3; sViewsWithIds is null, so only views marked for binding are
        // collected.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VitalSignOxygenSatEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 local fields match the registration ids: 0 characteristicsList, 1 resultsError, 2
        // currentValue, 3 the view model.
        super(bindingComponent, root, 4
            , null
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , null
            );
        // The root is kept here because the base class has no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.o2StatField.setTag(null);
        this.selectionField.setTag(null);
        this.textInputLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // The single after-text callback (source id 1) is created before invalidateAll, so it
        // exists when the first pass installs the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so a full invalidation re-reads
                // all three fields and installs the listeners again.
                mDirtyFlags = 0x10L;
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
        // Only BR.viewModel is accepted; any other id returns false and has no effect.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel ViewModel) {
        // Local id 3 holds the view model; replacing it moves the observer to the new object, or
        // drops it for null. Bit 0x8 then forces all three fields to be re-read, since each of
        // their masks includes it.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case matches an updateRegistration id; the field handlers run when the
        // ObservableFields returned by the view model report a change.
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
    private boolean onChangeViewModelCharacteristicsList(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelCharacteristicsList, int fieldId) {
        // ObservableField.set reports BR._all, so storing a new list sets bit 0x1 here; any other
        // field id returns false.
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
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock keeps bits set during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelCharacteristicsListGet = null;
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelCharacteristicsList = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;
        java.lang.String viewModelResultsErrorGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelResultsError = null;
        java.lang.String viewModelCurrentValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentValue = null;

        // 0x1f covers every bit, and each inner mask is one field bit plus 0x8 and 0x10. Example:
        // with only resultsError changed, flags are 0x2; 0x2 & 0x19 and 0x2 & 0x1c are 0 while 0x2
        // & 0x1a is not, so only the error is re-read and pushed.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.characteristicsList
                        viewModelCharacteristicsList = viewModel.getCharacteristicsList();
                    }
                    // The registration is refreshed even when the field is null, which removes the
                    // observer left on a field of the previous view model.
                    updateRegistration(0, viewModelCharacteristicsList);


                    if (viewModelCharacteristicsList != null) {
                        // read viewModel.characteristicsList.get()
                        viewModelCharacteristicsListGet = viewModelCharacteristicsList.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resultsError
                        viewModelResultsError = viewModel.getResultsError();
                    }
                    updateRegistration(1, viewModelResultsError);


                    if (viewModelResultsError != null) {
                        // read viewModel.resultsError.get()
                        viewModelResultsErrorGet = viewModelResultsError.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentValue
                        viewModelCurrentValue = viewModel.getCurrentValue();
                    }
                    updateRegistration(2, viewModelCurrentValue);


                    if (viewModelCurrentValue != null) {
                        // read viewModel.currentValue.get()
                        viewModelCurrentValueGet = viewModelCurrentValue.get();
                    }
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // null is passed when there is no view model or no currentValue field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.o2StatField, viewModelCurrentValueGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Installs one TextWatcher: the inverse listener runs on each text change and
            // mCallback4 runs after it; the before and on-change hooks are left null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.o2StatField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback4, o2StatFieldandroidTextAttrChanged);
            // Runs only on full invalidation, so the selection listener is installed once per
            // invalidateAll and not on every value change.
            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.selectionField, selectionFieldlistItemsAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // null is passed when the view model or characteristicsList is null.
            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.selectionField, viewModelCharacteristicsListGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // setErrorMessage receives the ObservableField itself, which is null when there is no
            // view model, rather than the string read above.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.textInputLayout, viewModelResultsError);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel == null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsOxygenSatViewModel viewModel = mViewModel;



        // Runs after every edit of o2StatField, including text set during a rebind; sourceId is
        // not checked because mCallback4 is the only callback, and without a view model the method
        // returns early.
        viewModelJavaLangObjectNull = (viewModel) == (null);

        if (viewModelJavaLangObjectNull) {
            return;
        }



            // Any edit asks the view model to clear its results error.
            viewModel.clearResultsError();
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
