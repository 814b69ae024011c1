/*
 * Drives a collapsible header row. Its right-hand drawable shows one icon while the view model's
 * isSupplyTypesExpanded LiveData holds true and another icon otherwise, and a click on the root
 * calls toggleSupplyTypeList. Two objects are observed: the LiveData in slot 0 and the view model
 * in slot 1. setViewModel sets bit 1 and a LiveData update sets bit 0, and either makes
 * executeBindings re-read the value and swap the drawable. Bit 2, set by invalidateAll, also
 * attaches the click listener, which reads mViewModel at click time.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class SuppliesTypeListHeaderBindingImpl extends SuppliesTypeListHeaderBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the separator is mapped by id, at slot 2; the root is at 0 and the header text at
        // 1, which gives the 3 slots requested below.
        sViewsWithIds.put(R.id.supplytypelistseparator, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback56;

    public SuppliesTypeListHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SuppliesTypeListHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed objects: slot 0 holds the expanded-state LiveData and slot 1 holds the view
        // model.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.supplyTypeHeader.setTag(null);
        setRootTag(root);
        // listeners
        mCallback56 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 attaches the click listener and, being inside mask 0x7, also refreshes the
                // drawable.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel ViewModel) {
        // Tracks the new model in slot 1, so its notifications arrive at onFieldChange with
        // localFieldId 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsSupplyTypesExpanded((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsSupplyTypesExpanded(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsSupplyTypesExpanded, int fieldId) {
        // Any LiveData update arrives as _all and sets bit 0, which is in mask 0x7, so the
        // drawable is recomputed.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel ViewModel, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsSupplyTypesExpanded = null;
        boolean viewModelIsSupplyTypesExpandedGetValueJavaLangBooleanTrue = false;
        android.graphics.drawable.Drawable supplyTypeHeaderAndroidDrawableIcBaselineExpandLessAndroidDrawableIcBaselineExpand24androidDrawableIcBaselineExpand = null;
        java.lang.Boolean viewModelIsSupplyTypesExpandedGetValue = null;
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


                // With a null model the LiveData stays null, and the slot-0 registration below is
                // cleared.
                if (viewModel != null) {
                    // read viewModel.isSupplyTypesExpanded
                    viewModelIsSupplyTypesExpanded = viewModel.getIsSupplyTypesExpanded();
                }
                // Re-points slot 0 at whichever LiveData the current model returns, so replacing
                // the model also replaces the observed LiveData. LiveData updates only reach this
                // binding once a lifecycle owner has been set on it.
                updateLiveDataRegistration(0, viewModelIsSupplyTypesExpanded);


                if (viewModelIsSupplyTypesExpanded != null) {
                    // read viewModel.isSupplyTypesExpanded.getValue()
                    viewModelIsSupplyTypesExpandedGetValue = viewModelIsSupplyTypesExpanded.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isSupplyTypesExpanded.getValue())
                viewModelIsSupplyTypesExpandedGetValueJavaLangBooleanTrue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsSupplyTypesExpandedGetValue);

            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsSupplyTypesExpandedGetValueJavaLangBooleanTrue) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // true selects ic_baseline_expand_less_24 and false selects ic_baseline_expand.
                // AppCompatResources also loads vector drawables on older platform versions.
                supplyTypeHeaderAndroidDrawableIcBaselineExpandLessAndroidDrawableIcBaselineExpand24androidDrawableIcBaselineExpand = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.supplyTypeHeader.getContext(), viewModelIsSupplyTypesExpandedGetValueJavaLangBooleanTrue ? R.drawable.ic_baseline_expand_less_24 : R.drawable.ic_baseline_expand);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only when bit 2 is set, which happens through invalidateAll (including at
            // construction). A new view model does not need this step, because the listener reads
            // mViewModel on each click.
            this.mboundView0.setOnClickListener(mCallback56);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Sets the right compound drawable of the header text, replacing the icon set on the
            // previous pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.supplyTypeHeader, supplyTypeHeaderAndroidDrawableIcBaselineExpandLessAndroidDrawableIcBaselineExpand24androidDrawableIcBaselineExpand);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // localize variables for thread safety
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The model is copied into a local first, so a concurrent setViewModel cannot turn it null
        // between the check and the call. With no model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleSupplyTypeList();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isSupplyTypesExpanded
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): viewModel.isSupplyTypesExpanded.getValue() is false
        flag 4 (0x10L): viewModel.isSupplyTypesExpanded.getValue() is true
    flag mapping end*/
}
