/*
 * Binds the views of a pulse vital-sign edit card to a VitalSignsPulseViewModel in both
 * directions. Setting the view model, or a change in any of its five observable fields, sets a bit
 * in a shared dirty-flag mask and requests a rebind. executeBindings then takes and clears that
 * mask, re-reads only the fields whose bits are set, re-registers observers on them and pushes the
 * values into the views. Three inverse listeners run the other way, copying the edited text and
 * the selected characteristics back into the view model's fields. All reads and writes of the mask
 * happen under the instance lock.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Holds the six bound views through its superclass and the current view model in mViewModel;
 * mDirtyFlags bits 0 to 4 stand for the view model's fields, bit 5 for the view model and bit 6
 * for a full refresh.
 */
public class VitalSignPulseEditCardDetailsBindingImpl extends VitalSignPulseEditCardDetailsBinding  {

    /**
     * Both tables are null, so mapBindings gets no include-layout descriptions and no id-to-slot
     * table when it fills the six view slots.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public VitalSignPulseEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array; slots 0 to 5 are read by the private
        // constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VitalSignPulseEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each view comes from its slot (0 is the root ConstraintLayout, 5 the characteristics
        // selector); the two Guidelines and the other ConstraintLayout get null because they have
        // no slot in the array.
        super(bindingComponent, root, 6
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) null
            , (androidx.constraintlayout.widget.Guideline) null
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the tags that marked these views for lookup, so the tags no longer hold binding
        // markers.
        this.characteristicsMultiSelectView.setTag(null);
        this.editTextResult.setTag(null);
        this.methodTextInputLayout.setTag(null);
        this.pulseTypeAutoCompleteTextView.setTag(null);
        this.resultTextInputLayout.setTag(null);
        this.vitalSignWeightConstraintView.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass attaches the listeners and pushes every
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because every mask tested in
                // executeBindings includes 0x40, so no pending bit is lost.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock the writers use, because field observers can set bits
        // from other threads.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than BR.viewModel, so a caller can tell the variable does not
     * belong to this layout; a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel) variable);
        }
        else {
            // Unknown variables are ignored rather than rejected, and nothing is marked dirty.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel ViewModel) {
        // Observes the new view model as local field 5 and drops the old registration in that
        // slot, so onFieldChange case 5 tracks only the current object.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is part of every field mask, so a new view model makes the next pass
            // re-read and re-register all five fields.
            mDirtyFlags |= 0x20L;
        }
        // Lets anything observing this binding's own viewModel property see the swap.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the index given to updateRegistration, and field n maps to dirty bit 1 << n;
     * returning true tells the caller a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Ids without a case cause no rebind.
        return false;
    }
    /**
     * Only a whole-object notification (BR._all, which ObservableField.set sends) marks bit 0x1;
     * notifications with any other id return false and leave the views unchanged.
     */
    private boolean onChangeViewModelTypeErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelTypeErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same pattern for the pulse type field, on bit 0x2.
     */
    private boolean onChangeViewModelPulseType(androidx.databinding.ObservableField<java.lang.String> ViewModelPulseType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same pattern for the result error field, on bit 0x4.
     */
    private boolean onChangeViewModelResultErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelResultErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same pattern for the pulse value field, on bit 0x8.
     */
    private boolean onChangeViewModelPulseValue(androidx.databinding.ObservableField<java.lang.String> ViewModelPulseValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * The same pattern for the characteristics list field, on bit 0x10.
     */
    private boolean onChangeViewModelPulseCharacteristicsSelections(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelPulseCharacteristicsSelections, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is set only when the view model reports a change to all its properties; a
     * notification for one named property returns false here.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel ViewModel, int fieldId) {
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
        long dirtyFlags = 0;
        // Takes and clears the mask in one locked step, so a change that arrives during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTypeErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTypeErrorMessage = null;
        java.lang.String viewModelPulseTypeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPulseType = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPulseValue = null;
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelPulseCharacteristicsSelectionsGet = null;
        java.lang.String viewModelPulseValueGet = null;
        java.lang.String viewModelResultErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelResultErrorMessage = null;
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelPulseCharacteristicsSelections = null;
        // Reads the view model field once, so the whole pass uses a single object even if
        // setViewModel runs at the same time.
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;

        // 0x7f covers all seven bits; when none are set, no field is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is 0x40 | 0x20 | 0x1. After setViewModel the mask is 0x20, and 0x20 & 0x61 =
            // 0x20, so this block runs; a pulse value change gives 0x8, and 0x8 & 0x61 = 0, so it
            // is skipped.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read viewModel != null
                    
                        if (viewModel != null) {
                            // read viewModel.getTypeErrorMessage()
                            viewModelTypeErrorMessage = viewModel.getTypeErrorMessage();
                        }
                    // Re-registers slot 0 on the current field even when that field is null, which
                    // stops observing the field of an earlier view model.
                    updateRegistration(0, viewModelTypeErrorMessage);


                    // A null view model or a null field leaves the value null.
                    if (viewModelTypeErrorMessage != null) {
                        // read viewModel.getTypeErrorMessage().get()
                        viewModelTypeErrorMessageGet = viewModelTypeErrorMessage.get();
                    }
            }
            // 0x62 pairs the pulse type bit 0x2 with the view model and full-refresh bits.
            if ((dirtyFlags & 0x62L) != 0) {
                    // read viewModel != null
                    
                        if (viewModel != null) {
                            // read viewModel.getPulseType()
                            viewModelPulseType = viewModel.getPulseType();
                        }
                    updateRegistration(1, viewModelPulseType);


                    if (viewModelPulseType != null) {
                        // read viewModel.getPulseType().get()
                        viewModelPulseTypeGet = viewModelPulseType.get();
                    }
            }
            // 0x68 is the pulse value mask; its blocks appear in a different order from the flag
            // numbers, but each read still registers its own slot, here 3.
            if ((dirtyFlags & 0x68L) != 0) {
                    // read viewModel != null
                    
                        if (viewModel != null) {
                            // read viewModel.getPulseValue()
                            viewModelPulseValue = viewModel.getPulseValue();
                        }
                    updateRegistration(3, viewModelPulseValue);


                    if (viewModelPulseValue != null) {
                        // read viewModel.getPulseValue().get()
                        viewModelPulseValueGet = viewModelPulseValue.get();
                    }
            }
            // 0x64 covers the result error field, which is registered in slot 2.
            if ((dirtyFlags & 0x64L) != 0) {
                    // read viewModel != null
                    
                        if (viewModel != null) {
                            // read viewModel.getResultErrorMessage()
                            viewModelResultErrorMessage = viewModel.getResultErrorMessage();
                        }
                    updateRegistration(2, viewModelResultErrorMessage);


                    if (viewModelResultErrorMessage != null) {
                        // read viewModel.getResultErrorMessage().get()
                        viewModelResultErrorMessageGet = viewModelResultErrorMessage.get();
                    }
            }
            // 0x70 covers the characteristics list, which is registered in slot 4.
            if ((dirtyFlags & 0x70L) != 0) {
                    // read viewModel != null
                    
                        if (viewModel != null) {
                            // read viewModel.getPulseCharacteristicsSelections()
                            viewModelPulseCharacteristicsSelections = viewModel.getPulseCharacteristicsSelections();
                        }
                    updateRegistration(4, viewModelPulseCharacteristicsSelections);


                    if (viewModelPulseCharacteristicsSelections != null) {
                        // read viewModel.getPulseCharacteristicsSelections().get()
                        viewModelPulseCharacteristicsSelectionsGet = viewModelPulseCharacteristicsSelections.get();
                    }
            }
        }
        // Each view update tests the same mask as its read above, so a view is written only when
        // its value was re-read in this pass.
        if ((dirtyFlags & 0x70L) != 0) {

            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.characteristicsMultiSelectView, viewModelPulseCharacteristicsSelectionsGet);
        }
        // Bit 0x40 is set only by invalidateAll, so the listeners are attached on the first pass
        // and again only after another full invalidation.
        if ((dirtyFlags & 0x40L) != 0) {

            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.characteristicsMultiSelectView, (androidx.databinding.InverseBindingListener) characteristicsMultiSelectViewlistItemsAttrChanged);
            // The inverse listener is passed as the after-text-changed callback, so each edit of
            // the result field is written back to the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextResult, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextResultandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pulseTypeAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pulseTypeAutoCompleteTextViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The library adapter skips text equal to what the view already shows, which keeps the
            // write-back from the text watcher from looping back into the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextResult, viewModelPulseValueGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Hands the adapter the ObservableField itself, not the value read above.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.methodTextInputLayout, viewModelTypeErrorMessage);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pulseTypeAutoCompleteTextView, viewModelPulseTypeGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.resultTextInputLayout, viewModelResultErrorMessage);
        }
    }
    // Listener Stub Implementations
    private androidx.databinding.InverseBindingListener characteristicsMultiSelectViewlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the selector reports new items, copying them into the view model's selections
        // field.
        @Override
        public void onChange() {
            // Inverse of viewModel.getPulseCharacteristicsSelections().get()
            //         is com.zenlano.android.ui.controls.HMaterialSelection.getListItems(characteristicsMultiSelectView)
            // so that we can set viewModel.getPulseCharacteristicsSelections().set(value)
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> value = com.zenlano.android.ui.controls.HMaterialSelection.getListItems(characteristicsMultiSelectView);
            // Reads mViewModel at call time, so edits go to whichever view model is bound when
            // they happen.
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelPulseCharacteristicsSelectionsJavaLangObjectNull = false;
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelPulseCharacteristicsSelections = null;


            // With no view model, or a view model whose selections field is null, the user's
            // selection is dropped without error.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseCharacteristicsSelections = viewModel.getPulseCharacteristicsSelections();

                viewModelPulseCharacteristicsSelectionsJavaLangObjectNull = (viewModelPulseCharacteristicsSelections) != (null);
                if (viewModelPulseCharacteristicsSelectionsJavaLangObjectNull) {




                    // Setting the field raises a BR._all change, which sets bit 0x10 and schedules
                    // a pass that pushes the list back into the selector.
                    viewModelPulseCharacteristicsSelections.set(((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) (value)));
                }
            }
        }
    };
    /**
     * Copies the result text into the pulse value field on each text change; the set raises bit
     * 0x8 and a rebind, which the adapter's equality check turns into a no-op.
     */
    private androidx.databinding.InverseBindingListener editTextResultandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPulseValue().get()
            //         is androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextResult)
            // so that we can set viewModel.getPulseValue().set(value)
            java.lang.String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextResult);
            // A null view model or a null pulse value field drops the edit.
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelPulseValueJavaLangObjectNull = false;
            androidx.databinding.ObservableField<java.lang.String> viewModelPulseValue = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseValue = viewModel.getPulseValue();

                viewModelPulseValueJavaLangObjectNull = (viewModelPulseValue) != (null);
                if (viewModelPulseValueJavaLangObjectNull) {




                    viewModelPulseValue.set(((java.lang.String) (value)));
                }
            }
        }
    };
    /**
     * Copies the pulse type text into the pulse type field, with the same null handling and rebind
     * cycle on bit 0x2.
     */
    private androidx.databinding.InverseBindingListener pulseTypeAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getPulseType().get()
            //         is androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pulseTypeAutoCompleteTextView)
            // so that we can set viewModel.getPulseType().set(value)
            java.lang.String value = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pulseTypeAutoCompleteTextView);
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;
            boolean viewModelPulseTypeJavaLangObjectNull = false;
            androidx.databinding.ObservableField<java.lang.String> viewModelPulseType = null;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseType = viewModel.getPulseType();

                viewModelPulseTypeJavaLangObjectNull = (viewModelPulseType) != (null);
                if (viewModelPulseTypeJavaLangObjectNull) {




                    // Stores the text as a String as given, with no parsing or validation here.
                    viewModelPulseType.set(((java.lang.String) (value)));
                }
            }
        }
    };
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
