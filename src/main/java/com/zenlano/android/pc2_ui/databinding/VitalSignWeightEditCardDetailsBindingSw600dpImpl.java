/*
 * Keeps a weight-entry card in step with a VitalSignsWeightViewModel. The card's weight and method
 * text fields, kilogram and pound HChips, and two error-bearing TextInputLayouts are all driven by
 * that view-model. Observable view-model fields are registered under local ids 0 to 4, and each
 * notification sets one bit in mDirtyFlags before a rebind is requested. executeBindings takes and
 * clears those bits, reads only the values they cover and pushes them into the views. Edits to the
 * two text fields flow back through InverseBindingListeners into the view-model, which marks the
 * matching bit and causes a rebind of that text.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsWeightViewModel;
import com.zenlano.android.ui.controls.wheel.HChip;

public class VitalSignWeightEditCardDetailsBindingSw600dpImpl extends VitalSignWeightEditCardDetailsBinding  {

    /**
     * Left null because the layout has no included layouts and no views found only by id;
     * mapBindings locates all seven views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener editTextResultandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getWeightValue().get()
            //         is viewModel.getWeightValue().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextResult);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            VitalSignsWeightViewModel viewModel = mViewModel;
            // viewModel.getWeightValue()
            ObservableField<java.lang.String> viewModelWeightValue = null;


            // With no view-model, or a null weight field, the edit is ignored and nothing is
            // written.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelWeightValue = viewModel.getWeightValue();
                boolean viewModelWeightValueJavaLangObjectNull = false;
                viewModelWeightValueJavaLangObjectNull = (viewModelWeightValue) != (null);
                if (viewModelWeightValueJavaLangObjectNull) {


                    // This write goes through the observable registered as local id 3, so it sets
                    // bit 0x8 and queues a rebind of editTextResult.
                    viewModelWeightValue.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Copies the method field's text into viewModel.getMethod(); because that field is registered
     * as id 1, every edit sets bit 0x2.
     */
    private InverseBindingListener methodAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getMethod().get()
            //         is viewModel.getMethod().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(methodAutoCompleteTextView);
            // localize variables for thread safety
            // viewModel
            VitalSignsWeightViewModel viewModel = mViewModel;
            // viewModel.getMethod()
            ObservableField<java.lang.String> viewModelMethod = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;


            viewModelJavaLangObjectNull = (viewModel) != (null);
            // Both the view-model and its method field must be non-null, or the text is not
            // stored.
            if (viewModelJavaLangObjectNull) {


                viewModelMethod = viewModel.getMethod();
                boolean viewModelMethodJavaLangObjectNull = false;
                viewModelMethodJavaLangObjectNull = (viewModelMethod) != (null);
                if (viewModelMethodJavaLangObjectNull) {


                    viewModelMethod.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // General
    private long mDirtyFlags = -1L;
    /**
     * mapBindings is told to expect 7 views. Index 0 is the root ConstraintLayout and indices 1 to
     * 6 fill the child view slots handed to the superclass.
     */
    public VitalSignWeightEditCardDetailsBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VitalSignWeightEditCardDetailsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 reserves listener slots for the local observable ids 0 to 4 that the rest of the class
        // uses.
        super(bindingComponent, root, 5
            , (TextInputEditText) bindings[4]
            , (HChip) bindings[2]
            , (HChip) bindings[1]
            , (AutoCompleteTextView) bindings[6]
            , (TextInputLayout) bindings[5]
            , (TextInputLayout) bindings[3]
            , (ConstraintLayout) bindings[0]
            );
        // Each tag set during inflation is cleared once its view has been mapped, so it no longer
        // holds the binding marker.
        this.editTextResult.setTag(null);
        this.kgChip.setTag(null);
        this.lbsChip.setTag(null);
        this.methodAutoCompleteTextView.setTag(null);
        this.methodTextInputLayout.setTag(null);
        this.resultTextInputLayout.setTag(null);
        this.vitalSignWeightConstraintView.setTag(null);
        setRootTag(root);
        // Overwrites the -1 initial value with 0x20 so that the first pass binds every value and
        // attaches the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-bind bit appears in every mask in executeBindings, so invalidating sets
                // only this one bit and still refreshes everything.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true whenever any bit, from any source, has not yet been consumed by
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.viewModel is rejected with false; this binding declares no other
        // variable.
        if (BR.viewModel == variableId) {
            setViewModel((VitalSignsWeightViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VitalSignsWeightViewModel ViewModel) {
        // Id 4 is re-registered to the incoming view-model before the field is assigned, so the
        // listener leaves the previous instance.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 appears in all value masks but not in the watcher mask 0x20. A view-model swap
            // therefore re-reads every value without re-attaching watchers.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        // The binding is dirty from the flag set above, and requestRebind schedules the
        // executeBindings pass that consumes it.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by local id: 0 is the method error message, 1 is the method, 2 is the result
        // error message, 3 is the weight value and 4 is the view-model.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMethodErrorMessage((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMethod((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelResultErrorMessage((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelWeightValue((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModel((VitalSignsWeightViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMethodErrorMessage(ObservableField<java.lang.String> ViewModelMethodErrorMessage, int fieldId) {
        // Notifications for a specific property id are ignored; only BR._all dirties the binding
        // and returns true.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 reaches only the 0x31 blocks, so just the method error layout is
                    // refreshed.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMethod(ObservableField<java.lang.String> ViewModelMethod, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelResultErrorMessage(ObservableField<java.lang.String> ViewModelResultErrorMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 reaches only the 0x34 blocks and refreshes the result error layout.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelWeightValue(ObservableField<java.lang.String> ViewModelWeightValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x8 reaches only the 0x38 blocks and rewrites the weight text.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(VitalSignsWeightViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Shares bit 0x10 with setViewModel, so a view-model notification re-reads
                    // every field, the unit included.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset under the lock. A change that arrives during the update
        // sets new bits and produces another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        VitalSignsWeightViewModel viewModel = mViewModel;
        // viewModel.getMethodErrorMessage()
        ObservableField<java.lang.String> viewModelMethodErrorMessage = null;
        // viewModel.getMethod().get()
        java.lang.String viewModelMethodGet = null;
        // viewModel.getResultErrorMessage()
        ObservableField<java.lang.String> viewModelResultErrorMessage = null;
        // viewModel.getWeightValue().get()
        java.lang.String viewModelWeightValueGet = null;
        // viewModel.getUom().toLowerCase().equals(viewModel.getPOUNDS().toLowerCase())
        boolean viewModelUomEqualsViewModelPOUNDS = false;
        // viewModel.getUom().toLowerCase().equals(viewModel.getKILOGRAMS().toLowerCase())
        boolean viewModelUomEqualsViewModelKILOGRAMS = false;

        // 0x3f covers all six bits, so nothing is read when no flag is set.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getMethodErrorMessage()
                    viewModelMethodErrorMessage = viewModel.getMethodErrorMessage();
                }
                // Registering the field just read, even a null one, keeps id 0 attached to the
                // current view-model's error field only.
                updateRegistration(0, viewModelMethodErrorMessage);

                if (viewModelMethodErrorMessage != null) {
                    // read viewModel.getMethodErrorMessage().get()
                    java.lang.String viewModelMethodErrorMessageGet = viewModelMethodErrorMessage.get();
                }
            }
            // 0x32 is the method bit 0x2 together with the view-model and full-bind bits.
            if ((dirtyFlags & 0x32L) != 0) {
                // viewModel.getMethod()
                ObservableField<java.lang.String> viewModelMethod = null;

                if (viewModel != null) {
                    // read viewModel.getMethod()
                    viewModelMethod = viewModel.getMethod();
                }
                updateRegistration(1, viewModelMethod);

                if (viewModelMethod != null) {
                    // read viewModel.getMethod().get()
                    viewModelMethodGet = viewModelMethod.get();
                }
            }
            // The unit and the unit names are not observed, so they are re-read only when the
            // view-model changes or a full bind runs.
            if ((dirtyFlags & 0x30L) != 0) {
                // viewModel.getPOUNDS()
                java.lang.String viewModelPOUNDS = null;
                // viewModel.getKILOGRAMS()
                java.lang.String viewModelKILOGRAMS = null;
                // viewModel.getUom()
                java.lang.String viewModelUom = null;

                if (viewModel != null) {
                    // read viewModel.getPOUNDS()
                    viewModelPOUNDS = viewModel.getPOUNDS();
                    // read viewModel.getKILOGRAMS()
                    viewModelKILOGRAMS = viewModel.getKILOGRAMS();
                    // read viewModel.getUom()
                    viewModelUom = viewModel.getUom();
                }

                // viewModel.getPOUNDS().toLowerCase()
                java.lang.String viewModelPOUNDSToLowerCase = null;
                if (viewModelPOUNDS != null) {
                    // read viewModel.getPOUNDS().toLowerCase()
                    viewModelPOUNDSToLowerCase = viewModelPOUNDS.toLowerCase();
                }
                // viewModel.getKILOGRAMS().toLowerCase()
                java.lang.String viewModelKILOGRAMSToLowerCase = null;
                if (viewModelKILOGRAMS != null) {
                    // read viewModel.getKILOGRAMS().toLowerCase()
                    viewModelKILOGRAMSToLowerCase = viewModelKILOGRAMS.toLowerCase();
                }
                // viewModel.getUom().toLowerCase()
                java.lang.String viewModelUomToLowerCase = null;
                if (viewModelUom != null) {
                    // read viewModel.getUom().toLowerCase()
                    viewModelUomToLowerCase = viewModelUom.toLowerCase();
                }

                // A null unit leaves both flags false, and both chips become unchecked.
                if (viewModelUomToLowerCase != null) {
                    // Example: a unit of "LBS" and a POUNDS value of "lbs" both lower-case to
                    // "lbs", so lbsChip is checked and kgChip, compared against the lower-cased
                    // KILOGRAMS, is not.
                    viewModelUomEqualsViewModelPOUNDS = viewModelUomToLowerCase.equals(viewModelPOUNDSToLowerCase);
                    viewModelUomEqualsViewModelKILOGRAMS = viewModelUomToLowerCase.equals(viewModelKILOGRAMSToLowerCase);
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getResultErrorMessage()
                    viewModelResultErrorMessage = viewModel.getResultErrorMessage();
                }
                // Id 2 follows the current result error field and is cleared when the view-model
                // or the field is null.
                updateRegistration(2, viewModelResultErrorMessage);

                if (viewModelResultErrorMessage != null) {
                    // read viewModel.getResultErrorMessage().get()
                    java.lang.String viewModelResultErrorMessageGet = viewModelResultErrorMessage.get();
                }
            }
            // 0x38 is the weight bit plus 0x30, so typed input, a view-model swap or a full bind
            // re-reads the weight.
            if ((dirtyFlags & 0x38L) != 0) {
                // viewModel.getWeightValue()
                ObservableField<java.lang.String> viewModelWeightValue = null;

                if (viewModel != null) {
                    // read viewModel.getWeightValue()
                    viewModelWeightValue = viewModel.getWeightValue();
                }
                updateRegistration(3, viewModelWeightValue);

                if (viewModelWeightValue != null) {
                    // read viewModel.getWeightValue().get()
                    viewModelWeightValueGet = viewModelWeightValue.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x38L) != 0) {

            // After a user edit the value here equals the text just typed, because the inverse
            // listener stored it first.
            TextViewBindingAdapter.setText(this.editTextResult, viewModelWeightValueGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Watchers are attached only under the full-bind bit, because the listener objects
            // never change after construction.
            TextViewBindingAdapter.setTextWatcher(this.editTextResult, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, editTextResultandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.methodAutoCompleteTextView, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, (methodAutoCompleteTextViewandroidTextAttrChanged));
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // Both chips are updated together on each 0x30 pass, each from its own
            // case-insensitive comparison.
            CompoundButtonBindingAdapter.setChecked(this.kgChip, viewModelUomEqualsViewModelKILOGRAMS);
            CompoundButtonBindingAdapter.setChecked(this.lbsChip, viewModelUomEqualsViewModelPOUNDS);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // A null view-model or null method field leaves viewModelMethodGet null here.
            TextViewBindingAdapter.setText(this.methodAutoCompleteTextView, viewModelMethodGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Receives the ObservableField rather than its string, and null when the view-model or
            // field is absent.
            DataBindingAdaptersKt.setErrorMessage(this.methodTextInputLayout, viewModelMethodErrorMessage);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Follows the same rule for the result layout, driven by bits 0x4, 0x10 and 0x20.
            DataBindingAdaptersKt.setErrorMessage(this.resultTextInputLayout, viewModelResultErrorMessage);
        }
    }
}
