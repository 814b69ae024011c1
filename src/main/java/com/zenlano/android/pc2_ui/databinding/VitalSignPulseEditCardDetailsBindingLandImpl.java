/*
 * Keeps a landscape pulse vital-sign edit card in two-way sync with a VitalSignsPulseViewModel.
 * Change callbacks on the view model and five of its observable fields set bits in mDirtyFlags
 * through onFieldChange and then request a rebind. executeBindings takes those bits, re-reads only
 * the fields whose bits are set, and pushes their values into the views. Three inverse listeners
 * copy user edits from the two text fields and the multi-select control back into the matching
 * observable fields. All dirty state sits in mDirtyFlags, guarded by synchronizing on this; the
 * views show no data until a view model arrives through setViewModel or setVariable.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Holds no view references of its own: the superclass receives the views from the constructor, and
 * this class adds the listeners, the dirty-bit bookkeeping and the binding pass.
 */
public class VitalSignPulseEditCardDetailsBindingLandImpl extends VitalSignPulseEditCardDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two guidelines have ids but no bound expressions, so they are located by id and placed
     * in slots 6 and 7 of the bindings array; slots 0 to 5 hold the bound views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline1, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener characteristicsMultiSelectViewlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the multi-select control reports a new list, reads that list back from the
        // control and stores it in pulseCharacteristicsSelections.
        @Override
        public void onChange() {
            // Inverse of viewModel.pulseCharacteristicsSelections.get()
            //         is viewModel.pulseCharacteristicsSelections.set((List<DialogSelectItem>) callbackArg_0)
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = com.zenlano.android.ui.controls.HMaterialSelection.getListItems(characteristicsMultiSelectView);
            // localize variables for thread safety
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
            // viewModel.pulseCharacteristicsSelections
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelPulseCharacteristicsSelections = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // Both the view model and its field are checked; if either is null the user's
            // selection is dropped and nothing is written.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseCharacteristicsSelections = viewModel.getPulseCharacteristicsSelections();

                viewModelJavaLangObjectNull = (viewModelPulseCharacteristicsSelections) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Setting the field fires its change callback, which sets bit 0x10 and
                    // schedules a pass that hands the same list back to the control.
                    viewModelPulseCharacteristicsSelections.set(((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener editTextResultandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each text change in editTextResult and copies the current text, as a String,
        // into pulseValue.
        @Override
        public void onChange() {
            // Inverse of viewModel.pulseValue.get()
            //         is viewModel.pulseValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextResult);
            // localize variables for thread safety
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
            // viewModel.pulseValue
            androidx.databinding.ObservableField<java.lang.String> viewModelPulseValue = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseValue = viewModel.getPulseValue();

                viewModelJavaLangObjectNull = (viewModelPulseValue) != (null);
                if (viewModelJavaLangObjectNull) {




                    // Writing pulseValue sets bit 0x8, so the next pass calls setText on
                    // editTextResult with the value that came from it.
                    viewModelPulseValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener pulseTypeAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same round trip as the result listener, but for the pulse type text view and the
        // pulseType field; a null view model or field drops the edit.
        @Override
        public void onChange() {
            // Inverse of viewModel.pulseType.get()
            //         is viewModel.pulseType.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pulseTypeAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
            // viewModel.pulseType
            androidx.databinding.ObservableField<java.lang.String> viewModelPulseType = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseType = viewModel.getPulseType();

                viewModelJavaLangObjectNull = (viewModelPulseType) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelPulseType.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public VitalSignPulseEditCardDetailsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the size of the bindings array: six bound views plus the two guidelines.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VitalSignPulseEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots that updateRegistration can use, local ids 0 to 5;
        // the casts follow the slot order of the bindings array.
        super(bindingComponent, root, 6
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
            );
        // Clears the binding tags on the bound views once mapBindings has read them.
        this.characteristicsMultiSelectView.setTag(null);
        this.editTextResult.setTag(null);
        this.methodTextInputLayout.setTag(null);
        this.pulseTypeAutoCompleteTextView.setTag(null);
        this.resultTextInputLayout.setTag(null);
        this.vitalSignPulseConstraintView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass attaches the listeners and reads every field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which replaces the all-ones initial value. Bit 0x40 is
                // part of every mask in executeBindings (0x61, 0x62, 0x64, 0x68, 0x70), so it
                // forces every field to be re-read; it is also the only bit that attaches the
                // listeners.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is still set, meaning a change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id leaves the state unchanged and returns
        // false, telling the caller this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel ViewModel) {
        // Slot 5 routes change callbacks on the view model itself to onChangeViewModel and moves
        // the listener from any earlier view model to this one.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 appears in all five field masks, so a new view model causes every field to
            // be fetched from it again and re-registered.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration; for example, slot 3 is
        // pulseValue and sets bit 0x8. Any id outside 0 to 5 returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTypeErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPulseType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelResultErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPulseValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelPulseCharacteristicsSelections((androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>>) object, fieldId);
            case 5 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTypeErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelTypeErrorMessage, int fieldId) {
        // Only BR._all counts, the id ObservableField sends on set; other ids return false and
        // leave the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPulseType(androidx.databinding.ObservableField<java.lang.String> ViewModelPulseType, int fieldId) {
        // Bit 0x2 selects the pulseType read and the setText on the pulse type view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelResultErrorMessage, int fieldId) {
        // Bit 0x4 re-reads resultErrorMessage and hands it to the result input layout.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPulseValue(androidx.databinding.ObservableField<java.lang.String> ViewModelPulseValue, int fieldId) {
        // Bit 0x8 re-reads pulseValue and refreshes editTextResult.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPulseCharacteristicsSelections(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelPulseCharacteristicsSelections, int fieldId) {
        // Bit 0x10 re-reads the selection list and gives it to the multi-select control.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel ViewModel, int fieldId) {
        // Only a whole-object change counts; a change callback naming one property of the view
        // model is ignored here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means any change arriving during this pass
        // sets fresh bits and schedules another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.pulseType
        androidx.databinding.ObservableField<java.lang.String> viewModelPulseType = null;
        // viewModel.typeErrorMessage
        androidx.databinding.ObservableField<java.lang.String> viewModelTypeErrorMessage = null;
        // viewModel.pulseType.get()
        java.lang.String viewModelPulseTypeGet = null;
        // viewModel.pulseCharacteristicsSelections
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelPulseCharacteristicsSelections = null;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
        // viewModel.pulseValue
        androidx.databinding.ObservableField<java.lang.String> viewModelPulseValue = null;
        // viewModel.pulseValue.get()
        java.lang.String viewModelPulseValueGet = null;
        // viewModel.resultErrorMessage.get()
        java.lang.String viewModelResultErrorMessageGet = null;
        // viewModel.typeErrorMessage.get()
        java.lang.String viewModelTypeErrorMessageGet = null;
        // viewModel.pulseCharacteristicsSelections.get()
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelPulseCharacteristicsSelectionsGet = null;
        // viewModel.resultErrorMessage
        androidx.databinding.ObservableField<java.lang.String> viewModelResultErrorMessage = null;

        // 0x7f covers all seven flags, so this block runs on any pending change.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is bit 0 (typeErrorMessage) plus 0x20 and 0x40. For example, if only pulseValue
            // changed the flags are 0x08: 0x08 & 0x61 is 0, so this read is skipped, while 0x08 &
            // 0x68 is non-zero, so only pulseValue is read and only editTextResult is updated.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.typeErrorMessage
                        viewModelTypeErrorMessage = viewModel.getTypeErrorMessage();
                    }
                // Registers even when the field is null, which takes the listener off a field from
                // an earlier view model.
                updateRegistration(0, viewModelTypeErrorMessage);


                if (viewModelTypeErrorMessage != null) {
                    // read viewModel.typeErrorMessage.get()
                    viewModelTypeErrorMessageGet = viewModelTypeErrorMessage.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pulseType
                        viewModelPulseType = viewModel.getPulseType();
                    }
                // Slot 1 must match case 1 in onFieldChange, so later sets on pulseType come back
                // as bit 0x2.
                updateRegistration(1, viewModelPulseType);


                if (viewModelPulseType != null) {
                    // read viewModel.pulseType.get()
                    viewModelPulseTypeGet = viewModelPulseType.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.resultErrorMessage
                        viewModelResultErrorMessage = viewModel.getResultErrorMessage();
                    }
                // Slot 2 ties resultErrorMessage to bit 0x4 through
                // onChangeViewModelResultErrorMessage.
                updateRegistration(2, viewModelResultErrorMessage);


                if (viewModelResultErrorMessage != null) {
                    // read viewModel.resultErrorMessage.get()
                    viewModelResultErrorMessageGet = viewModelResultErrorMessage.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pulseValue
                        viewModelPulseValue = viewModel.getPulseValue();
                    }
                // Slot 3 links pulseValue to bit 0x8, the same bit its inverse listener triggers
                // by writing.
                updateRegistration(3, viewModelPulseValue);


                if (viewModelPulseValue != null) {
                    // read viewModel.pulseValue.get()
                    viewModelPulseValueGet = viewModelPulseValue.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.pulseCharacteristicsSelections
                        viewModelPulseCharacteristicsSelections = viewModel.getPulseCharacteristicsSelections();
                    }
                // Slot 4 links the selection list to bit 0x10.
                updateRegistration(4, viewModelPulseCharacteristicsSelections);


                if (viewModelPulseCharacteristicsSelections != null) {
                    // read viewModel.pulseCharacteristicsSelections.get()
                    viewModelPulseCharacteristicsSelectionsGet = viewModelPulseCharacteristicsSelections.get();
                }
            }
        }
        // The list passed on may be null when the view model or its field is null.
        if ((dirtyFlags & 0x70L) != 0) {

            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.characteristicsMultiSelectView, viewModelPulseCharacteristicsSelectionsGet);
        }
        // The listeners are attached only when bit 0x40 is set, which happens after invalidateAll,
        // not on each field change.
        if ((dirtyFlags & 0x40L) != 0) {

            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.characteristicsMultiSelectView, characteristicsMultiSelectViewlistItemsAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextResult, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextResultandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pulseTypeAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pulseTypeAutoCompleteTextViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The value may be null when the view model or pulseValue is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextResult, viewModelPulseValueGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Hands over the ObservableField itself, not its current value, so the adapter
            // receives the field object, which may be null.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.methodTextInputLayout, viewModelTypeErrorMessage);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Pushes pulseType into the text view; its own inverse listener then fires and writes
            // the text back into pulseType.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pulseTypeAutoCompleteTextView, viewModelPulseTypeGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Like the method layout, the result layout receives the resultErrorMessage field
            // object, not a String.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.resultTextInputLayout, viewModelResultErrorMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.typeErrorMessage
        flag 1 (0x2L): viewModel.pulseType
        flag 2 (0x4L): viewModel.resultErrorMessage
        flag 3 (0x8L): viewModel.pulseValue
        flag 4 (0x10L): viewModel.pulseCharacteristicsSelections
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
