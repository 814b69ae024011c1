/*
 * Wires a VitalSignsViewModel to the list header: the select-measures and set-parameter buttons
 * and the backNav image each send clicks to their own model method. mapBindings resolves six
 * views, the constructor clears binding tags and requests a full rebind, and executeBindings
 * installs the callbacks once it sees the 0x2 bit. mViewmodel is looked up again on each click, so
 * swapping the model takes effect without touching the listeners.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * The header buttons report their action to viewmodel.headerButtonSelected: select measures, set
 * parameters and done viewing.
 */
public class FragmentVitalSignListListBindingLandImpl extends FragmentVitalSignListListBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These are id-only views: vitalSignsButtonsBackground lands in slot 4 and list in slot 5,
        // which leaves slots 1 to 3 for views located by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.vitalSignsButtonsBackground, 4);
        sViewsWithIds.put(R.id.list, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public FragmentVitalSignListListBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has six entries, with index 0 being the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentVitalSignListListBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are passed in the parent constructor's order, so slots 3 and 5 come before
        // slots 1, 2 and 4. Moving a cast to another position would hand a view to the wrong
        // parameter.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.zenlano.android.ui.controls.HButton) bindings[1]
            , (com.zenlano.android.ui.controls.HButton) bindings[2]
            , (com.google.android.material.card.MaterialCardView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.selectMeasuresButton.setTag(null);
        this.setParameterButton.setTag(null);
        // Tags of the tag-located views are cleared; the id-located slots 4 and 5 are left
        // untouched.
        this.backNav.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 3);
        // The field initializer set all bits; this call narrows them to 0x2 and schedules the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) variable);
        }
        else {
            // Unknown variable ids return false without side effects.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Viewmodel) {
        // Registers the new model at slot 0 and drops the observer on the old one.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // This bit alone leads to a pass with no visible effect, since executeBindings acts
            // only on 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel Viewmodel, int fieldId) {
        // A notification for a single property returns false and leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen together under the lock, so updates made during the pass
            // set new bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel viewmodel = mViewmodel;
        // After construction the flags are 0x2, so this block runs; after setViewmodel they are
        // 0x1, so it is skipped.
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners are attached only on a full rebind, so they never stack.
            this.selectMeasuresButton.setOnClickListener(mCallback1);
            this.setParameterButton.setOnClickListener(mCallback2);
            this.backNav.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // The ids 1, 2 and 3 were given to mCallback1 through mCallback3; each case rereads
            // mViewmodel and does nothing when it is null.
            case 1: {
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.selectMeasuresSelected();
                }
                break;
            }
            case 2: {
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.setParametersSelected();
                }
                break;
            }
            case 3: {
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.selectDoneViewing();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
