/*
 * Concrete binding for vital_signs_detail_circumference that shows two strings read from the view
 * model for one position. Setting the position or the view model sets a dirty bit and requests a
 * rebind. executeBindings then asks the view model for two LiveData objects, registers them as
 * observed fields 1 and 2, and writes their current values into vsValue and txtVsMeasureType. When
 * either LiveData emits, onFieldChange marks its bit and the next pass fetches and registers both
 * LiveData again. The bits in mDirtyFlags are touched only inside synchronized(this).
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;

/**
 * Shows the circumference value and location at the bound position. Both come as LiveData, so they
 * update once the repository has loaded them when a lifecycle owner is set.
 */
public class VitalSignsDetailCircumferenceBindingImpl extends VitalSignsDetailCircumferenceBinding {

    /**
     * Both stay null, so mapBindings gets no included layouts and no id-only views to collect.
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

    public VitalSignsDetailCircumferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects three views: index 0 is the root LinearLayout, 1 the value TextView and 2 the
        // location TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private VitalSignsDetailCircumferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: the view model at 0 and the two LiveData at 1 and 2; bindings[2]
        // becomes txtVsMeasureType and bindings[1] becomes vsValue, matching the superclass
        // parameter order.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.vsValue.setTag(null);
        this.txtVsMeasureType.setTag(null);
        setRootTag(root);
        // The first pass sets both views and registers both LiveData even if no variable is
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask with 0x10, the no-variable bit; it lies inside the 0x1f mask,
                // so the next pass recomputes both texts.
                mDirtyFlags = 0x10L;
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

    /**
     * Returns false for ids this layout does not declare; a value of the wrong type fails its cast
     * with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
     * A new position selects different LiveData objects; the next pass fetches and registers them
     * for the new index.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
        // Stops observing the previous view model at field 0 and starts observing this one.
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
        // The local ids match the registrations: 0 comes from setVitalsignsviewmodel, and 1 and 2
        // come from executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) object, fieldId);
            case 1 :
                return onChangeCircumferenceValue((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeCircumferenceLocation((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCircumferenceValue(androidx.lifecycle.LiveData<java.lang.String> CircumferenceValue, int fieldId) {
        // A LiveData emission arrives with BR._all, so it sets bit 0x4 and returns true, which
        // requests a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCircumferenceLocation(androidx.lifecycle.LiveData<java.lang.String> CircumferenceLocation, int fieldId) {
        // Same as the value handler, but for the location LiveData and bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so an emission during the view
            // updates sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        androidx.lifecycle.LiveData<java.lang.String> circumferenceValue = null;
        java.lang.String circumferenceValueGet = null;
        androidx.lifecycle.LiveData<java.lang.String> circumferenceLocation = null;
        java.lang.String circumferenceLocationGet = null;

        // 0x1f covers all five bits, so even an emission for one string recomputes and rewrites
        // both.
        if ((dirtyFlags & 0x1fL) != 0) {
                // Each lookup unboxes the position with null read as 0; for example, a null
                // position fetches index 0.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getCircumferenceValue(androidx.databinding.ViewDataBinding.safeUnbox(position))
                    circumferenceValue = vitalsignsviewmodel.getCircumferenceValue(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                // Also called with null, so a LiveData previously held at field 1 stops being
                // observed once the view model is gone.
                updateLiveDataRegistration(1, circumferenceValue);
                if (circumferenceValue != null) {
                    // getValue is null until a value has been set, which leaves the view empty
                    // until a later pass.
                    circumferenceValueGet = circumferenceValue.getValue();
                }
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getCircumferenceLocation(androidx.databinding.ViewDataBinding.safeUnbox(position))
                    circumferenceLocation = vitalsignsviewmodel.getCircumferenceLocation(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                // As at field 1, null releases the old location LiveData.
                updateLiveDataRegistration(2, circumferenceLocation);
                if (circumferenceLocation != null) {
                    circumferenceLocationGet = circumferenceLocation.getValue();
                }
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // Both views are always written together, so a null string clears a view instead of
            // leaving text from an earlier position.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.vsValue, circumferenceValueGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsMeasureType, circumferenceLocationGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): vitalsignsviewmodel
        flag 2 (0x4L): circumferenceValue
        flag 3 (0x8L): circumferenceLocation
        flag 4 (0x10L): null
    flag mapping end*/
}
