/*
 * Binds a blood pressure view model to the landscape edit card, whose fields are systolic,
 * diastolic, location and position, each with an error message, plus a character that turns two
 * layouts on or off. Setting the view model or changing any of its observable fields sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then copies and clears those bits, re-reads
 * only the dirty fields and pushes them into the views. Four text listeners run the other way,
 * writing typed text back into the matching observable field, which in turn sets a dirty bit
 * again.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Landscape binding for the edit card; its ten view slots are filled once in the constructor, and
 * mDirtyFlags is the only mutable state shared between setters, change callbacks and
 * executeBindings.
 */
public class VitalSignBloodPressureEditCardDetailsBindingLandImpl extends VitalSignBloodPressureEditCardDetailsBinding  {

    /**
     * Stays null because the layout has no included sub-layouts, so mapBindings has nothing nested
     * to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that carry no binding expression but still need a reference, keyed by view id
     * and mapped to their slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The slash label is found by its id and stored in slot 9, which the private constructor
        // casts to a TextView.
        sViewsWithIds.put(R.id.textViewSlash, 9);
    }

    public VitalSignBloodPressureEditCardDetailsBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten is the size of the bindings array, matching slots 0 through 9 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array mapBindings filled and hands each slot to the superclass with the type
     * that view has in the layout.
     */
    private VitalSignBloodPressureEditCardDetailsBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 0 is the root ConstraintLayout, 1 and 2 the systolic layout and edit text, 3
        // and 4 diastolic, 5 and 6 location, 7 and 8 position, 9 the slash label; a wrong index
        // here would cast the wrong view.
        super(bindingComponent, root, 10
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Views with binding expressions were located through their tags, so the tags are cleared
        // once the references are held.
        this.diastolicEditText.setTag(null);
        this.diastolicInputLayout.setTag(null);
        this.locationAutoCompleteTextView.setTag(null);
        this.locationTextInputLayout.setTag(null);
        this.positionAutoCompleteTextView.setTag(null);
        this.positionTextInputLayout.setTag(null);
        this.systolicEditText.setTag(null);
        this.systolicInputLayout.setTag(null);
        this.vitalSignBloodPressureConstraintView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with just the invalidateAll bit and
        // schedules the first full bind.
        invalidateAll();
    }

    /**
     * Marks only bit 0x400, which every mask in executeBindings includes, so the next pass
     * re-reads every field and also reattaches the text watchers.
     */
    @Override
    public void invalidateAll() {
        // mDirtyFlags is written from setters and listener callbacks and read by executeBindings,
        // so every access holds this object's lock.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set; with no included layouts there are no
     * child bindings to ask.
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
     * Accepts only the viewModel variable id and returns false for any other id, leaving state
     * untouched.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // A value of another class throws ClassCastException here instead of being ignored.
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Order matters: the listener is moved to the new view model first, then the field is stored
     * and bit 0x80 set, so a change arriving in between still marks the binding dirty.
     */
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel ViewModel) {
        // Slot 7 ties the view model itself to onFieldChange case 7, replacing any listener held
        // for the previous view model.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding object, not the views, that its viewModel variable was
        // replaced.
        notifyPropertyChanged(BR.viewModel);
        // Only schedules executeBindings; the views are not updated during this call.
        super.requestRebind();
    }

    /**
     * Dispatches a listener callback by the slot number passed to updateRegistration, so each case
     * must match the slot used in executeBindings, such as slot 8 for location.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelDiastolic((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelPosition((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSystolic((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSystolicErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelDiastolicErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelMaxButton((androidx.databinding.ObservableField<java.lang.Character>) object, fieldId);
            case 6 :
                return onChangeViewModelLocationErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel) object, fieldId);
            case 8 :
                return onChangeViewModelLocation((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeViewModelPositionErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot is ignored, and returning false requests no rebind.
        return false;
    }
    /**
     * Each handler below sets exactly one dirty bit, following the flag mapping at the end of the
     * class.
     */
    private boolean onChangeViewModelDiastolic(androidx.databinding.ObservableField<java.lang.String> ViewModelDiastolic, int fieldId) {
        // Only a BR._all notification counts; ObservableField.set sends that id, so setting
        // diastolic marks bit 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPosition(androidx.databinding.ObservableField<java.lang.String> ViewModelPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSystolic(androidx.databinding.ObservableField<java.lang.String> ViewModelSystolic, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSystolicErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelSystolicErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDiastolicErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelDiastolicErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * The only Character field; any change sets 0x20, which drives the enabled state of the
     * location and position layouts.
     */
    private boolean onChangeViewModelMaxButton(androidx.databinding.ObservableField<java.lang.Character> ViewModelMaxButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocationErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelLocationErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Any property id other than BR._all from the view model is ignored, so only a whole-object
     * notification triggers a full re-read through bit 0x80.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLocation(androidx.databinding.ObservableField<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPositionErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelPositionErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads dirty fields from the view model and writes them to the views; each block's mask
     * combines the field's own bit with 0x80 and 0x400, so replacing the view model or
     * invalidating re-reads everything.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying then clearing under the lock means a change that arrives during this pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDiastolicGet = null;
        java.lang.String viewModelPositionGet = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
        java.lang.String viewModelDiastolicErrorMessageGet = null;
        java.lang.String viewModelLocationGet = null;
        java.lang.Character viewModelMaxButtonGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPositionErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.Character> viewModelMaxButton = null;
        java.lang.String viewModelPositionErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDiastolicErrorMessage = null;
        java.lang.String viewModelLocationErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDiastolic = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocationErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSystolic = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSystolicErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPosition = null;
        java.lang.String viewModelSystolicGet = null;
        java.lang.String viewModelSystolicErrorMessageGet = null;
        boolean maxButtonBoolean = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocation = null;

        // 0x7ff covers all eleven flag bits; if none is set, no field is read and all views keep
        // their values.
        if ((dirtyFlags & 0x7ffL) != 0) {

            // 0x481 is 0x400, 0x80 and 0x1; for example a typed diastolic value sets only 0x1, so
            // this block runs while the position block (0x482) is skipped.
            if ((dirtyFlags & 0x481L) != 0) {
                if (viewModel != null) {
                    // read viewModel.diastolic
                    viewModelDiastolic = viewModel.getDiastolic();
                }
                // Registration happens even when the field is null, which drops the listener left
                // on an earlier view model's field.
                updateRegistration(0, viewModelDiastolic);
                if (viewModelDiastolic != null) {
                    // read viewModel.diastolic.get()
                    viewModelDiastolicGet = viewModelDiastolic.get();
                }
            }
            // 0x482: position bit 0x2 plus view model and invalidate bits.
            if ((dirtyFlags & 0x482L) != 0) {
                if (viewModel != null) {
                    // read viewModel.position
                    viewModelPosition = viewModel.getPosition();
                }
                updateRegistration(1, viewModelPosition);
                if (viewModelPosition != null) {
                    // read viewModel.position.get()
                    viewModelPositionGet = viewModelPosition.get();
                }
            }
            // 0x484: systolic bit 0x4 plus view model and invalidate bits.
            if ((dirtyFlags & 0x484L) != 0) {
                if (viewModel != null) {
                    // read viewModel.systolic
                    viewModelSystolic = viewModel.getSystolic();
                }
                updateRegistration(2, viewModelSystolic);
                if (viewModelSystolic != null) {
                    // read viewModel.systolic.get()
                    viewModelSystolicGet = viewModelSystolic.get();
                }
            }
            // 0x488: systolic error bit 0x8 plus view model and invalidate bits.
            if ((dirtyFlags & 0x488L) != 0) {
                if (viewModel != null) {
                    // read viewModel.systolicErrorMessage
                    viewModelSystolicErrorMessage = viewModel.getSystolicErrorMessage();
                }
                updateRegistration(3, viewModelSystolicErrorMessage);
                if (viewModelSystolicErrorMessage != null) {
                    // read viewModel.systolicErrorMessage.get()
                    viewModelSystolicErrorMessageGet = viewModelSystolicErrorMessage.get();
                }
            }
            // 0x490: diastolic error bit 0x10 plus view model and invalidate bits.
            if ((dirtyFlags & 0x490L) != 0) {
                if (viewModel != null) {
                    // read viewModel.diastolicErrorMessage
                    viewModelDiastolicErrorMessage = viewModel.getDiastolicErrorMessage();
                }
                updateRegistration(4, viewModelDiastolicErrorMessage);
                if (viewModelDiastolicErrorMessage != null) {
                    // read viewModel.diastolicErrorMessage.get()
                    viewModelDiastolicErrorMessageGet = viewModelDiastolicErrorMessage.get();
                }
            }
            // 0x4a0: maxButton bit 0x20; the result is true only when the field holds 'N', so any
            // other character, a null field or a null view model gives false.
            if ((dirtyFlags & 0x4a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.maxButton
                    viewModelMaxButton = viewModel.getMaxButton();
                }
                updateRegistration(5, viewModelMaxButton);
                if (viewModelMaxButton != null) {
                    // read viewModel.maxButton.get()
                    viewModelMaxButtonGet = viewModelMaxButton.get();
                }

                // read (viewModel.maxButton.get()) == ('N'), a missing value counts as '\0'
                maxButtonBoolean = (viewModelMaxButtonGet != null ? viewModelMaxButtonGet.charValue() : '\0') == ('N');
            }
            // 0x4c0: location error bit 0x40 plus view model and invalidate bits.
            if ((dirtyFlags & 0x4c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.locationErrorMessage
                    viewModelLocationErrorMessage = viewModel.getLocationErrorMessage();
                }
                updateRegistration(6, viewModelLocationErrorMessage);
                if (viewModelLocationErrorMessage != null) {
                    // read viewModel.locationErrorMessage.get()
                    viewModelLocationErrorMessageGet = viewModelLocationErrorMessage.get();
                }
            }
            // 0x580: location bit 0x100 plus view model and invalidate bits.
            if ((dirtyFlags & 0x580L) != 0) {
                if (viewModel != null) {
                    // read viewModel.location
                    viewModelLocation = viewModel.getLocation();
                }
                updateRegistration(8, viewModelLocation);
                if (viewModelLocation != null) {
                    // read viewModel.location.get()
                    viewModelLocationGet = viewModelLocation.get();
                }
            }
            // 0x680: position error bit 0x200 plus view model and invalidate bits.
            if ((dirtyFlags & 0x680L) != 0) {
                if (viewModel != null) {
                    // read viewModel.positionErrorMessage
                    viewModelPositionErrorMessage = viewModel.getPositionErrorMessage();
                }
                updateRegistration(9, viewModelPositionErrorMessage);
                if (viewModelPositionErrorMessage != null) {
                    // read viewModel.positionErrorMessage.get()
                    viewModelPositionErrorMessageGet = viewModelPositionErrorMessage.get();
                }
            }
        }
        // Uses the same mask as the read block, so the string passed here is null when the view
        // model or field is null, clearing the edit text.
        if ((dirtyFlags & 0x481L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.diastolicEditText, viewModelDiastolicGet);
        }
        // Watchers are attached only on the invalidate bit, meaning on the first pass and after
        // invalidateAll, not when the view model is swapped, since the listeners read mViewModel
        // each time they fire.
        if ((dirtyFlags & 0x400L) != 0) {
            // The last argument is the inverse listener the adapter calls after the text changes;
            // the three null callbacks mean nothing else runs on edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.diastolicEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, diastolicEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.positionAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, positionAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.systolicEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, systolicEditTextandroidTextAttrChanged);
        }
        // setErrorMessage receives the ObservableField object itself rather than the string read
        // from it above.
        if ((dirtyFlags & 0x490L) != 0) {
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.diastolicInputLayout, viewModelDiastolicErrorMessage);
        }
        if ((dirtyFlags & 0x580L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationAutoCompleteTextView, viewModelLocationGet);
        }
        // Both layouts share one boolean, so location and position are always enabled or disabled
        // together.
        if ((dirtyFlags & 0x4a0L) != 0) {
            // With a null view model maxButtonBoolean stays false, so both layouts start disabled.
            this.locationTextInputLayout.setEnabled(maxButtonBoolean);
            this.positionTextInputLayout.setEnabled(maxButtonBoolean);
        }
        if ((dirtyFlags & 0x4c0L) != 0) {
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.locationTextInputLayout, viewModelLocationErrorMessage);
        }
        // Position text is written from the value read in the 0x482 block.
        if ((dirtyFlags & 0x482L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionAutoCompleteTextView, viewModelPositionGet);
        }
        // Receives the position error ObservableField, not its current string.
        if ((dirtyFlags & 0x680L) != 0) {
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.positionTextInputLayout, viewModelPositionErrorMessage);
        }
        // Systolic text is written from the value read in the 0x484 block.
        if ((dirtyFlags & 0x484L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.systolicEditText, viewModelSystolicGet);
        }
        // Receives the systolic error ObservableField, not its current string.
        if ((dirtyFlags & 0x488L) != 0) {
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.systolicInputLayout, viewModelSystolicErrorMessage);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener diastolicEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on each edit of the diastolic field: it reads the current text as a string and
        // stores it in viewModel.diastolic.
        @Override
        public void onChange() {
            // Inverse of viewModel.diastolic.get()
            //         is viewModel.diastolic.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(diastolicEditText);
            // localize variables for thread safety
            // viewModel.diastolic
            androidx.databinding.ObservableField<java.lang.String> viewModelDiastolic = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.diastolic != null
            boolean viewModelDiastolicJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;



            // If there is no view model, or its diastolic field is null, the typed text is dropped
            // and the view keeps it unsynced.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelDiastolic = viewModel.getDiastolic();

                viewModelDiastolicJavaLangObjectNull = (viewModelDiastolic) != (null);
                if (viewModelDiastolicJavaLangObjectNull) {




                    // Setting the field sends BR._all, which sets bit 0x1 through slot 0 and
                    // schedules a pass that writes the diastolic text back.
                    viewModelDiastolic.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for the location auto-complete view; attached in executeBindings under bit
     * 0x400 and writes into viewModel.location.
     */
    private androidx.databinding.InverseBindingListener locationAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.location.get()
            //         is viewModel.location.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(locationAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel.location
            androidx.databinding.ObservableField<java.lang.String> viewModelLocation = null;
            // viewModel.location != null
            boolean viewModelLocationJavaLangObjectNull = false;



            // Text is dropped when the view model or its location field is null.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLocation = viewModel.getLocation();

                viewModelLocationJavaLangObjectNull = (viewModelLocation) != (null);
                if (viewModelLocationJavaLangObjectNull) {




                    // Triggers slot 8, bit 0x100, so the next pass re-reads location.
                    viewModelLocation.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for the position auto-complete view, feeding viewModel.position the same
     * way.
     */
    private androidx.databinding.InverseBindingListener positionAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.position.get()
            //         is viewModel.position.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(positionAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel.position != null
            boolean viewModelPositionJavaLangObjectNull = false;
            // viewModel.position
            androidx.databinding.ObservableField<java.lang.String> viewModelPosition = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            // Text is dropped when the view model or its position field is null.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPosition = viewModel.getPosition();

                viewModelPositionJavaLangObjectNull = (viewModelPosition) != (null);
                if (viewModelPositionJavaLangObjectNull) {




                    // Triggers slot 1, bit 0x2, so the next pass re-reads position.
                    viewModelPosition.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for the systolic edit text, feeding viewModel.systolic.
     */
    private androidx.databinding.InverseBindingListener systolicEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.systolic.get()
            //         is viewModel.systolic.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(systolicEditText);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.systolic
            androidx.databinding.ObservableField<java.lang.String> viewModelSystolic = null;
            // viewModel.systolic != null
            boolean viewModelSystolicJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;



            // Text is dropped when the view model or its systolic field is null.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSystolic = viewModel.getSystolic();

                viewModelSystolicJavaLangObjectNull = (viewModelSystolic) != (null);
                if (viewModelSystolicJavaLangObjectNull) {




                    // Triggers slot 2, bit 0x4, so the next pass re-reads systolic.
                    viewModelSystolic.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.diastolic
        flag 1 (0x2L): viewModel.position
        flag 2 (0x4L): viewModel.systolic
        flag 3 (0x8L): viewModel.systolicErrorMessage
        flag 4 (0x10L): viewModel.diastolicErrorMessage
        flag 5 (0x20L): viewModel.maxButton
        flag 6 (0x40L): viewModel.locationErrorMessage
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): viewModel.location
        flag 9 (0x200L): viewModel.positionErrorMessage
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
