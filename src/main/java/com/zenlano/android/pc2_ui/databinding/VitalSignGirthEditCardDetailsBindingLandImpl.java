/*
 * Keeps the girth entry field and its error in step with a VitalSignsGirthViewModel. setViewModel
 * and notifications from the model, its girthValue field and its resultErrorMessage field set bits
 * 0x4, 0x1 and 0x2, while invalidateAll sets 0x8. executeBindings takes the bits once,
 * re-registers the two fields it finds, pushes text and error into the views and installs the text
 * watcher on the 0x8 pass. Edits flow back through that watcher: the inverse listener copies the
 * text into girthValue and mCallback44 leads to resetError. The chips and chip group are only held
 * as views.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Two-way binding of the girth text: view model text goes to the field, user typing goes back into
 * girthValue, and every text change also clears the error.
 */
public class VitalSignGirthEditCardDetailsBindingLandImpl extends VitalSignGirthEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so only the views listed here and those carrying
        // expressions are mapped.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These ids carry no expressions, so they take slots 3 to 5 after the bound views.
        sViewsWithIds.put(R.id.girthChipGroup, 3);
        sViewsWithIds.put(R.id.chip_in, 4);
        sViewsWithIds.put(R.id.chip_cm, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener girthResultsEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Called from the text watcher after edits; if the model or its girthValue field is null,
        // the typed text is stored nowhere.
        @Override
        public void onChange() {
            // Inverse of viewModel.girthValue.get()
            //         is viewModel.getGirthValue().set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(girthResultsEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getGirthValue() != null
            boolean viewModelGirthValueSetJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel viewModel = mViewModel;
            // viewModel.getGirthValue()
            androidx.databinding.ObservableField<java.lang.String> viewModelGirthValue = null;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelGirthValue = viewModel.getGirthValue();

                viewModelGirthValueSetJavaLangObjectNull = (viewModelGirthValue) != (null);
                if (viewModelGirthValueSetJavaLangObjectNull) {



                    // Example: typing 42 sets girthValue to "42"; the field's change notification
                    // reaches case 0, sets 0x1 and schedules a pass that sends "42" back through
                    // setText.
                    viewModelGirthValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public VitalSignGirthEditCardDetailsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 to 5; the root ConstraintLayout is slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VitalSignGirthEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: girthValue (0), resultErrorMessage (1) and the view model (2),
        // matching onFieldChange.
        super(bindingComponent, root, 3
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[5]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[4]
            , (com.google.android.material.chip.ChipGroup) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            );
        this.girthResultsEditText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textInputLayout.setTag(null);
        // setRootTag ties the root view to this binding so later lookups from the view find it.
        setRootTag(root);
        // listeners
        mCallback44 = new com.zenlano.android.pc2_ui.generated.callback.AfterTextChanged(this, 1);
        // Sets only 0x8, so the first pass attaches the text watcher; value bits come later from
        // setViewModel.
        invalidateAll();
    }

    /**
     * Invalidates any data that use variables.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops other pending bits, but 0x8 lies in both 0xd and 0xe, so this
                // pass also rewrites text and error from the current model; with none set yet, the
                // field gets null text and the layout a null error.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, including bits set after executeBindings cleared the field.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable here; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel ViewModel) {
        // Slot 2 matches case 2 in onFieldChange.
        updateRegistration(2, ViewModel);
        // 0x4 falls in both 0xd and 0xe, so a new model, or null, refreshes text and error
        // together on the next pass.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Reports the viewModel change to anyone observing this binding itself.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 and 1 are set in
        // executeBindings, 2 in setViewModel; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGirthValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelResultErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGirthValue(androidx.databinding.ObservableField<java.lang.String> ViewModelGirthValue, int fieldId) {
        // Only the BR._all id sets 0x1; other ids return false with the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelResultErrorMessage, int fieldId) {
        // The error field follows the same rule and maps to 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel ViewModel, int fieldId) {
        // A model-wide notification sets 0x4, so both getters are called again and may return
        // different field objects.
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
        // These stay null when their mask misses; the view writes below use the same masks, so
        // those nulls are never sent.
        java.lang.String viewModelGirthValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelGirthValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelResultErrorMessage = null;

        synchronized(this) {
            // Snapshot and clear under the lock; bits set while the views are written survive for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once outside the lock; a setViewModel after this point sets 0x4 and gets its own
        // pass.
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel viewModel = mViewModel;
        // 0xf covers all four flags; the value reads are skipped unless some flag is set.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd is girthValue, viewModel and the initial flag, so the text is read again
                // when either object changes.
                if ((dirtyFlags & 0xdL) != 0) {

                        // No model keeps the field reference null, so slot 0 is cleared and the
                        // view later gets null text.
                        if (viewModel != null) {
                            // read viewModel.girthValue
                            viewModelGirthValue = viewModel.getGirthValue();
                        }

                    // Observing the current girthValue field ensures that swapping or clearing it
                    // unhooks the old one.
                    updateRegistration(0, viewModelGirthValue);


                    // A model whose girthValue field is null gives the same null text as no model.
                    if (viewModelGirthValue != null) {
                        // read viewModel.girthValue.get()
                        viewModelGirthValueGet = viewModelGirthValue.get();
                    }
                }
                // 0xe is resultErrorMessage, viewModel and the initial flag.
                if ((dirtyFlags & 0xeL) != 0) {

                        // The error path mirrors the text path, using slot 1 and flag 0x2.
                        if (viewModel != null) {
                            // read viewModel.resultErrorMessage
                            viewModelResultErrorMessage = viewModel.getResultErrorMessage();
                        }

                    // Observing the current error field makes its later changes arrive as case 1
                    // and set 0x2.
                    updateRegistration(1, viewModelResultErrorMessage);


                    if (viewModelResultErrorMessage != null) {
                        // read viewModel.resultErrorMessage.get()
                        viewModelResultErrorMessage.get();
                    }
                }
        }
        // Example: only the error changed, so dirtyFlags is 0x2; 0x2 & 0xd is 0, so the text is
        // left alone while the error line below still runs.
        if ((dirtyFlags & 0xdL) != 0) {

            // Writes the text back to the field. Set here, then the watcher reports it, so the
            // inverse listener runs again on every programmatic set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.girthResultsEditText, viewModelGirthValueGet);
        }
        // Example: after setViewModel the pass has 0x4, and 0x4 & 0x8 is 0, so the watcher stays
        // as installed.
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached once via the 0x8 flag; the after-text hook clears the error, and the
            // inverse listener writes the text back.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.girthResultsEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback44, (androidx.databinding.InverseBindingListener)girthResultsEditTextandroidTextAttrChanged);
        }
        // The ObservableField itself goes to setErrorMessage; it is null when there is no model or
        // no error field.
        if ((dirtyFlags & 0xeL) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.textInputLayout, viewModelResultErrorMessage);
        }
    }
    /**
     * Runs for mCallback44, built with id 1; neither the id nor the Editable is used, and the only
     * effect is to clear the model's error.
     */
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsGirthViewModel viewModel = mViewModel;



        // A null view model means typing leaves the error in place.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            // This runs after every change to the text, including changes that setText makes
            // during a rebind, not only after typing.
            viewModel.resetError();
        }
    }
    // Listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback44;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.girthValue
        flag 1 (0x2L): viewModel.resultErrorMessage
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
