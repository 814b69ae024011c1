/*
 * Shows one respiration reading on a dashboard card. For the current position it asks the
 * VitalSignsViewModel for the respiration type and for the reading's value, and writes both
 * strings into two text views. Setting either variable, or a notification from the view model,
 * sets a dirty bit, and executeBindings recomputes both texts whenever any bit is set. The view
 * model is observed under local id 0. Position is a plain Integer and is not observed, so it must
 * be passed again through setPosition for the card to show another entry.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel;

public class VitalSignRespirationsDashboardCardDetailsBindingImpl extends VitalSignRespirationsDashboardCardDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views: every view this binding holds is found through
        // its tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Bits are 0x1 for the view model, 0x2 for position and 0x4 for a full rebind. The field
     * starts with all bits set until the constructor's invalidateAll replaces that with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public VitalSignRespirationsDashboardCardDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root ConstraintLayout, and 1 and 2 are the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VitalSignRespirationsDashboardCardDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, id 0, reserved for the view model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept in a private field, since the base class exposes only the two text
        // views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtVsRespirationsType.setTag(null);
        this.vsValue.setTag(null);
        setRootTag(root);
        // Requests the first pass so both texts are set even before any variable is assigned. With
        // no view model they are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Two variables are accepted. Any other id returns false, and a value of the wrong type
        // fails the cast.
        if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.vitalsignsviewmodel == variableId) {
            setVitalsignsviewmodel((VitalSignsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(@Nullable Integer Position) {
        // There is no updateRegistration here, since an Integer cannot report changes; only this
        // setter marks bit 0x2.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setVitalsignsviewmodel(@Nullable VitalSignsViewModel Vitalsignsviewmodel) {
        // Observing the view model under id 0 routes its BR._all notifications to
        // onChangeVitalsignsviewmodel, which sets bit 0x1 again.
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
    private boolean onChangeVitalsignsviewmodel(VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
        // Only BR._all marks the binding dirty; a notification for a single property id returns
        // false and changes nothing.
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
        // The bits are copied and cleared under the lock, so a change made during this pass sets
        // fresh bits and triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vitalsignsviewmodelRespirationTypesPosition = null;
        java.lang.String vitalsignsviewmodelGetReadingValueVitalsignsviewmodelRespirationValueVitalsignsviewmodelRespirationsGet = null;
        // read variables
        java.lang.Integer position = mPosition;
        // This fixed string is the second argument to getReadingValue on every pass.
        java.lang.String vitalsignsviewmodelGetReadingValueVitalsignsviewmodelRespirationValueVitalsignsviewmodelRespirations = "value";
        int positionInt = 0;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;

        // Mask 0x7 covers all three bits, so any change recomputes both texts together.
        if ((dirtyFlags & 0x7L) != 0) {



                // read position
                positionInt = androidx.databinding.ViewDataBinding.safeUnbox(position);
                // read vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;



                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                // With a null view model both strings stay null, and the two text views are set to
                // null.
                if (vitalsignsviewmodelJavaLangObjectNull) {


                    // read vitalsignsviewmodel.getReadingValue(position, "value")
                    vitalsignsviewmodelGetReadingValueVitalsignsviewmodelRespirationValueVitalsignsviewmodelRespirationsGet = vitalsignsviewmodel.getReadingValue(positionInt,vitalsignsviewmodelGetReadingValueVitalsignsviewmodelRespirationValueVitalsignsviewmodelRespirations);
                    // read vitalsignsviewmodel.getRespirationTypes(position)
                    vitalsignsviewmodelRespirationTypesPosition = vitalsignsviewmodel.getRespirationTypes(positionInt);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsRespirationsType, vitalsignsviewmodelRespirationTypesPosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vsValue, vitalsignsviewmodelGetReadingValueVitalsignsviewmodelRespirationValueVitalsignsviewmodelRespirationsGet);
        }
    }
}
