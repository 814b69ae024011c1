/*
 * Connects a SupplyPackageRowViewModel to the supplies_package_details layout by setting the title
 * text to the package's description and handing the model to the nested details-section binding.
 * Setters and change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock, and it writes views only when the model bit or
 * the invalidate-all bit is set. The nested binding is invalidated, checked for pending work and
 * executed together with this one, which keeps the two in step.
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

public class SuppliesPackageDetailsBindingImpl extends SuppliesPackageDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 root, 1 title, 2 included section, 3 title section, 4 image; slot 2 is the
        // included supplies_package_details_section layout found under the root view at index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"supplies_package_details_section"},
            new int[] {2},
            new int[] {R.layout.supplies_package_details_section});
        // Id lookup places views that carry no binding expression into slots 3 and 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_section, 3);
        sViewsWithIds.put(R.id.packageimg, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public SuppliesPackageDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns the five-slot array that the private
        // constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SuppliesPackageDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: id 0 observes the package model and id 1 the nested section, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsSectionBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            );
        // Marks the section as contained in this binding so its rebind requests are routed through
        // this one.
        this.setContainedBinding(this.detailsSection);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The views have been mapped, so their binding tags are cleared.
        this.boundView0.setTag(null);
        this.packageTitle.setTag(null);
        setRootTag(root);
        // Starts with everything pending, so the first pass writes all views even if no model is
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x4 alone falls inside the 0x5
                // mask and selects every write.
                mDirtyFlags = 0x4L;
        }
        detailsSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock is released before the child is asked, so it is not held across the child's
            // own check.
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
        // Only packageModel belongs to this layout; any other id returns false so the caller can
        // tell it was not applied.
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
        // Moves the observer under local field 0 from the previous model to the new one; a null
        // model just drops the old registration.
        updateRegistration(0, PackageModel);
        this.mPackageModel = PackageModel;
        synchronized(this) {
            // Example: after a finished pass the flags are 0, and this sets 0x1, which matches the
            // 0x5 mask, so the next pass rewrites the title and the section model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.packageModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding observes under the same owner as this one.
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
        // Only a whole-object change (BR._all) marks the model dirty; a single-property
        // notification returns false and asks for no rebind.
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
                    // 0x2 lies outside the 0x5 mask, so a change from the section only causes a
                    // pass, and the section's own views are refreshed through executeBindingsOn.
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
            // The flags are swapped under the lock so that bits set during this pass carry over to
            // the next one instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupplyPackageRowViewModel packageModel = mPackageModel;
        java.lang.String packageModelSupplyPackageSDescription = null;
        com.zenlano.pc.interfaces.lw.SupplyTypeSupplyPackageDetail packageModelSupplyPackage = null;

        // 0x5 covers the model bit 0x1 and the invalidate-all bit 0x4; a pass with only 0x2 writes
        // nothing here.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null model, or a null supplyPackage, leaves the description null, so the title
                // ends up empty instead of throwing.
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

            // The section receives the same model, possibly null, every time this block runs.
            this.detailsSection.setPackageModel(packageModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.packageTitle, packageModelSupplyPackageSDescription);
        }
        // Runs the section's pending bindings in this same pass, after its model was set, even
        // when this binding's mask did not match.
        executeBindingsOn(detailsSection);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): packageModel
        flag 1 (0x2L): detailsSection
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
