/*
 * Copies three fields of one vital-sign reading into the layout's text views. Setting position or
 * the view model stores the value, sets that variable's bit in mDirtyFlags and requests a rebind.
 * A whole-object change notification from the registered view model sets the same bit.
 * executeBindings then takes and clears the flags under the lock, reads "value", "uom" and
 * "weightmethod" at the position through getReadingValue, and sets the texts. Any dirty bit
 * refreshes all three texts, because each of them depends on both variables.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Shows the weight reading at the bound position with its unit and method.
 */
public class VitalSignsWeightFragmentBindingImpl extends VitalSignsWeightFragmentBinding {

    /**
     * Both are null because the layout includes no other layouts and needs no extra view lookups
     * beyond the bound views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables

    public VitalSignsWeightFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 4-slot array: the root layout at 0 and the three
        // text views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private VitalSignsWeightFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the view model, is observed under id 0. Slots 2, 3 and 1 go to the
        // unit, method and value views.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout's binding tags served only to find the views in mapBindings; clearing them
        // frees the views' tags.
        this.mboundView0.setTag(null);
        this.vsValue.setTag(null);
        this.txtVsMeasureType.setTag(null);
        this.txtWeightMethod.setTag(null);
        // Stores this binding on the root, so a later lookup for the same view returns this object
        // instead of creating a new one.
        setRootTag(root);
        // Forces a first binding pass, so the texts are written even if no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with the 0x4 bit, which no variable owns. executeBindings
                // tests the 0x7 mask, so this bit alone is enough to rebind every text.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means executeBindings has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for a variable id this layout does not declare; a value of the wrong type
        // makes the cast throw ClassCastException.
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

    public void setPosition(@Nullable java.lang.Integer Position) {
        // The field is written before the bit is set under the lock, so a pass that sees the bit
        // also sees the new value.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        // Only schedules the rebind; the texts change when the pending bindings run, not inside
        // this call.
        super.requestRebind();
    }
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
        // Moves the change listener from the previous model to this one, or drops it when the new
        // model is null, so only the current model can mark the binding dirty.
        updateRegistration(0, Vitalsignsviewmodel);
        this.mVitalsignsviewmodel = Vitalsignsviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Only a whole-object notification marks the binding dirty; a change reported for a single
        // property id returns false and leaves the texts as they are.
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
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change that arrives during
            // this pass sets them again for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        int positionInt = 0;
        java.lang.String vsValueValue = null;
        java.lang.String txtVsMeasureTypeValue = null;
        java.lang.String txtWeightMethodValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null position into 0.
                positionInt = androidx.databinding.ViewDataBinding.safeUnbox(position);
                // With no view model the three strings stay null, and the views are given null
                // text, which a TextView shows as empty.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getReadingValue(positionInt, "value")
                    vsValueValue = vitalsignsviewmodel.getReadingValue(positionInt, "value");
                    // read vitalsignsviewmodel.getReadingValue(positionInt, "uom")
                    txtVsMeasureTypeValue = vitalsignsviewmodel.getReadingValue(positionInt, "uom");
                    // read vitalsignsviewmodel.getReadingValue(positionInt, "weightmethod")
                    txtWeightMethodValue = vitalsignsviewmodel.getReadingValue(positionInt, "weightmethod");
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // one, which avoids needless layout passes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vsValue, vsValueValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsMeasureType, txtVsMeasureTypeValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtWeightMethod, txtWeightMethodValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): vitalsignsviewmodel
        flag 2 (0x4L): null
    flag mapping end*/
}
