/*
 * Keeps the respirations edit card's text box and selection control in step with a
 * VitalSignsRespirationsViewModel, in both directions. Values move from the model's respResults
 * and respTypeSelections observable fields into the views during executeBindings. User edits move
 * back through two inverse listeners that write into those same fields. One dirty-flag word,
 * guarded by a lock, records what is stale: 0x1 for respResults, 0x2 for respTypeSelections, 0x4
 * for the view model itself and 0x8 for a full refresh that also attaches listeners. Setters and
 * change callbacks only set bits and request a rebind; executeBindings later consumes the bits and
 * touches the views.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implements the AfterTextChanged listener so that the callback object built in the constructor
 * can route every after-text-changed event back into _internalCallbackAfterTextChanged on this
 * instance.
 */
public class VitalSignRespirationsEditCardDetailsBindingImpl extends VitalSignRespirationsEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    /**
     * Stays null because this layout includes no child bindings, so hasPendingBindings only needs
     * to check this binding's own flags.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that have an id but no binding expression, so that mapBindings can still place
     * them in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Puts the input layout in slot 3, which is the slot the private constructor casts to
        // TextInputLayout.
        sViewsWithIds.put(R.id.respResultsTextInputLayout, 3);
    }
    // variables
    @Nullable
    private final com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged mCallback4;
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener respResultsEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the user edits the text box: it reads the current text as a String and stores
        // it in viewModel.respResults. If the view model or its field is null, the edit is simply
        // not stored. If the stored value differs, the field notifies, which sets bit 0x1, and
        // executeBindings then writes the same text back to the box.
        @Override
        public void onChange() {
            // Inverse of viewModel.respResults.get()
            //         is viewModel.respResults.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(respResultsEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.respResults
            androidx.databinding.ObservableField<java.lang.String> viewModelRespResults = null;
            // viewModel.respResults != null
            boolean viewModelRespResultsJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRespResults = viewModel.getRespResults();

                viewModelRespResultsJavaLangObjectNull = (viewModelRespResults) != (null);
                if (viewModelRespResultsJavaLangObjectNull) {




                    // This write is what makes the binding two-way; without it, typed text would
                    // never reach the view model.
                    viewModelRespResults.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener respTypesMaterialSelectionlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Mirrors the text listener for the selection control. It takes the control's current list
        // from HMaterialSelection.getListItems and places it in viewModel.respTypeSelections,
        // again only when both the model and the field are non-null.
        @Override
        public void onChange() {
            // Inverse of viewModel.respTypeSelections.get()
            //         is viewModel.respTypeSelections.set((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) ((java.util.List<? extends com.zenlano.android.ui.controls.DialogSelectItem>) callbackArg_0))
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = com.zenlano.android.ui.controls.HMaterialSelection.getListItems(respTypesMaterialSelection);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;
            // viewModel.respTypeSelections
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelRespTypeSelections = null;
            // viewModel.respTypeSelections != null
            boolean viewModelRespTypeSelectionsJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRespTypeSelections = viewModel.getRespTypeSelections();

                viewModelRespTypeSelectionsJavaLangObjectNull = (viewModelRespTypeSelections) != (null);
                if (viewModelRespTypeSelectionsJavaLangObjectNull) {




                    viewModelRespTypeSelections.set(((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a 4-slot array: the root layout at 0, the text
     * box at 1, the selection control at 2 and the input layout at 3.
     */
    public VitalSignRespirationsEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VitalSignRespirationsEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots tracked (ids 0 to 2 in onFieldChange and
        // updateRegistration). This layout maps no guideline, so that reference is passed as null.
        super(bindingComponent, root, 3
            , null
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Clears the view tags that mapBindings used to locate these views.
        this.respResultsEditText.setTag(null);
        this.respTypesMaterialSelection.setTag(null);
        this.vitalSignRespirationsConstraintLayout.setTag(null);
        // Ties this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback4 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // Sets bit 0x8 so the first executeBindings runs every branch: it reads both fields, sets
        // the views and attaches the text watcher and the selection listener.
        invalidateAll();
    }

    /**
     * Assigning 0x8 instead of OR-ing it in still refreshes everything, because 0x8 falls inside
     * all three masks tested in executeBindings (0xd, 0xe and 0x8).
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings has work left. Reading the flags under the same lock as
     * the writers keeps the answer consistent.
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
     * Accepts only BR.viewModel and returns false for any other id, which tells the caller the
     * variable does not belong to this layout. An object of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration swaps the object observed in slot 2, and passing null stops observing.
     * Bit 0x4 then makes executeBindings re-read both fields from the new model and re-register
     * them in slots 0 and 1.
     */
    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel ViewModel) {
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches on the slot number given to updateRegistration; a true return tells the base
     * class to schedule a rebind. Unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRespResults((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelRespTypeSelections((androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all), which is how ObservableField reports set, marks the
     * text stale. Any other property id returns false and triggers nothing.
     */
    private boolean onChangeViewModelRespResults(androidx.databinding.ObservableField<java.lang.String> ViewModelRespResults, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the selection list, but it marks bit 0x2.
     */
    private boolean onChangeViewModelRespTypeSelections(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelRespTypeSelections, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change on the view model sets 0x4, which refreshes both fields as if a new
     * model had been assigned.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel ViewModel, int fieldId) {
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
            // Copying and clearing the flags under the lock means a change that arrives while
            // views are being updated sets fresh bits for the next pass instead of being erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRespResultsGet = null;
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelRespTypeSelections = null;
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelRespTypeSelectionsGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRespResults = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;

        // 0xf covers all four bits, so a pass with no stale bits reads nothing from the model.
        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1|0x4|0x8. Example: only respResults changed, so the flags are 0x1.
                // Then 0x1 & 0xd is nonzero and the text is re-read, 0x1 & 0xe is 0 so the list is
                // untouched, and 0x1 & 0x8 is 0 so the listeners are not reattached.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.respResults
                            viewModelRespResults = viewModel.getRespResults();
                        }
                        // Registering even when the field is null stops observing any field
                        // tracked before, so a replaced model's old field no longer triggers
                        // rebinds.
                        updateRegistration(0, viewModelRespResults);


                        if (viewModelRespResults != null) {
                            // read viewModel.respResults.get()
                            viewModelRespResultsGet = viewModelRespResults.get();
                        }
                }
                // 0xe is 0x2|0x4|0x8, so the list is re-read when the selection field, the model
                // or a full refresh is stale.
                if ((dirtyFlags & 0xeL) != 0) {



                        if (viewModel != null) {
                            // read viewModel.respTypeSelections
                            viewModelRespTypeSelections = viewModel.getRespTypeSelections();
                        }
                        updateRegistration(1, viewModelRespTypeSelections);


                        if (viewModelRespTypeSelections != null) {
                            // read viewModel.respTypeSelections.get()
                            viewModelRespTypeSelectionsGet = viewModelRespTypeSelections.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // When there is no model or no field, null is passed and the box shows no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.respResultsEditText, viewModelRespResultsGet);
        }
        // Listeners are attached only on a full refresh, once after construction or after
        // invalidateAll, not on every data change.
        if ((dirtyFlags & 0x8L) != 0) {

            // Combines the after-change callback (mCallback4) with the inverse listener on one
            // watcher, so each edit both stores the text and clears the error.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.respResultsEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback4, respResultsEditTextandroidTextAttrChanged);
            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.respTypesMaterialSelection, respTypesMaterialSelectionlistItemsAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs under the same mask as the read above, so a null list reaches the control
            // whenever the model or its field is missing.
            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.respTypesMaterialSelection, viewModelRespTypeSelectionsGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;


        // sourceId is ignored because mCallback4, created with id 1, is the only callback. Each
        // text change clears the respiration result error when a model is attached.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.clearRespResultsError();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
