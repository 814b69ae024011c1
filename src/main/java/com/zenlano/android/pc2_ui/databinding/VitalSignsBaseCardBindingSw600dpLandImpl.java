/*
 * Binds one vital-sign card in the sw600dp-land layout. A list position and a VitalSignsViewModel
 * are set in, and a rebind reads per-position data from the model to fill the reading date, the
 * type title, the required marker and the delete-button visibility. Setters and observer callbacks
 * only mark bits in mDirtyFlags under the object lock and request a rebind. executeBindings later
 * takes and clears those bits and refreshes only the views whose inputs changed. The model's
 * temperature helper LiveData is observed as local field 0 and the model itself as field 1, and
 * four click targets route through source ids 1 to 4 into _internalCallbackOnClick.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.generated.callback.OnClickListener;

public class VitalSignsBaseCardBindingSw600dpLandImpl extends VitalSignsBaseCardBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Holds views that carry an id but no binding expression; the tile detail layout is mapped to
     * slot 8 so it still gets a view reference.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vitalSignTileDetail, 8);
    }
    // variables
    private final android.view.View.OnClickListener mCallback65;
    /**
     * Each listener is created once in the constructor with a fixed source id (mCallback62 is 1,
     * 63 is 2, 64 is 3, 65 is 4), and _internalCallbackOnClick switches on that id.
     */
    private final android.view.View.OnClickListener mCallback64;
    private final android.view.View.OnClickListener mCallback62;
    private final android.view.View.OnClickListener mCallback63;

    /**
     * Collects the root's views into 9 slots (indexes 0 to 8) and hands the array to the private
     * constructor.
     */
    public VitalSignsBaseCardBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count of 2 matches the two observed objects that onFieldChange handles; each
     * view is taken from its slot in the bindings array.
     */
    private VitalSignsBaseCardBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Resets the view tags that the layout used to mark bound views for mapBindings, since
        // each view is now held in a field.
        this.cvVitalSigns.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsReadingAddButton.setTag(null);
        this.txtVsReadingDate.setTag(null);
        this.txtVsReadingDeleteButton.setTag(null);
        this.txtVsReadingEditButton.setTag(null);
        this.txtVsType.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        // Links the root view to this binding so that a later lookup on the root finds it.
        setRootTag(root);
        // listeners
        mCallback65 = new OnClickListener(this, 4);
        mCallback64 = new OnClickListener(this, 3);
        mCallback62 = new OnClickListener(this, 1);
        mCallback63 = new OnClickListener(this, 2);
        // Sets bit 0x8 so the first executeBindings pass fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any change bit is still waiting for executeBindings.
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
     * Position is a plain Integer, so unlike the view model it is not registered for change
     * notifications; it only marks bit 0x4 and asks for a rebind.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setVitalsignsviewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel) {
        // Registers the model as observed local field 1 in place of the previous one, so its
        // whole-object notifications reach onFieldChange.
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
        switch (localFieldId) {
            case 0 :
                return onChangeVitalsignsviewmodelGetTemperatureVitalSignBaseHelper((androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper>) object, fieldId);
            case 1 :
                return onChangeVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodelGetTemperatureVitalSignBaseHelper(androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper> VitalsignsviewmodelGetTemperatureVitalSignBaseHelper, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Vitalsignsviewmodel, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The bits mean: 0x1 the helper LiveData, 0x2 the view model, 0x4 the position and 0x8 a full
     * refresh. Bits 0x10 to 0x80 are set locally to record which branch each visibility choice
     * took.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits in one locked step, so a change that arrives during the pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer position = mPosition;
        int positionUnboxed = 0;
        java.lang.String txtVsReadingDateTimeOfReadingVitalSignsViewModelGetFormatedDateTimeViewModelGetTimeofReadingPosition = null;
        boolean vitalsignsviewmodelIsVitalSignRequired = false;
        com.zenlano.interfaces.HDateTime viewModelGetTimeofReadingPosition = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        int txtVsTypeRequiredVisibility = 0;
        java.lang.String viewModelGetVitalSignCodePosition = null;
        java.lang.String viewModelGetVitalSignCodeTitlePositionJavaLangObjectNull = null;
        int txtVsReadingDeleteButtonVisibility = 0;
        androidx.lifecycle.MediatorLiveData<com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper> vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = null;
        com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue = null;
        boolean vitalSignsViewModelGetTemperatureVitalSignBaseHelperIsTemperatureRequired = false;

        // Any of bits 0x1 to 0x8 enters this block. A null position is unboxed to 0, so the card
        // then reads the entry at index 0.
        if ((dirtyFlags & 0xfL) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(position)
                positionUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(position);

                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper()
                    vitalsignsviewmodelGetTemperatureVitalSignBaseHelper = vitalsignsviewmodel.getTemperatureVitalSignBaseHelper();
                }
                // Points LiveData observation (local field 0) at whatever helper the current model
                // returns; with no model it passes null, which drops the observation.
                updateLiveDataRegistration(0, vitalsignsviewmodelGetTemperatureVitalSignBaseHelper);


                // Date and title depend only on the model and the position. A change to the helper
                // value alone sets only 0x1, and 0x1 & 0xe is 0, so this block is skipped.
                if ((dirtyFlags & 0xeL) != 0) {

                        if (vitalsignsviewmodel != null) {
                            // read vitalsignsviewmodel.getTimeofreading(position)
                            viewModelGetTimeofReadingPosition = vitalsignsviewmodel.getTimeofreading(positionUnboxed);
                            // read vitalsignsviewmodel.getVitalSignCodeTitle(position)
                            viewModelGetVitalSignCodeTitlePositionJavaLangObjectNull = vitalsignsviewmodel.getVitalSignCodeTitle(positionUnboxed);
                        }


                        // Formats the timestamp read just above; a null time is still passed to
                        // getFormatedDateTime.
                        if (vitalsignsviewmodel != null) {
                            // read vitalsignsviewmodel.getFormatedDateTime(viewModelGetTimeofReadingPosition)
                            txtVsReadingDateTimeOfReadingVitalSignsViewModelGetFormatedDateTimeViewModelGetTimeofReadingPosition = vitalsignsviewmodel.getFormatedDateTime(viewModelGetTimeofReadingPosition);
                        }
                }

                // The vital-sign code is read on every pass under mask 0xf, because both required
                // checks below need it.
                if (vitalsignsviewmodel != null) {
                    // read vitalsignsviewmodel.getVitalSignCode(position)
                    viewModelGetVitalSignCodePosition = vitalsignsviewmodel.getVitalSignCode(positionUnboxed);
                }


                    if (vitalsignsviewmodelGetTemperatureVitalSignBaseHelper != null) {
                        // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper().getValue()
                        vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue = vitalsignsviewmodelGetTemperatureVitalSignBaseHelper.getValue();
                    }

                    // The Boolean from isVitalSignRequired goes through safeUnbox, so a null
                    // answer counts as not required and the marker becomes GONE.
                    if ((dirtyFlags & 0xeL) != 0) {

                            if (vitalsignsviewmodel != null) {
                                // read vitalsignsviewmodel.isVitalSignRequired(viewModelGetVitalSignCodePosition)
                                vitalsignsviewmodelIsVitalSignRequired = androidx.databinding.ViewDataBinding.safeUnbox(vitalsignsviewmodel.isVitalSignRequired(viewModelGetVitalSignCodePosition));
                            }

                        if((dirtyFlags & 0xeL) != 0) {
                            if(vitalsignsviewmodelIsVitalSignRequired) {
                                    dirtyFlags |= 0x20L;
                            }
                            else {
                                    dirtyFlags |= 0x10L;
                            }
                        }

                            // read TxtVsTypeRequired.VISIBLE : TxtVsTypeRequired.GONE
                            txtVsTypeRequiredVisibility = ((vitalsignsviewmodelIsVitalSignRequired) ? View.VISIBLE : View.GONE);
                    }


                    // With no helper value the flag stays false, so the delete button stays
                    // VISIBLE.
                    if (vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue != null) {
                        // read vitalsignsviewmodel.getTemperatureVitalSignBaseHelper().getValue().isVitalSignTypesRequired(viewModelGetVitalSignCodePosition)
                        vitalSignsViewModelGetTemperatureVitalSignBaseHelperIsTemperatureRequired = vitalsignsviewmodelGetTemperatureVitalSignBaseHelperValue.isVitalSignTypesRequired(viewModelGetVitalSignCodePosition);
                    }

                    // Example: a new helper value that reports this code as required sets only
                    // 0x1. This block still runs and turns the delete button GONE, while the date
                    // and title are left unchanged.
                    if ((dirtyFlags & 0xfL) != 0) {
                        if(vitalSignsViewModelGetTemperatureVitalSignBaseHelperIsTemperatureRequired) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }

                    // read TxtVsReadingDeleteButton.GONE : TxtVsReadingDeleteButton.VISIBLE
                    txtVsReadingDeleteButtonVisibility = ((vitalSignsViewModelGetTemperatureVitalSignBaseHelperIsTemperatureRequired) ? View.GONE : View.VISIBLE);
        }

        // Each apply block below writes only the views whose input bits were set.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsReadingDate, txtVsReadingDateTimeOfReadingVitalSignsViewModelGetFormatedDateTimeViewModelGetTimeofReadingPosition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsType, viewModelGetVitalSignCodeTitlePositionJavaLangObjectNull);
            this.txtVsTypeRequired.setVisibility(txtVsTypeRequiredVisibility);
        }
        // Listeners are attached only on a full refresh, which the constructor's invalidateAll
        // guarantees for the first pass.
        if ((dirtyFlags & 0x8L) != 0) {

            this.cvVitalSigns.setOnClickListener(mCallback62);
            this.txtVsReadingAddButton.setOnClickListener(mCallback63);
            this.txtVsReadingDeleteButton.setOnClickListener(mCallback65);
            this.txtVsReadingEditButton.setOnClickListener(mCallback64);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            this.txtVsReadingDeleteButton.setVisibility(txtVsReadingDeleteButtonVisibility);
        }
    }
    /**
     * Reads the position and model into locals at click time, and a null model makes the click do
     * nothing. Cases 1 to 3 pass safeUnbox(position), so a null position arrives as 0. Case 4
     * passes the Integer unchanged, so the model may receive null.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel viewmodel = mVitalsignsviewmodel;



        switch(sourceId) {
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onItemClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onAddButtonClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onEditButtonClicked(androidx.databinding.ViewDataBinding.safeUnbox(position));
                }
                break;
            }
            case 4: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onDeleteButtonClicked(position);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
