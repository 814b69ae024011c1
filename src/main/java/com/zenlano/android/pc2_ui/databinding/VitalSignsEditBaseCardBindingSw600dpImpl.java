/*
 * Binds the vital-sign edit card views to a VitalSignsBaseViewModel. The view model's max-exceeded
 * flag sets the switch's checked state, its max-button-enabled field sets the switch's visibility,
 * and its required-char LiveData fills the required text. Setters and change callbacks only OR
 * bits into mDirtyFlags and request a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views they cover. User input flows back through two click
 * callbacks (history and clear) and an inverse listener that writes the switch state into
 * setMaxExceeded, and every path does nothing or shows defaults when the view model is null.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsBaseViewModel;

/**
 * Implements the callback Listener so that both click callbacks end up in
 * _internalCallbackOnClick, each with its own numeric id.
 */
public class VitalSignsEditBaseCardBindingSw600dpImpl extends VitalSignsEditBaseCardBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with no binding expression are found by id and put in slots 5 to 8 of the bindings
        // array; slots 0 to 4 come from the views' binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvVitalSigns, 5);
        sViewsWithIds.put(R.id.editCardTittleTextview, 6);
        sViewsWithIds.put(R.id.vitalSignEditCardDetail, 7);
        sViewsWithIds.put(R.id.add_note, 8);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback146;
    /**
     * mCallback146 carries id 2 and is set on the clear view; mCallback145 carries id 1 and is set
     * on the history view.
     */
    private final android.view.View.OnClickListener mCallback145;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener maxSwitchandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the switch's checked state changes and copies it into the view model through
        // setMaxExceeded; the view model is read once into a local, so the null check and the call
        // see the same object.
        @Override
        public void onChange() {
            // Inverse of vitalsignsviewmodel.maxExceeded
            //         is vitalsignsviewmodel.setMaxExceeded((boolean) callbackArg_0)
            boolean callbackArg_0 = maxSwitch.isChecked();
            // localize variables for thread safety
            // vitalsignsviewmodel != null
            boolean vitalsignsviewmodelJavaLangObjectNull = false;
            // vitalsignsviewmodel
            VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;



            vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
            if (vitalsignsviewmodelJavaLangObjectNull) {


                vitalsignsviewmodel.setMaxExceeded(((boolean) (callbackArg_0)));
            }
        }
    };

    /**
     * Bitmask of pending work: 0x1 view model replaced or fully changed, 0x2 max-button-enabled
     * field changed, 0x4 required-char LiveData changed, 0x10 maxExceeded changed, 0x20 full
     * refresh including listeners. It starts with all bits set until the constructor's
     * invalidateAll sets it to 0x20.
     */
    private long mDirtyFlags = -1L;


    public VitalSignsEditBaseCardBindingSw600dpImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a nine-slot array from the binding tags and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VitalSignsEditBaseCardBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots: 0 for the view model, 1 for the
        // max-button-enabled field and 2 for the required-char LiveData; this layout passes null
        // for the ninth view argument.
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
        // Clears the binding tags that mapBindings used to find these views.
        this.clearTextView.setTag(null);
        this.historyTextView.setTag(null);
        this.maxSwitch.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        setRootTag(root);
        // listeners
        mCallback146 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback145 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Schedules the first full bind; without it no view-model values would be shown and no
        // listeners would be attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough because 0x20 alone matches every mask tested in
                // executeBindings.
                mDirtyFlags = 0x20L;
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
        // Returns false for ids this layout does not declare, so callers can tell whether the
        // variable was applied.
        if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.vitalsignsviewmodel == variableId) {
            setVitalsignsviewmodel((VitalSignsBaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        // Only stores the value: no dirty bit is set and no rebind is requested, because
        // executeBindings never reads the position.
        this.mPosition = Position;
    }
    @Override
    public void setVitalsignsviewmodel(@Nullable VitalSignsBaseViewModel Vitalsignsviewmodel) {
        // Moves the slot 0 observer onto the new view model and drops the listener on the previous
        // one; a null argument just empties the slot.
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
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration;
        // returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVitalsignsviewmodel((VitalSignsBaseViewModel) object, fieldId);
            case 1 :
                return onChangeVitalsignsviewmodelIsMaxButtonEnabled((ObservableField<Boolean>) object, fieldId);
            case 2 :
                return onChangeVitalsignsviewmodelRequiredChar((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodel(VitalSignsBaseViewModel Vitalsignsviewmodel, int fieldId) {
        // BR._all sets the broad 0x1 bit, so every value is read again; BR.maxExceeded sets only
        // 0x10, which refreshes just the switch's checked state; any other property id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.maxExceeded) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodelIsMaxButtonEnabled(ObservableField<Boolean> VitalsignsviewmodelIsMaxButtonEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVitalsignsviewmodelRequiredChar(MutableLiveData<String> VitalsignsviewmodelRequiredChar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so a change that arrives during this
            // pass sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vitalsignsviewmodelIsMaxButtonEnabledViewVISIBLEViewGONE = 0;
        java.lang.String vitalsignsviewmodelRequiredCharGetValue = null;
        boolean vitalsignsviewmodelMaxExceeded1 = false;
        // localize variables for thread safety
        // vitalsignsviewmodel.isMaxButtonEnabled().get()
        boolean vitalsignsviewmodelIsMaxButtonEnabledGet1 = false;
        // vitalsignsviewmodel != null ? vitalsignsviewmodel.getRequiredChar() : null
        androidx.lifecycle.MutableLiveData<java.lang.String> vitalsignsviewmodelRequiredChar1 = null;
        // vitalsignsviewmodel != null ? vitalsignsviewmodel.getMaxExceeded() : false
        boolean vitalsignsviewmodelMaxExceededVitalsignsviewmodelJavaLangObjectNullVitalsignsviewmodelGetMaxExceededFalse = false;
        // vitalsignsviewmodel != null ? vitalsignsviewmodel.isMaxButtonEnabled() : null
        androidx.databinding.ObservableField<java.lang.Boolean> vitalsignsviewmodelIsMaxButtonEnabled1 = null;
        // vitalsignsviewmodel
        VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;
        // vitalsignsviewmodel.requiredChar != null ? vitalsignsviewmodel.requiredChar.getValue() : null
        java.lang.String vitalsignsviewmodelRequiredCharGetValueVitalsignsviewmodelRequiredCharJavaLangObjectNullVitalsignsviewmodelRequiredCharGetValueNull = null;

        if ((dirtyFlags & 0x37L) != 0) {


            // 0x31 covers a view-model swap, a maxExceeded change or a full refresh. For example,
            // a maxExceeded notification leaves the flags at 0x10, which passes only this mask, so
            // visibility and text are left alone.
            if ((dirtyFlags & 0x31L) != 0) {



                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getMaxExceeded()
                        vitalsignsviewmodelMaxExceededVitalsignsviewmodelJavaLangObjectNullVitalsignsviewmodelGetMaxExceededFalse = vitalsignsviewmodel.getMaxExceeded();
                    }
            }
            if ((dirtyFlags & 0x23L) != 0) {



                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.isMaxButtonEnabled()
                        vitalsignsviewmodelIsMaxButtonEnabled1 = vitalsignsviewmodel.isMaxButtonEnabled();
                    }
                    // Registers slot 1 on the field the current view model returns, so that a set
                    // on that field marks 0x2.
                    updateRegistration(1, vitalsignsviewmodelIsMaxButtonEnabled1);


                    // read vitalsignsviewmodel.isMaxButtonEnabled().get()
                    vitalsignsviewmodelIsMaxButtonEnabledGet1 = androidx.databinding.ViewDataBinding.safeUnbox(vitalsignsviewmodelIsMaxButtonEnabled1 != null ? vitalsignsviewmodelIsMaxButtonEnabled1.get() : null);
                if((dirtyFlags & 0x23L) != 0) {
                    if(vitalsignsviewmodelIsMaxButtonEnabledGet1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read vitalsignsviewmodel.isMaxButtonEnabled().get() ? View.VISIBLE : View.GONE
                vitalsignsviewmodelIsMaxButtonEnabledViewVISIBLEViewGONE = ((vitalsignsviewmodelIsMaxButtonEnabledGet1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x25L) != 0) {



                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getRequiredChar()
                        vitalsignsviewmodelRequiredChar1 = vitalsignsviewmodel.getRequiredChar();
                    }
                    // LiveData changes reach this binding only after a lifecycle owner is set on
                    // it; a null LiveData or value gives null text.
                    updateLiveDataRegistration(2, vitalsignsviewmodelRequiredChar1);


                    // read vitalsignsviewmodel.requiredChar != null ? vitalsignsviewmodel.requiredChar.getValue() : null
                    vitalsignsviewmodelRequiredCharGetValueVitalsignsviewmodelRequiredCharJavaLangObjectNullVitalsignsviewmodelRequiredCharGetValueNull = (vitalsignsviewmodelRequiredChar1) != (null) ? vitalsignsviewmodelRequiredChar1.getValue() : null;
                    vitalsignsviewmodelRequiredCharGetValue = vitalsignsviewmodelRequiredCharGetValueVitalsignsviewmodelRequiredCharJavaLangObjectNullVitalsignsviewmodelRequiredCharGetValueNull;
            }
            if ((dirtyFlags & 0x31L) != 0) {



                    // read vitalsignsviewmodel != null ? vitalsignsviewmodel.getMaxExceeded() : false
                    vitalsignsviewmodelMaxExceeded1 = vitalsignsviewmodelMaxExceededVitalsignsviewmodelJavaLangObjectNullVitalsignsviewmodelGetMaxExceededFalse;
            }
        }
        // A true field shows the switch; a false or null field, which safeUnbox turns into false,
        // sets it to GONE.
        if ((dirtyFlags & 0x23L) != 0) {

            this.maxSwitch.setVisibility(vitalsignsviewmodelIsMaxButtonEnabledViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full refresh, meaning after construction or
        // invalidateAll, and not on each view-model change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.clearTextView.setOnClickListener(mCallback146);
            this.historyTextView.setOnClickListener(mCallback145);
            // No plain checked listener is passed, only the inverse listener, so user toggles go
            // to setMaxExceeded.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.maxSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, maxSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maxSwitch, vitalsignsviewmodelMaxExceeded1);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsTypeRequired, vitalsignsviewmodelRequiredCharGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each branch reads mVitalsignsviewmodel again and skips the call when it is null, so
        // clicks made before a view model is set do nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;
                // vitalsignsviewmodel
                VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;


                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {



                    vitalsignsviewmodel.validateOnClearCliced();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // vitalsignsviewmodel != null
                boolean vitalsignsviewmodelJavaLangObjectNull = false;
                // vitalsignsviewmodel
                VitalSignsBaseViewModel vitalsignsviewmodel = mVitalsignsviewmodel;


                vitalsignsviewmodelJavaLangObjectNull = (vitalsignsviewmodel) != (null);
                if (vitalsignsviewmodelJavaLangObjectNull) {



                    vitalsignsviewmodel.showHistory();
                }
                break;
            }
        }
    }
}
