/*
 * Binds an INR edit card to a VitalSignsInrViewModel in both directions. The view model's inrLevel
 * text is pushed into the edit text, and its inrLevelError field goes to the surrounding text
 * input layout. Text the user types is written back to inrLevel through an inverse listener.
 * Pending work is kept as bits in mDirtyFlags: setViewModel and field-change callbacks set bits
 * and request a rebind, and executeBindings takes and clears them, rereading only what the set
 * bits affect. Observed objects sit at local field ids 0, 1 and 2, which map to flags 0x1, 0x2 and
 * 0x4; flag 0x8 means a full bind.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

public class VitalSignInrEditCardDetailsBindingImpl extends VitalSignInrEditCardDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Copies the edit text's current string into viewModel.inrLevel on each text change. If
     * viewModel or its inrLevel is null, the typed text is simply dropped. It is attached to the
     * edit text only in passes where flag 0x8 is set.
     */
    private androidx.databinding.InverseBindingListener inrResultsEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.inrLevel.get()
            //         is viewModel.inrLevel.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(inrResultsEditText);
            // viewModel.inrLevel
            androidx.databinding.ObservableField<java.lang.String> viewModelInrLevel = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel viewModel = mViewModel;
            // viewModel.inrLevel != null
            boolean viewModelInrLevelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInrLevel = viewModel.getInrLevel();

                viewModelInrLevelJavaLangObjectNull = (viewModelInrLevel) != (null);
                if (viewModelInrLevelJavaLangObjectNull) {




                    viewModelInrLevel.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public VitalSignInrEditCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the length of the view array mapBindings fills. Its slots 0 to 2 are cast to
        // views in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VitalSignInrEditCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here 3 is the number of observable local fields (ids 0 to 2 in onFieldChange), not a
        // view count. Slot 0 is the root layout, slot 1 the text input layout and slot 2 the edit
        // text.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.inrResultsEditText.setTag(null);
        this.inrResultsTextInputLayout.setTag(null);
        this.vitalSignNyhaConstraintLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the text, watcher and error are applied before any
        // later change arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are replaced by 0x8 alone. That bit
                // lies inside the masks 0xd, 0xe and 0xf, so everything is reread.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind was requested but executeBindings has not yet consumed
            // it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.viewModel is accepted. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel ViewModel) {
        // Registers the new model under local field id 2, so its notifications reach
        // onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both 0xd and 0xe, so the next pass rereads inrLevel and
            // inrLevelError from the new model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids match the updateRegistration calls. The return value says whether a rebind is
        // needed, so an unknown id requests none.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelInrLevelError((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelInrLevel((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelInrLevelError(androidx.databinding.ObservableField<java.lang.String> ViewModelInrLevelError, int fieldId) {
        // Only a BR._all notification marks the error field dirty; a notification naming a
        // specific property id returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInrLevel(androidx.databinding.ObservableField<java.lang.String> ViewModelInrLevel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel ViewModel, int fieldId) {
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
        // Snapshot and clear under the lock, so a change arriving mid-pass sets fresh bits and
        // schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.inrLevelError.get()
        java.lang.String viewModelInrLevelErrorGet = null;
        // viewModel.inrLevel
        androidx.databinding.ObservableField<java.lang.String> viewModelInrLevel = null;
        // viewModel.inrLevelError
        androidx.databinding.ObservableField<java.lang.String> viewModelInrLevelError = null;
        // viewModel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsInrViewModel viewModel = mViewModel;
        // viewModel.inrLevel.get()
        java.lang.String viewModelInrLevelGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


                // 0xd is 0x1|0x4|0x8, so the error field is reread when it changed, when the model
                // changed, or on a full bind. For example, an inrLevel-only change (0x2) skips
                // this block.
                if ((dirtyFlags & 0xdL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.inrLevelError
                            viewModelInrLevelError = viewModel.getInrLevelError();
                        }
                        // Runs even when the field is null. Registering null at id 0 stops
                        // watching a field that the model no longer supplies.
                        updateRegistration(0, viewModelInrLevelError);

                        if (viewModelInrLevelError != null) {
                            // read viewModel.inrLevelError.get()
                            viewModelInrLevelErrorGet = viewModelInrLevelError.get();
                        }
                }
                // 0xe is 0x2|0x4|0x8, so an error-only change (0x1) leaves the edit text's content
                // untouched.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.inrLevel
                            viewModelInrLevel = viewModel.getInrLevel();
                        }
                        updateRegistration(1, viewModelInrLevel);

                        if (viewModelInrLevel != null) {
                            // read viewModel.inrLevel.get()
                            viewModelInrLevelGet = viewModelInrLevel.get();
                        }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // TextViewBindingAdapter.setText skips the call when the text already matches. This
            // stops the inverse listener's own writes from being pushed back into the field being
            // typed in.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inrResultsEditText, viewModelInrLevelGet);
        }
        // The watcher is attached only in passes where 0x8 is set. Passes driven by field changes
        // leave the existing watcher in place.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inrResultsEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inrResultsEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The adapter receives the observable field itself, which is null when viewModel or
            // its inrLevelError is null.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessage(this.inrResultsTextInputLayout, viewModelInrLevelError);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.inrLevelError
        flag 1 (0x2L): viewModel.inrLevel
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
