/*
 * Ties a VitalSignsHistoryViewModel to the history layout through dirty flags. Setters and field
 * changes set bits in mDirtyFlags under the object lock, requestRebind schedules executeBindings,
 * and that pass takes and clears the bits and applies only what they select. The constructor maps
 * seven views by slot, then invalidateAll forces the first pass, which attaches mCallback82 to
 * clearTextView. Clicks come back through _internalCallbackOnClick and reach onBackClick on
 * whichever view model is current.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Binds the history screen: only the clear text's click listener is bound, and it forwards clicks
 * to the view model.
 */
public class ActivityVitalSignsHistoryBindingLandImpl extends ActivityVitalSignsHistoryBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings receives null for them.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot indexes must match the casts in the constructor. Slots 0 and 1 are bound
        // directly.
        sViewsWithIds.put(R.id.headerLayout, 2);
        sViewsWithIds.put(R.id.historyHeaderTitle, 3);
        sViewsWithIds.put(R.id.historyLayout, 4);
        sViewsWithIds.put(R.id.historyRecyclerView, 5);
        sViewsWithIds.put(R.id.closeLayout, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback82;

    /**
     * Seven slots: 0 is the root ConstraintLayout, 1 is the TextView kept as clearTextView, and 2
     * to 6 come from sViewsWithIds.
     */
    public ActivityVitalSignsHistoryBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityVitalSignsHistoryBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 means only the view model itself is observed, as registration
        // id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            );
        // The tags that located slots 0 and 1 are cleared once the views are held in fields.
        this.clearTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // setRootTag ties the root view to this binding.
        setRootTag(root);
        // listeners
        mCallback82 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // This must come after mCallback82 is assigned, because the pass it schedules attaches
        // that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) marks a full rebind, the only case that attaches the listener.
                mDirtyFlags = 0x2L;
        }
        // Example: the constructor's call leaves the flags at exactly 0x2, replacing the all-bits
        // initial value, so the next executeBindings attaches the click listener.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from construction until the first pass. It becomes true again after
            // each setViewmodel or whole view model change, until executeBindings clears the
            // flags.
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
            setViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel) variable);
        }
        else {
            // Any id other than BR.viewmodel is refused with false and leaves the binding
            // unchanged.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel Viewmodel) {
        // Registration id 0 must match case 0 in onFieldChange.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Flag 0 triggers a rebind pass, but no expression uses the view model, so that pass
            // changes no view.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding that its viewmodel property
        // changed, before a rebind is requested.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel Viewmodel, int fieldId) {
        // Only a whole-object notification marks the binding dirty. A change to any single
        // property returns false and sets no flag.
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
        // The flags are read and cleared together under the lock. A bit set by another thread
        // after this point stays set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel viewmodel = mViewmodel;

        // The listener is set only on a full rebind; later view model changes leave it unchanged.
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.clearTextView.setOnClickListener(mCallback82);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsHistoryViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // The view model is read at click time, so clicks after it is replaced reach the new one.
        // With no view model bound, clicks do nothing.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {




            // sourceId is not consulted, because mCallback82, created with id 1, is the only
            // callback routed here.
            viewmodel.onBackClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): null
    flag mapping end*/
}
