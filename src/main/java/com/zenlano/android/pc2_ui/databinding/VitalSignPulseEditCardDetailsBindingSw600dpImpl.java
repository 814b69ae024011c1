/*
 * Keeps a pulse edit card's views in step with a VitalSignsPulseViewModel in both directions. Each
 * observable field of the view model is registered under a local id from 0 to 4, and the view
 * model itself under id 5. A change sets one bit in mDirtyFlags, and executeBindings later takes
 * and clears those bits and pushes only the affected values into the views. Three
 * InverseBindingListener instances carry user edits the other way: they write the text of two text
 * fields and the item list of the selection control back into the matching ObservableField. Those
 * listeners are attached only on a full invalidation, which the constructor requests, so the first
 * bind pass wires both directions.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel;
import com.zenlano.android.ui.controls.HMaterialSelection;

public class VitalSignPulseEditCardDetailsBindingSw600dpImpl extends VitalSignPulseEditCardDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry only an id, and no binding tag, are found by id and placed at these
        // slots of the bindings array. They sit after the tagged slots 0 to 5, which is why the
        // constructor sizes the array at 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline1, 6);
        sViewsWithIds.put(R.id.guideline2, 7);
    }
    // listeners
    private InverseBindingListener characteristicsMultiSelectViewlistItemsAttrChanged = new InverseBindingListener() {
        // Runs when the selection control reports a change to its items. It reads the current list
        // from the view and stores it into pulseCharacteristicsSelections. If the view model or
        // that field is null, the list is dropped and nothing is written.
        @Override
        public void onChange() {
            // Inverse of viewModel.pulseCharacteristicsSelections.get()
            //         is viewModel.pulseCharacteristicsSelections.set((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) callbackArg_0)
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = HMaterialSelection.getListItems(characteristicsMultiSelectView);
            // localize variables for thread safety
            // viewModel
            VitalSignsPulseViewModel viewModel = mViewModel;
            // viewModel.pulseCharacteristicsSelections
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelPulseCharacteristicsSelections = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.pulseCharacteristicsSelections != null
            boolean viewModelPulseCharacteristicsSelectionsJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseCharacteristicsSelections = viewModel.getPulseCharacteristicsSelections();

                viewModelPulseCharacteristicsSelectionsJavaLangObjectNull = (viewModelPulseCharacteristicsSelections) != (null);
                if (viewModelPulseCharacteristicsSelectionsJavaLangObjectNull) {




                    // When the stored value changes, the field notifies the callback registered in
                    // executeBindings. That callback sets bit 0x10 and schedules a pass that
                    // writes the list back to the control.
                    viewModelPulseCharacteristicsSelections.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Attached to editTextResult through its text watcher, so each text change copies the view's
     * text into viewModel.pulseValue. The write is skipped when the view model or that field is
     * null.
     */
    private InverseBindingListener editTextResultandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.pulseValue.get()
            //         is viewModel.pulseValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextResult);
            // localize variables for thread safety
            // viewModel.pulseValue != null
            boolean viewModelPulseValueJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            VitalSignsPulseViewModel viewModel = mViewModel;
            // viewModel.pulseValue
            androidx.databinding.ObservableField<java.lang.String> viewModelPulseValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseValue = viewModel.getPulseValue();

                viewModelPulseValueJavaLangObjectNull = (viewModelPulseValue) != (null);
                if (viewModelPulseValueJavaLangObjectNull) {




                    viewModelPulseValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for pulseTypeAutoCompleteTextView: each text change is copied into
     * viewModel.pulseType, unless the view model or the field is null.
     */
    private InverseBindingListener pulseTypeAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.pulseType.get()
            //         is viewModel.pulseType.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(pulseTypeAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.pulseType != null
            boolean viewModelPulseTypeJavaLangObjectNull = false;
            // viewModel.pulseType
            androidx.databinding.ObservableField<java.lang.String> viewModelPulseType = null;
            // viewModel
            VitalSignsPulseViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPulseType = viewModel.getPulseType();

                viewModelPulseTypeJavaLangObjectNull = (viewModelPulseType) != (null);
                if (viewModelPulseTypeJavaLangObjectNull) {




                    viewModelPulseType.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bits of bindings still waiting to be pushed. Bits 0x1, 0x2, 0x4, 0x8 and 0x10 stand for
     * typeErrorMessage, pulseType, resultErrorMessage, pulseValue and
     * pulseCharacteristicsSelections, 0x20 for the view model and 0x40 for a full rebind. It
     * starts with every bit set, and the constructor's invalidateAll then replaces that with 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VitalSignPulseEditCardDetailsBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills an 8-slot array: slots 0 to 5 come from
        // tagged views, and slots 6 and 7 come from the guideline ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VitalSignPulseEditCardDetailsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of local observable slots, matching ids 0 to 5 used by
        // updateRegistration and onFieldChange.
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
        // Now that each view is held in a field, the tags that located it during mapping are
        // cleared.
        this.characteristicsMultiSelectView.setTag(null);
        this.editTextResult.setTag(null);
        this.methodTextInputLayout.setTag(null);
        this.pulseTypeAutoCompleteTextView.setTag(null);
        this.resultTextInputLayout.setTag(null);
        this.vitalSignPulseConstraintView.setTag(null);
        // Stores this binding on the root view so that a later lookup of the binding for that view
        // finds this instance.
        setRootTag(root);
        // Requests the first pass. Without it, neither the values nor the inverse listeners would
        // be set until some variable or field changed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing into them. 0x40 alone is enough, because
                // every mask tested in executeBindings includes 0x40, so all views and all
                // listeners are refreshed.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are read under the same lock as their writers. This returns true from any
            // change until executeBindings has taken the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel belongs to this layout. Any other id returns false so the caller knows
        // the variable was not applied, and a value of the wrong type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((VitalSignsPulseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable VitalSignsPulseViewModel ViewModel) {
        // Registers the view model itself under id 5, so a change it reports with BR._all reaches
        // onChangeViewModel and sets 0x20.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every field mask (0x61 to 0x70), so the next pass re-reads and
            // re-registers all five fields of the new view model.
            mDirtyFlags |= 0x20L;
        }
        // Observers of this binding are told that viewModel changed, and super.requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local id given to updateRegistration to the handler for that object. Ids 0 to 4
        // are the five ObservableFields and 5 is the view model. Any other id returns false and
        // marks nothing dirty.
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
        // ObservableField reports its own changes with BR._all, so only that id sets the bit. A
        // true result asks the base class to rebind, while false leaves the views as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPulseType(androidx.databinding.ObservableField<java.lang.String> ViewModelPulseType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 selects the pulseType read and the setText on
                    // pulseTypeAutoCompleteTextView.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelResultErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 drives the error message shown on resultTextInputLayout.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPulseValue(androidx.databinding.ObservableField<java.lang.String> ViewModelPulseValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 drives the text of editTextResult.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPulseCharacteristicsSelections(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelPulseCharacteristicsSelections, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x10 drives the item list of characteristicsMultiSelectView.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(VitalSignsPulseViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x20 means the view model as a whole reported a change, which re-reads
                    // all five of its fields.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are copied and cleared under the lock. A change that arrives during
        // this pass then sets fresh bits and is handled by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read variables
        java.lang.String viewModelTypeErrorMessageGet = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsPulseViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelPulseType = null;
        java.lang.String viewModelPulseValueGet = null;
        java.lang.String viewModelResultErrorMessageGet = null;
        java.lang.String viewModelPulseTypeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelResultErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPulseValue = null;
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelPulseCharacteristicsSelections = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTypeErrorMessage = null;
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelPulseCharacteristicsSelectionsGet = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // Each field is read when its own bit, the view-model bit 0x20 or the full-rebind bit
            // 0x40 is set: 0x61 is 0x40 | 0x20 | 0x1. For example, after only pulseValue changes,
            // dirtyFlags is 0x8. Then 0x8 & 0x61 is 0, so this block is skipped, while 0x8 & 0x68
            // is nonzero, so only the pulseValue block runs.
            if ((dirtyFlags & 0x61L) != 0) {
                    // read viewModel.typeErrorMessage
                    viewModelTypeErrorMessage = (viewModel != null) ? viewModel.getTypeErrorMessage() : null;
                    // Re-registering on each read moves the callback of slot 0 to the field of the
                    // current view model. With a null view model the slot is registered with null.
                    updateRegistration(0, viewModelTypeErrorMessage);


                    if (viewModelTypeErrorMessage != null) {
                        // read viewModel.typeErrorMessage.get()
                        viewModelTypeErrorMessageGet = viewModelTypeErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    // read viewModel.pulseType
                    viewModelPulseType = (viewModel != null) ? viewModel.getPulseType() : null;
                    updateRegistration(1, viewModelPulseType);


                    if (viewModelPulseType != null) {
                        // read viewModel.pulseType.get()
                        viewModelPulseTypeGet = viewModelPulseType.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    // read viewModel.resultErrorMessage
                    viewModelResultErrorMessage = (viewModel != null) ? viewModel.getResultErrorMessage() : null;
                    updateRegistration(2, viewModelResultErrorMessage);


                    if (viewModelResultErrorMessage != null) {
                        // read viewModel.resultErrorMessage.get()
                        viewModelResultErrorMessageGet = viewModelResultErrorMessage.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // read viewModel.pulseValue
                    viewModelPulseValue = (viewModel != null) ? viewModel.getPulseValue() : null;
                    updateRegistration(3, viewModelPulseValue);


                    if (viewModelPulseValue != null) {
                        // read viewModel.pulseValue.get()
                        viewModelPulseValueGet = viewModelPulseValue.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    // read viewModel.pulseCharacteristicsSelections
                    viewModelPulseCharacteristicsSelections = (viewModel != null) ? viewModel.getPulseCharacteristicsSelections() : null;
                    updateRegistration(4, viewModelPulseCharacteristicsSelections);


                    if (viewModelPulseCharacteristicsSelections != null) {
                        // read viewModel.pulseCharacteristicsSelections.get()
                        viewModelPulseCharacteristicsSelectionsGet = viewModelPulseCharacteristicsSelections.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x70L) != 0) {

            // Runs on bit 0x10, 0x20 or 0x40. When the view model or the field is null, the
            // control receives a null list.
            HMaterialSelection.setListItems(this.characteristicsMultiSelectView, viewModelPulseCharacteristicsSelectionsGet);
        }
        // The inverse listeners are attached only on a full rebind. A new view model does not need
        // them re-attached, because each listener reads mViewModel at the moment it fires.
        if ((dirtyFlags & 0x40L) != 0) {

            HMaterialSelection.setListener(this.characteristicsMultiSelectView, characteristicsMultiSelectViewlistItemsAttrChanged);
            // The before and on-change callbacks are null; only the InverseBindingListener is
            // given, so each text change in editTextResult triggers
            // editTextResultandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextResult, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextResultandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.pulseTypeAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, pulseTypeAutoCompleteTextViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // 0x68 covers a pulseValue change, a new view model or a full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextResult, viewModelPulseValueGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The ObservableField itself, not its current string, is handed to setErrorMessage for
            // methodTextInputLayout. This happens on bits 0x1, 0x20 or 0x40.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.methodTextInputLayout, viewModelTypeErrorMessage);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pulseTypeAutoCompleteTextView, viewModelPulseTypeGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // Same call for resultTextInputLayout with resultErrorMessage, on bits 0x4, 0x20 or
            // 0x40.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.resultTextInputLayout, viewModelResultErrorMessage);
        }
    }
}
