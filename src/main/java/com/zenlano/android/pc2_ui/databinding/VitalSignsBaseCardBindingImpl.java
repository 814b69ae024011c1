/*
 * Implements the vital sign card binding with a dirty-flag bitmask: the setters and the
 * observed-field callbacks set bits and ask for a rebind, and executeBindings takes and clears the
 * mask, then reads view model values for the current position and writes only the views whose bits
 * are set. Two observable slots are kept, slot 0 for the helper LiveData returned by
 * getTemperatureVitalSignBaseHelper and slot 1 for the view model. Clicks on the card and its add,
 * edit and delete buttons pass through four listener objects tagged 1 to 4 into
 * _internalCallbackOnClick, which forwards the current position to the view model. Listeners are
 * installed only on a full refresh.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.generated.callback.OnClickListener;

public class VitalSignsBaseCardBindingImpl extends VitalSignsBaseCardBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // vitalSignTileDetail is looked up by its id and stored in slot 8 of the array that
        // mapBindings returns, which matches bindings[8] in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vitalSignTileDetail, 8);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback86;
    /**
     * Each listener wraps this binding with a source id used by _internalCallbackOnClick: 83 is
     * the card (1), 84 the add button (2), 85 the edit button (3) and 86 the delete button (4).
     */
    private final android.view.View.OnClickListener mCallback84;
    private final android.view.View.OnClickListener mCallback85;
    private final android.view.View.OnClickListener mCallback83;

    public VitalSignsBaseCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 9 entries, indices 0 to 8, one for each view reference passed to
        // the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VitalSignsBaseCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 covers slot 0 (the helper LiveData) and slot 1 (the view
        // model), which are the only cases onFieldChange handles.
        super(bindingComponent, root, 2
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.zenlano.android.ui.controls.HButton) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (com.zenlano.android.ui.controls.HButton) bindings[7]
            , (com.zenlano.android.ui.controls.HButton) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Clearing the tags once the views are mapped means later getTag calls on these views
        // return null.
        this.cvVitalSigns.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsReadingAddButton.setTag(null);
        this.txtVsReadingDate.setTag(null);
        this.txtVsReadingDeleteButton.setTag(null);
        this.txtVsReadingEditButton.setTag(null);
        this.txtVsType.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        setRootTag(root);
        // listeners
        mCallback86 = new OnClickListener(this, 4);
        mCallback84 = new OnClickListener(this, 2);
        mCallback85 = new OnClickListener(this, 3);
        mCallback83 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, yet 0x8 alone still passes every test in
                // executeBindings: 0x8 & 0xf, 0x8 & 0xe and 0x8 & 0x8 are all non-zero, so every
                // view is rewritten and the listeners are attached.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the outcome bits 0x10 to 0x80 that
            // executeBindings only records in its local copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown id so callers can tell this binding has no such variable; a
        // value of the wrong type fails the cast with ClassCastException.
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((Integer) variable);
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
     * Bit 0x4 falls inside both 0xe and 0xf, so a new position refreshes the date, the type title,
     * the required marker and the delete button, but not the listeners.
     */
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
        // Moves the slot 1 observation to the new view model, so its change notices reach
        // onFieldChange case 1 and not the old object.
        updateRegistration(1, Vitalsignsviewmodel);
        this.mVitalsignsviewmodel = Vitalsignsviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vitalsignsviewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration or
        // updateRegistration, so a new observed field needs both a new slot and a case here.
        switch (localFieldId) {
            case 0 :
                return onChangeVitalsignsviewmodelGetTemperatureVitalSignBaseHelper((androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper>) object, fieldId);
            case 1 :
                return onChangeVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodelGetTemperatureVitalSignBaseHelper(androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper> VitalsignsviewmodelGetTemperatureVitalSignBaseHelper, int fieldId) {
        // Only a notification with BR._all marks the helper dirty; returning true makes the base
        // class schedule a rebind, while false leaves the views untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
        // Only BR._all is treated as a change; a notification for any single property of the view
        // model returns false and does not set bit 0x2.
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
        // The mask is copied and cleared under the lock, so a setter that runs during binding sets
        // fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        int txtVsTypeRequiredVisibility = 0;
        int txtVsReadingDeleteButtonVisibility = 0;
        java.lang.String vitalSignsViewModelFormatedDateTime = null;
        java.lang.String vitalSignsViewModelCodeTitle = null;
        java.lang.String vitalSignsViewModelCode = null;
        java.lang.Boolean isVitalSignsViewModelCodeRequired = null;
        boolean vitalSignTypesRequired = false;
        androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper> vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = null;
        com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        com.zenlano.interfaces.HDateTime vitalsignsviewmodelTimeofreading = null;

        // 0xf covers bits 0 to 3, meaning the helper, the view model, the position or a full
        // refresh changed.
        if ((dirtyFlags & 0xfL) != 0) {

                // read position
                int positionValue = ViewDataBinding.safeUnbox(position);

                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper()
                    vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = vitalsignsviewmodel.getTemperatureVitalSignBaseHelper();
                }
                // The slot 0 LiveData is registered again on each pass, so a new value from
                // getTemperatureVitalSignBaseHelper sets bit 0x1 through onFieldChange.
                updateLiveDataRegistration(0, vitalsignsviewmodelGetTemperatureVitalSignBaseHelper);

                // 0xe leaves out bit 0x1, so a change to the helper value alone skips the date and
                // title reads; for example, dirtyFlags 0x1 gives 0x1 & 0xe = 0.
                if ((dirtyFlags & 0xeL) != 0) {

                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getTimeofreading(position)
                        vitalsignsviewmodelTimeofreading = vitalsignsviewmodel.getTimeofreading(positionValue);
                        // read vitalsignsviewmodel.getVitalSignCodeTitle(position)
                        vitalSignsViewModelCodeTitle = vitalsignsviewmodel.getVitalSignCodeTitle(positionValue);
                        // read vitalsignsviewmodel.getFormatedDateTime(vitalsignsviewmodelTimeofreading)
                        vitalSignsViewModelFormatedDateTime = vitalsignsviewmodel.getFormatedDateTime(vitalsignsviewmodelTimeofreading);
                    }
                }
                // The code is read on every pass through this block, including a helper-only
                // change, because the delete button's visibility needs it.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getVitalSignCode(position)
                    vitalSignsViewModelCode = vitalsignsviewmodel.getVitalSignCode(positionValue);
                }
                if (vitalsignsviewmodelGetTemperatureVitalSignBaseHelper != null) {
                    vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue = vitalsignsviewmodelGetTemperatureVitalSignBaseHelper.getValue();
                }
                if ((dirtyFlags & 0xeL) != 0) {

                    if (vitalsignsviewmodel != null) {
                        isVitalSignsViewModelCodeRequired = vitalsignsviewmodel.isVitalSignRequired(vitalSignsViewModelCode);
                    }
                    // A null answer, or no view model at all, unboxes to false, so the required
                    // marker becomes GONE.
                    boolean vitalSignRequired = ViewDataBinding.safeUnbox(isVitalSignsViewModelCodeRequired);
                    // Bits 0x10 and 0x20 record which branch was taken; this method does not test
                    // them again.
                    dirtyFlags |= vitalSignRequired ? 0x20L : 0x10L;
                    txtVsTypeRequiredVisibility = vitalSignRequired ? View.VISIBLE : View.GONE;
                }
                if (vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue != null) {
                    vitalSignTypesRequired = vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue.isVitalSignTypesRequired(vitalSignsViewModelCode);
                }
                // With no helper value, vitalSignTypesRequired stays false and the delete button
                // is left VISIBLE.
                dirtyFlags |= vitalSignTypesRequired ? 0x80L : 0x40L;
                // the delete button is hidden while the helper requires vital sign types
                txtVsReadingDeleteButtonVisibility = vitalSignTypesRequired ? View.GONE : View.VISIBLE;
            }

        // The date, the type title and the required marker are written only for bits 1 to 3, which
        // matches the condition under which their values were computed.
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.txtVsReadingDate, vitalSignsViewModelFormatedDateTime);
            TextViewBindingAdapter.setText(this.txtVsType, vitalSignsViewModelCodeTitle);
            this.txtVsTypeRequired.setVisibility(txtVsTypeRequiredVisibility);
        }
        // The delete button's visibility follows any of bits 0 to 3, since it depends on the
        // helper value as well as on the view model and the position.
        if ((dirtyFlags & 0xfL) != 0) {

            this.txtVsReadingDeleteButton.setVisibility(txtVsReadingDeleteButtonVisibility);
        }
        // Only invalidateAll sets bit 0x8 in this class, so the four listeners are attached on a
        // full refresh and never replaced by ordinary variable changes.
        if ((dirtyFlags & 0x8L) != 0) {

            this.cvVitalSigns.setOnClickListener(mCallback83);
            this.txtVsReadingAddButton.setOnClickListener(mCallback84);
            this.txtVsReadingDeleteButton.setOnClickListener(mCallback86);
            this.txtVsReadingEditButton.setOnClickListener(mCallback85);
        }
    }
    /**
     * sourceId is the number given to each OnClickListener in the constructor; a view model that
     * is still null makes the click do nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;
                // vitalsignsviewmodel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;



                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {




                    // A null position is unboxed to 0, so clicking the card before a position is
                    // bound reports item 0.
                    vitalsignsviewmodel.onItemClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;
                // vitalsignsviewmodel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;



                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {




                    vitalsignsviewmodel.onAddButtonClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;
                // vitalsignsviewmodel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;



                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {




                    vitalsignsviewmodel.onEditButtonClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            // Source id 4 is the delete button; unlike the other three cases, the boxed position
            // is passed to onDeleteButtonClicked as it is.
            case 4: {
                // localize variables for thread safety
                // position
                java.lang.Integer position = mPosition;
                // vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;
                // vitalsignsviewmodel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;



                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {




                    vitalsignsviewmodel.onDeleteButtonClicked(position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vitalsignsviewmodel.getTemperatureVitalSignBaseHelper()
        flag 1 (0x2L): vitalsignsviewmodel
        flag 2 (0x4L): position
        flag 3 (0x8L): null
        flag 4 (0x10L): vitalsignsviewmodel.isVitalSignRequired(code) is false
        flag 5 (0x20L): vitalsignsviewmodel.isVitalSignRequired(code) is true
        flag 6 (0x40L): helper value isVitalSignTypesRequired(code) is false
        flag 7 (0x80L): helper value isVitalSignTypesRequired(code) is true
    flag mapping end*/
}
