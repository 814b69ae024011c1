/*
 * Binds the vital-sign edit card views to a VitalSignsBaseViewModel: the switch's checked state
 * follows the view model's max-exceeded flag, its visibility follows the max-button-enabled field,
 * and the required text follows the required-char LiveData. Setters and observer callbacks only
 * record dirty bits and request a rebind. executeBindings applies the recorded bits in one locked
 * snapshot. Clicks on the history and clear views and toggles of the switch are sent back to the
 * view model. All of these paths skip the call or use defaults when no view model is set.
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
 * The Listener interface lets the two click callbacks share _internalCallbackOnClick, where their
 * ids choose the action.
 */
public class VitalSignsEditBaseCardBindingSw600dpLandImpl extends VitalSignsEditBaseCardBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 5 to 8 of the bindings array are filled by looking up these ids; slots 0 to 4 are
        // filled from binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cvVitalSigns, 5);
        sViewsWithIds.put(R.id.editCardTittleTextview, 6);
        sViewsWithIds.put(R.id.vitalSignEditCardDetail, 7);
        sViewsWithIds.put(R.id.add_note, 8);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback150;
    /**
     * mCallback150 carries id 1 and goes on the history view; mCallback151 carries id 2 and goes
     * on the clear view.
     */
    private final android.view.View.OnClickListener mCallback151;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener maxSwitchandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Pushes the switch's new checked state into setMaxExceeded; the view model is copied to a
        // local first, so the null check and the call use the same reference.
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
     * Dirty bits: 0x1 view model set or fully changed, 0x2 max-button-enabled field changed, 0x4
     * required-char LiveData changed, 0x10 maxExceeded changed, 0x20 full refresh with listener
     * setup. The initial all-ones value is replaced by 0x20 in the constructor.
     */
    private long mDirtyFlags = -1L;


    public VitalSignsEditBaseCardBindingSw600dpLandImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: tagged views fill indices 0 to 4, and sViewsWithIds fills 5 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private VitalSignsEditBaseCardBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots are reserved: 0 for the view model, 1 for the max-button-enabled
        // field and 2 for the required-char LiveData.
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
        // Removes the binding tags now that the views have been found.
        this.clearTextView.setTag(null);
        this.historyTextView.setTag(null);
        this.maxSwitch.setTag(null);
        this.rootVitalSign.setTag(null);
        this.txtVsTypeRequired.setTag(null);
        setRootTag(root);
        // listeners
        mCallback150 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback151 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // Requests the first full bind, which also attaches the click and inverse listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x20 is enough, since every mask in executeBindings includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending whenever any dirty bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids leave the binding unchanged and return false.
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
        // Stored for the getter only; nothing here reads it, so no rebind is requested.
        this.mPosition = Position;
    }
    @Override
    public void setVitalsignsviewmodel(@Nullable VitalSignsBaseViewModel Vitalsignsviewmodel) {
        // Replaces the slot 0 observer, so property changes from the old view model no longer
        // reach this binding.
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
        // Maps the slot that fired to its handler; a true result lets the base class request a
        // rebind.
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
        // BR._all marks 0x1, so every view is refreshed; BR.maxExceeded marks only 0x10, which
        // updates just the checked state.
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
            // Snapshot and reset under the lock, so bits set by another thread during the pass
            // start a new pass.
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

        // 0x37 is the union of every data bit; when none is set, all view-model reads are skipped.
        if ((dirtyFlags & 0x37L) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {



                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getMaxExceeded()
                        vitalsignsviewmodelMaxExceededVitalsignsviewmodelJavaLangObjectNullVitalsignsviewmodelGetMaxExceededFalse = vitalsignsviewmodel.getMaxExceeded();
                    }
            }
            // 0x23 covers a view-model swap, an enabled-field change or a full refresh. For
            // example, flags of 0x2 pass this mask but not 0x31 or 0x25, so only the visibility is
            // recomputed.
            if ((dirtyFlags & 0x23L) != 0) {



                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.isMaxButtonEnabled()
                        vitalsignsviewmodelIsMaxButtonEnabled1 = vitalsignsviewmodel.isMaxButtonEnabled();
                    }
                    // Follows the field object the current view model returns; a null view model
                    // leaves slot 1 empty.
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
            // 0x25 covers a view-model swap, a required-char change or a full refresh.
            if ((dirtyFlags & 0x25L) != 0) {



                    if (vitalsignsviewmodel != null) {
                        // read vitalsignsviewmodel.getRequiredChar()
                        vitalsignsviewmodelRequiredChar1 = vitalsignsviewmodel.getRequiredChar();
                    }
                    // Observes the LiveData in slot 2, whose updates arrive once a lifecycle owner
                    // is set on the binding.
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
        if ((dirtyFlags & 0x23L) != 0) {

            // The switch is shown only when the field holds true; false, a null field or a null
            // view model gives GONE.
            this.maxSwitch.setVisibility(vitalsignsviewmodelIsMaxButtonEnabledViewVISIBLEViewGONE);
        }
        // The listeners are set once per full refresh, not on each data change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.clearTextView.setOnClickListener(mCallback151);
            this.historyTextView.setOnClickListener(mCallback150);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.maxSwitch, (android.widget.CompoundButton.OnCheckedChangeListener)null, maxSwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // With no view model the switch is unchecked, because the read defaults to false.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maxSwitch, vitalsignsviewmodelMaxExceeded1);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // A null required char leaves the text view empty.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.txtVsTypeRequired, vitalsignsviewmodelRequiredCharGetValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Id 1 comes from the history callback and id 2 from the clear callback; both do nothing
        // while the view model is null.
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
