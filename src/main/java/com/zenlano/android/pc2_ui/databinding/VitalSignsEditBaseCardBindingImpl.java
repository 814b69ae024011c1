/*
 * Binds one vital-sign edit card layout to a VitalSignsBaseViewModel. It keeps the max switch's
 * checked state, the switch's visibility and the required-marker text in step with the view model,
 * and sends taps on the history and clear text views back to it. setVitalsignsviewmodel and the
 * onChange handlers record changes as bits in mDirtyFlags. executeBindings later reads and clears
 * those bits under the object lock and updates only the views whose bits are set. A switch toggle
 * flows the other way, through maxSwitchandroidCheckedAttrChanged into setMaxExceeded.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel;

/**
 * The class implements OnClickListener.Listener so that both click listeners built in the
 * constructor call back into _internalCallbackOnClick with their source id.
 */
public class VitalSignsEditBaseCardBindingImpl extends VitalSignsEditBaseCardBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * It is set to null in the static block because the layout has no included sub-layouts to map.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views that have no binding expression to slots 5 to 9 of the bindings array;
     * the bound views take slots 0 to 4.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Two-way binding for the checked state: when the user toggles maxSwitch, the new value is
     * pushed into the view model. The view model field is read when the listener fires, so a view
     * model set later is picked up.
     */
    private InverseBindingListener maxSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.maxExceeded is viewmodel.setMaxExceeded(checked)
            boolean isMaxExceeded = maxSwitch.isChecked();
            // viewmodel
            VitalSignsBaseViewModel viewmodel = mVitalsignsviewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            // With no view model bound, the toggle is dropped and nothing is kept to apply later.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodel.setMaxExceeded(((isMaxExceeded) ? true : false));
            }
        }
    };
    /**
     * Pending work, guarded by synchronized(this): 0x1 view model replaced, 0x2 isMaxButtonEnabled
     * changed, 0x4 requiredChar changed, 0x10 maxExceeded changed, 0x20 full rebind including
     * listeners. The field starts with every bit set, but the constructor's invalidateAll call
     * overwrites it with 0x20.
     */
    private long mDirtyFlags = -1L;
    // getVitalsignsviewmodel().validateOnClearCliced()
    private final View.OnClickListener mCallback6;
    // getVitalsignsviewmodel().showHistory()
    private final View.OnClickListener mCallback5;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvVitalSigns, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.editCardTittleTextview, 7);
        sViewsWithIds.put(R.id.vitalSignEditCardDetail, 8);
        sViewsWithIds.put(R.id.add_note, 9);
    }

    public VitalSignsEditBaseCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Allocates 10 slots, one for each view the layout maps, and then hands the filled array
        // to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private VitalSignsEditBaseCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots, 0 to 2, used by updateRegistration
        // and updateLiveDataRegistration. Each cast fixes which array slot feeds which view field.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (com.google.android.material.card.MaterialCardView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Switch) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[6]
                , (android.widget.LinearLayout) bindings[8]
        );
        // Clearing the tags removes the binding markers left in the layout once the views have
        // been found.
        this.clearTextView.setTag(null);
        this.historyTextView.setTag(null);
        this.maxSwitch.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x20 so the first executeBindings pass attaches the listeners and reads every
        // value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. 0x20 is part of every mask that executeBindings tests
            // (0x37, 0x31, 0x23, 0x25), so it alone forces a full refresh; for example, 0x20 &
            // 0x31 = 0x20, which is nonzero.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any change has been recorded but not yet applied; executeBindings
            // resets the flags to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        } else if (BR.vitalsignsviewmodel == variableId) {
            setVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPosition(java.lang.Integer Position) {
        // Only stores the value: no dirty bit is set and no rebind is requested, and
        // executeBindings never reads position.
        this.mPosition = Position;
    }

    @Override
    public void setVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel Vitalsignsviewmodel) {
        // Registering in slot 0 before storing moves the change listener from the previous view
        // model to the new one, so maxExceeded and whole-object notices reach
        // onChangeVitalsignsviewmodel. Passing null just drops the old registration.
        updateRegistration(0, Vitalsignsviewmodel);
        this.mVitalsignsviewmodel = Vitalsignsviewmodel;
        synchronized (this) {
            // Bit 0x1 is in every read mask, so replacing the view model refreshes the checked
            // state, the visibility and the required text together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vitalsignsviewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVitalsignsviewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel) object, fieldId);
            case 1:
                return onChangeVitalsignsviewmodelIsMaxButtonEnabled((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeVitalsignsviewmodelRequiredChar((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel VitalsignsviewmodelObject, int fieldId) {
        // BR._all means the whole object changed, so everything read from the view model is
        // marked. A maxExceeded notice marks only 0x10, which reruns just the setChecked step.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.maxExceeded) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVitalsignsviewmodelIsMaxButtonEnabled(androidx.databinding.ObservableField<java.lang.Boolean> VitalsignsviewmodelIsMaxButtonEnabled, int fieldId) {
        // Any change to the enabled ObservableField marks 0x2, which reruns only the visibility
        // step.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVitalsignsviewmodelRequiredChar(androidx.lifecycle.MutableLiveData<java.lang.String> VitalsignsviewmodelRequiredChar, int fieldId) {
        // A LiveData change marks 0x4, which reruns only the required-text step.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and then zeroing the flags under the lock means a change that arrives during
        // this pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        java.lang.Boolean vitalsignsviewmodelIsMaxButtonEnabledGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vitalsignsviewmodelRequiredChar = null;
        boolean vitalsignsviewmodelIsMaxButtonEnabledUnboxed = false;
        int vitalsignsviewmodelIsMaxButtonEnabledBooleanVi = 0;
        java.lang.String vitalsignsviewmodelRequiredCharGet = null;
        androidx.databinding.ObservableField<java.lang.Boolean> vitalsignsviewmodelIsMaxButtonEnabled = null;
        boolean vitalsignsviewmodelMaxExceeded = false;

        // 0x37 is the union of the three read masks; when none of its bits is set, no view model
        // value is read.
        if ((dirtyFlags & 0x37L) != 0) {


            // A null view model reads as false, so the switch shows unchecked.
            if ((dirtyFlags & 0x31L) != 0) {

                    // read vitalsignsviewmodel.maxExceeded
                    vitalsignsviewmodelMaxExceeded = ((vitalsignsviewmodel != null) ? vitalsignsviewmodel.getMaxExceeded() : false);
            }
            if ((dirtyFlags & 0x23L) != 0) {

                    // read vitalsignsviewmodel.isMaxButtonEnabled()
                    vitalsignsviewmodelIsMaxButtonEnabled = ((vitalsignsviewmodel != null) ? vitalsignsviewmodel.isMaxButtonEnabled() : null);
                    // Registers the current field object in slot 1 on every read. If the view
                    // model returns a different ObservableField, the old one stops being watched.
                    updateRegistration(1, vitalsignsviewmodelIsMaxButtonEnabled);


                    // read vitalsignsviewmodel.isMaxButtonEnabled().get()
                    vitalsignsviewmodelIsMaxButtonEnabledGet = ((vitalsignsviewmodelIsMaxButtonEnabled != null) ? vitalsignsviewmodelIsMaxButtonEnabled.get() : null);
                    // read safeUnbox(vitalsignsviewmodel.isMaxButtonEnabled().get())
                vitalsignsviewmodelIsMaxButtonEnabledUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vitalsignsviewmodelIsMaxButtonEnabledGet);
                // Bits 0x80 and 0x40 record which branch of the visibility choice was taken in
                // this local copy.
                if((dirtyFlags & 0x23L) != 0) {
                    if(vitalsignsviewmodelIsMaxButtonEnabledUnboxed) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // switch is shown only while the max button is enabled
                    vitalsignsviewmodelIsMaxButtonEnabledBooleanVi = vitalsignsviewmodelIsMaxButtonEnabledUnboxed ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x25L) != 0) {

                    // read vitalsignsviewmodel.requiredChar
                    vitalsignsviewmodelRequiredChar = ((vitalsignsviewmodel != null) ? vitalsignsviewmodel.getRequiredChar() : null);
                    // Moves the slot-2 observer onto the current requiredChar LiveData, so later
                    // value changes mark 0x4.
                    updateLiveDataRegistration(2, vitalsignsviewmodelRequiredChar);


                    // read vitalsignsviewmodel.requiredChar.getValue()
                    vitalsignsviewmodelRequiredCharGet = ((vitalsignsviewmodelRequiredChar != null) ? vitalsignsviewmodelRequiredChar.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Listeners are attached only on the 0x20 pass. They read mVitalsignsviewmodel when
            // fired, so replacing the view model needs no reattaching.
            this.clearTextView.setOnClickListener(mCallback6);
            this.historyTextView.setOnClickListener(mCallback5);
            // Passes null as the plain change listener and the inverse listener for attribute
            // changes, so each toggle reaches maxSwitchandroidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.maxSwitch, (CompoundButton.OnCheckedChangeListener)null, maxSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.maxSwitch.setVisibility(vitalsignsviewmodelIsMaxButtonEnabledBooleanVi);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // setChecked skips the update when the state already matches, so a toggle echoed back
            // by the view model does not loop.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maxSwitch, vitalsignsviewmodelMaxExceeded);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsTypeRequired, vitalsignsviewmodelRequiredCharGet);
        }
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // vitalsignsviewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        // vitalsignsviewmodel != null
        boolean vitalsignsviewmodelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // vitalsignsviewmodel != null
                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                // A tap before any view model is bound is ignored.
                if (vitalsignsviewmodelJavaLangObjectNull) {



                    vitalsignsviewmodel.showHistory();
                }
                break;
            }
            case 2: {
                // vitalsignsviewmodel != null
                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {



                    vitalsignsviewmodel.validateOnClearCliced();
                }
                break;
            }
        }
    }
}
