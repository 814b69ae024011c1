/*
 * Concrete list-item binding with no bound expressions: the constructor locates the root and four
 * child views, and nothing is observed. setServiceCodeFrequency only stores the value, and
 * executeBindings only clears the dirty mask, so a pass never changes a view.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class SmartPlottingFrequencyListItemBindingImpl extends SmartPlottingFrequencyListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // All four child views are found by resource id and fill slots 1 to 4. The root takes slot
        // 0, which gives the five slots passed to mapBindings.
        sViewsWithIds.put(R.id.smart_plotting_list_item_delete_button, 1);
        sViewsWithIds.put(R.id.smart_plotting_list_item_edit_button, 2);
        sViewsWithIds.put(R.id.smart_plotting_list_item_frequency_string, 3);
        sViewsWithIds.put(R.id.smart_plotting_list_item_separator, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SmartPlottingFrequencyListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SmartPlottingFrequencyListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots are reserved, so nothing is registered and onFieldChange has nothing
        // to dispatch.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which does nothing but clear the mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only flag used; any nonzero mask makes hasPendingBindings return
                // true.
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
            // Only BR.serviceCodeFrequency is accepted; any other id returns false.
            if (BR.serviceCodeFrequency == variableId) {
                setServiceCodeFrequency((com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setServiceCodeFrequency(@Nullable com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCodeFrequencies ServiceCodeFrequency) {
        // Stores the value without raising a dirty bit, notifying a BR id or requesting a rebind,
        // so the views stay as they were.
        this.mServiceCodeFrequency = ServiceCodeFrequency;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are registered, so no change can arrive here, and returning false requests no
        // rebind.
        return false;
    }

    /**
     * Clearing the mask under the lock is the whole pass, and it lets hasPendingBindings turn
     * false.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
