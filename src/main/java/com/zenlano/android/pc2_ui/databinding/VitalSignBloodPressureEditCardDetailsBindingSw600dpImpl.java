/*
 * Binds a blood-pressure edit card's inputs to a VitalSignsBloodPressureViewModel in both
 * directions. Setting the view model, or any of its observed fields, sets a bit in mDirtyFlags.
 * executeBindings later takes and clears those bits, reads only the affected ObservableFields, and
 * pushes their values into the systolic, diastolic, location and position inputs, their error
 * layouts, and the enabled state of the location and position layouts. Four
 * InverseBindingListeners, installed as text watchers on a full refresh, carry typed text back
 * into the matching fields. The slot numbers passed to updateRegistration must match the cases of
 * onFieldChange and the bit each handler sets, and bit 0x400 is kept for a full refresh.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * The superclass constructor receives the ten views found by mapBindings. This class tracks which
 * view-model values need re-reading and keeps the views and the view model in step.
 */
public class VitalSignBloodPressureEditCardDetailsBindingSw600dpImpl extends VitalSignBloodPressureEditCardDetailsBinding  {

    /**
     * Passed to mapBindings; null means there are no included binding layouts to resolve while
     * walking the view tree.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots of the bindings array for views found by id rather than by binding
     * tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 9 is the last of the ten slots and is the one the constructor casts to TextView.
        sViewsWithIds.put(R.id.textViewSlash, 9);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener diastolicEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the diastolic text changes: it reads the current text as a String and stores
        // it into viewModel.diastolic. If either the view model or its diastolic field is null,
        // the edit is dropped without error because there is nothing to write into.
        @Override
        public void onChange() {
            // Inverse of viewModel.diastolic.get()
            //         is viewModel.diastolic.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(diastolicEditText);
            // localize variables for thread safety
            // viewModel.diastolic
            androidx.databinding.ObservableField<java.lang.String> viewModelDiastolic = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // The field is fetched from mViewModel at call time, so this listener follows
                // whatever view model is set now, not the one present when the watcher was
                // installed.
                viewModelDiastolic = viewModel.getDiastolic();

                boolean viewModelDiastolicJavaLangObjectNull = false;
                viewModelDiastolicJavaLangObjectNull = (viewModelDiastolic) != (null);
                if (viewModelDiastolicJavaLangObjectNull) {




                    // Setting the field notifies its observers, including this binding through
                    // slot 0, which marks bit 0x1 and schedules the value to be pushed back to
                    // diastolicEditText.
                    viewModelDiastolic.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back as the diastolic listener, for the location field; the two null checks cover
     * a card that has no view model yet or a view model without a location field.
     */
    private androidx.databinding.InverseBindingListener locationAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.location.get()
            //         is viewModel.location.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(locationAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel.location
            androidx.databinding.ObservableField<java.lang.String> viewModelLocation = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLocation = viewModel.getLocation();

                boolean viewModelLocationJavaLangObjectNull = false;
                viewModelLocationJavaLangObjectNull = (viewModelLocation) != (null);
                if (viewModelLocationJavaLangObjectNull) {




                    viewModelLocation.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back pattern for the position field; the edit is silently lost while the view
     * model or getPosition() is null.
     */
    private androidx.databinding.InverseBindingListener positionAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.position.get()
            //         is viewModel.position.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(positionAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel.position
            androidx.databinding.ObservableField<java.lang.String> viewModelPosition = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelPosition = viewModel.getPosition();

                boolean viewModelPositionJavaLangObjectNull = false;
                viewModelPositionJavaLangObjectNull = (viewModelPosition) != (null);
                if (viewModelPositionJavaLangObjectNull) {




                    viewModelPosition.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back pattern for the systolic field; setting it triggers slot 2 and bit 0x4 on
     * this binding.
     */
    private androidx.databinding.InverseBindingListener systolicEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.systolic.get()
            //         is viewModel.systolic.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(systolicEditText);
            // localize variables for thread safety
            // viewModel.systolic
            androidx.databinding.ObservableField<java.lang.String> viewModelSystolic = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSystolic = viewModel.getSystolic();

                boolean viewModelSystolicJavaLangObjectNull = false;
                viewModelSystolicJavaLangObjectNull = (viewModelSystolic) != (null);
                if (viewModelSystolicJavaLangObjectNull) {




                    viewModelSystolic.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Starts with all 64 bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x400; executeBindings only tests the low eleven bits (0x7ff).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 10-slot array using the layout's binding tags plus
     * sViewsWithIds; the private constructor then unpacks that array.
     */
    public VitalSignBloodPressureEditCardDetailsBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private VitalSignBloodPressureEditCardDetailsBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 root ConstraintLayout, 1 and 2 systolic layout and edit text, 3 and 4
        // diastolic, 5 and 6 location, 7 and 8 position, and 9 the slash label. The count of 10 is
        // also the number of registration slots, 0 to 9.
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
        // Clears the tags mapBindings used to locate these views; the slash label is absent from
        // this list because it was found by id.
        this.diastolicEditText.setTag(null);
        this.diastolicInputLayout.setTag(null);
        this.locationAutoCompleteTextView.setTag(null);
        this.locationTextInputLayout.setTag(null);
        this.positionAutoCompleteTextView.setTag(null);
        this.positionTextInputLayout.setTag(null);
        this.systolicEditText.setTag(null);
        this.systolicInputLayout.setTag(null);
        this.vitalSignBloodPressureConstraintView.setTag(null);
        // Associates this binding with the root view so it can be found again from that view.
        setRootTag(root);
        // Requests a full refresh so the first executeBindings reads every field and installs the
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending specific bits are replaced. That loses
                // nothing, because 0x400 is included in every mask in executeBindings and alone
                // forces every value to be reread and the four watchers to be reinstalled.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1L; there are no included
            // bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false so the caller knows the
        // variable does not belong to this layout; an object of the wrong class fails the cast
        // with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel ViewModel) {
        // Points slot 7 at the new view model, so notifications from a replaced view model no
        // longer reach this binding.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is part of all nine field masks, so a new view model rereads every observed
            // value on the next pass; for example, the diastolic mask 0x481 is 0x400 | 0x80 | 0x1.
            mDirtyFlags |= 0x80L;
        }
        // Observers of this binding's own viewModel property are told about the change before the
        // rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so these cases must stay in step
        // with those calls and with the bit each handler sets: slot n sets bit 1 << n, e.g. slot 9
        // sets 0x200.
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
        // Unknown slots report no change, so no rebind follows.
        return false;
    }
    private boolean onChangeViewModelDiastolic(androidx.databinding.ObservableField<java.lang.String> ViewModelDiastolic, int fieldId) {
        // Reacts only to BR._all, the id an ObservableField sends when its value is set; returning
        // true tells the base class a rebind is needed.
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
     * For the view model object itself, only a whole-object notification marks bit 0x80; a
     * notification naming a specific property id returns false and causes no refresh.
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

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change arriving while the views are
        // being updated sets fresh bits and gets its own pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDiastolicGet = null;
        java.lang.String viewModelPositionGet = null;
        java.lang.String viewModelSystolicGet = null;
        java.lang.String viewModelPositionErrorMessageGet = null;
        java.lang.String viewModelDiastolicErrorMessageGet = null;
        java.lang.String viewModelLocationErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSystolicErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.Character> viewModelMaxButton = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDiastolicErrorMessage = null;
        java.lang.String viewModelLocationGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDiastolic = null;
        java.lang.String viewModelSystolicErrorMessageGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPositionErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelPosition = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelSystolic = null;
        boolean viewModelMaxButtonJavaLangCharacterNull = false;
        boolean viewModelMaxButtonJavaLangCharacterToCharTAAD = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocationErrorMessage = null;
        java.lang.Character viewModelMaxButtonGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelLocation = null;
        char viewModelMaxButtonJavaLangCharacterToCharInt98 = 0;

        // 0x7ff covers bits 0 to 10; with none set, no value is read, and every setter below is
        // also skipped because each of their masks lies inside this one.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Example: a diastolic edit alone sets 0x1, so 0x481 matches here while every other
            // mask misses unless 0x80 or 0x400 is also set.
            if ((dirtyFlags & 0x481L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.diastolic
                        viewModelDiastolic = viewModel.getDiastolic();
                    }
                    // Slot 0 is re-registered on each pass that touches diastolic, with null when
                    // there is no view model. The slot therefore tracks whichever field object
                    // getDiastolic currently returns.
                    updateRegistration(0, viewModelDiastolic);


                    if (viewModelDiastolic != null) {
                        // read viewModel.diastolic.get()
                        viewModelDiastolicGet = viewModelDiastolic.get();
                    }
            }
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


                    // Unboxing a null Character would throw, so null is first mapped to char 0,
                    // which never equals 'N'. For example, 'N' yields true, while 'Y' or null
                    // yields false and disables both layouts.
                    viewModelMaxButtonJavaLangCharacterNull = (viewModelMaxButtonGet) == (null);
                    if (viewModelMaxButtonJavaLangCharacterNull) {
                        viewModelMaxButtonJavaLangCharacterToCharInt98 = 0;
                    }
                    else  {


                        viewModelMaxButtonJavaLangCharacterToCharInt98 = viewModelMaxButtonGet;
                    }


                    // location and position are editable only when maxButton is 'N'
                    viewModelMaxButtonJavaLangCharacterToCharTAAD = (viewModelMaxButtonJavaLangCharacterToCharInt98) == ('N');
            }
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
            // Location uses slot 8 and bit 0x100, while its error message uses slot 6 and bit
            // 0x40, so the masks are not in field order.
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
        // Setters run in a second pass after all reads, each behind the same mask as its read, so
        // a view is touched only when its source, the view model or a full refresh is flagged.
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.diastolicEditText, viewModelDiastolicGet);
        }
        // Only a full refresh installs the inverse listeners. setViewModel alone does not
        // reinstall them, but they need no reinstalling because they read mViewModel when they
        // fire.
        if ((dirtyFlags & 0x400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.diastolicEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, diastolicEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.positionAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, positionAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.systolicEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, systolicEditTextandroidTextAttrChanged);
        }
        // The error adapter receives the ObservableField itself rather than its current string,
        // and receives null when there is no view model.
        if ((dirtyFlags & 0x490L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.diastolicInputLayout, viewModelDiastolicErrorMessage);
        }
        if ((dirtyFlags & 0x580L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationAutoCompleteTextView, viewModelLocationGet);
        }
        // One flag derived from maxButton enables or disables both the location and the position
        // layouts together.
        if ((dirtyFlags & 0x4a0L) != 0) {

            this.locationTextInputLayout.setEnabled(viewModelMaxButtonJavaLangCharacterToCharTAAD);
            this.positionTextInputLayout.setEnabled(viewModelMaxButtonJavaLangCharacterToCharTAAD);
        }
        // The location error layout gets its field on bit 0x40, independent of the location text
        // on bit 0x100.
        if ((dirtyFlags & 0x4c0L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.locationTextInputLayout, viewModelLocationErrorMessage);
        }
        if ((dirtyFlags & 0x482L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionAutoCompleteTextView, viewModelPositionGet);
        }
        // Position's error layout is refreshed on bit 0x200 or a view-model change, separately
        // from the position text on bit 0x2.
        if ((dirtyFlags & 0x680L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.positionTextInputLayout, viewModelPositionErrorMessage);
        }
        // The systolic text and its error layout come last; the order of these setters carries no
        // dependency, since each uses only values computed in the read pass.
        if ((dirtyFlags & 0x484L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.systolicEditText, viewModelSystolicGet);
        }
        if ((dirtyFlags & 0x488L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.systolicInputLayout, viewModelSystolicErrorMessage);
        }
    }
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
        flag 10 (0x400L): null
    flag mapping end*/
}
