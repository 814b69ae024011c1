/*
 * Binds one supply type row: a SupplyTypeRowViewModel provides a checked state and a description,
 * which are written into the checkbox and the description text. setSupplyTypeWithSupply keeps the
 * row, observes it in slot 0 and sets flag 0x1. A whole-object change from the row sets that flag
 * too, and invalidateAll sets 0x2; each path requests a rebind. executeBindings then takes and
 * clears mDirtyFlags under the lock and rewrites both views when either bit is set. The expander
 * image is found by id but never written here.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * One supply type header row: its check state and description.
 */
public class SupplyTypeListItemBindingSw840dpImpl extends SupplyTypeListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The expander has an id and no expression, so it takes slot 3, after the root (0),
        // checkbox (1) and description (2) cast in the private constructor.
        sViewsWithIds.put(R.id.supply_type_expander, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables

    public SupplyTypeListItemBindingSw840dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the slot array to indexes 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SupplyTypeListItemBindingSw840dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; onFieldChange handles only slot 0, the row.
        super(bindingComponent, root, 1
            , (com.google.android.material.checkbox.MaterialCheckBox) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.supplyTypeCheckbox.setTag(null);
        this.supplyTypeDescription.setTag(null);
        setRootTag(root);
        // Example: dirty becomes 0x2, and 0x2 & 0x3 is nonzero, so the first pass writes unchecked
        // and a null description before any row exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards pending bits, which loses nothing since 0x2 alone rewrites
                // both views.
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
        if (BR.supplyTypeWithSupply == variableId) {
            setSupplyTypeWithSupply((com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSupplyTypeWithSupply(@Nullable com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel SupplyTypeWithSupply) {
        // Registering first stops notifications from the row being replaced from marking this
        // binding dirty.
        updateRegistration(0, SupplyTypeWithSupply);
        this.mSupplyTypeWithSupply = SupplyTypeWithSupply;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.supplyTypeWithSupply);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSupplyTypeWithSupply((com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSupplyTypeWithSupply(com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel SupplyTypeWithSupply, int fieldId) {
        // Only a change reported as BR._all sets 0x1; every other field id returns false with the
        // flags untouched.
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
            // Copy and clear under the lock; bits set while the views are written remain for
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.model.supplies.SupplyTypeRowViewModel supplyTypeWithSupply = mSupplyTypeWithSupply;
        boolean checked = false;
        java.lang.String description = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // With no row, checked stays false and description null, so the box is unchecked
                // and the text blank.
                if (supplyTypeWithSupply != null) {
                    checked = supplyTypeWithSupply.getIsChecked();
                    description = supplyTypeWithSupply.getDescription();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.supplyTypeCheckbox, checked);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.supplyTypeDescription, description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): supplyTypeWithSupply
        flag 1 (0x2L): null
    flag mapping end*/
}
