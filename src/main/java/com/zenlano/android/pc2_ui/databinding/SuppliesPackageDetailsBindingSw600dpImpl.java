/*
 * Binds a SupplyPackageRowViewModel to the supplies_package_details layout by writing the package
 * description into the title and giving the model to the nested details-section binding; its logic
 * is identical to SuppliesPackageDetailsBindingImpl. Model changes and setter calls only raise
 * bits in mDirtyFlags and request a rebind, and executeBindings consumes those bits under the lock
 * and writes views when bit 0x1 or 0x4 is present. Invalidation, the pending-work check, the
 * lifecycle owner and execution are all passed on to the nested binding, so parent and child
 * refresh together.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel;

public class SuppliesPackageDetailsBindingSw600dpImpl extends SuppliesPackageDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot layout: 0 root, 1 title, 2 included section, 3 title section, 4 image; the include
        // sits under the root view, which is index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"supplies_package_details_section"},
            new int[] {2},
            new int[] {R.layout.supplies_package_details_section});
        // Slots 3 and 4 are found by view id because they carry no binding expression.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_section, 3);
        sViewsWithIds.put(R.id.packageimg, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public SuppliesPackageDetailsBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A single tree walk by mapBindings fills the five slots that the private constructor
        // casts by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SuppliesPackageDetailsBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 tracks the model and 1 tracks the nested section, which are the same ids
        // handled in onFieldChange.
        super(bindingComponent, root, 2
            , (com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsSectionBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        // Routes the section's rebind requests through this binding by registering it as
        // contained.
        this.setContainedBinding(this.detailsSection);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The views are already in the slots, so their tags are no longer needed.
        this.boundView0.setTag(null);
        this.packageTitle.setTag(null);
        setRootTag(root);
        // Everything is marked dirty up front, so views get written on the first pass even without
        // a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x4 is enough, because that bit alone passes the 0x5
                // test and triggers every write.
                mDirtyFlags = 0x4L;
        }
        detailsSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The child is only asked after the lock is released, so the lock is never held while
            // calling into it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (detailsSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than packageModel is reported as not set by returning false.
        if (BR.packageModel == variableId) {
            setPackageModel((com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPackageModel(@Nullable SupplyPackageRowViewModel PackageModel) {
        // Re-registers local field 0 on the new model and unregisters the old one; passing null
        // leaves nothing observed.
        updateRegistration(0, PackageModel);
        this.mPackageModel = PackageModel;
        synchronized(this) {
            // Example: flags 0 become 0x1, and since 0x1 & 0x5 is non-zero, the next pass
            // refreshes the title and hands the model to the section.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.packageModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the nested binding the same lifecycle owner as this one.
        detailsSection.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePackageModel((com.zenlano.android.pc2_ui.model.supplies.SupplyPackageRowViewModel) object, fieldId);
            case 1 :
                return onChangeDetailsSection((com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsSectionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePackageModel(SupplyPackageRowViewModel PackageModel, int fieldId) {
        // A BR._all notification dirties the model; any other field id returns false and causes no
        // rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetailsSection(SuppliesPackageDetailsSectionBinding DetailsSection, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // 0x2 is not in the 0x5 mask, so a section change only leads to a pass where
                    // executeBindingsOn refreshes the section itself.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock, so any bit set during this pass
            // waits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupplyPackageRowViewModel packageModel = mPackageModel;
        java.lang.String packageModelSupplyPackageSDescription = null;
        com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail packageModelSupplyPackage = null;

        // Mask 0x5 means the model changed (0x1) or everything was invalidated (0x4); 0x2 by
        // itself skips both blocks.
        if ((dirtyFlags & 0x5L) != 0) {



                // A missing model or missing supplyPackage leaves the description null, which
                // yields an empty title rather than an exception.
                if (packageModel != null) {
                    // read packageModel.supplyPackage
                    packageModelSupplyPackage = packageModel.getSupplyPackage();
                }
                if (packageModelSupplyPackage != null) {
                    // read packageModel.supplyPackage.sDescription
                    packageModelSupplyPackageSDescription = packageModelSupplyPackage.getS_Description();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The same model, or null, is passed down on every pass that enters this block.
            this.detailsSection.setPackageModel(packageModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageTitle, packageModelSupplyPackageSDescription);
        }
        // The section's bindings always run here, after its model is set, whatever this binding's
        // own flags were.
        executeBindingsOn(detailsSection);
    }
    /**
     * The all-ones start value never survives construction, because invalidateAll sets the flags
     * to 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): packageModel
        flag 1 (0x2L): detailsSection
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
