/*
 * Binds one supply package's details into a row of text views: the model's supply package gives
 * the item number, vendor, description, units per package and formulary, and the model itself
 * gives the par text and formatted cost. Calling setPackageModel, or a change notification from
 * the model, sets bits in mDirtyFlags. requestRebind later runs executeBindings, which takes and
 * clears those bits and refreshes only the views whose mask they hit. Bit 0 (model replaced) and
 * bit 3 (full invalidation) fall in every mask, while bit 1 refreshes only par and bit 2 refreshes
 * only cost.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class SuppliesPackageDetailsSectionBindingImpl extends SuppliesPackageDetailsSectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here have ids but no bound expressions. Each number is the view's slot in
        // the array that mapBindings returns; the root takes slot 0 and the seven bound text views
        // take slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.itemNumberLabel, 8);
        sViewsWithIds.put(R.id.vendorLabel, 9);
        sViewsWithIds.put(R.id.formularyLabel, 10);
        sViewsWithIds.put(R.id.unitsPkgsLabel, 11);
        sViewsWithIds.put(R.id.costLabel, 12);
        sViewsWithIds.put(R.id.addPackageButton, 13);
        sViewsWithIds.put(R.id.parLable, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SuppliesPackageDetailsSectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, covering indices 0 to 14 that the constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private SuppliesPackageDetailsSectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only the package model is tracked, in
        // registration slot 0. Each cast takes a view from its mapped slot, in the parent
        // constructor's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags that were used to locate these bound views during mapping.
        this.cost.setTag(null);
        this.formulary.setTag(null);
        this.itemNumber.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.packageDesc.setTag(null);
        this.par.setTag(null);
        this.unitsPkgs.setTag(null);
        this.vendor.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass runs every setText branch, even before a model
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites instead of ORing, because 0x8 lies in masks 0x9, 0xb and 0xd, so all
                // three groups rebind and any bits already pending are covered.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits stay set until executeBindings takes and clears them, so this reports true
            // between a change and the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.packageModel == variableId) {
            setPackageModel((com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel) variable);
        }
        else {
            // Returning false tells the caller that this layout does not use the given variable
            // id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPackageModel(@Nullable com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel PackageModel) {
        // Moves the slot-0 observer from the old model to the new one, so the new model's change
        // notifications reach onFieldChange with localFieldId 0; passing null just drops the
        // observer.
        updateRegistration(0, PackageModel);
        this.mPackageModel = PackageModel;
        synchronized(this) {
            // Bit 0 is in every mask, so a new model refreshes all seven bound text views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.packageModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePackageModel((com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePackageModel(com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel PackageModel, int fieldId) {
        // Returning true requests a rebind. Any other property id returns false and changes
        // nothing, so a new supply package only shows after _all is notified or the model is set
        // again.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.parText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.formattedCost) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears under the lock, so a change that arrives during this pass sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail supplyPackage = null;
        java.lang.String parText = null;
        java.lang.String formattedCost = null;
        java.lang.String spDescription = null;
        java.lang.String name = null;
        java.lang.String vendorItemNumber = null;
        java.lang.Integer unitsPerPackage = null;
        java.lang.Character formularyCharacter = null;
        java.lang.String unitsPkgsIntegerJavaLangString = null;
        java.lang.String packageDescText = null;
        java.lang.String formularyCharacterValueOf = null;
        com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel packageModel = mPackageModel;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xbL) != 0) {
                if (packageModel != null) {
                    // read packageModel.parText
                    parText = packageModel.getParText();
                }
            }
            // Example: after a formattedCost change dirtyFlags is 0x4, and 0x4 & 0x9 is 0, so the
            // supply package fields are neither read nor written.
            if ((dirtyFlags & 0x9L) != 0) {
                if (packageModel != null) {
                    // read packageModel.supplyPackage
                    supplyPackage = packageModel.getSupplyPackage();
                }
                // With no model or no supply package, these fields stay null and the matching
                // views below get null text.
                if (supplyPackage != null) {
                    name = supplyPackage.getname();
                    spDescription = supplyPackage.getSP_description();
                    vendorItemNumber = supplyPackage.getvendoritemnumber();
                    unitsPerPackage = supplyPackage.getunitsperpackage();
                    formularyCharacter = supplyPackage.getformulary();
                }
                packageDescText = this.packageDesc.getResources().getString(R.string.package_details_desc) + spDescription;
                // The Integer and Character values become strings for setText; a null value stays
                // null.
                unitsPkgsIntegerJavaLangString = unitsPerPackage != null ? unitsPerPackage.toString() : null;
                formularyCharacterValueOf = formularyCharacter != null ? formularyCharacter.toString() : null;
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (packageModel != null) {
                    // read packageModel.formattedCost
                    formattedCost = packageModel.getFormattedCost();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // The adapter writes to the view only when the new text differs from what it already
            // shows.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cost, formattedCost);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.formulary, formularyCharacterValueOf);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemNumber, vendorItemNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageDesc, packageDescText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.unitsPkgs, unitsPkgsIntegerJavaLangString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vendor, name);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.par, parText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): packageModel
        flag 1 (0x2L): packageModel.parText
        flag 2 (0x4L): packageModel.formattedCost
        flag 3 (0x8L): null
    flag mapping end*/
}
