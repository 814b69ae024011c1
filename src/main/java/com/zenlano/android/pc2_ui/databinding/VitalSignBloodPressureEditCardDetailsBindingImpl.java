/*
 * Keeps a blood-pressure edit card's views and a VitalSignsBloodPressureViewModel in step in both
 * directions. Systolic, diastolic, location and position text flows from ObservableFields into the
 * views, and text the user types flows back through four InverseBindingListeners. Four
 * error-message fields feed the input layouts' errors, and a max-button character turns the
 * location and position layouts on or off. Every change only sets bits in mDirtyFlags and asks for
 * a rebind. executeBindings then takes and clears that mask, re-registers observers for the dirty
 * fields, reads their values and updates only the views those bits cover.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * The view fields used here, such as diastolicEditText and mViewModel, belong to the superclass.
 * This class fills them from the inflated layout and keeps them current.
 */
public class VitalSignBloodPressureEditCardDetailsBindingImpl extends VitalSignBloodPressureEditCardDetailsBinding  {

    /**
     * Null because this layout includes no nested binding layouts, so mapBindings has no included
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Lists views that carry an id but no binding expression, keyed by id and giving their slot in
     * the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 9 is the one the constructor casts to TextView, so the slash view ends up in the
        // binding even though nothing is bound to it.
        sViewsWithIds.put(R.id.textViewSlash, 9);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener diastolicEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when diastolicEditText's text changes and writes the current text into
        // viewModel.diastolic. mViewModel is copied into a local once, so the null check and the
        // write see the same view model.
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
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel.diastolic != null
            boolean viewModelDiastolicJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // If there is no view model, or getDiastolic returns null, the typed text is
                // dropped without error, and the view keeps text the model never stored.
                viewModelDiastolic = viewModel.getDiastolic();

                viewModelDiastolicJavaLangObjectNull = (viewModelDiastolic) != (null);
                if (viewModelDiastolicJavaLangObjectNull) {


                    // Setting the field makes it report a change to this binding through slot 0,
                    // which marks bit 0x1. The next executeBindings pass then pushes the value
                    // back into the same EditText.
                    viewModelDiastolic.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for the location dropdown, attached in executeBindings under the 0x400 bit.
     * It follows the same null-guarded path into viewModel.location.
     */
    private InverseBindingListener locationAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        // Copies the AutoCompleteTextView's text into viewModel.location. If either the view model
        // or the field is null, the text is discarded.
        @Override
        public void onChange() {
            // Inverse of viewModel.location.get()
            //         is viewModel.location.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(locationAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel.location
            androidx.databinding.ObservableField<java.lang.String> viewModelLocation = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.location != null
            boolean viewModelLocationJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelLocation = viewModel.getLocation();

                viewModelLocationJavaLangObjectNull = (viewModelLocation) != (null);
                if (viewModelLocationJavaLangObjectNull) {




                    // The resulting change notice arrives at slot 8 and marks bit 0x100 for the
                    // next pass.
                    viewModelLocation.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for the position dropdown, feeding viewModel.position and, through it, slot
     * 1 and bit 0x2.
     */
    private InverseBindingListener positionAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        // Reads positionAutoCompleteTextView as a String and stores it only when both mViewModel
        // and its position field exist.
        @Override
        public void onChange() {
            // Inverse of viewModel.position.get()
            //         is viewModel.position.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(positionAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel.position != null
            boolean viewModelPositionJavaLangObjectNull = false;
            // viewModel.position
            androidx.databinding.ObservableField<java.lang.String> viewModelPosition = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelPosition = viewModel.getPosition();

                viewModelPositionJavaLangObjectNull = (viewModelPosition) != (null);
                if (viewModelPositionJavaLangObjectNull) {


                    // This write triggers onChangeViewModelPosition, which sets bit 0x2 and
                    // requests a rebind.
                    viewModelPosition.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Inverse listener for the systolic EditText, which feeds viewModel.systolic and, through it,
     * slot 2 and bit 0x4.
     */
    private InverseBindingListener systolicEditTextandroidTextAttrChanged = new InverseBindingListener() {
        // Same shape as the diastolic listener: read the text, check the view model and then the
        // field for null, then set.
        @Override
        public void onChange() {
            // Inverse of viewModel.systolic.get()
            //         is viewModel.systolic.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(systolicEditText);
            // localize variables for thread safety
            // viewModel.systolic != null
            boolean viewModelSystolicJavaLangObjectNull = false;
            // viewModel.systolic
            androidx.databinding.ObservableField<java.lang.String> viewModelSystolic = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelSystolic = viewModel.getSystolic();

                viewModelSystolicJavaLangObjectNull = (viewModelSystolic) != (null);
                if (viewModelSystolicJavaLangObjectNull) {


                    // The notice comes back through slot 2 and re-runs only the systolic text
                    // update plus anything else already dirty.
                    viewModelSystolic.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 diastolic, 0x2 position, 0x4 systolic, 0x8 systolic error, 0x10 diastolic
     * error, 0x20 max button, 0x40 location error, 0x80 view model, 0x100 location, 0x200 position
     * error, 0x400 full refresh. Bits 0x1 to 0x200 match observer slots 0 to 9 in order. The
     * starting value -1 has every bit set and is replaced by 0x400 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and returns an array of 10 views. With sIncludes null and
     * one extra id in sViewsWithIds, that array holds the nine bound views plus the slash
     * TextView.
     */
    public VitalSignBloodPressureEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private VitalSignBloodPressureEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 passed here is the number of observer slots, matching the ids 0 to 9 handled in
        // onFieldChange. The array order is: 0 root layout, 1 and 2 systolic layout and text, 3
        // and 4 diastolic, 5 and 6 location, 7 and 8 position, 9 slash.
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
        // mapBindings has already found these views by their layout tags, so the tags are cleared
        // now that the views are held in fields.
        this.diastolicEditText.setTag(null);
        this.diastolicInputLayout.setTag(null);
        this.locationAutoCompleteTextView.setTag(null);
        this.locationTextInputLayout.setTag(null);
        this.positionAutoCompleteTextView.setTag(null);
        this.positionTextInputLayout.setTag(null);
        this.systolicEditText.setTag(null);
        this.systolicInputLayout.setTag(null);
        this.vitalSignBloodPressureConstraintView.setTag(null);
        // Attaches this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Must come last, after the fields are set, because it marks the full-refresh bit and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x400 alone is enough: every mask tested in
                // executeBindings includes it. That forces every read and every view update, and
                // it is the only bit that attaches the text watchers.
                mDirtyFlags = 0x400L;
        }
        // Only schedules a pass; executeBindings runs later, so several changes made in a row are
        // handled together in one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is judged from the dirty mask alone. This binding holds no child bindings
        // whose state would also need checking.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewModel is accepted. Any other id returns false so the caller knows this layout
     * has no such variable. A value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        // Watches the view model itself in slot 7 so its change notices reach onChangeViewModel.
        // Passing null replaces what was registered in that slot.
        updateRegistration(7, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x80 is part of every field mask, such as 0x481 or 0x680. So a new view model,
            // or null, makes the next pass re-fetch and re-register all nine fields.
            mDirtyFlags |= 0x80L;
        }
        // Lets observers of this binding object learn that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration, and each case casts the sender
     * back to the type registered there. Returning true makes the base class request a rebind.
     * Unknown slots return false and change nothing.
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
        return false;
    }
    /**
     * Each slot handler sets its bit only when fieldId is BR._all, the id an ObservableField
     * reports when its value is replaced. Any other id returns false and triggers no rebind.
     */
    private boolean onChangeViewModelDiastolic(androidx.databinding.ObservableField<java.lang.String> ViewModelDiastolic, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, bit 0x2: a new position value later re-runs only the position setText step, since
     * the mask 0x482 covers it.
     */
    private boolean onChangeViewModelPosition(androidx.databinding.ObservableField<java.lang.String> ViewModelPosition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, bit 0x4: a new systolic value is picked up through the mask 0x484 in
     * executeBindings.
     */
    private boolean onChangeViewModelSystolic(androidx.databinding.ObservableField<java.lang.String> ViewModelSystolic, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, bit 0x8: drives the systolic layout's error through the mask 0x488.
     */
    private boolean onChangeViewModelSystolicErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelSystolicErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, bit 0x10: drives the diastolic layout's error through the mask 0x490.
     */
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
     * Slot 5, bit 0x20: one change here updates the enabled state of both the location and
     * position layouts.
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
    /**
     * Slot 6, bit 0x40: drives the location layout's error through the mask 0x4c0.
     */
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
     * Only a BR._all notice from the view model sets 0x80. Notices for a single property of the
     * view model are ignored here, because its fields are observed directly in slots 0 to 9.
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
    /**
     * Slot 8, bit 0x100: refreshes the location dropdown text through the mask 0x580.
     */
    private boolean onChangeViewModelLocation(androidx.databinding.ObservableField<java.lang.String> ViewModelLocation, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9, bit 0x200: drives the position layout's error through the mask 0x680.
     */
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
        // The mask is copied and cleared in one locked step. A change that arrives during this
        // pass sets fresh bits and leads to another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBloodPressureViewModel viewModel = mViewModel;
        // viewModel.diastolic.get()
        java.lang.String viewModelDiastolicGet = null;
        // viewModel.getMaxButton()
        androidx.databinding.ObservableField<java.lang.Character> viewModelGetMaxButton = null;
        // viewModel.getMaxButton().get()
        java.lang.Character viewModelGetMaxButtonGet = null;
        // viewModel.getMaxButton().get() == 'N'
        boolean viewModelGetMaxButtonN = false;
        // viewModel.location != null
        boolean viewModelLocationJavaLangObjectNull = false;
        // viewModel.diastolicErrorMessage.get()
        java.lang.String viewModelDiastolicErrorMessageGet = null;
        // viewModel.diastolic
        androidx.databinding.ObservableField<java.lang.String> viewModelDiastolic = null;
        // viewModel.location
        androidx.databinding.ObservableField<java.lang.String> viewModelLocation = null;
        // viewModel.location.get()
        java.lang.String viewModelLocationGet = null;
        // viewModel.systolicErrorMessage.get()
        java.lang.String viewModelSystolicErrorMessageGet = null;
        // viewModel.position
        androidx.databinding.ObservableField<java.lang.String> viewModelPosition = null;
        // viewModel.diastolicErrorMessage
        androidx.databinding.ObservableField<java.lang.String> viewModelDiastolicErrorMessage = null;
        // viewModel.positionErrorMessage != null
        boolean viewModelPositionErrorMessageJavaLangObjectNull = false;
        // viewModel.systolic != null
        boolean viewModelSystolicJavaLangObjectNull = false;
        // viewModel.systolic.get()
        java.lang.String viewModelSystolicGet = null;
        // viewModel.locationErrorMessage.get()
        java.lang.String viewModelLocationErrorMessageGet = null;
        // viewModel.systolicErrorMessage
        androidx.databinding.ObservableField<java.lang.String> viewModelSystolicErrorMessage = null;
        // viewModel.position.get()
        java.lang.String viewModelPositionGet = null;
        // viewModel.positionErrorMessage.get()
        java.lang.String viewModelPositionErrorMessageGet = null;
        // viewModel.locationErrorMessage
        androidx.databinding.ObservableField<java.lang.String> viewModelLocationErrorMessage = null;
        // viewModel.position != null
        boolean viewModelPositionJavaLangObjectNull = false;
        // viewModel.systolicErrorMessage != null
        boolean viewModelSystolicErrorMessageJavaLangObjectNull = false;
        // viewModel.diastolicErrorMessage != null
        boolean viewModelDiastolicErrorMessageJavaLangObjectNull = false;
        // viewModel.locationErrorMessage != null
        boolean viewModelLocationErrorMessageJavaLangObjectNull = false;
        // viewModel.positionErrorMessage
        androidx.databinding.ObservableField<java.lang.String> viewModelPositionErrorMessage = null;
        // viewModel.systolic
        androidx.databinding.ObservableField<java.lang.String> viewModelSystolic = null;

        // 0x7ff covers all eleven bits, so this block runs for any change at all.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Each field is fetched again when its own bit, the view-model bit 0x80 or the refresh
            // bit 0x400 is set. For example, 0x481 is 0x400, 0x80 and 0x1 combined. With no view
            // model the local stays null, and registering null in slot 0 stops the old field from
            // driving this view.
            if ((dirtyFlags & 0x481L) != 0) {
                if (viewModel != null) {
                    // read viewModel.diastolic
                    viewModelDiastolic = viewModel.getDiastolic();
                }
                updateRegistration(0, viewModelDiastolic);
            }
            if ((dirtyFlags & 0x482L) != 0) {
                if (viewModel != null) {
                    // read viewModel.position
                    viewModelPosition = viewModel.getPosition();
                }
                updateRegistration(1, viewModelPosition);
            }
            if ((dirtyFlags & 0x484L) != 0) {
                if (viewModel != null) {
                    // read viewModel.systolic
                    viewModelSystolic = viewModel.getSystolic();
                }
                updateRegistration(2, viewModelSystolic);
            }
            if ((dirtyFlags & 0x488L) != 0) {
                if (viewModel != null) {
                    // read viewModel.systolicErrorMessage
                    viewModelSystolicErrorMessage = viewModel.getSystolicErrorMessage();
                }
                updateRegistration(3, viewModelSystolicErrorMessage);
            }
            if ((dirtyFlags & 0x490L) != 0) {
                if (viewModel != null) {
                    // read viewModel.diastolicErrorMessage
                    viewModelDiastolicErrorMessage = viewModel.getDiastolicErrorMessage();
                }
                updateRegistration(4, viewModelDiastolicErrorMessage);
            }
            if ((dirtyFlags & 0x4a0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getMaxButton()
                    viewModelGetMaxButton = viewModel.getMaxButton();
                }
                updateRegistration(5, viewModelGetMaxButton);
            }
            if ((dirtyFlags & 0x4c0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.locationErrorMessage
                    viewModelLocationErrorMessage = viewModel.getLocationErrorMessage();
                }
                updateRegistration(6, viewModelLocationErrorMessage);
            }
            if ((dirtyFlags & 0x580L) != 0) {
                if (viewModel != null) {
                    // read viewModel.location
                    viewModelLocation = viewModel.getLocation();
                }
                updateRegistration(8, viewModelLocation);
            }
            if ((dirtyFlags & 0x680L) != 0) {
                if (viewModel != null) {
                    // read viewModel.positionErrorMessage
                    viewModelPositionErrorMessage = viewModel.getPositionErrorMessage();
                }
                updateRegistration(9, viewModelPositionErrorMessage);
            }


            // Values are read only after all re-registrations, so every get below comes from the
            // field now observed in its slot.
            if (((dirtyFlags & 0x481L) != 0)) {



                // A null field leaves viewModelDiastolicGet null, and that null is what setText
                // receives further down.
                if (viewModelDiastolic != null) {
                    // read viewModel.diastolic.get()
                    viewModelDiastolicGet = viewModelDiastolic.get();
                }
            }
            if (((dirtyFlags & 0x482L) != 0)) {


                viewModelPositionJavaLangObjectNull = (viewModelPosition) != (null);
                if (viewModelPositionJavaLangObjectNull) {
                    // read viewModel.position.get()
                    viewModelPositionGet = viewModelPosition.get();
                }
            }
            if (((dirtyFlags & 0x484L) != 0)) {


                viewModelSystolicJavaLangObjectNull = (viewModelSystolic) != (null);
                if (viewModelSystolicJavaLangObjectNull) {
                    // read viewModel.systolic.get()
                    viewModelSystolicGet = viewModelSystolic.get();
                }
            }
            if (((dirtyFlags & 0x490L) != 0)) {


                // read viewModel.diastolicErrorMessage != null
                viewModelDiastolicErrorMessageJavaLangObjectNull = (viewModelDiastolicErrorMessage) != (null);
                if (viewModelDiastolicErrorMessageJavaLangObjectNull) {




                    // read viewModel.diastolicErrorMessage.get()
                    viewModelDiastolicErrorMessageGet = viewModelDiastolicErrorMessage.get();
                }
            }
            // The location and position inputs are enabled only when the character is exactly 'N'.
            // For example, 'Y', a null value or a null field all give false.
            if (((dirtyFlags & 0x4a0L) != 0)) {


                if (viewModelGetMaxButton != null) {
                    // read viewModel.getMaxButton().get()
                    viewModelGetMaxButtonGet = viewModelGetMaxButton.get();
                }
                // a missing value counts as '\0'
                viewModelGetMaxButtonN = (viewModelGetMaxButtonGet != null ? viewModelGetMaxButtonGet.charValue() : '\0') == 'N';
            }
            if (((dirtyFlags & 0x4c0L) != 0)) {


                // read viewModel.locationErrorMessage != null
                viewModelLocationErrorMessageJavaLangObjectNull = (viewModelLocationErrorMessage) != (null);
                if (viewModelLocationErrorMessageJavaLangObjectNull) {




                    // read viewModel.locationErrorMessage.get()
                    viewModelLocationErrorMessageGet = viewModelLocationErrorMessage.get();
                }
            }
            if (((dirtyFlags & 0x580L) != 0)) {


                viewModelLocationJavaLangObjectNull = (viewModelLocation) != (null);
                if (viewModelLocationJavaLangObjectNull) {
                    // read viewModel.location.get()
                    viewModelLocationGet = viewModelLocation.get();
                }
            }
            if (((dirtyFlags & 0x680L) != 0)) {


                // read viewModel.positionErrorMessage != null
                viewModelPositionErrorMessageJavaLangObjectNull = (viewModelPositionErrorMessage) != (null);
                if (viewModelPositionErrorMessageJavaLangObjectNull) {




                    // read viewModel.positionErrorMessage.get()
                    viewModelPositionErrorMessageGet = viewModelPositionErrorMessage.get();
                }
            }
            // This systolic error read happens last, but it still depends only on its own mask
            // 0x488, so the order among these reads does not matter.
            if (((dirtyFlags & 0x488L) != 0)) {


                // read viewModel.systolicErrorMessage != null
                viewModelSystolicErrorMessageJavaLangObjectNull = (viewModelSystolicErrorMessage) != (null);
                if (viewModelSystolicErrorMessageJavaLangObjectNull) {




                    // read viewModel.systolicErrorMessage.get()
                    viewModelSystolicErrorMessageGet = viewModelSystolicErrorMessage.get();
                }
            }
        }
        // View updates begin here, each gated by the same mask used to read its value, so a view
        // is only touched when its source may have changed.
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.diastolicEditText, viewModelDiastolicGet);
        }
        // Runs only on a full refresh, normally once after construction. The before, on and after
        // callbacks are null, so the only work the watcher does is call the inverse listener that
        // writes back to the view model.
        if ((dirtyFlags & 0x400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.diastolicEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, diastolicEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.locationAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, locationAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.positionAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, positionAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.systolicEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, systolicEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x490L) != 0) {

            // The ObservableField itself, not its string, goes to setErrorMessage, and it may be
            // null when the view model or the field is missing.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.diastolicInputLayout, viewModelDiastolicErrorMessage);
        }
        if ((dirtyFlags & 0x580L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationAutoCompleteTextView, viewModelLocationGet);
        }
        if ((dirtyFlags & 0x4a0L) != 0) {

            // Both layouts take the same flag, so they are always enabled or disabled together.
            this.locationTextInputLayout.setEnabled(viewModelGetMaxButtonN);
            this.positionTextInputLayout.setEnabled(viewModelGetMaxButtonN);
        }
        // The location error follows its own field through slot 6, independent of the enabled
        // state set just above.
        if ((dirtyFlags & 0x4c0L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.locationTextInputLayout, viewModelLocationErrorMessage);
        }
        // Fed by viewModelPositionGet, which is null when the view model or its position field is
        // missing.
        if ((dirtyFlags & 0x482L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionAutoCompleteTextView, viewModelPositionGet);
        }
        // Like the other error updates, this passes the field object for slot 9 rather than its
        // current text.
        if ((dirtyFlags & 0x680L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.positionTextInputLayout, viewModelPositionErrorMessage);
        }
        // Refreshes the systolic text whenever bit 0x4, 0x80 or 0x400 was set at the start of this
        // pass.
        if ((dirtyFlags & 0x484L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.systolicEditText, viewModelSystolicGet);
        }
        // The last update, for the systolic layout's error; it is skipped unless 0x8, 0x80 or
        // 0x400 was pending.
        if ((dirtyFlags & 0x488L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.systolicInputLayout, viewModelSystolicErrorMessage);
        }
    }
}
