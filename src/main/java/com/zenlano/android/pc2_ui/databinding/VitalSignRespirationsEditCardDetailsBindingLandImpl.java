/*
 * Binds the landscape respirations edit card to a VitalSignsRespirationsViewModel, pushing the
 * respResults text and the respTypeSelections list into the views and pulling user edits back into
 * those fields. It differs from the other layout's binding only in also mapping a guideline, into
 * a fifth slot. State lives in one lock-guarded flag word: 0x1 marks respResults, 0x2 marks
 * respTypeSelections, 0x4 marks the model and 0x8 marks a full refresh that also attaches
 * listeners. Observers and setters raise bits and request a rebind; executeBindings reads the
 * bits, clears them and updates only the affected views.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * The AfterTextChanged listener interface lets mCallback4 hand text-change events back to
 * _internalCallbackAfterTextChanged.
 */
public class VitalSignRespirationsEditCardDetailsBindingLandImpl extends VitalSignRespirationsEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    /**
     * No included layouts, so there are no child bindings to execute or to check for pending work.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives id-only views a fixed slot in the bindings array built by mapBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The input layout goes in slot 3, matching the TextInputLayout cast in the constructor.
        sViewsWithIds.put(R.id.respResultsTextInputLayout, 3);
        // The guideline takes slot 4; this is why this layout needs a 5-slot array where the other
        // needs 4.
        sViewsWithIds.put(R.id.guideline, 4);
    }
    // variables
    @Nullable
    private final com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged mCallback4;
    // listeners
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener respResultsEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires on user edits. The text, read as a String, is stored into viewModel.respResults,
        // or dropped when the model or the field is null. A stored change that differs from the
        // old value sets bit 0x1 through the field's notification, and the next pass sets the same
        // text back.
        @Override
        public void onChange() {
            // Inverse of viewModel.respResults.get()
            //         is viewModel.respResults.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(respResultsEditText);
            // localize variables for thread safety
            // viewModel.respResults
            androidx.databinding.ObservableField<java.lang.String> viewModelRespResults = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.respResults != null
            boolean viewModelRespResultsJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelRespResults = viewModel.getRespResults();

                viewModelRespResultsJavaLangObjectNull = (viewModelRespResults) != (null);
                if (viewModelRespResultsJavaLangObjectNull) {




                    // Without this write, typed text would stay in the view and never reach the
                    // model.
                    viewModelRespResults.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener respTypesMaterialSelectionlistItemsAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Takes the control's current list and stores it in viewModel.respTypeSelections, skipping
        // the write when the model or the field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.respTypeSelections.get()
            //         is viewModel.respTypeSelections.set((java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>) ((java.util.List<? extends com.zenlano.android.ui.controls.DialogSelectItem>) callbackArg_0))
            java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> callbackArg_0 = com.zenlano.android.ui.controls.HMaterialSelection.getListItems(respTypesMaterialSelection);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.respTypeSelections != null
            boolean viewModelRespTypeSelectionsJavaLangObjectNull = false;
            // viewModel.respTypeSelections
            androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelRespTypeSelections = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;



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
     * Fills five slots: root layout 0, text box 1, selection control 2, input layout 3 and
     * guideline 4.
     */
    public VitalSignRespirationsEditCardDetailsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VitalSignRespirationsEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observable slots (0 for respResults, 1 for respTypeSelections, 2 for
        // the model). The guideline from slot 4 is passed to the base class here rather than as
        // null.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.zenlano.android.ui.controls.HMaterialSelection) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Removes the tags mapBindings read to find these views.
        this.respResultsEditText.setTag(null);
        this.respTypesMaterialSelection.setTag(null);
        this.vitalSignRespirationsConstraintLayout.setTag(null);
        // Associates this binding with the root view for later lookup.
        setRootTag(root);
        // listeners
        mCallback4 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // Starting with 0x8 forces a complete first pass: both fields are read and both listeners
        // are attached.
        invalidateAll();
    }

    /**
     * 0x8 alone is enough to refresh everything, since the 0xd, 0xe and 0x8 masks in
     * executeBindings all contain it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any flag bit is set; the check runs under the lock used by every writer.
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
     * Only BR.viewModel is handled; other ids return false, and a value that is not a
     * VitalSignsRespirationsViewModel fails the cast.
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
     * Moves observation in slot 2 to the new model, or drops it when the model is null. Setting
     * 0x4 makes the next pass fetch and re-register both fields from the new model.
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
     * Routes by slot: 0 respResults, 1 respTypeSelections, 2 the model. A true result makes the
     * base class request a rebind.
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
     * Reacts only to BR._all, the id an ObservableField uses when its value is set; it marks the
     * text with 0x1.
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
     * Marks the selection list with 0x2 under the same BR._all rule.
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
     * A whole-object change on the model raises 0x4, so both fields are fetched again.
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
            // Taking and zeroing the flags in one locked step keeps changes that arrive during
            // view updates for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelRespResultsGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelRespResults = null;
        androidx.databinding.ObservableField<java.util.List<com.zenlano.android.ui.controls.DialogSelectItem>> viewModelRespTypeSelections = null;
        java.util.List<com.zenlano.android.ui.controls.DialogSelectItem> viewModelRespTypeSelectionsGet = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsRespirationsViewModel viewModel = mViewModel;

        // Skips all model reads when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {


                // Example: a new model gives flags 0x4. Then 0x4 & 0xd and 0x4 & 0xe are both
                // nonzero, so text and list are refreshed, while 0x4 & 0x8 is 0 and the listeners
                // stay as they are.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.respResults
                            viewModelRespResults = viewModel.getRespResults();
                        }
                        // Passing null here drops any field observed before, so a replaced model's
                        // old field no longer triggers rebinds.
                        updateRegistration(0, viewModelRespResults);


                        if (viewModelRespResults != null) {
                            // read viewModel.respResults.get()
                            viewModelRespResultsGet = viewModelRespResults.get();
                        }
                }
                // 0xe is 0x2|0x4|0x8, so the list is fetched for a list change, a model change or
                // a full refresh.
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

            // A missing model or field passes null, leaving the box without text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.respResultsEditText, viewModelRespResultsGet);
        }
        // Attaches the listeners only during a full refresh, not on each data change.
        if ((dirtyFlags & 0x8L) != 0) {

            // One watcher carries both the after-change callback, which clears the error, and the
            // inverse listener, which stores the text.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.respResultsEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, mCallback4, respResultsEditTextandroidTextAttrChanged);
            com.zenlano.android.ui.controls.HMaterialSelection.setListener(this.respTypesMaterialSelection, respTypesMaterialSelectionlistItemsAttrChanged);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null list is passed on when the model or its field is absent.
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


        // sourceId is not checked because only mCallback4, with id 1, calls here. Every text
        // change clears the respiration result error if a model is set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.clearRespResultsError();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
