/*
 * Binds the wide-screen vital signs edit layout to a VitalSignsEditScreenViewModel. The date and
 * time tabs show the view model's picker text and selected state. The "unable to collect all"
 * switch mirrors a LiveData boolean in both directions. Tab clicks call back into the view model.
 * Setters and change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, re-reads the marked properties and
 * pushes values only to the views whose bits were set. Each observed property keeps one local
 * field id (0 to 5) that ties updateRegistration, onFieldChange and its dirty bit together.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implements the click Listener so that both click callbacks built in the constructor come back
 * into _internalCallbackOnClick, told apart by the source id each was created with.
 */
public class ActivityVitalSignsEditScreenBindingSw600dpImpl extends ActivityVitalSignsEditScreenBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to slots in the bindings array that mapBindings fills. Slots 0 to 3
        // are left for the views the layout tags for binding: the root, the date tab, the time tab
        // and the switch.
        sViewsWithIds = new android.util.SparseIntArray();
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
    private final android.view.View.OnClickListener mCallback59;
    private final android.view.View.OnClickListener mCallback58;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener unableToCollectAllandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires when the switch's checked state changes and writes that state back into the view
        // model's MediatorLiveData. If the view model or its LiveData is null, the user's change
        // is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of viewmodel.unableToCollectAllChecked
            //         is viewmodel.unableToCollectAllChecked = ((boolean) callbackArg_0)
            boolean callbackArg_0 = unableToCollectAll.isChecked();
            // localize variables for thread safety
            // viewmodel.unableToCollectAllChecked
            androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewmodelUnableToCollectAllChecked = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;



            // One flag guards both the view model and, further down, its LiveData, so each step
            // checks the value read just before it.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelUnableToCollectAllChecked = viewmodel.getUnableToCollectAllChecked();

                viewmodelJavaLangObjectNull = (viewmodelUnableToCollectAllChecked) != (null);
                if (viewmodelJavaLangObjectNull) {




                    // setValue is the main-thread LiveData write, which fits because this listener
                    // runs from the switch on the UI thread. The new value reaches field id 0 and
                    // marks bit 0x1 for the next rebind.
                    viewmodelUnableToCollectAllChecked.setValue(((boolean) callbackArg_0));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree under root and fills 12 slots: tagged views by their tag
     * index, and other views through sViewsWithIds.
     */
    public ActivityVitalSignsEditScreenBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityVitalSignsEditScreenBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the count of local observable fields, matching ids 0 to 5 used by
        // updateRegistration and onFieldChange. The casts must follow the slot numbers given in
        // sViewsWithIds and the tag order.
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
        // Clears the tags the layout put on these views to locate them, so the tags are not left
        // behind as view state.
        this.hmdDateTab.setTag(null);
        this.hmdTimeTab.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.unableToCollectAll.setTag(null);
        // Stores this binding on the root view so a later bind lookup on the same root finds it
        // instead of building another.
        setRootTag(root);
        // listeners
        mCallback59 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        mCallback58 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Must run last: it marks bit 0x80 and schedules the first pass, which needs the callbacks
        // above to exist already.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is inside every mask in executeBindings (0xbf, 0xa1, 0xa2, 0xa4, 0xa8,
                // 0xb0), so this single bit re-reads every property. It is also the only bit that
                // attaches the click and checked-change listeners.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means some setter or observed change has marked work that
            // executeBindings has not yet consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any variable id this layout does not declare, so callers can tell an
        // unknown variable from one that was set.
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

    public void setActions(@Nullable com.zenlano.android.pc2_ui.utils.VitalSignActivityClosingAction Actions) {
        this.mActions = Actions;
    }
    /**
     * updateRegistration under id 5 moves observation from the old view model to the new one, or
     * drops it when given null. Bit 0x20 is part of all five property masks, so a new view model
     * re-reads every property; for example, 0x20 & 0xa4 is nonzero, so the time text is refreshed.
     */
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel Viewmodel) {
        updateRegistration(5, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observed change by the local field id it was registered under. A true return
        // tells the base class to schedule a rebind; a false return means nothing is marked.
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
    /**
     * Only BR._all marks the bit. LiveData updates and ObservableField.set report that id, so
     * ordinary value changes always count.
     */
    private boolean onChangeViewmodelUnableToCollectAllChecked(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewmodelUnableToCollectAllChecked, int fieldId) {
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
    /**
     * A notification for one named property of the view model carries that property's id rather
     * than BR._all, so it is ignored here and marks nothing.
     */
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
        // Taking and clearing the flags in one locked step means a change arriving mid-pass sets
        // fresh bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewmodelMDatePickerSelected = null;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewmodelUnableToCollectAllChecked = null;
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelMTimePickerDataGet = null;
        boolean ViewmodelUnableToCollectAllCheckedGetValue = false;
        boolean viewmodelJavaLangObjectNull = false;
        boolean viewmodelMTimePickerSelectedGet = false;
        boolean viewmodelMDatePickerSelectedGet = false;
        java.lang.String viewmodelMDatePickerDataGet = null;
        java.lang.Boolean viewmodelMTimePickerSelectedValue = null;
        java.lang.Boolean viewmodelMDatePickerSelectedValue = null;
        java.lang.Boolean ViewmodelUnableToCollectAllCheckedGetValue2 = null;
        androidx.databinding.ObservableField<java.lang.String> viewmodelMDatePickerData = null;
        androidx.databinding.ObservableField<java.lang.String> viewmodelMTimePickerData = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewmodelMTimePickerSelected = null;

        // 0xbf is bits 0 to 5 plus the full-invalidate bit 0x80. Without any of them, no property
        // is read.
        if ((dirtyFlags & 0xbfL) != 0) {


            // Each block's mask is its own field bit plus 0x20 and 0x80. For example, 0xa1 = 0x80
            // | 0x20 | 0x01 runs on a full invalidate, a new view model, or a LiveData change.
            if ((dirtyFlags & 0xa1L) != 0) {

                    // read viewmodel.unableToCollectAllChecked
                    viewmodelUnableToCollectAllChecked = null;
                    // viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        viewmodelUnableToCollectAllChecked = viewmodel.getUnableToCollectAllChecked();
                    }
                    // Points observer id 0 at the current LiveData, or drops it when null, so a
                    // replaced view model leaves no stale observer. LiveData is only observed once
                    // a lifecycle owner has been set on the binding.
                    updateLiveDataRegistration(0, viewmodelUnableToCollectAllChecked);


                    // read viewmodel.unableToCollectAllChecked.getValue()
                    ViewmodelUnableToCollectAllCheckedGetValue2 = null;
                    if ((viewmodelUnableToCollectAllChecked) != (null)) {
                        ViewmodelUnableToCollectAllCheckedGetValue2 = viewmodelUnableToCollectAllChecked.getValue();
                    }


                    // safeUnbox turns a null Boolean into false, so the switch shows unchecked
                    // while there is no view model or no value.
                    ViewmodelUnableToCollectAllCheckedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(ViewmodelUnableToCollectAllCheckedGetValue2);
            }
            if ((dirtyFlags & 0xa2L) != 0) {

                    // read viewmodel.mTimePickerSelected
                    viewmodelMTimePickerSelected = null;
                    // viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        viewmodelMTimePickerSelected = viewmodel.getMTimePickerSelected();
                    }
                    // Same re-registration pattern, for ObservableField id 1. Unlike LiveData, it
                    // needs no lifecycle owner to be observed.
                    updateRegistration(1, viewmodelMTimePickerSelected);


                    // read viewmodel.mTimePickerSelected.get()
                    viewmodelMTimePickerSelectedValue = null;
                    if ((viewmodelMTimePickerSelected) != (null)) {
                        viewmodelMTimePickerSelectedValue = viewmodelMTimePickerSelected.get();
                    }


                    // A null or absent selected state becomes false, so the time tab shows
                    // unselected.
                    viewmodelMTimePickerSelectedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelMTimePickerSelectedValue);
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    // read viewmodel.mTimePickerData
                    viewmodelMTimePickerData = null;
                    // viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        viewmodelMTimePickerData = viewmodel.getMTimePickerData();
                    }
                    // Re-registers id 2. The text read below can stay null when the view model or
                    // the field is missing.
                    updateRegistration(2, viewmodelMTimePickerData);


                    // read viewmodel.mTimePickerData.get()
                    viewmodelMTimePickerDataGet = null;
                    if ((viewmodelMTimePickerData) != (null)) {
                        viewmodelMTimePickerDataGet = viewmodelMTimePickerData.get();
                    }
            }
            if ((dirtyFlags & 0xa8L) != 0) {

                    // read viewmodel.mDatePickerData
                    viewmodelMDatePickerData = null;
                    // viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        viewmodelMDatePickerData = viewmodel.getMDatePickerData();
                    }
                    // Re-registers id 3 for the date picker text field.
                    updateRegistration(3, viewmodelMDatePickerData);


                    // read viewmodel.mDatePickerData.get()
                    viewmodelMDatePickerDataGet = null;
                    if ((viewmodelMDatePickerData) != (null)) {
                        viewmodelMDatePickerDataGet = viewmodelMDatePickerData.get();
                    }
            }
            if ((dirtyFlags & 0xb0L) != 0) {

                    // read viewmodel.mDatePickerSelected
                    viewmodelMDatePickerSelected = null;
                    // viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        viewmodelMDatePickerSelected = viewmodel.getMDatePickerSelected();
                    }
                    // Re-registers id 4 for the date tab's selected state.
                    updateRegistration(4, viewmodelMDatePickerSelected);


                    // read viewmodel.mDatePickerSelected.get()
                    viewmodelMDatePickerSelectedValue = null;
                    if ((viewmodelMDatePickerSelected) != (null)) {
                        viewmodelMDatePickerSelectedValue = viewmodelMDatePickerSelected.get();
                    }


                    viewmodelMDatePickerSelectedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelMDatePickerSelectedValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xb0L) != 0) {
            // api target 1

            this.hmdDateTab.setSelected(viewmodelMDatePickerSelectedGet);
        }
        // Runs only on a full invalidate, so listeners are attached once after construction, not
        // on every property change. Passing null for the OnCheckedChangeListener leaves the
        // inverse listener as the only reaction to user toggles.
        if ((dirtyFlags & 0x80L) != 0) {
            // api target 1

            this.hmdDateTab.setOnClickListener(mCallback58);
            this.hmdTimeTab.setOnClickListener(mCallback59);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.unableToCollectAll, (android.widget.CompoundButton.OnCheckedChangeListener)null, unableToCollectAllandroidCheckedAttrChanged);
        }
        // Example: if only mDatePickerData changed, the flags are 0x08. Then 0x08 & 0xa8 is
        // nonzero, so the date text updates, while 0x08 & 0xb0 is zero, so the date tab's selected
        // state is left alone.
        if ((dirtyFlags & 0xa8L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hmdDateTab, viewmodelMDatePickerDataGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            // api target 1

            this.hmdTimeTab.setSelected(viewmodelMTimePickerSelectedGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hmdTimeTab, viewmodelMTimePickerDataGet);
        }
        // Pushes the LiveData value to the switch. When that value came from the inverse listener,
        // it matches the current checked state.
        if ((dirtyFlags & 0xa1L) != 0) {
            // api target 1

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.unableToCollectAll, ViewmodelUnableToCollectAllCheckedGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the date tab and 2 is the time tab, as set in the constructor. Any other
        // id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // viewmodel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;



                // mViewmodel is read once into a local, so the null check and the call use the
                // same reference. A click before any view model is set is ignored.
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.setTimePickerSelected();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;



                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {


                    viewmodel.setDatePickerSelected();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.unableToCollectAllChecked
        flag 1 (0x2L): viewmodel.mTimePickerSelected
        flag 2 (0x4L): viewmodel.mTimePickerData
        flag 3 (0x8L): viewmodel.mDatePickerData
        flag 4 (0x10L): viewmodel.mDatePickerSelected
        flag 5 (0x20L): viewmodel
        flag 6 (0x40L): null
        flag 7 (0x80L): null
    flag mapping end*/
}
