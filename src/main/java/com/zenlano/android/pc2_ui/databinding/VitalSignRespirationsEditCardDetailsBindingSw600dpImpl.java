/*
 * Binds a respirations view model to a results text field and a selection control in both
 * directions. executeBindings pushes viewModel.respResults into respResultsEditText and
 * viewModel.respTypeSelections into respTypesMaterialSelection, while two InverseBindingListener
 * fields copy user edits back into those same ObservableFields. mDirtyFlags is a bit mask of what
 * changed: setViewModel, invalidateAll and the onChange handlers set bits, requestRebind schedules
 * a pass, and executeBindings consumes the bits to refresh only the affected views. Each completed
 * text edit also calls clearRespResultsError on the view model.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implements AfterTextChanged.Listener so that mCallback7 can route text-edit events back to
 * _internalCallbackAfterTextChanged.
 */
public class VitalSignRespirationsEditCardDetailsBindingSw600dpImpl extends VitalSignRespirationsEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Puts the two views that take part in no binding into fixed slots 3 and 4 of the array
        // that mapBindings fills; mapBindings places the bound views in slots 0 to 2 itself.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.respResultsTextInputLayout, 3);
        sViewsWithIds.put(R.id.guideline, 4);
    }
    // listeners
    @NonNull
    private final com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged mCallback7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener respResultsEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the edit text's current string into viewModel.respResults, and drops the edit if
        // the view model or that field is null. The set makes the field report BR._all, which
        // raises flag 0x1. The next pass then writes the same string back, and
        // TextViewBindingAdapter.setText leaves the view untouched when the contents already
        // match.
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




                    viewModelRespResults.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Handed to the control through HMaterialSelection.setListener; when invoked, it writes
     * HMaterialSelection.getListItems back into viewModel.respTypeSelections, which raises flag
     * 0x2 and rebinds the list into the control.
     */
    private androidx.databinding.InverseBindingListener respTypesMaterialSelectionlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.respTypeSelections.get()
            //         is viewModel.respTypeSelections.set((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) callbackArg_0)
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = com.zenlano.android.ui.controls.HMaterialSelection.getListItems(respTypesMaterialSelection);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;
            // viewModel.respTypeSelections != null
            boolean viewModelRespTypeSelectionsJavaLangObjectNull = false;
            // viewModel.respTypeSelections
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelRespTypeSelections = null;
            // viewModel.respTypeSelections.set((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) callbackArg_0)
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelRespTypeSelectionsSet = callbackArg_0;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRespTypeSelections = viewModel.getRespTypeSelections();

                viewModelRespTypeSelectionsJavaLangObjectNull = (viewModelRespTypeSelections) != (null);
                if (viewModelRespTypeSelectionsJavaLangObjectNull) {




                    viewModelRespTypeSelections.set(viewModelRespTypeSelectionsSet);
                }
            }
        }
    };

    /**
     * mapBindings walks root and fills a five-slot array, and the private constructor casts each
     * slot to its view field in a fixed order.
     */
    public VitalSignRespirationsEditCardDetailsBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VitalSignRespirationsEditCardDetailsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observer slots that updateRegistration uses: 0 respResults, 1
        // respTypeSelections and 2 the view model.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The bound views have their tags reset to null after mapping, and setRootTag links root
        // to this binding.
        this.respResultsEditText.setTag(null);
        this.respTypesMaterialSelection.setTag(null);
        this.vitalSignRespirationsConstraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // mCallback7 is created before invalidateAll, so it is ready when the first binding pass
        // hands it to setTextWatcher.
        invalidateAll();
    }

    /**
     * Assigns 0x8 instead of ORing it, which also replaces the all-ones initial value. Every mask
     * in executeBindings (0xd, 0xe and 0x8) contains that bit, so the next pass re-reads both
     * fields and reinstalls both listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction, and after any change, until executeBindings clears the mask.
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
     * Accepts only BR.viewModel and returns false for any other id. A value of another class makes
     * the cast throw ClassCastException.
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
     * updateRegistration(2, ...) moves the observer from any previous view model to the new one,
     * or drops it for null. Flag 0x4 lies in both 0xd and 0xe, so the next pass re-reads both
     * fields from the new model, but it leaves the listeners alone because 0x8 stays clear.
     */
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches by the slot number given to updateRegistration, so slots 0, 1 and 2 raise flags
     * 0x1, 0x2 and 0x4. A true result tells the base class that a rebind is needed.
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
     * Only a whole-object change (BR._all) marks the field dirty. Any other field id returns false
     * and leaves the flags unchanged.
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
    private boolean onChangeViewModelRespTypeSelections(androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> ViewModelRespTypeSelections, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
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
        // The mask is copied and cleared under the lock, so a change that arrives during this pass
        // sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRespResultsGet = null;
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelRespTypeSelectionsGet = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelRespResults = null;
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelRespTypeSelections = null;

        // 0xf is all four flags. The inner masks split the work: 0xd (0x1, 0x4 and 0x8) covers the
        // results text, and 0xe (0x2, 0x4 and 0x8) covers the selection list. For example,
        // respResults.set alone gives 0x1, so only the first block runs and only the edit text is
        // rewritten.
        if ((dirtyFlags & 0xfL) != 0) {


                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.respResults
                            viewModelRespResults = viewModel.getRespResults();
                        }
                        // Runs even when the field is null, so the observer left on a replaced
                        // model's field is dropped, and the view then receives null.
                        updateRegistration(0, viewModelRespResults);


                        if (viewModelRespResults != null) {
                            // read viewModel.respResults.get()
                            viewModelRespResultsGet = viewModelRespResults.get();
                        }
                }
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
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.respResultsEditText, viewModelRespResultsGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on full invalidation (0x8). The text watcher gets mCallback7 as its
            // after-change hook plus the inverse listener for two-way text, and the selection
            // control gets its own inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.respResultsEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback7, respResultsEditTextandroidTextAttrChanged);
            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.respTypesMaterialSelection, respTypesMaterialSelectionlistItemsAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            com.zenlano.android.ui.controls.HMaterialSelection.setListItems(this.respTypesMaterialSelection, viewModelRespTypeSelectionsGet);
        }
    }
    // callback impls
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;



        // sourceId is not checked because mCallback7, with id 1, is the only callback routed here.
        // Without a view model, the edit clears nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.clearRespResultsError();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.respResults
        flag 1 (0x2L): viewModel.respTypeSelections
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
