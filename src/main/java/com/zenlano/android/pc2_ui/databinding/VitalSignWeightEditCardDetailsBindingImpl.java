/*
 * Connects a weight view model to the weight card. It provides two-way text for the result and
 * method fields, a checked state for the kilogram and pound chips, and error messages on both
 * input layouts. Typing flows back through two InverseBindingListener fields into
 * viewModel.weightValue and viewModel.method, and a click on lbsChip reaches the view model
 * through mCallback201. Changes are kept as bits in mDirtyFlags, set by setViewModel,
 * invalidateAll and the handlers for the four observed fields. requestRebind schedules
 * executeBindings, which reads the mask once and updates only the views whose bits are set.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Implements OnClickListener.Listener so that mCallback201 can forward lbsChip clicks to
 * _internalCallbackOnClick.
 */
public class VitalSignWeightEditCardDetailsBindingImpl extends VitalSignWeightEditCardDetailsBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings itself places all seven views into the bindings array.
        sViewsWithIds = null;
    }
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback201;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextResultandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies editTextResult's text into viewModel.weightValue, and drops it when the view
        // model or that field is null. The set reports BR._all and raises flag 0x8. The rebind
        // then writes the same text back, which setText skips when the contents are unchanged.
        @Override
        public void onChange() {
            // Inverse of viewModel.weightValue.get()
            //         is viewModel.weightValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextResult);
            // localize variables for thread safety
            // viewModel.weightValue != null
            boolean viewModelWeightValueJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.weightValue
            androidx.databinding.ObservableField<java.lang.String> viewModelWeightValue = null;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelWeightValue = viewModel.getWeightValue();

                viewModelWeightValueJavaLangObjectNull = (viewModelWeightValue) != (null);
                if (viewModelWeightValueJavaLangObjectNull) {




                    viewModelWeightValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Makes the same round trip for methodAutoCompleteTextView and viewModel.method, raising flag
     * 0x2 on each set.
     */
    private androidx.databinding.InverseBindingListener methodAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.method.get()
            //         is viewModel.method.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(methodAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.method
            androidx.databinding.ObservableField<java.lang.String> viewModelMethod = null;
            // viewModel.method != null
            boolean viewModelMethodJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelMethod = viewModel.getMethod();

                viewModelMethodJavaLangObjectNull = (viewModelMethod) != (null);
                if (viewModelMethodJavaLangObjectNull) {




                    viewModelMethod.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * The array slots are 0 for the root layout, 1 lbsChip, 2 kgChip, 3 resultTextInputLayout, 4
     * editTextResult, 5 methodTextInputLayout and 6 methodAutoCompleteTextView. The private
     * constructor casts them in that order.
     */
    public VitalSignWeightEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VitalSignWeightEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observer slot n used with updateRegistration matches flag bit n in the mapping below, so
        // a count of 5 covers slots 0 to 4.
        super(bindingComponent, root, 5
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[2]
            , (com.zenlano.android.ui.controls.wheel.HChip) bindings[1]
            , (android.widget.AutoCompleteTextView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // The mapped views have their tags reset to null, and setRootTag links root to this
        // binding.
        this.editTextResult.setTag(null);
        this.kgChip.setTag(null);
        this.lbsChip.setTag(null);
        this.methodAutoCompleteTextView.setTag(null);
        this.methodTextInputLayout.setTag(null);
        this.resultTextInputLayout.setTag(null);
        this.vitalSignWeightConstraintView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback201 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // mCallback201 exists before invalidateAll, so the first binding pass can attach it to
        // lbsChip.
        invalidateAll();
    }

    /**
     * Replaces the mask, including its all-ones initial value, with 0x20 alone. Every block mask
     * in executeBindings contains that bit, so the next pass re-reads all fields, recomputes both
     * chips and installs the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is set, that is, until executeBindings has consumed the mask.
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
     * Accepts only BR.viewModel and returns false otherwise. A value that is not a
     * VitalSignsWeightViewModel makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Re-points observer slot 4 to the new model, or clears it for null, and then sets 0x10. Every
     * block mask except the listener-only 0x20 contains 0x10, so all values and chip states are
     * refreshed while the listeners already attached stay in place.
     */
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel viewModel) {
        updateRegistration(4, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Maps each observer slot to its handler. Each handler raises flag 1 shifted left by the slot
     * number, but only for BR._all, and returns true so that the base class requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMethodErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMethod((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelResultErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelWeightValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMethodErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelMethodErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMethod(androidx.databinding.ObservableField<java.lang.String> ViewModelMethod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelResultErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeightValue(androidx.databinding.ObservableField<java.lang.String> ViewModelWeightValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Apart from setViewModel and invalidateAll, a BR._all change on the model itself is the only
     * path that refreshes the chips. uom, KILOGRAMS and POUNDS are read through plain getters and
     * are not observed.
     */
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is snapshotted and cleared under the lock, so bits raised during this pass are
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelResultErrorMessageGet = null;
        java.lang.String viewModelpOUNDSLowerCase = null;
        boolean viewModelUomLowerCaseViewModelKILOGRAMSLowerCaseEqualsViewModelUomLowerCaseViewModelpOUNDSLowerCase = false;
        java.lang.String viewModelMethodErrorMessageGet = null;
        java.lang.String viewModelUomLowerCase = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel viewModel = mViewModel;
        java.lang.String viewModelUom = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelResultErrorMessage = null;
        java.lang.String viewModelKILOGRAMSLowerCase = null;
        java.lang.String viewModelKILOGRAMS = null;
        java.lang.String viewModelMethodGet = null;
        java.lang.String viewModelpOUNDS = null;
        java.lang.String viewModelWeightValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMethod = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWeightValue = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMethodErrorMessage = null;
        boolean viewModelUomLowerCaseViewModelKILOGRAMSLowerCaseEqualsViewModelUomLowerCase = false;

        // Each block mask pairs one field bit with 0x30 (model replaced or full invalidation):
        // 0x31 for the method error, 0x32 for method, 0x34 for the result error and 0x38 for
        // weight. For example, weightValue.set alone yields 0x8, so only the weight read and the
        // editTextResult setText run.
        if ((dirtyFlags & 0x3fL) != 0) {


                // uom, KILOGRAMS and POUNDS are lower-cased here so that the chip test below
                // ignores case. Any of them that is null stays null.
                if ((dirtyFlags & 0x30L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.kILOGRAMS
                            viewModelKILOGRAMS = viewModel.getKILOGRAMS();
                            // read viewModel.uom
                            viewModelUom = viewModel.getUom();
                            // read viewModel.pOUNDS
                            viewModelpOUNDS = viewModel.getPOUNDS();
                        }


                        if (viewModelKILOGRAMS != null) {
                            // read viewModel.kILOGRAMS.toLowerCase()
                            viewModelKILOGRAMSLowerCase = viewModelKILOGRAMS.toLowerCase();
                        }
                        if (viewModelUom != null) {
                            // read viewModel.uom.toLowerCase()
                            viewModelUomLowerCase = viewModelUom.toLowerCase();
                        }
                        if (viewModelpOUNDS != null) {
                            // read viewModel.pOUNDS.toLowerCase()
                            viewModelpOUNDSLowerCase = viewModelpOUNDS.toLowerCase();
                        }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.methodErrorMessage
                            viewModelMethodErrorMessage = viewModel.getMethodErrorMessage();
                        }
                        // Runs even with a null field, so an observer left on a replaced model's
                        // field is dropped.
                        updateRegistration(0, viewModelMethodErrorMessage);


                        if (viewModelMethodErrorMessage != null) {
                            // read viewModel.methodErrorMessage.get()
                            viewModelMethodErrorMessageGet = viewModelMethodErrorMessage.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.method
                            viewModelMethod = viewModel.getMethod();
                        }
                        updateRegistration(1, viewModelMethod);


                        if (viewModelMethod != null) {
                            // read viewModel.method.get()
                            viewModelMethodGet = viewModelMethod.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.resultErrorMessage
                            viewModelResultErrorMessage = viewModel.getResultErrorMessage();
                        }
                        updateRegistration(2, viewModelResultErrorMessage);


                        if (viewModelResultErrorMessage != null) {
                            // read viewModel.resultErrorMessage.get()
                            viewModelResultErrorMessageGet = viewModelResultErrorMessage.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.weightValue
                            viewModelWeightValue = viewModel.getWeightValue();
                        }
                        updateRegistration(3, viewModelWeightValue);


                        if (viewModelWeightValue != null) {
                            // read viewModel.weightValue.get()
                            viewModelWeightValueGet = viewModelWeightValue.get();
                        }
                }
        }
        // Each chip flag is true when uom matches its constant regardless of case. For example,
        // with uom "KG" and getKILOGRAMS() returning "kg", the first equals gives true and the
        // second is true only if POUNDS also lowers to "kg". A null uom leaves both flags false.
        if ((dirtyFlags & 0x30L) != 0) {

            if (viewModelUomLowerCase != null) {
                // viewModel.uom.toLowerCase() == viewModel.KILOGRAMS.toLowerCase()
                viewModelUomLowerCaseViewModelKILOGRAMSLowerCaseEqualsViewModelUomLowerCase = viewModelUomLowerCase.equals(viewModelKILOGRAMSLowerCase);
                // viewModel.uom.toLowerCase() == viewModel.pOUNDS.toLowerCase()
                viewModelUomLowerCaseViewModelKILOGRAMSLowerCaseEqualsViewModelUomLowerCaseViewModelpOUNDSLowerCase = viewModelUomLowerCase.equals(viewModelpOUNDSLowerCase);
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextResult, viewModelWeightValueGet);
        }
        // Runs only on full invalidation. Both text watchers carry their inverse listener with no
        // after-change hook, and lbsChip gets mCallback201.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextResult, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextResultandroidTextAttrChanged);
            this.lbsChip.setOnClickListener(mCallback201);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.methodAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, methodAutoCompleteTextViewandroidTextAttrChanged);
        }
        // The chips take the flags computed above on each pass with 0x10 or 0x20 set. The second,
        // long-named flag holds the comparison of uom with POUNDS.
        if ((dirtyFlags & 0x30L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.kgChip, viewModelUomLowerCaseViewModelKILOGRAMSLowerCaseEqualsViewModelUomLowerCase);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.lbsChip, viewModelUomLowerCaseViewModelKILOGRAMSLowerCaseEqualsViewModelUomLowerCaseViewModelpOUNDSLowerCase);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.methodAutoCompleteTextView, viewModelMethodGet);
        }
        // setErrorMessage is handed the ObservableField itself rather than its current string. It
        // runs again whenever that field reports a change (0x1) or the model is replaced.
        if ((dirtyFlags & 0x31L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.methodTextInputLayout, viewModelMethodErrorMessage);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.resultTextInputLayout, viewModelResultErrorMessage);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId is ignored because mCallback201 is the only click callback routed here. The
        // view model receives getPOUNDS() as the argument, and nothing happens when no model is
        // set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onChipClicked(viewModel.getPOUNDS());
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.methodErrorMessage
        flag 1 (0x2L): viewModel.method
        flag 2 (0x4L): viewModel.resultErrorMessage
        flag 3 (0x8L): viewModel.weightValue
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
