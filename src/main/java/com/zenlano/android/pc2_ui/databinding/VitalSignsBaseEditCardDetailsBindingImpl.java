/*
 * Two-way binding for the edit card. The view model's currentValue fills the edit text, and typing
 * writes back into it, while valueErrorMessage goes to the text input layout's error adapter.
 * Three objects are observed as local fields: 0 is currentValue, 1 is valueErrorMessage and 2 is
 * the view model. Their change bits are 0x1, 0x2 and 0x4, plus 0x8 for a full refresh. Setters and
 * observers only set bits under the object lock, and executeBindings takes and clears them and
 * updates just the affected views.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;

public class VitalSignsBaseEditCardDetailsBindingImpl extends VitalSignsBaseEditCardDetailsBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * With no id-only views, mapBindings fills only the three tagged slots: the root in 0, the
   * layout in 1 and the edit text in 2.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public VitalSignsBaseEditCardDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  /**
   * The local field count of 3 matches the three observed objects handled in onFieldChange.
   */
  private VitalSignsBaseEditCardDetailsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 3
        , (com.google.android.material.textfield.TextInputLayout) bindings[1]
        , (com.google.android.material.textfield.TextInputEditText) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textInputLayout.setTag(null);
    this.textInputReference.setTag(null);
    setRootTag(root);
    // Sets bit 0x8 so the first pass fills the text and the error and installs the text watcher.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 alone is enough, because it lies within both the 0xd and 0xe masks that
        // executeBindings tests.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (BR.viewModel == variableId) {
        setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl ViewModel) {
    // Observes the model as local field 2, so a whole-object notification marks bit 0x4.
    updateRegistration(2, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelCurrentValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 1 :
        return onChangeViewModelValueErrorMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelCurrentValue(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentValue, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelValueErrorMessage(androidx.databinding.ObservableField<java.lang.String> ViewModelValueErrorMessage, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl ViewModel, int fieldId) {
    switch (fieldId) {
      case BR._all: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the bits under the lock, so changes that arrive mid-pass schedule another
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl viewModel = mViewModel;
    java.lang.String viewModelValueErrorMessageGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelValueErrorMessage = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelCurrentValue = null;
    java.lang.String viewModelCurrentValueGet = null;

    if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd covers currentValue, the model and a full refresh, so a change to the error
            // message alone (0x2) skips re-reading the text.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.currentValue
                    viewModelCurrentValue = viewModel.getCurrentValue();
                }
                // Points observation of field 0 at the current model's field; a null field drops
                // the observation.
                updateRegistration(0, viewModelCurrentValue);


                    if (viewModelCurrentValue != null) {
                        // read viewModel.currentValue.get()
                        viewModelCurrentValueGet = viewModelCurrentValue.get();
                    }
            }

                // Example: typing updates currentValue and sets only 0x1. Since 0x1 & 0xe is 0,
                // the error is left as it is, while 0x1 & 0xd re-runs the text block.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.valueErrorMessage
                            viewModelValueErrorMessage = viewModel.getValueErrorMessage();
                        }
                        updateRegistration(1, viewModelValueErrorMessage);


                        if (viewModelValueErrorMessage != null) {
                            // read viewModel.valueErrorMessage.get()
                            viewModelValueErrorMessageGet = viewModelValueErrorMessage.get();
                        }
                }
        }
    if ((dirtyFlags & 0xeL) != 0) {

      // The adapter receives the ObservableField itself, not the string read from it above.
      com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.textInputLayout, viewModelValueErrorMessage);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textInputReference, viewModelCurrentValueGet);
    }
    // The text watcher is installed only on a full refresh, and its after-change hook is the
    // inverse listener below.
    if ((dirtyFlags & 0x8L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textInputReference, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textInputReferenceandroidTextAttrChanged);
    }
  }
  // value = viewModel.currentValue.get()
  private InverseBindingListener textInputReferenceandroidTextAttrChanged = new InverseBindingListener() {
      // Runs after each text change. It reads the edit text as a string and stores it in the
      // model's currentValue, and if the model or the field is null the input is dropped. Storing
      // notifies field 0, which sets 0x1 and schedules a rebind of the text block.
      @Override
      public void onChange() {
          // Inverse of viewModel.currentValue.get()
          //         is viewModel.currentValue.set((java.lang.String) callbackArg_0)
          java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textInputReference);
          // localize variables for thread safety
          // viewModel != null
          boolean viewModelJavaLangObjectNull = false;
          // viewModel
          com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseEditViewModelImpl viewModel = mViewModel;
          // viewModel.currentValue
          androidx.databinding.ObservableField<java.lang.String> viewModelCurrentValue = null;
          // viewModel.currentValue != null
          boolean viewModelCurrentValueJavaLangObjectNull = false;



          viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {


              viewModelCurrentValue = viewModel.getCurrentValue();

              viewModelCurrentValueJavaLangObjectNull = (viewModelCurrentValue) != (null);
              if (viewModelCurrentValueJavaLangObjectNull) {




                  viewModelCurrentValue.set(((java.lang.String) (callbackArg0)));
              }
          }
      }
  };
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
