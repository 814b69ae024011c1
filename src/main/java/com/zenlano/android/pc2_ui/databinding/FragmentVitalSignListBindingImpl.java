/*
 * Fills the single TextView of a vital-sign list item with the view model's reading for the item's
 * position. The two setters and the view model observer set bits in mDirtyFlags and request a
 * rebind; executeBindings then takes the bits, looks up getReadingValue(position) and sets the
 * text. Bits: 0x1 view model, 0x2 position, 0x4 full invalidate.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;

public class FragmentVitalSignListBindingImpl extends FragmentVitalSignListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id only; the root and the value view are the only two slots.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    private long mDirtyFlags = -1;

    public FragmentVitalSignListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout, 1 is the value TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentVitalSignListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only one observed local field: the view model under id 0; position is a plain Integer
        // and is not observed.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vsValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x4, which lies inside the 0x7 mask, so the next pass always writes the
                // text.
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
        // Position and view model are the only variables; any other id returns false.
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.vitalsignsviewmodel == variableId) {
            setVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        // Position is not registered for changes, so only calling this setter again refreshes the
        // text.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setVitalsignsviewmodel(@Nullable VitalSignsViewModel Vitalsignsviewmodel) {
        // Moves the observer to the new view model under local id 0, so its notifications reach
        // onChangeVitalsignsviewmodel.
        updateRegistration(0, Vitalsignsviewmodel);
        this.mVitalsignsviewmodel = Vitalsignsviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vitalsignsviewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVitalsignsviewmodel((VitalSignsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodel(VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
        // Only a whole-object notification sets 0x1; a notify for any single property returns
        // false and leaves the text as it is.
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
        // Takes and clears the bits under the lock so changes made during the pass set bits for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        java.lang.String vitalsignsviewmodelGetReadingValueSafeUnboxPosition = null;

        // 0x7 is every bit, so any change rereads the value: a null position unboxes to 0 and
        // reads item 0, and a null view model yields null text.
        if ((dirtyFlags & 0x7L) != 0) {



                    // read ViewDataBinding.safeUnbox(position)
                    int position_int = ViewDataBinding.safeUnbox(position);
                    // read vitalsignsviewmodel.getReadingValue(ViewDataBinding.safeUnbox(position))
                    vitalsignsviewmodelGetReadingValueSafeUnboxPosition = ((vitalsignsviewmodel) != (null)) ? vitalsignsviewmodel.getReadingValue(position_int) : null;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Writes under the same 0x7 mask, so each read value is applied.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vsValue, vitalsignsviewmodelGetReadingValueSafeUnboxPosition);
        }
    }
}
