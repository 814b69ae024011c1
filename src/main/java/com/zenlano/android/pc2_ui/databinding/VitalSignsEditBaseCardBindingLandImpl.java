/*
 * Binds a second layout of the vital-sign edit card to a VitalSignsBaseViewModel, using the same
 * flow as VitalSignsEditBaseCardBindingImpl. setVitalsignsviewmodel and the onChange handlers set
 * bits in mDirtyFlags, and executeBindings consumes them and updates only the matching views. Taps
 * and switch toggles call back into the view model. This layout maps nine views instead of ten and
 * has no view with id R.id.view, so the base class receives null for that field. Code that reads
 * that field through VitalSignsEditBaseCardBinding must allow for null whenever this layout is in
 * use.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel;

/**
 * Acts as the OnClickListener.Listener that mCallback60 and mCallback61 forward to, passing the
 * source id given to each at construction.
 */
public class VitalSignsEditBaseCardBindingLandImpl extends VitalSignsEditBaseCardBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot table for the unbound views, 5 to 8. It has four entries here, against five in the
     * other binding.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Reverse direction of the checked binding: reads isChecked and writes it into whichever view
     * model is bound when the user flips the switch.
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



            // If no view model is set, the switch state is not stored anywhere.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodel.setMaxExceeded(((isMaxExceeded) ? true : false));
            }
        }
    };
    /**
     * Bits are used the same way as in the other binding: 0x1, 0x2, 0x4 and 0x10 mark single
     * sources and 0x20 a full refresh. Every access is inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    // getVitalsignsviewmodel().showHistory()
    private final android.view.View.OnClickListener mCallback60;
    // getVitalsignsviewmodel().validateOnClearCliced()
    private final android.view.View.OnClickListener mCallback61;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvVitalSigns, 5);
        sViewsWithIds.put(R.id.editCardTittleTextview, 6);
        sViewsWithIds.put(R.id.vitalSignEditCardDetail, 7);
        sViewsWithIds.put(R.id.add_note, 8);
    }

    public VitalSignsEditBaseCardBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Requests 9 slots. Slot 0 is the root LinearLayout, slots 1 to 4 are the bound views, and
        // slots 5 to 8 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VitalSignsEditBaseCardBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are three observable slots. The ninth view argument is null because this layout
        // has no R.id.view.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (com.google.android.material.card.MaterialCardView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Switch) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , null
                , (android.widget.LinearLayout) bindings[7]
        );
        // Clears the binding markers on the bound views now that they have been located.
        this.clearTextView.setTag(null);
        this.historyTextView.setTag(null);
        this.maxSwitch.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        setRootTag(root);
        // listeners
        mCallback60 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback61 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // Queues the first rebind with only 0x20 set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x20. Every read mask contains 0x20, so a single rebind
            // pass reapplies all values and listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only the position and vitalsignsviewmodel ids and reports false for all others.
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
        // Nothing in executeBindings uses position, so storing it triggers no refresh.
        this.mPosition = Position;
    }

    @Override
    public void setVitalsignsviewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel Vitalsignsviewmodel) {
        // Slot 0 now observes the new view model and stops observing the old one. A null argument
        // leaves slot 0 empty.
        updateRegistration(0, Vitalsignsviewmodel);
        this.mVitalsignsviewmodel = Vitalsignsviewmodel;
        synchronized (this) {
            // Bit 0x1 reruns all three value steps on the next pass.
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
        // A whole-object change marks 0x1 and refreshes every value. A maxExceeded change marks
        // 0x10 and refreshes only the checked state, since 0x10 appears only in mask 0x31.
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
        // Marks 0x2, which is covered only by masks 0x37 and 0x23, so only the visibility is
        // recomputed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVitalsignsviewmodelRequiredChar(androidx.lifecycle.MutableLiveData<java.lang.String> VitalsignsviewmodelRequiredChar, int fieldId) {
        // Marks 0x4, which is covered only by masks 0x37 and 0x25, so only the required text is
        // rewritten.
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
        // Snapshot-and-reset under the lock: bits set by another thread after this point survive
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        boolean vitalsignsviewmodelIsMaxButtonEnabledUnboxed = false;
        int vitalsignsviewmodelIsMaxButtonEnabledBooleanVi = 0;
        java.lang.String vitalsignsviewmodelRequiredCharGet = null;
        java.lang.Boolean vitalsignsviewmodelIsMaxButtonEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> vitalsignsviewmodelIsMaxButtonEnabled = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vitalsignsviewmodelRequiredChar = null;
        boolean vitalsignsviewmodelMaxExceeded = false;

        // Skips every view model read when none of the value bits or 0x20 is set.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    // read vitalsignsviewmodel.maxExceeded
                    vitalsignsviewmodelMaxExceeded = ((vitalsignsviewmodel != null) ? vitalsignsviewmodel.getMaxExceeded() : false);
            }
            // For example, flags 0x2 give 0x2 & 0x23 = 0x2, so the enabled flag is reread, while
            // 0x2 & 0x31 = 0 leaves the checked state alone.
            if ((dirtyFlags & 0x23L) != 0) {

                    // read vitalsignsviewmodel.isMaxButtonEnabled()
                    vitalsignsviewmodelIsMaxButtonEnabled = ((vitalsignsviewmodel != null) ? vitalsignsviewmodel.isMaxButtonEnabled() : null);
                    // Keeps slot 1 on whatever ObservableField the view model returns now.
                    updateRegistration(1, vitalsignsviewmodelIsMaxButtonEnabled);


                    // read vitalsignsviewmodel.isMaxButtonEnabled().get()
                    vitalsignsviewmodelIsMaxButtonEnabledGet = ((vitalsignsviewmodelIsMaxButtonEnabled != null) ? vitalsignsviewmodelIsMaxButtonEnabled.get() : null);
                    // read safeUnbox(vitalsignsviewmodel.isMaxButtonEnabled().get())
                vitalsignsviewmodelIsMaxButtonEnabledUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(vitalsignsviewmodelIsMaxButtonEnabledGet);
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
                    // Points slot 2 at the current requiredChar LiveData so that its updates mark
                    // 0x4.
                    updateLiveDataRegistration(2, vitalsignsviewmodelRequiredChar);


                    // read vitalsignsviewmodel.requiredChar.getValue()
                    vitalsignsviewmodelRequiredCharGet = ((vitalsignsviewmodelRequiredChar != null) ? vitalsignsviewmodelRequiredChar.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Wired once on the 0x20 pass; the click callbacks fetch mVitalsignsviewmodel
            // themselves at tap time.
            this.clearTextView.setOnClickListener(mCallback61);
            this.historyTextView.setOnClickListener(mCallback60);
            // Only the inverse listener is installed, so each user toggle is written back through
            // maxSwitchandroidCheckedAttrChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.maxSwitch, (CompoundButton.OnCheckedChangeListener)null, maxSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // No change is made when the switch already shows the value, which stops a toggle from
            // bouncing back through the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maxSwitch, vitalsignsviewmodelMaxExceeded);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.maxSwitch.setVisibility(vitalsignsviewmodelIsMaxButtonEnabledBooleanVi);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsTypeRequired, vitalsignsviewmodelRequiredCharGet);
        }
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // vitalsignsviewmodel != null
        boolean vitalsignsviewmodelJavaLangObjectNull = false;
        // vitalsignsviewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;



        switch(sourceId) {
            case 1: {
                // vitalsignsviewmodel != null
                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                // Without a bound view model the tap has no effect.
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
