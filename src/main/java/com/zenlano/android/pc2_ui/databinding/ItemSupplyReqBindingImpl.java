/*
 * Writes the package name from SupplyRequisitionDetail.pkg into one text view and leaves every
 * other view for the caller to fill. The constructor builds a ten-slot view array, passes it to
 * the superclass and requests a first full rebind. After that, only setSupplyReq or invalidateAll
 * set a dirty bit, and each executeBindings pass reads pkg once. Nothing is observed, so changes
 * inside the detail object appear only after one of those calls.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Shows the requisitioned package name; the adapter fills the PAR, cost, delivery methods and
 * exception note.
 */
public class ItemSupplyReqBindingImpl extends ItemSupplyReqBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 9 are found by id; slot 0, the root, and slot 1, the package name, are found
        // by binding tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.supplyPar, 2);
        sViewsWithIds.put(R.id.detailsItemPar, 3);
        sViewsWithIds.put(R.id.detailsItemCost, 4);
        sViewsWithIds.put(R.id.supplyRemovePackage, 5);
        sViewsWithIds.put(R.id.deliveryMethodsQuantities, 6);
        sViewsWithIds.put(R.id.addAdditionalDeliveryMethod, 7);
        sViewsWithIds.put(R.id.noteExceptionInputLayout, 8);
        sViewsWithIds.put(R.id.noteExceptionEditText, 9);
    }
    // views
    // variables

    public ItemSupplyReqBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, one for each view passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemSupplyReqBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root ConstraintLayout in slot 0 is also mainLayoutItem, so there is no separate root
        // field. Views go in superclass parameter order, starting with addAdditionalDeliveryMethod
        // from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputEditText) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            );
        // Only the two views found by binding tag have tags to clear.
        this.mainLayoutItem.setTag(null);
        this.supplyPackageName.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 so the first rebind writes the package name.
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
        if (BR.supplyReq == variableId) {
            setSupplyReq((com.zenlano.pc.business.SupplyRequisitionDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSupplyReq(@Nullable com.zenlano.pc.business.SupplyRequisitionDetail SupplyReq) {
        // Stored without updateRegistration, so edits to the detail or its pkg do not update the
        // view by themselves.
        this.mSupplyReq = SupplyReq;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.supplyReq);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so every call reports no change.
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
        com.zenlano.pc.business.SupplyRequisitionDetail supplyReq = mSupplyReq;
        java.lang.String packageName = null;

        // Mask 0x3 reacts to either the supplyReq bit or the full-rebind bit.
        if ((dirtyFlags & 0x3L) != 0) {
                // Both supplyReq and its pkg must be non-null; if either is null, packageName
                // stays null and the text is cleared.
                if (supplyReq != null && supplyReq.pkg != null) {
                    // read supplyReq.pkg.name
                    packageName = supplyReq.pkg.getname();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.supplyPackageName, packageName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): supplyReq
        flag 1 (0x2L): null
    flag mapping end*/
}
