/*
 * Concrete binding for the parameters layout that only resolves views. It maps ten view ids to
 * slots in a bindings array, casts each slot into the parent's fields, and keeps the root view
 * separately. It declares no variables and observes no fields, so its dirty-flag cycle is a single
 * bit: invalidateAll sets it and executeBindings clears it without touching any view.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.R;

public class ActivityVitalSignParametersBindingImpl extends ActivityVitalSignParametersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the array that mapBindings fills. Index 0 is the root, so
     * the ten ids take 1 through 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.setParametersTop, 1);
        sViewsWithIds.put(R.id.parameterHeader, 2);
        sViewsWithIds.put(R.id.view_holder, 3);
        sViewsWithIds.put(R.id.parameters_bottom_nav, 4);
        sViewsWithIds.put(R.id.parameters_back_nav, 5);
        sViewsWithIds.put(R.id.parameters_back_button, 6);
        sViewsWithIds.put(R.id.parameters_forward_nav, 7);
        sViewsWithIds.put(R.id.parameters_next_btn, 8);
        sViewsWithIds.put(R.id.parameters_view_bottom_nav, 9);
        sViewsWithIds.put(R.id.parameters_close_btn, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityVitalSignParametersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 covers the root at index 0 plus the ten mapped ids at indices 1 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityVitalSignParametersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered. The array indices must
        // agree with sViewsWithIds; for example, setParametersTop is read from index 1 and
        // parameterHeader from index 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (ConstraintLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's own tag is cleared once it is held in a field. setRootTag then stores this
        // binding on the root view, so a later bind call on that view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs once at construction so the binding counts as pending and a pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x1 is the only flag this binding uses. The
                // field's all-ones start value is narrowed to it here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use, so a flag set
            // on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, nothing can report a change, so every call returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a value from this binding. Clearing the flag only ends the pending
            // state, so hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
