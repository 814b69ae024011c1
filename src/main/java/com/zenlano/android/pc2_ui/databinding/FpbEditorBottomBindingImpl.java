/*
 * Binds a FrequencyStringViewModel to the bottom editor buttons: the add button's enabled state
 * follows getAddFrequencyEnabled, and both buttons forward clicks to the model. State flows
 * through mDirtyFlags: setViewmodel and whole-object notifications set bit 0x1, invalidateAll sets
 * 0x2, and executeBindings consumes the bits to decide what to reapply. Clicks arrive through two
 * callback objects numbered 1 and 2 and are routed by _internalCallbackOnClick to the model
 * current at click time.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * The bottom of the frequency editor: adding a frequency row, enabled by addFrequencyEnabled, and
 * saving.
 */
public class FpbEditorBottomBindingImpl extends FpbEditorBottomBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FpbEditorBottomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array from the inflated tree: slot 0 is the root
        // LinearLayout, and slots 1 and 2 are the add and save buttons. Because sViewsWithIds is
        // null, no view is looked up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FpbEditorBottomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared because only the view model, at slot 0, is observed.
        super(bindingComponent, root, 1
            , (com.zenlano.android.ui.controls.HButton) bindings[1]
            , (com.zenlano.android.ui.controls.HButton) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addFrequencyButton.setTag(null);
        this.saveButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // Runs after the field initializer has set every dirty bit, and narrows them to 0x2 so the
        // first pass both reads the model and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel) variable);
        }
        else {
            // Any other variable id is reported as not handled, which tells the caller that this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel Viewmodel) {
        // Moves the change observer at slot 0 from the previous model to this one, so
        // notifications from a replaced model no longer reach this binding.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Marks only the model bit, so the listeners are not reattached; clicks read
            // mViewmodel when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel Viewmodel, int fieldId) {
        // Only a whole-object notification marks the binding dirty; any other field id returns
        // false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under the lock, so a change that arrives mid-pass sets
            // fresh bits and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;
        boolean addEnabled = false;

        // The 0x3 mask covers both a model change and a full invalidation. For example, after
        // setViewmodel the flags are 0x1, so the enabled state is reapplied but the listeners are
        // left alone; after construction the flags are 0x2, so both happen.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves addEnabled false, so the add button ends up disabled.
                if (viewmodel != null) {
                    // read viewmodel.addFrequencyEnabled
                    addEnabled = viewmodel.getAddFrequencyEnabled();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.addFrequencyButton.setEnabled(addEnabled);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners are attached only on a full rebind, so they never stack.
            this.addFrequencyButton.setOnClickListener(mCallback1);
            this.saveButton.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Source id 1 comes from mCallback1 on the add button and 2 from mCallback2 on the
            // save button; when there is no model, the click is dropped.
            case 1: {
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.onAddFrequency();
                }
                break;
            }
            case 2: {
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.onSave();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
