/*
 * Binds one supply_type_list_item_added row for this layout variant, in the same way as the other
 * implementations of the base class. The constructor maps three views and marks everything dirty.
 * The two setters store their objects and set bits 0x1 and 0x2, and only the view model is
 * observed, in local slot 0. executeBindings snapshots and clears the bits, then writes the
 * description from the supply type whenever any bit was set.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * One added supply row: its description; the overflow menu is wired by the adapter.
 */
public class SupplyTypeListItemAddedBindingSw600dpImpl extends SupplyTypeListItemAddedBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The overflow ImageView has an id but no expression, so it is located by id into slot 2.
        // The root and description fill slots 0 and 1 through their binding tags.
        sViewsWithIds.put(R.id.supplyTypeListItemAddedOverflow, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables

    public SupplyTypeListItemAddedBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the mapped array, one slot per kept view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SupplyTypeListItemAddedBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and description tags are cleared once mapped, so they are free for other use.
        this.mboundView0.setTag(null);
        this.supplyTypeListItemAddedDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit. Since 0x4 & 0x7 is nonzero, the pass that follows
                // construction always writes the text.
                mDirtyFlags = 0x4L;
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
        // An unrecognised variable id leaves everything unchanged and returns false.
        if (BR.supplyType == variableId) {
            setSupplyType((com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSupplyType(@Nullable com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel SupplyType) {
        // The supply type is stored without registering an observer, so edits inside it reach the
        // row only when this setter is called again.
        this.mSupplyType = SupplyType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.supplyType);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel ViewModel) {
        // Re-targets observer slot 0 to the new view model, unregistering the previous one. A null
        // argument just unregisters.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel ViewModel, int fieldId) {
        // Only BR._all counts as a change. Individual property notifications return false and
        // leave the bits untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits together under the lock keeps a concurrent setter's bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.model.supplies.SupplyInfoModel supplyType = mSupplyType;
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewModel = mViewModel;
        java.lang.String description = null;

        // Mask 0x7 spans supplyType, viewModel and invalidate-all. Example: setViewModel alone
        // gives 0x2, and 0x2 & 0x7 = 2, so the description is read again even though only the view
        // model changed.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null supply type keeps description null, and setText then receives null.
                if (supplyType != null) {
                    description = supplyType.getSupplyTypeDescription();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.supplyTypeListItemAddedDescription, description);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): supplyType
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
