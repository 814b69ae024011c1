/*
 * Binds a vital-sign card layout to a VitalSignsViewModel and a row position. It shows the sign's
 * title and formatted reading time, shows or hides a required marker and the delete button, and
 * routes four click listeners back to the view model. Setters and observer callbacks record what
 * changed as bits in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the lock and refreshes only the views whose bits are set. The view model and
 * its temperature helper LiveData are watched as local fields 1 and 0, so a change in either comes
 * back through onFieldChange.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implements Listener so that each click listener made in the constructor can call back into
 * _internalCallbackOnClick with its own number.
 */
public class VitalSignsBaseCardBindingLandImpl extends VitalSignsBaseCardBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has nothing to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that have an id but no binding expression; vitalSignTileDetail is placed at
     * index 8 of the bindings array so the constructor can hand it to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.vitalSignTileDetail, 8);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback126;
    /**
     * Each listener is built once in the constructor and attached in executeBindings only when
     * flag 0x8 is set, which only invalidateAll sets.
     */
    private final android.view.View.OnClickListener mCallback124;
    private final android.view.View.OnClickListener mCallback125;
    private final android.view.View.OnClickListener mCallback123;

    public VitalSignsBaseCardBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 9 slots, indices 0 to 8, from the root's tagged views and
        // sViewsWithIds; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VitalSignsBaseCardBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, ids 0 and 1, that onFieldChange handles.
        // Slots go to the superclass in its parameter order, not in index order: card 1, outer
        // layout 0, add 5, date 4, delete 7, edit 6, type 2, required marker 3, tile detail 8.
        super(bindingComponent, root, 2
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (com.zenlano.android.ui.controls.HButton) bindings[5]
            , (TextView) bindings[4]
            , (com.zenlano.android.ui.controls.HButton) bindings[7]
            , (com.zenlano.android.ui.controls.HButton) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Tags are cleared once mapBindings has used them to find each view.
        this.cvVitalSigns.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsReadingAddButton.setTag(null);
        this.txtVsReadingDate.setTag(null);
        this.txtVsReadingDeleteButton.setTag(null);
        this.txtVsReadingEditButton.setTag(null);
        this.txtVsType.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback126 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 4);
        mCallback124 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback125 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        mCallback123 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Sets flag 0x8 and schedules the first pass, which fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x8 instead of ORing it in. 0x8 lies inside both the 0xf and 0xe
     * masks, so the next pass recomputes every expression and also reattaches the click listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Returns true while any change bit is waiting; executeBindings clears them all at once.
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
     * Returns false for a variable id this layout does not declare, so the caller learns the value
     * was not taken; a value of the wrong type fails at the cast.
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
     * Flag 0x4 makes the next pass re-read the title, date, required marker and delete visibility
     * for the new position, without reattaching the listeners.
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
     * updateRegistration points local field 1 at the new view model, so that its changes reach
     * onFieldChange case 1.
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
     * localFieldId is the slot given to updateLiveDataRegistration or updateRegistration: 0 for
     * the helper LiveData and 1 for the view model. Returning true asks for a rebind.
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
     * Only a BR._all change marks flag 0x1. Any other field id is ignored and returns false, so no
     * rebind is requested.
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
     * A BR._all change marks 0x2, which lies inside both 0xe and 0xf, so every text and visibility
     * is refreshed.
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
        // The flags are taken and zeroed under the lock, so a setter that runs during this pass
        // marks its change for the next pass and the change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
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

        // Any of flags 0 to 3 starts the reads. For example, a helper LiveData change alone gives
        // 0x1, which passes 0xf but fails 0xe, so only the delete button visibility is recomputed.
        if ((dirtyFlags & 0xfL) != 0) {



                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper()
                    vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = vitalsignsviewmodel.getTemperatureVitalSignBaseHelper();
                }
        // Re-points slot 0 at the helper LiveData of the current view model, or at null when there
        // is no view model, so that a new value there triggers onFieldChange case 0.
        updateLiveDataRegistration(0, vitalsignsviewmodelGetTemperatureVitalSignBaseHelper);


                // read androidx.databinding.ViewDataBinding.safeUnbox(position)
                positionUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(position);
            if ((dirtyFlags & 0xeL) != 0) {



                    // Both reads use positionUnboxed, which safeUnbox makes 0 when position is
                    // null, so a card without a position shows row 0.
                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getTimeofreading(positionUnboxed)
                        vitalsignsviewmodelGetTimeofreadingPosition = vitalsignsviewmodel.getTimeofreading(positionUnboxed);
                        // read vitalsignsviewmodel.getVitalSignCodeTitle(positionUnboxed)
                        vitalsignsviewmodelGetVitalSignCodeTitlePosition = vitalsignsviewmodel.getVitalSignCodeTitle(positionUnboxed);
                    }

                // Formats the reading time whenever a view model is present, even if
                // getTimeofreading returned null.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getFormatedDateTime(vitalsignsviewmodelGetTimeofreadingPosition)
                    vitalsignsviewmodelGetFormatedDateTimeVitalsignsviewmodelGetTimeofreadingPosition = vitalsignsviewmodel.getFormatedDateTime(vitalsignsviewmodelGetTimeofreadingPosition);
                }
            }

                // The code is read outside the 0xe block because both the required check and the
                // helper's types check need it.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getVitalSignCode(positionUnboxed)
                    vitalsignsviewmodelGetVitalSignCodePosition = vitalsignsviewmodel.getVitalSignCode(positionUnboxed);
                }

                // The helper stays null while the LiveData holds no value.
                if (vitalsignsviewmodelGetTemperatureVitalSignBaseHelper != null) {
                    // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper().getValue()
                    vitalSignBaseHelper = vitalsignsviewmodelGetTemperatureVitalSignBaseHelper.getValue();
                }
            if ((dirtyFlags & 0xeL) != 0) {

                // safeUnbox turns a null answer into false. The marker is then VISIBLE only for a
                // required sign and GONE otherwise, so it takes no space.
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

                if (vitalSignBaseHelper != null) {
                    // read vitalSignBaseHelper.isVitalSignTypesRequired(vitalsignsviewmodelGetVitalSignCodePosition)
                    vitalsignBaseHelperIsVitalSignTypesRequired = vitalSignBaseHelper.isVitalSignTypesRequired(vitalsignsviewmodelGetVitalSignCodePosition);
                }
                // The delete button visibility is inverted: it is GONE when the helper reports
                // that types are required for this code. With no helper the check stays false, so
                // the button is VISIBLE.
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

            // Listeners are attached only on a full refresh, because they never change after
            // construction.
            this.cvVitalSigns.setOnClickListener(mCallback123);
            this.txtVsReadingAddButton.setOnClickListener(mCallback124);
            this.txtVsReadingDeleteButton.setOnClickListener(mCallback126);
            this.txtVsReadingEditButton.setOnClickListener(mCallback125);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // These text and marker updates run for flags 1 to 3 but not for the LiveData flag
            // alone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsReadingDate, vitalsignsviewmodelGetFormatedDateTimeVitalsignsviewmodelGetTimeofreadingPosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsType, vitalsignsviewmodelGetVitalSignCodeTitlePosition);
            this.txtVsTypeRequired.setVisibility(vitalsignsviewmodelIsVitalSignRequiredVitalsignsviewmodelGetVitalSignCodePositionViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs for any of flags 0 to 3, so a helper change alone still updates the delete
            // button.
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

        // The view model and position were first copied into locals, so one click uses a
        // consistent pair even if a setter runs meanwhile. A null view model makes the click do
        // nothing.
        switch(sourceId) {
            case 1: {
                vitalsignsviewmodelJavaLangObjectNull = false;

                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {


                    // A null position reaches the handler as 0.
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


                    // Unlike the other cases, the boxed position is passed as it is, so a null
                    // position reaches onDeleteButtonClicked as null.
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
