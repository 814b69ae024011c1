/*
 * Binds the temperature edit card to a VitalSignsTemperatureViewModel in both directions. The
 * model and four ObservableFields (temperatureValue, resultErrorValue, method, methodErrorValue)
 * are observed as local fields 0 to 4, each mapped to one dirty bit, with bit 0x20 meaning a full
 * rebind. executeBindings re-reads and re-registers all four fields when any bit is set, pushes
 * the texts and error fields into the views, binds the method choices for a new model, and on a
 * full rebind attaches text watchers. Those watchers call the inverse listeners, which copy typed
 * or chosen text back into temperatureValue and method.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Two-way binds the temperature text to viewModel.temperatureValue and the method field to
 * viewModel.method, and shows their error fields on the input layouts.
 */
public class VitalSignsTemperatureEditCardDetailsBindingImpl extends VitalSignsTemperatureEditCardDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id table, every view in the bindings array is found through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener temperatureEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the edit text's string into temperatureValue; a null model or null field
            // drops it silently.
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel viewModel = mViewModel;
            // Inverse of viewModel.getTemperatureValue()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(temperatureEditText);
            if (viewModel != null) {
                // The field is fetched at each change rather than cached, so the value always
                // lands in the field the model holds now.
                androidx.databinding.ObservableField<java.lang.String> field = viewModel.getTemperatureValue();
                if (field != null) {
                    field.set(callbackArg_0);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener tempTypeAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same path for the method dropdown, writing into method.
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel viewModel = mViewModel;
            // Inverse of viewModel.getMethod()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tempTypeAutoCompleteTextView);
            if (viewModel != null) {
                androidx.databinding.ObservableField<java.lang.String> field = viewModel.getMethod();
                if (field != null) {
                    field.set(callbackArg_0);
                }
            }
        }
    };

    public VitalSignsTemperatureEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and the four bound views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private VitalSignsTemperatureEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields, the model and its four ObservableFields, numbered 0 to 4 for
        // updateRegistration and onFieldChange; slots 4, 3, 2 and 1 give the dropdown, its input
        // layout, the edit text and its input layout.
        super(bindingComponent, root, 5
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags that located these views.
        this.temperatureTextInputLayout.setTag(null);
        this.temperatureEditText.setTag(null);
        this.tempTypeTextInputLayout.setTag(null);
        this.tempTypeAutoCompleteTextView.setTag(null);
        setRootTag(root);
        // Requests the first pass with the full-rebind bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 5 alone: executeBindings uses it to attach text watchers and, through mask
                // 0x21, to bind the method choices.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any of the six bits waits for a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is handled; other ids return false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel ViewModel) {
        // Shifts the field-0 observer to the new model; null simply drops the old one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each observed object to its bit: 0 model to 0x1, 1 temperatureValue to 0x2, 2
        // resultErrorValue to 0x4, 3 method to 0x8, 4 methodErrorValue to 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel) object, fieldId);
            case 1 :
                return onChangeCurrentValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeErrorValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMethod((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeMethodError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel ViewModel, int fieldId) {
        // Only an all-properties notice marks the model dirty; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentValue(androidx.databinding.ObservableField<java.lang.String> CurrentValue, int fieldId) {
        // ObservableField.set notifies with BR._all, so each new value sets 0x2 and schedules a
        // pass.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErrorValue(androidx.databinding.ObservableField<java.lang.String> ErrorValue, int fieldId) {
        // A new error string sets 0x4.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMethod(androidx.databinding.ObservableField<java.lang.String> Method, int fieldId) {
        // A new method value, including one written by the inverse listener, sets 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMethodError(androidx.databinding.ObservableField<java.lang.String> MethodError, int fieldId) {
        // A new method error sets 0x10.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and clear under the lock, so changes arriving mid-pass set new bits for the
            // next pass.
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsTemperatureViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> currentValue = null;
        java.lang.String currentValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> errorValue = null;
        java.lang.String errorValueGet = null;
        androidx.databinding.ObservableField<java.lang.String> method = null;
        java.lang.String methodGet = null;
        androidx.databinding.ObservableField<java.lang.String> methodError = null;
        java.lang.String methodErrorGet = null;

        // Mask 0x3f covers all six bits, so any change re-reads all four fields. Example: typing a
        // temperature sets temperatureValue, which sets 0x2; 0x2 & 0x3f is nonzero, so this block
        // runs, while 0x2 & 0x21 and 0x2 & 0x20 are zero, so the choices and watchers are left
        // alone.
        if ((dirtyFlags & 0x3fL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTemperatureValue()
                    currentValue = viewModel.getTemperatureValue();
                }
                // Registering after each read keeps observers on exactly the fields the model
                // returns now; a null field clears the old registration.
                updateRegistration(1, currentValue);
                if (currentValue != null) {
                    currentValueGet = currentValue.get();
                }
                if (viewModel != null) {
                    // read viewModel.getResultErrorValue()
                    errorValue = viewModel.getResultErrorValue();
                }
                updateRegistration(2, errorValue);
                if (errorValue != null) {
                    errorValueGet = errorValue.get();
                }
                if (viewModel != null) {
                    // read viewModel.getMethod()
                    method = viewModel.getMethod();
                }
                updateRegistration(3, method);
                if (method != null) {
                    methodGet = method.get();
                }
                if (viewModel != null) {
                    // read viewModel.getMethodErrorValue()
                    methodError = viewModel.getMethodErrorValue();
                }
                updateRegistration(4, methodError);
                if (methodError != null) {
                    methodErrorGet = methodError.get();
                }
        }
        if ((dirtyFlags & 0x3fL) != 0) {
            // setText skips the write when the content is unchanged, so the text just copied back
            // by the watcher does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.temperatureEditText, currentValueGet);
            // setErrorMessage gets the ObservableField itself rather than its string; with no
            // field the layout's error is left untouched.
            if (errorValue != null) {
                com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.temperatureTextInputLayout, errorValue);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempTypeAutoCompleteTextView, methodGet);
            if (methodError != null) {
                com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.tempTypeTextInputLayout, methodError);
            }
            // Bits 0x1 or 0x20 mean a new model or a full rebind; a field change alone never
            // reaches this call.
            if ((dirtyFlags & 0x21L) != 0 && viewModel != null) {
                // The method choices are read once per view model.
                com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.tempTypeAutoCompleteTextView, viewModel.getTemperatureTypes(), (java.lang.Integer)null, (java.lang.Integer)null);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are attached only on a full rebind, so they never stack.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.temperatureEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, temperatureEditTextandroidTextAttrChanged);
            // The dropdown gets its own watcher, so a chosen method writes to method and never to
            // temperatureValue.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tempTypeAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tempTypeAutoCompleteTextViewandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): currentValue
        flag 2 (0x4L): errorValue
        flag 3 (0x8L): method
        flag 4 (0x10L): methodError
        flag 5 (0x20L): null
    flag mapping end*/
}
