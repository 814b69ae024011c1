/*
 * Writes a VitalSignHistoryModel's result, details and date-time strings into the three text views
 * of the landscape row, without observing the model. setModel or invalidateAll sets a dirty bit
 * under the lock on this and requests a rebind. executeBindings then takes the bits, rereads the
 * strings when either bit is set, and writes them to the views.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Shows one history row: the result, its details and when it was taken.
 */
public class HistoryItemLayoutBindingLandImpl extends HistoryItemLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Null because every view here is found by its binding tag, so no id lookup is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables

    public HistoryItemLayoutBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root LinearLayout at 0, and the result, details and date-time views at
        // 1, 2 and 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HistoryItemLayoutBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, since nothing is watched for changes. Views go in superclass
        // parameter order, so date-time from slot 3 comes first.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtResult.setTag(null);
        this.txtDetails.setTag(null);
        this.txtDateTime.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first rebind fills all three texts.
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
        if (BR.model == variableId) {
            setModel((com.zenlano.android.pc2_ui.model.VitalSignHistoryModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.zenlano.android.pc2_ui.model.VitalSignHistoryModel Model) {
        // No updateRegistration here, so edits inside the model do not show until setModel or
        // invalidateAll is called again.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is ever registered, so every call reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.model.VitalSignHistoryModel model = mModel;
        java.lang.String result = null;
        java.lang.String details = null;
        java.lang.String dateTime = null;

        // Mask 0x3 matches either the model bit or the full-rebind bit. For example, flags of 0x2
        // after construction give 0x2 & 0x3, which is nonzero, so the model is read.
        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves all three strings null, and writing them empties the row's
                // text.
                if (model != null) {
                    result = model.getResult();
                    details = model.getDetails();
                    dateTime = model.getDateTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtResult, result);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDetails, details);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtDateTime, dateTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
