/*
 * Binds a vital-sign card to a VitalSignsViewModel and a row position, in a layout where the card
 * view itself is the root. Setters and observer callbacks OR change bits into mDirtyFlags and
 * request a rebind, and executeBindings refreshes only what those bits cover. It fills the title
 * and formatted reading time and toggles the required marker and the delete button. The view model
 * (local field 1) and its temperature helper LiveData (local field 0) are observed, so changes
 * return through onFieldChange. Clicks on the card and on the add, edit and delete buttons go
 * through _internalCallbackOnClick to the view model's handlers.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Acts as the Listener for its own four click listeners, each of which passes its number back to
 * _internalCallbackOnClick.
 */
public class VitalSignsBaseCardBindingSw600dpImpl extends VitalSignsBaseCardBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts need expanding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * vitalSignTileDetail has an id but no binding expression, and it lands in bindings[7].
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vitalSignTileDetail, 7);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    /**
     * The listeners are created once and attached only on a pass with flag 0x8.
     */
    private final android.view.View.OnClickListener mCallback33;
    private final android.view.View.OnClickListener mCallback36;
    private final android.view.View.OnClickListener mCallback34;

    public VitalSignsBaseCardBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, indices 0 to 7, filled by mapBindings from the tagged views plus
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private VitalSignsBaseCardBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields match the two cases in onFieldChange. Here the card is slot 0
        // and the outer-layout parameter receives null; the other slots are type 1, required
        // marker 2, date 3, add 4, edit 5, delete 6 and tile detail 7.
        super(bindingComponent, root, 2
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , null
            , (com.zenlano.android.ui.controls.HButton) bindings[4]
            , (TextView) bindings[3]
            , (com.zenlano.android.ui.controls.HButton) bindings[6]
            , (com.zenlano.android.ui.controls.HButton) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Tags are cleared after mapBindings has located the views by them.
        this.cvVitalSigns.setTag(null);
        this.txtVsReadingAddButton.setTag(null);
        this.txtVsReadingDate.setTag(null);
        this.txtVsReadingDeleteButton.setTag(null);
        this.txtVsReadingEditButton.setTag(null);
        this.txtVsType.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        // Associates the root view with this binding.
        setRootTag(root);
        // listeners
        mCallback35 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback33 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback36 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback34 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // The first pass runs with flag 0x8, filling all views and attaching listeners.
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x8, replacing any pending bits. Because 0x8 passes both the 0xf
     * and 0xe checks, the next pass does everything, including the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while executeBindings still has bits to consume.
     */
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
     * Returns true only for position or vitalsignsviewmodel; other ids are not part of this
     * layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
     * ORs in 0x4, so the next pass re-reads the row data for the new position but leaves the
     * listeners alone.
     */
    @Override
    public void setPosition(@Nullable Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    /**
     * updateRegistration moves observation slot 1 to the new model, so its whole-object changes
     * mark 0x2.
     */
    @Override
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
        updateRegistration(1, Vitalsignsviewmodel);
        this.mVitalsignsviewmodel = Vitalsignsviewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.vitalsignsviewmodel);
        super.requestRebind();
    }

    /**
     * Dispatches by slot: 0 is the helper LiveData from updateLiveDataRegistration, 1 is the view
     * model. A true result triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVitalsignsviewmodelGetTemperatureVitalSignBaseHelper((androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper>) object, fieldId);
            case 1 :
                return onChangeVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts; any other field id returns false without marking anything.
     */
    private boolean onChangeVitalsignsviewmodelGetTemperatureVitalSignBaseHelper(androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper> VitalsignsviewmodelGetTemperatureVitalSignBaseHelper, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    /**
     * A BR._all change on the model sets 0x2 and refreshes every bound value on the next pass.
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
            // Copying and clearing under the same lock the setters use keeps a concurrent change
            // for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vitalsignsviewmodelGetVitalSignCodeTitlePosition = null;
        com.zenlano.interfaces.HDateTime vitalsignsviewmodelGetTimeofreadingPosition = null;
        java.lang.String vitalsignsviewmodelGetVitalSignCodePosition = null;
        androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper> vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = null;
        int vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE = 0;
        boolean vitalsignsviewmodelIsVitalSignRequired = false;
        java.lang.String vitalsignsviewmodelGetFormatedDateTimeVitalsignsviewmodelGetTimeofreadingPosition = null;
        boolean vitalsignBaseHelperIsVitalSignTypesRequired = false;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        java.lang.Integer position = mPosition;
        int positionUnboxed = 0;
        int vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE1 = 0;
        com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper vitalSignBaseHelper = null;

        // Entered for any of flags 0 to 3. For example, after setPosition alone the flags are 0x4,
        // which passes both 0xf and 0xe, so the texts, the marker and the delete visibility are
        // all recomputed.
        if ((dirtyFlags & 0xfL) != 0) {



                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper()
                    vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = vitalsignsviewmodel.getTemperatureVitalSignBaseHelper();
                }
        // Observation follows the current view model's helper LiveData; a null view model passes
        // null and clears slot 0.
        updateLiveDataRegistration(0, vitalsignsviewmodelGetTemperatureVitalSignBaseHelper);


                // read androidx.databinding.ViewDataBinding.safeUnbox(position)
                positionUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(position);
            if ((dirtyFlags & 0xeL) != 0) {



                    // The position is unboxed first, and null becomes 0, so these reads then use
                    // row 0.
                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getTimeofreading(positionUnboxed)
                        vitalsignsviewmodelGetTimeofreadingPosition = vitalsignsviewmodel.getTimeofreading(positionUnboxed);
                        // read vitalsignsviewmodel.getVitalSignCodeTitle(positionUnboxed)
                        vitalsignsviewmodelGetVitalSignCodeTitlePosition = vitalsignsviewmodel.getVitalSignCodeTitle(positionUnboxed);
                    }

                // getFormatedDateTime is called with whatever getTimeofreading returned, null
                // included.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getFormatedDateTime(vitalsignsviewmodelGetTimeofreadingPosition)
                    vitalsignsviewmodelGetFormatedDateTimeVitalsignsviewmodelGetTimeofreadingPosition = vitalsignsviewmodel.getFormatedDateTime(vitalsignsviewmodelGetTimeofreadingPosition);
                }
            }

                // Read outside the 0xe block because the helper's types check also needs the code.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getVitalSignCode(positionUnboxed)
                    vitalsignsviewmodelGetVitalSignCodePosition = vitalsignsviewmodel.getVitalSignCode(positionUnboxed);
                }

                // The helper is null until the LiveData holds a value.
                if (vitalsignsviewmodelGetTemperatureVitalSignBaseHelper != null) {
                    // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper().getValue()
                    vitalSignBaseHelper = vitalsignsviewmodelGetTemperatureVitalSignBaseHelper.getValue();
                }
            if ((dirtyFlags & 0xeL) != 0) {

                // A null Boolean from isVitalSignRequired becomes false, which hides the marker
                // (GONE).
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.isVitalSignRequired(vitalsignsviewmodelGetVitalSignCodePosition)
                    vitalsignsviewmodelIsVitalSignRequired = androidx.databinding.ViewDataBinding.safeUnbox(vitalsignsviewmodel.isVitalSignRequired(vitalsignsviewmodelGetVitalSignCodePosition));
                }
                if((dirtyFlags & 0xeL) != 0) {
                    if(vitalsignsviewmodelIsVitalSignRequired) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read vitalsignsviewmodelIsVitalSignRequired ? View.VISIBLE : View.GONE
                vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE = ((vitalsignsviewmodelIsVitalSignRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // If there is no helper, types-required stays false.
                if (vitalSignBaseHelper != null) {
                    // read vitalSignBaseHelper.isVitalSignTypesRequired(vitalsignsviewmodelGetVitalSignCodePosition)
                    vitalsignBaseHelperIsVitalSignTypesRequired = vitalSignBaseHelper.isVitalSignTypesRequired(vitalsignsviewmodelGetVitalSignCodePosition);
                }
                // The types-required result maps to visibility inversely: true hides the delete
                // button (GONE), and false (including the no-helper case) shows it.
                if((dirtyFlags & 0xfL) != 0) {
                    if(vitalsignBaseHelperIsVitalSignTypesRequired) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read vitalsignBaseHelperIsVitalSignTypesRequired ? View.GONE : View.VISIBLE
                vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE1 = ((vitalsignBaseHelperIsVitalSignTypesRequired) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Listeners never change after construction, so they are set only on the 0x8 full
            // pass.
            this.cvVitalSigns.setOnClickListener(mCallback33);
            this.txtVsReadingAddButton.setOnClickListener(mCallback34);
            this.txtVsReadingDeleteButton.setOnClickListener(mCallback36);
            this.txtVsReadingEditButton.setOnClickListener(mCallback35);
        }
        // Skipped when only the LiveData flag 0x1 changed, because none of these values depend on
        // it.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsReadingDate, vitalsignsviewmodelGetFormatedDateTimeVitalsignsviewmodelGetTimeofreadingPosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsType, vitalsignsviewmodelGetVitalSignCodeTitlePosition);
            this.txtVsTypeRequired.setVisibility(vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE);
        }
        // Also reached by a LiveData-only change, since the helper drives this visibility.
        if ((dirtyFlags & 0xfL) != 0) {

            this.txtVsReadingDeleteButton.setVisibility(vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // vitalsignsviewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        // position
        java.lang.Integer position = mPosition;
        // vitalsignsviewmodel != null
        boolean vitalsignsviewmodelJavaLangObjectNull;

        // Locals hold one snapshot of the model and position for this click, and every case does
        // nothing when the model is null.
        switch(sourceId) {
            case 1: {
                vitalsignsviewmodelJavaLangObjectNull = false;

                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {


                    // safeUnbox sends a null position as 0.
                    vitalsignsviewmodel.onItemClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 2: {
                vitalsignsviewmodelJavaLangObjectNull = false;

                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {


                    vitalsignsviewmodel.onAddButtonClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 3: {
                vitalsignsviewmodelJavaLangObjectNull = false;

                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {


                    vitalsignsviewmodel.onEditButtonClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 4: {
                vitalsignsviewmodelJavaLangObjectNull = false;

                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {


                    // The boxed position is passed through unchanged, so null stays null here,
                    // unlike the unboxed 0 in the other cases.
                    vitalsignsviewmodel.onDeleteButtonClicked(position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vitalsignsviewmodel.temperatureVitalSignBaseHelper
        flag 1 (0x2L): vitalsignsviewmodel
        flag 2 (0x4L): position
        flag 3 (0x8L): null
        flag 4 (0x10L): vitalsignsviewmodel.isVitalSignRequired(vitalsignsviewmodel.getVitalSignCode(position)) ? View.VISIBLE : View.GONE
        flag 5 (0x20L): vitalsignsviewmodel.isVitalSignRequired(vitalsignsviewmodel.getVitalSignCode(position)) ? View.VISIBLE : View.GONE
        flag 6 (0x40L): vitalSignBaseHelper.isVitalSignTypesRequired(vitalsignsviewmodel.getVitalSignCode(position)) ? View.GONE : View.VISIBLE
        flag 7 (0x80L): vitalSignBaseHelper.isVitalSignTypesRequired(vitalsignsviewmodel.getVitalSignCode(position)) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
