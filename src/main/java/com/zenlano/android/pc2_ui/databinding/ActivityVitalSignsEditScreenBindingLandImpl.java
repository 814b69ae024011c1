/*
 * Binds an edit screen layout to its view model: the date and time tab views show text and
 * selected state from observable fields, a switch mirrors a LiveData boolean in both directions,
 * and tab clicks are forwarded to the view model. Each observable source owns one bit in a
 * dirty-flag mask. Change callbacks set bits, and executeBindings clears the mask and refreshes
 * only the views whose bits are set. Setting the view model sets its own bit, which is part of
 * every refresh group, so every value is re-read and every observer re-registered.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel;

/**
 * Implements the click-callback listener interface so that both tab click listeners route into
 * _internalCallbackOnClick with their source id.
 */
public class ActivityVitalSignsEditScreenBindingLandImpl extends ActivityVitalSignsEditScreenBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slots 0 to 3 hold the root and the three bound
     * views, so the listed ids start at slot 4.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The eight ids listed fill slots 4 through 11; together with slots 0 to 3 they make up
        // the 12 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionLayout, 4);
        sViewsWithIds.put(R.id.list_items, 5);
        sViewsWithIds.put(R.id.vital_cards_layout, 6);
        sViewsWithIds.put(R.id.bottom_nav, 7);
        sViewsWithIds.put(R.id.back_nav, 8);
        sViewsWithIds.put(R.id.back_button, 9);
        sViewsWithIds.put(R.id.forward_nav, 10);
        sViewsWithIds.put(R.id.save_button, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private InverseBindingListener unableToCollectAllAttrChanged = new InverseBindingListener() {
        // Runs when the switch's checked state changes (wired in the full-rebind branch of
        // executeBindings) and pushes the new state into the view model's LiveData.
        @Override
        public void onChange() {
            // Inverse of viewmodel.getUnableToCollectAllChecked().getValue()
            //         is viewmodel.getUnableToCollectAllChecked().setValue((boolean) unableToCollectAll.isChecked())
            boolean unableToCollectAllCheckedValue = unableToCollectAll.isChecked();
            // viewmodel
            VitalSignsEditScreenViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.getUnableToCollectAllChecked()
            androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewmodelUnableToCollectAllChecked = null;
            // viewmodel.getUnableToCollectAllChecked() != null
            boolean viewmodelUnableToCollectAllCheckedJavaLangObjectNull = false;


            // If the view model or its LiveData is null, the toggle is dropped and nothing is
            // stored.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelUnableToCollectAllChecked = viewmodel.getUnableToCollectAllChecked();

                viewmodelUnableToCollectAllCheckedJavaLangObjectNull = (viewmodelUnableToCollectAllChecked) != (null);
                if (viewmodelUnableToCollectAllCheckedJavaLangObjectNull) {




                    // Writing the LiveData fires its observer, which sets dirty bit 0x1. The
                    // rebind then calls setChecked with the value already shown, and the adapter
                    // leaves an unchanged state alone, so the round trip ends there.
                    viewmodelUnableToCollectAllChecked.setValue(((boolean) (unableToCollectAllCheckedValue)));
                }
            }
        }
    };

    /**
     * mapBindings walks the root view hierarchy and fills a 12-slot array, which the private
     * constructor unpacks into typed view fields.
     */
    public ActivityVitalSignsEditScreenBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityVitalSignsEditScreenBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable slots, matching local field ids 0 to 5 in
        // onFieldChange.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (com.zenlano.android.ui.controls.HButton) bindings[1]
            , (com.zenlano.android.ui.controls.HButton) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Switch) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the tags that mapBindings used to find the bound views.
        this.hmdDateTab.setTag(null);
        this.hmdTimeTab.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unableToCollectAll.setTag(null);
        // Tags the root with this binding so that the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback148 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // The click listeners carry source ids 1 and 2, which _internalCallbackOnClick switches
        // on.
        mCallback149 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // Marks a full rebind so that the first executeBindings attaches the listeners and reads
        // every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x80, the full-rebind bit. Every refresh mask in executeBindings
                // includes it, so all views are updated and the listeners are reattached.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, means the views are out of date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an unknown id so that the caller can tell the layout has no such
        // variable.
        if (BR.actions == variableId) {
            setActions((com.zenlano.android.pc2_ui.utils.VitalSignActivityClosingAction) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActions(@Nullable com.zenlano.android.pc2_ui.utils.VitalSignActivityClosingAction Actions) {
        // Only stores the value; no dirty bit is set and no rebind is requested.
        this.mActions = Actions;
    }

    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel Viewmodel) {
        // Observes the view model itself in slot 5, which replaces the observation of any previous
        // instance.
        updateRegistration(5, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x20 is part of every refresh mask, so the next pass re-reads all five
            // observables from the new view model and re-registers them. For example, with flags
            // 0x20, 0x20 & 0xa8 is nonzero, so the date text is refreshed.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration or
        // updateLiveDataRegistration, and each slot sets its matching bit from the flag mapping at
        // the end of the class.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelUnableToCollectAllChecked((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelMTimePickerSelected((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodelMTimePickerData((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelMDatePickerData((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelMDatePickerSelected((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelUnableToCollectAllChecked(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewmodelUnableToCollectAllChecked, int fieldId) {
        // Reacts only to whole-object notifications (BR._all). A true result lets the base class
        // schedule a rebind; false ignores the event.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMTimePickerSelected(androidx.databinding.ObservableField<java.lang.Boolean> ViewmodelMTimePickerSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMTimePickerData(androidx.databinding.ObservableField<java.lang.String> ViewmodelMTimePickerData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMDatePickerData(androidx.databinding.ObservableField<java.lang.String> ViewmodelMDatePickerData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMDatePickerSelected(androidx.databinding.ObservableField<java.lang.Boolean> ViewmodelMDatePickerSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelMTimePickerDataGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewmodelUnableToCollectAllCheckedGet = false;
        java.lang.String viewmodelMDatePickerDataGet = null;
        boolean viewmodelMTimePickerSelectedGetAndroidxDatabindingViewDataBindingSafeUnboxViewmodelMTimePickerSelectedGet = false;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewmodelUnableToCollectAllChecked = null;
        boolean viewmodelMDatePickerSelectedGetAndroidxDatabindingViewDataBindingSafeUnboxViewmodelMDatePickerSelectedGet = false;
        androidx.databinding.ObservableField<java.lang.Boolean> viewmodelMTimePickerSelected = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;
        androidx.databinding.ObservableField<java.lang.String> viewmodelMTimePickerData = null;
        androidx.databinding.ObservableField<java.lang.String> viewmodelMDatePickerData = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewmodelMDatePickerSelected = null;

        // 0xbf covers bits 0 to 5 and bit 7; any of them means at least one value must be read.
        if ((dirtyFlags & 0xbfL) != 0) {


            // Each read group runs if its own bit, the view model bit 0x20 or the full-rebind bit
            // 0x80 is set. For example, a date-text change alone gives flags 0x8, which matches
            // only 0xa8, so just the date tab text is read and set.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getUnableToCollectAllChecked()
                        viewmodelUnableToCollectAllChecked = viewmodel.getUnableToCollectAllChecked();
                    }
                    // Registering null when there is no view model removes the old observer in
                    // slot 0, so a stale LiveData no longer triggers rebinds.
                    updateLiveDataRegistration(0, viewmodelUnableToCollectAllChecked);


                    // read viewmodel.getUnableToCollectAllChecked().getValue()
                    androidxDatabindingViewDataBindingSafeUnboxViewmodelUnableToCollectAllCheckedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelUnableToCollectAllChecked != null ? viewmodelUnableToCollectAllChecked.getValue() : null);
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getMTimePickerSelected()
                        viewmodelMTimePickerSelected = viewmodel.getMTimePickerSelected();
                    }
                    updateRegistration(1, viewmodelMTimePickerSelected);


                    // read viewmodel.getMTimePickerSelected().get()
                    viewmodelMTimePickerSelectedGetAndroidxDatabindingViewDataBindingSafeUnboxViewmodelMTimePickerSelectedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelMTimePickerSelected != null ? viewmodelMTimePickerSelected.get() : null);
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getMTimePickerData()
                        viewmodelMTimePickerData = viewmodel.getMTimePickerData();
                    }
                    updateRegistration(2, viewmodelMTimePickerData);


                    // The text stays null when the field is absent, which leaves the time tab with
                    // no text.
                    if (viewmodelMTimePickerData != null) {
                        // read viewmodel.getMTimePickerData().get()
                        viewmodelMTimePickerDataGet = viewmodelMTimePickerData.get();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getMDatePickerData()
                        viewmodelMDatePickerData = viewmodel.getMDatePickerData();
                    }
                    updateRegistration(3, viewmodelMDatePickerData);


                    if (viewmodelMDatePickerData != null) {
                        // read viewmodel.getMDatePickerData().get()
                        viewmodelMDatePickerDataGet = viewmodelMDatePickerData.get();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.getMDatePickerSelected()
                        viewmodelMDatePickerSelected = viewmodel.getMDatePickerSelected();
                    }
                    updateRegistration(4, viewmodelMDatePickerSelected);


                    // read viewmodel.getMDatePickerSelected().get()
                    viewmodelMDatePickerSelectedGetAndroidxDatabindingViewDataBindingSafeUnboxViewmodelMDatePickerSelectedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelMDatePickerSelected != null ? viewmodelMDatePickerSelected.get() : null);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xb0L) != 0) {

            // Views are written only after all reads. safeUnbox turned a missing Boolean into
            // false, so a null field deselects the tab.
            this.hmdDateTab.setSelected(viewmodelMDatePickerSelectedGetAndroidxDatabindingViewDataBindingSafeUnboxViewmodelMDatePickerSelectedGet);
        }
        // Listeners are attached only on a full rebind, because the same listener objects are used
        // for the life of the binding.
        if ((dirtyFlags & 0x80L) != 0) {

            this.hmdDateTab.setOnClickListener(mCallback148);
            this.hmdTimeTab.setOnClickListener(mCallback149);
            // Passing a null checked-change listener leaves only the inverse listener, which
            // writes the state back to the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.unableToCollectAll, (CompoundButton.OnCheckedChangeListener)null, unableToCollectAllAttrChanged);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hmdDateTab, viewmodelMDatePickerDataGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            this.hmdTimeTab.setSelected(viewmodelMTimePickerSelectedGetAndroidxDatabindingViewDataBindingSafeUnboxViewmodelMTimePickerSelectedGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hmdTimeTab, viewmodelMTimePickerDataGet);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // The adapter's setChecked does nothing when the state is unchanged, so the inverse
            // listener does not write the same value back again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.unableToCollectAll, androidxDatabindingViewDataBindingSafeUnboxViewmodelUnableToCollectAllCheckedGet);
        }
    }
    // click handler: source 1 is the date tab, source 2 the time tab
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The view model is read at click time, so a click before one is set does nothing.
        switch(sourceId) {
            case 1: {
                // viewmodel
                VitalSignsEditScreenViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.setDatePickerSelected();
                }
                break;
            }
            case 2: {
                // viewmodel
                VitalSignsEditScreenViewModel viewmodel = mViewmodel;
                if (viewmodel != null) {
                    viewmodel.setTimePickerSelected();
                }
                break;
            }
        }
    }
    // callback impls
    private final android.view.View.OnClickListener mCallback148;
    /**
     * Both listener fields are created once in the constructor and attached in the full-rebind
     * branch of executeBindings.
     */
    private final android.view.View.OnClickListener mCallback149;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.unableToCollectAllChecked
        flag 1 (0x2L): viewmodel.mTimePickerSelected
        flag 2 (0x4L): viewmodel.mTimePickerData
        flag 3 (0x8L): viewmodel.mDatePickerData
        flag 4 (0x10L): viewmodel.mDatePickerSelected
        flag 5 (0x20L): viewmodel
        flag 7 (0x80L): null
    flag mapping end*/
}
