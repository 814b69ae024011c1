/*
 * Keeps an oxygen-saturation view model and three views in step, in both directions. Model-side
 * changes come in through setViewModel or onFieldChange, which set bits in mDirtyFlags under the
 * instance lock. executeBindings later takes and clears those bits, re-reads and re-registers only
 * the observables whose bits are set, and pushes their values into the views. Going the other way,
 * two inverse listeners copy the field text and the selection's list back into the view model, and
 * an after-text-changed callback clears the model's results error. The constructor's invalidateAll
 * call is what lets the first pass install those view listeners.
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
 * Implements AfterTextChanged.Listener so that the callback object built in the constructor with
 * source id 1 routes every finished edit of o2StatField back into
 * _internalCallbackAfterTextChanged.
 */
public class VitalSignOxygenSatEditCardDetailsBindingLandImpl extends VitalSignOxygenSatEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    /**
     * There are no included layouts, so mapBindings gets null for that table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the guideline is located by resource id, and this table puts it in slot 4. That slot
     * matches the cast of bindings[4] in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 4);
    }
    // variables
    @Nullable
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback57;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener o2StatFieldandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when o2StatField's text changes. It reads the current text and stores it in
        // viewModel.currentValue. If the view model or that observable is null, the edit is
        // dropped and nothing in the model changes.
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




                    // Setting currentValue fires its change callback, which reaches onFieldChange
                    // case 2 and marks bit 0x4. The next pass then sets the same text again, and
                    // TextViewBindingAdapter.setText leaves the view alone when the contents
                    // already match, so no loop forms.
                    viewModelCurrentValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Runs when the selection control reports a change. It stores the list returned by
     * HMaterialSelection.getListItems into viewModel.characteristicsList, and skips the write when
     * the view model or the observable is null.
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




                    // This set reaches onFieldChange case 0 and marks bit 0x1, so the next pass
                    // hands the list back to the selection control through setListItems.
                    viewModelCharacteristicsList.set(((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the root view and collects five views into an array, and the private
     * constructor then pulls each view out of that array by index.
     */
    public VitalSignOxygenSatEditCardDetailsBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VitalSignOxygenSatEditCardDetailsBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 gives slots 0 to 3 for updateRegistration, one slot per case
        // in onFieldChange. Slot order is 0 root layout, 1 text input layout, 2 edit text, 3
        // selection, 4 guideline.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the view tags on the four tag-located views. The guideline is found by id, so its
        // tag is left as it is.
        this.o2StatField.setTag(null);
        this.selectionField.setTag(null);
        this.textInputLayout.setTag(null);
        this.vitalSignTemperatureConstraintLayout.setTag(null);
        // Stores this binding on the root view so that a later bind or lookup on that view finds
        // it.
        this.setRootTag(root);
        // listeners
        mCallback57 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // Invalidate all
        invalidateAll();
    }

    /**
     * Sets only bit 0x10, and that one bit is enough to reach every branch. It is part of every
     * mask that executeBindings tests: for example 0x19 is 0x10 plus 0x8 plus 0x1. It is also the
     * only bit that installs the view listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // Queues a later executeBindings pass instead of binding immediately.
        requestRebind();
    }

    /**
     * Returns true while any dirty bit remains set, that is, from a change until the next
     * executeBindings clears the flags.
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
     * Only the viewModel variable id is accepted, and any other id returns false without any
     * effect. An object of the wrong type fails the cast with a ClassCastException.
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
     * Slot 3 registration means that a whole-object change notification from this model reaches
     * onChangeViewModel. Bit 0x8 is part of the masks 0x19, 0x1a and 0x1c, so all three
     * observables are re-read from the new model. With a null model, each of them binds as null.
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
     * localFieldId is the slot passed to updateRegistration: 0 list, 1 error, 2 current value, 3
     * view model. Any other slot returns false, and no bit is marked.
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
     * Only a BR._all notification, which ObservableField.set sends, marks bit 0x1. Notifications
     * for specific property ids return false and are ignored.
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
     * Marks bit 0x8 only for a whole-object change. The three fields read from the model are
     * ObservableFields, and each of them is watched in its own slot.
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
     * The flags are copied and zeroed under the lock, so a change that arrives during this pass
     * sets fresh bits and leads to another pass instead of being lost.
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

        // 0x1f covers all five bits. If none is set, nothing is read from the model.
        if ((dirtyFlags & 0x1fL) != 0) {

            // Example: setViewModel leaves 0x8, and 0x8 & 0x19 is not zero, so the list is
            // re-read. A change to resultsError alone leaves 0x2, which skips this block.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    viewModelCharacteristicsList = viewModel.getCharacteristicsList();
                }
                // updateRegistration runs even when the observable is null, so the listener on a
                // previous model's list is replaced or dropped.
                updateRegistration(0, viewModelCharacteristicsList);

                if (viewModelCharacteristicsList != null) {
                    viewModelCharacteristicsListGet = viewModelCharacteristicsList.get();
                }
            }
            // 0x1a is reached by a resultsError change, a new view model, or the first pass.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    viewModelResultsError = viewModel.getResultsError();
                }
                updateRegistration(1, viewModelResultsError);

                if (viewModelResultsError != null) {
                    viewModelResultsErrorGet = viewModelResultsError.get();
                }
            }
            // 0x1c is reached by a currentValue change, a new view model, or the first pass.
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

        // The field text is rewritten only under the same 0x1c condition that read it. A null
        // model or observable writes null text.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.o2StatField, viewModelCurrentValueGet);
        }
        // Only invalidateAll sets 0x10, so this block runs on the pass after construction. It
        // attaches the after-text callback together with the inverse text listener, and the
        // selection's change listener.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.o2StatField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback57, o2StatFieldandroidTextAttrChanged);
            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.selectionField, selectionFieldlistItemsAttrChanged);
        }
        // The selection receives null whenever the view model or its list is null.
        if ((dirtyFlags & 0x19L) != 0) {

            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.selectionField, viewModelCharacteristicsListGet);
        }
        // The error adapter receives the ObservableField itself, which is null when no view model
        // is bound.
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



        // Runs after each edit of o2StatField through mCallback57. sourceId and the Editable are
        // not read. When a view model is bound, its results error is cleared on every keystroke.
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
