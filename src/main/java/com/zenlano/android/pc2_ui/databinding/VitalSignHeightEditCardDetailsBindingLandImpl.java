/*
 * Keeps the feet and inches edit fields of the landscape height card in step with a
 * VitalSignsHeightViewModel. setViewModel observes the model in slot 5 and marks flag 0x20.
 * executeBindings then reads five observable fields, each guarded by its own flag plus 0x20 and
 * 0x40, re-registers each in slots 0 to 4, and pushes text, errors and enabled state to the views.
 * Typing runs the two inverse listeners, which write into the model's fields; those fields notify
 * onFieldChange, which sets the matching bit and leads to another pass. mDirtyFlags is the state
 * they share, and it is always changed under the binding's own lock.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlano.android.pc2_ui.BR;

/**
 * Two-way binding between the height view model and the card: feet and inches text flow both ways,
 * error messages and enabled state flow only to the views.
 */
public class VitalSignHeightEditCardDetailsBindingLandImpl extends VitalSignHeightEditCardDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener edittextFeetandroidTextAttrChanged = new InverseBindingListener() {
        // Called by the watcher attached in executeBindings after each change to the feet text. It
        // looks up mViewModel at that moment, so edits reach whichever model is bound then, not
        // the one bound when the watcher was attached.
        @Override
        public void onChange() {
            // Inverse of viewModel.feet.get()
            //         is viewModel.feet.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(edittextFeet);
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.feet != null
            boolean viewModelFeetJavaLangObjectNull = false;
            // viewModel.feet
            androidx.databinding.ObservableField<java.lang.String> viewModelFeet = null;



            // The watcher can fire before a model is set or after it is cleared; typed text is
            // then dropped, not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFeet = viewModel.getFeet();

                viewModelFeetJavaLangObjectNull = (viewModelFeet) != (null);
                // A model whose feet field is null also drops the edit, so a null field never
                // throws here.
                if (viewModelFeetJavaLangObjectNull) {




                    // Setting the field notifies its observers, which marks flag 0x1 and can
                    // schedule a rebind; TextViewBindingAdapter.setText skips equal text, so this
                    // does not loop back forever.
                    viewModelFeet.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Mirror of the feet listener, reading from edittextInches and writing into viewModel.inches.
     */
    private InverseBindingListener edittextInchesandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inches.get()
            //         is viewModel.inches.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(edittextInches);
            // viewModel.inches
            androidx.databinding.ObservableField<java.lang.String> viewModelInches = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel viewModel = mViewModel;
            // viewModel.inches != null
            boolean viewModelInchesJavaLangObjectNull = false;



            // Same null rule as the feet watcher: no model or no inches field means the edit is
            // lost.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInches = viewModel.getInches();

                viewModelInchesJavaLangObjectNull = (viewModelInches) != (null);
                if (viewModelInchesJavaLangObjectNull) {




                    // The set comes back through slot 2 as flag 0x4, and the pass it schedules
                    // pushes this same text to edittextInches again.
                    viewModelInches.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    public VitalSignHeightEditCardDetailsBindingLandImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five bound views are mapped, indexes 0 to 4; the ids and includes tables are null, so no
        // other view is looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Binding indexes: 0 is the root constraint layout, 1 the feet input layout, 2 the feet edit
     * text, 3 the inches input layout and 4 the inches edit text. The base constructor takes them
     * in edit, edit, layout, layout, root order.
     */
    private VitalSignHeightEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local field slots, ids 0 to 5, one per observable registered in executeBindings and
        // setViewModel; the guideline has no binding index, hence null.
        super(bindingComponent, root, 6
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , null
            );
        // Clearing the tags removes the layout markers the mapping step used, so a later bind on
        // these views does not mistake them for unbound layout roots.
        this.edittextFeet.setTag(null);
        this.edittextInches.setTag(null);
        this.feetTextInputLayout.setTag(null);
        this.inchesTextInputLayout.setTag(null);
        this.vitalSignHeightConstraintView.setTag(null);
        // Stores this binding on the root view, so the root can later be resolved back to it.
        setRootTag(root);
        // Forces a first full bind so the text watchers get attached.
        invalidateAll();
    }

    /**
     * Assigns instead of OR-ing, so bits already pending are dropped; none are lost, since 0x40
     * alone reruns every block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x40 is set, yet every mask tested in executeBindings includes 0x40,
                // so each block runs; example 0x40 & 0x61 is nonzero.
                mDirtyFlags = 0x40L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several changes
        // in a row can share one pass.
        requestRebind();
    }

    /**
     * Reports true from construction until the first executeBindings, because the constructor
     * leaves 0x40 set.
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
     * Only BR.viewModel is accepted. Any other id returns false, and a value that is not a
     * VitalSignsHeightViewModel makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed. The slot 5 observation is dropped and the next pass reads no fields, so
     * both edit texts get null text, both input layouts are disabled and both error adapters
     * receive null.
     */
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel ViewModel) {
        // Registers before storing so a change from the previous model no longer reaches this
        // binding and the new one is watched in slot 5.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x20 forces all five model reads, because every field mask (0x61, 0x62, 0x64,
            // 0x68, 0x70) includes 0x20.
            mDirtyFlags |= 0x20L;
        }
        // Tells listeners on this binding that its viewModel property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * A true result means a flag was set, and the base class then schedules the rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids must match the slot numbers passed to updateRegistration in
        // executeBindings; a mismatch would mark the wrong flag dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFeet((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelFeetErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelInches((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelInchesErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMaxButton((androidx.databinding.ObservableField<java.lang.Character>) object, fieldId);
            case 5 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * In this handler and the ones below, slot n sets bit 1 << n. Example: slot 3, the inches
     * error field, sets 0x8.
     */
    private boolean onChangeViewModelFeet(androidx.databinding.ObservableField<java.lang.String> ViewModelFeet, int fieldId) {
        // Only whole-field changes count; any other property id returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFeetErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelFeetErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInches(androidx.databinding.ObservableField<java.lang.String> ViewModelInches, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInchesErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelInchesErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * maxButton holds a Character, not a String; its bit 0x10 drives only the enabled state of the
     * two input layouts.
     */
    private boolean onChangeViewModelMaxButton(androidx.databinding.ObservableField<java.lang.Character> ViewModelMaxButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-model notification sets 0x20, which rereads all five fields on the next pass, not
     * only the one that changed.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel ViewModel, int fieldId) {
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
        // Flags are read and cleared together under the lock, so a change arriving during the bind
        // sets fresh flags and schedules another pass, not a lost update.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so every block of one pass works on the same
        // instance even if setViewModel runs meanwhile.
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHeightViewModel viewModel = mViewModel;
        // Each local stays null or false unless its block runs, and it is used only under the same
        // mask, so a skipped block's default never reaches a view.
        java.lang.String viewModelInchesGet = null;
        java.lang.String viewModelFeetGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFeetErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFeet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelInches = null;
        androidx.databinding.ObservableField<java.lang.Character> viewModelMaxButton = null;
        java.lang.String viewModelFeetErrorMessageGet = null;
        java.lang.Character viewModelMaxButtonGet = null;
        boolean viewModelMaxButtonGetBooleanboxingboxingModelCharacterbox = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelInchesErrorMessage = null;
        java.lang.String viewModelInchesErrorMessageGet = null;

        // 0x7f is all seven flags; when none are set no model is read.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 combines the feet bit 0x1 with the model bit 0x20 and the refresh bit 0x40.
            // Example: an inches-only change gives 0x4 & 0x61 = 0, so the feet field is neither
            // read nor re-registered.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.feet
                        viewModelFeet = viewModel.getFeet();
                    }
                    // Registering even when the field is null drops any previously watched feet
                    // field, so a swapped model stops driving this view.
                    updateRegistration(0, viewModelFeet);


                    // A missing feet field leaves the text value null, and setText below applies
                    // that null to the edit text.
                    if (viewModelFeet != null) {
                        // read viewModel.feet.get()
                        viewModelFeetGet = viewModelFeet.get();
                    }
            }
            // Same pattern for the feet error message: mask 0x62 is 0x2 | 0x20 | 0x40, observed in
            // slot 1.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.feetErrorMessage
                        viewModelFeetErrorMessage = viewModel.getFeetErrorMessage();
                    }
                    updateRegistration(1, viewModelFeetErrorMessage);


                    if (viewModelFeetErrorMessage != null) {
                        // read viewModel.feetErrorMessage.get()
                        viewModelFeetErrorMessageGet = viewModelFeetErrorMessage.get();
                    }
            }
            // Inches text: mask 0x64 is 0x4 | 0x20 | 0x40, observed in slot 2, and the value read
            // here goes to edittextInches below.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inches
                        viewModelInches = viewModel.getInches();
                    }
                    updateRegistration(2, viewModelInches);


                    if (viewModelInches != null) {
                        // read viewModel.inches.get()
                        viewModelInchesGet = viewModelInches.get();
                    }
            }
            // Inches error message: mask 0x68 is 0x8 | 0x20 | 0x40, observed in slot 3.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inchesErrorMessage
                        viewModelInchesErrorMessage = viewModel.getInchesErrorMessage();
                    }
                    updateRegistration(3, viewModelInchesErrorMessage);


                    if (viewModelInchesErrorMessage != null) {
                        // read viewModel.inchesErrorMessage.get()
                        viewModelInchesErrorMessageGet = viewModelInchesErrorMessage.get();
                    }
            }
            // Both input layouts hang on the maxButton field: they are enabled only when it holds
            // 'N', and a null model, null field or null value disables them.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.maxButton
                        viewModelMaxButton = viewModel.getMaxButton();
                    }
                    // Slot 4 is re-pointed at the current maxButton field, so a later set on it
                    // arrives as flag 0x10.
                    updateRegistration(4, viewModelMaxButton);


                    if (viewModelMaxButton != null) {
                        // read viewModel.maxButton.get()
                        viewModelMaxButtonGet = viewModelMaxButton.get();
                    }


                    // read (viewModel.maxButton.get()) == ('N'), a missing value counts as not equal
                    viewModelMaxButtonGetBooleanboxingboxingModelCharacterbox = (viewModelMaxButtonGet) != (null) && (viewModelMaxButtonGet) == ('N');
            }
        }
        // Text is pushed only for feet changes, a new model or a full refresh, so unrelated flags
        // leave the cursor and typed text alone.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextFeet, viewModelFeetGet);
        }
        // Watchers are attached only on the full refresh from invalidateAll, not on each model
        // swap; they read mViewModel live when fired.
        if ((dirtyFlags & 0x40L) != 0) {

            // On the first pass the feet text has already been pushed before this watcher exists,
            // so that push cannot reach the feet listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextFeet, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextFeetandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextInches, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextInchesandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // This runs after the inches watcher is attached, so on the first pass a text change
            // here can fire the inches listener and write the same text back into the model.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextInches, viewModelInchesGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // Both layouts always receive the same value, so feet and inches are enabled or
            // disabled together.
            this.feetTextInputLayout.setEnabled(viewModelMaxButtonGetBooleanboxingboxingModelCharacterbox);
            this.inchesTextInputLayout.setEnabled(viewModelMaxButtonGetBooleanboxingboxingModelCharacterbox);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The whole observable field, not its value, is handed to the adapter, so a null field
            // reaches the adapter as null.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.feetTextInputLayout, viewModelFeetErrorMessage);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Inches counterpart of the feet call, driven by flag 0x8 together with 0x20 and 0x40.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.inchesTextInputLayout, viewModelInchesErrorMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.feet
        flag 1 (0x2L): viewModel.feetErrorMessage
        flag 2 (0x4L): viewModel.inches
        flag 3 (0x8L): viewModel.inchesErrorMessage
        flag 4 (0x10L): viewModel.maxButton
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
