/*
 * Fills a pulse dashboard card by looking up two strings on a VitalSignsViewModel at a given
 * position. One string goes to the value text view and the other to the measure-type text view.
 * The dirty bits are 0x1 for the view model, 0x2 for the position and 0x4 for a full invalidation.
 * If any of these is set, executeBindings redoes both lookups and sets both texts. The view model
 * is observed through local field slot 0, but only whole-object change notifications mark it
 * dirty.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

public class VitalSignPulseDashboardCardDetailsBindingImpl extends VitalSignPulseDashboardCardDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public VitalSignPulseDashboardCardDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are used: 0 is the root, 1 is vsValue and 2 is txtVsMeasureType.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VitalSignPulseDashboardCardDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root layout has no public field in the base class, so it is kept here to clear its
        // tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtVsMeasureType.setTag(null);
        this.vsValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone is enough, because executeBindings tests the combined mask
                // 0x7.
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
        // The position and the view model are the only recognised variables. Any other id returns
        // false.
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
    public void setPosition(@Nullable java.lang.Integer Position) {
        // The position is not registered for observation. Only an explicit call to this setter
        // sets bit 0x2.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
        // Registering under local field 0 routes the view model's change notifications to
        // onFieldChange.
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
                return onChangeVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
        // Only BR._all marks the binding dirty. A change to a single property is ignored.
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
        // The flags are copied and cleared under the lock, so changes that arrive during this pass
        // schedule another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        java.lang.String stringValue = null;
        java.lang.String pulsetype = null;

        // The mask 0x7 covers all three bits, so any change reruns both lookups. For example,
        // position 2 calls getReadingValue(2, "value") and getPulseTypeAndCharacteristics(2,
        // "typeid").
        if ((dirtyFlags & 0x7L) != 0) {



                // Without a view model both strings stay null, so both text views are given null
                // text.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getReadingValue(position, "value")
                    stringValue = vitalsignsviewmodel.getReadingValue(androidx.databinding.ViewDataBinding.safeUnbox(position), "value");
                    // read vitalsignsviewmodel.getPulseTypeAndCharacteristics(position, "typeid")
                    pulsetype = vitalsignsviewmodel.getPulseTypeAndCharacteristics(androidx.databinding.ViewDataBinding.safeUnbox(position), "typeid");
                }
        }
        // This uses the same mask as the lookups, so the texts are set on every pass where the
        // lookups ran.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsMeasureType, pulsetype);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vsValue, stringValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vitalsignsviewmodel
        flag 1 (0x2L): position
        flag 2 (0x4L): null
    flag mapping end*/
}
