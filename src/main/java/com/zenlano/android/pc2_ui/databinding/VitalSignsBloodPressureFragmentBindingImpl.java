/*
 * Fills one blood pressure row: systolic and diastolic values, location and position text, and two
 * arrow images whose visibility the view model chooses. Two variables drive it: a plain Integer
 * position, which is not watched, and an observable view model registered in slot 0. Setting
 * either one marks a dirty bit and queues a pass, and executeBindings then asks the model for all
 * six values at that position and writes them to the views. Every mask tested is 0x7, so any
 * change refreshes the whole row.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Shows the systolic and diastolic values of the blood pressure reading at the bound position, with location and position.
 */
public class VitalSignsBloodPressureFragmentBindingImpl extends VitalSignsBloodPressureFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slash text view has an id but no binding expression, so it is found through this id
        // table at index 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBloodPressureSlash, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables

    public VitalSignsBloodPressureFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: indexes 0 to 6 come from binding tags and index 7 from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VitalSignsBloodPressureFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used only by the view model; the position Integer is not
        // registered.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The root LinearLayout is held here rather than in the base class; clearing the tags
        // below removes the markers that mapBindings used.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBloodPressureSystolic.setTag(null);
        this.tvBloodPressureDiastolic.setTag(null);
        this.txtBloodPressureLocation.setTag(null);
        this.txtBloodPressurePosition.setTag(null);
        this.imgArrowDropUp.setTag(null);
        this.imgArrowDropDown.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // invalidateAll replaces the flags with 0x4 alone; since 0x4 & 0x7 is nonzero, the
                // next pass reads and writes every value.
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
        // Only position and vitalsignsviewmodel are accepted; any other id returns false, and a
        // value of the wrong type fails on its cast.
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

    /**
     * No registration is made because an Integer cannot report changes; only a new call here
     * updates the row.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    /**
     * Registering first makes slot 0 follow the new model and stop following any previous one.
     */
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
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
        // Any slot other than 0 is ignored and requests no rebind.
        return false;
    }
    /**
     * Only BR._all counts: a change the model reports for one named property returns false and
     * does not refresh the row.
     */
    private boolean onChangeVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once after the flags are cleared, so one pass uses a single
        // position and a single model.
        java.lang.Integer position = mPosition;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        int positionInt = 0;
        java.lang.String tvBloodPressureSystolicValue = null;
        java.lang.String tvBloodPressureDiastolicValue = null;
        java.lang.String txtBloodPressureLocationValue = null;
        java.lang.String txtBloodPressurePositionValue = null;
        int imgArrowDropUpValue = 0;
        int imgArrowDropDownValue = 0;

        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null position into 0. Example: with no position set,
                // positionInt is 0 and the first reading is shown.
                positionInt = androidx.databinding.ViewDataBinding.safeUnbox(position);
                // With a null model the four strings stay null and both visibility values stay 0,
                // and the write step below applies them anyway.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getBloodPressureSystolic(positionInt, "bpvalue")
                    tvBloodPressureSystolicValue = vitalsignsviewmodel.getBloodPressureSystolic(positionInt, "bpvalue");
                    // read vitalsignsviewmodel.getBloodPressureDiastolic(positionInt, "bpvalue")
                    tvBloodPressureDiastolicValue = vitalsignsviewmodel.getBloodPressureDiastolic(positionInt, "bpvalue");
                    // read vitalsignsviewmodel.getBloodPressureLocation(positionInt, "location")
                    txtBloodPressureLocationValue = vitalsignsviewmodel.getBloodPressureLocation(positionInt, "location");
                    // read vitalsignsviewmodel.getBloodPressurePosition(positionInt, "position")
                    txtBloodPressurePositionValue = vitalsignsviewmodel.getBloodPressurePosition(positionInt, "position");
                    // read vitalsignsviewmodel.isBloodPressureSystolicHigherThanLimit(positionInt, "value")
                    imgArrowDropUpValue = vitalsignsviewmodel.isBloodPressureSystolicHigherThanLimit(positionInt, "value");
                    // read vitalsignsviewmodel.isBloodPressureDiastolicLessThanLimit(positionInt, "value")
                    imgArrowDropDownValue = vitalsignsviewmodel.isBloodPressureDiastolicLessThanLimit(positionInt, "value");
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBloodPressureSystolic, tvBloodPressureSystolicValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBloodPressureDiastolic, tvBloodPressureDiastolicValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtBloodPressureLocation, txtBloodPressureLocationValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtBloodPressurePosition, txtBloodPressurePositionValue);
            // The int from the model is passed directly as a View visibility, so the model has to
            // return a constant that setVisibility accepts; 0 is View.VISIBLE.
            this.imgArrowDropUp.setVisibility(imgArrowDropUpValue);
            this.imgArrowDropDown.setVisibility(imgArrowDropDownValue);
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
