/*
 * Keeps two tab buttons and the unable-to-collect-all switch in step with the edit screen's view
 * model. A 64-bit dirty mask records what changed: onFieldChange sets one bit per observed source,
 * setViewmodel sets 0x20 and invalidateAll sets 0x80. executeBindings takes and clears the mask
 * under the lock, re-reads only the sources whose bits are set, and writes them to the views. User
 * input flows back two ways: tab clicks reach _internalCallbackOnClick, which calls the view
 * model's selection methods, and switch toggles reach an inverse listener that writes the
 * MediatorLiveData.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MediatorLiveData;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel;

public class ActivityVitalSignsEditScreenBindingImpl extends ActivityVitalSignsEditScreenBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists only views without expressions, at indices 4 to 11. The constructor reads the two tab
     * buttons and the switch from indices 1 to 3 of the same array, and index 0 holds the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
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
    /**
     * Date tab: its text comes from mDatePickerData, its selected state from mDatePickerSelected,
     * and its clicks arrive through mCallback142.
     */
    @NonNull
    private final com.zenlano.android.ui.controls.HButton mboundView1;
    /**
     * Time tab: its text comes from mTimePickerData, its selected state from mTimePickerSelected,
     * and its clicks arrive through mCallback143.
     */
    @NonNull
    private final com.zenlano.android.ui.controls.HButton mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback142;
    @Nullable
    private final android.view.View.OnClickListener mCallback143;
    // Inverse Binding Event Handlers
    private InverseBindingListener unableToCollectAllandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the switch is toggled and copies isChecked into the view model's LiveData. If
        // the view model or its LiveData is null, nothing is written, so the toggle lives only in
        // the switch until the next rebind sets the switch from the view model again.
        @Override
        public void onChange() {
            // Pushes the switch state back into viewmodel.unableToCollectAllChecked
            boolean callbackArg_0 = unableToCollectAll.isChecked();
            // viewmodel
            VitalSignsEditScreenViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.unableToCollectAllChecked
            MediatorLiveData<java.lang.Boolean> viewmodelUnableToCollectAllChecked = null;
            // viewmodel.unableToCollectAllChecked != null
            boolean viewmodelUnableToCollectAllCheckedJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelUnableToCollectAllChecked = viewmodel.getUnableToCollectAllChecked();

                viewmodelUnableToCollectAllCheckedJavaLangObjectNull = (viewmodelUnableToCollectAllChecked) != (null);
                if (viewmodelUnableToCollectAllCheckedJavaLangObjectNull) {


                    // setValue is a main-thread LiveData call; this runs from the switch's
                    // checked-change callback.
                    viewmodelUnableToCollectAllChecked.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };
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

    public ActivityVitalSignsEditScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 slots hold the root at 0, the three bound views at 1 to 3 and the eight id-mapped
        // views at 4 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityVitalSignsEditScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local fields match the registration slots used below: the LiveData at 0, the four
        // ObservableFields at 1 to 4 and the view model itself at 5. The two nulls fill hmdDateTab
        // and hmdTimeTab.
        super(bindingComponent, root, 6
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , null
            , null
            , (NestedScrollView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Switch) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zenlano.android.ui.controls.HButton) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.zenlano.android.ui.controls.HButton) bindings[2];
        this.mboundView2.setTag(null);
        this.unableToCollectAll.setTag(null);
        // Stores this binding on the root view, so a later bind on that view can return it.
        setRootTag(root);
        // listeners
        mCallback142 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // The ids 1 and 2 given here are the sourceId values that _internalCallbackOnClick
        // switches on. Each listener is created once and reused on every pass.
        mCallback143 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // 0x80 is part of every branch mask in executeBindings, so the first pass reads all five
        // sources and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any earlier bits are dropped because 0x80 alone already
                // selects every branch.
                mDirtyFlags = 0x80L;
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
            // Routes each BR id to its typed setter. An id that matches neither returns false,
            // telling the caller this layout has no such variable.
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
        // Stores the value without setting a dirty bit or requesting a rebind. executeBindings
        // never reads mActions, so no view changes when it is set.
        this.mActions = Actions;
    }
    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel Viewmodel) {
        // Slot 5 now observes the new view model, and whatever object held that slot before stops
        // reporting to this binding.
        updateRegistration(5, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x20 is in every source mask (0xa1, 0xa2, 0xa4, 0xa8, 0xb0), so the next pass
            // re-reads all five view-model fields and moves registrations 0 to 4 onto the new
            // objects.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewmodel);
        // Schedules executeBindings for a later frame instead of running it now.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given at registration. Each cast holds because each slot
        // only ever receives the type registered there, in executeBindings or setViewmodel. An
        // unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelUnableToCollectAllChecked((MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewmodelMTimePickerSelected((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewmodelMTimePickerData((ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelMDatePickerData((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewmodelMDatePickerSelected((ObservableField<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelUnableToCollectAllChecked(MediatorLiveData<java.lang.Boolean> ViewmodelUnableToCollectAllChecked, int fieldId) {
        // Only a BR._all notification marks the bit and returns true. A report naming one specific
        // property id returns false and schedules nothing; the four ObservableField handlers below
        // follow the same rule, each with its own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMTimePickerSelected(ObservableField<java.lang.Boolean> ViewmodelMTimePickerSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMTimePickerData(ObservableField<java.lang.String> ViewmodelMTimePickerData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMDatePickerData(ObservableField<java.lang.String> ViewmodelMDatePickerData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelMDatePickerSelected(ObservableField<java.lang.Boolean> ViewmodelMDatePickerSelected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel Viewmodel, int fieldId) {
        // A change on the view model as a whole sets 0x20. Because no field is tracked by its own
        // property id, this refreshes all five sources at once.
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
        // Reading and zeroing the flags in one locked step means a change that arrives during the
        // pass sets a fresh bit and leads to another pass, instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewmodel.unableToCollectAllChecked
        MediatorLiveData<java.lang.Boolean> viewmodelUnableToCollectAllChecked = null;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel.unableToCollectAllChecked != null
        boolean viewmodelUnableToCollectAllCheckedJavaLangObjectNull = false;
        // viewmodel.mTimePickerSelected.get()
        boolean viewmodelMTimePickerSelectedGet = false;
        // viewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;
        // viewmodel.mDatePickerData.get()
        java.lang.String viewmodelMDatePickerDataGet = null;
        // viewmodel.unableToCollectAllChecked.all
        boolean viewmodelUnableToCollectAllCheckedAll = false;
        // viewmodel.mTimePickerData.get()
        java.lang.String viewmodelMTimePickerDataGet = null;
        // viewmodel.mTimePickerData
        ObservableField<java.lang.String> viewmodelMTimePickerData = null;
        // viewmodel.mDatePickerSelected.get()
        boolean viewmodelMDatePickerSelectedGet = false;
        // viewmodel.mDatePickerSelected
        ObservableField<java.lang.Boolean> viewmodelMDatePickerSelected = null;
        // viewmodel.mTimePickerSelected
        ObservableField<java.lang.Boolean> viewmodelMTimePickerSelected = null;
        // viewmodel.mDatePickerData
        ObservableField<java.lang.String> viewmodelMDatePickerData = null;

        // 0xbf covers bits 0x1 to 0x20 plus 0x80, every bit a read below depends on; if only 0x40
        // were set, the whole read block would be skipped.
        if ((dirtyFlags & 0xbfL) != 0) {


            // 0xa1 = 0x80 | 0x20 | 0x1: the switch value is re-read after a full invalidate, a new
            // view model, or a change to the LiveData itself.
            if ((dirtyFlags & 0xa1L) != 0) {
                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if((dirtyFlags & 0xa1L) != 0) {
                    if(viewmodelJavaLangObjectNull) {
                            // read viewmodel.unableToCollectAllChecked
                            viewmodelUnableToCollectAllChecked = viewmodel.getUnableToCollectAllChecked();
                    }
                }
                    // Registration runs even when the view model is null. Passing null releases
                    // slot 0, so a previous view model's LiveData no longer marks this binding
                    // dirty.
                    updateLiveDataRegistration(0, viewmodelUnableToCollectAllChecked);


                if((dirtyFlags & 0xa1L) != 0) {
                    // read viewmodel.unableToCollectAllChecked != null
                    viewmodelUnableToCollectAllCheckedJavaLangObjectNull = (viewmodelUnableToCollectAllChecked) != (null);
                    if(viewmodelUnableToCollectAllCheckedJavaLangObjectNull) {
                            // read viewmodel.unableToCollectAllChecked.all
                            viewmodelUnableToCollectAllCheckedAll = ViewDataBinding.safeUnbox(viewmodelUnableToCollectAllChecked.getValue());
                    }
                }
            }
            // Each ObservableField follows the same pattern: the shared 0x80 | 0x20 triggers plus
            // its own bit, here 0x2 for mTimePickerSelected. It is registered before it is read,
            // so a later change re-dirties the binding.
            if ((dirtyFlags & 0xa2L) != 0) {

                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if((dirtyFlags & 0xa2L) != 0) {
                    if(viewmodelJavaLangObjectNull) {
                            // read viewmodel.mTimePickerSelected
                            viewmodelMTimePickerSelected = viewmodel.getMTimePickerSelected();
                    }
                }
                    updateRegistration(1, viewmodelMTimePickerSelected);


                if((dirtyFlags & 0xa2L) != 0) {
                    if(viewmodelMTimePickerSelected != null) {
                            // read viewmodel.mTimePickerSelected.get()
                            viewmodelMTimePickerSelectedGet = ViewDataBinding.safeUnbox(viewmodelMTimePickerSelected.get());
                    }
                }
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if((dirtyFlags & 0xa4L) != 0) {
                    if(viewmodelJavaLangObjectNull) {
                            // read viewmodel.mTimePickerData
                            viewmodelMTimePickerData = viewmodel.getMTimePickerData();
                    }
                }
                    updateRegistration(2, viewmodelMTimePickerData);


                if((dirtyFlags & 0xa4L) != 0) {
                    if(viewmodelMTimePickerData != null) {
                            // read viewmodel.mTimePickerData.get()
                            viewmodelMTimePickerDataGet = viewmodelMTimePickerData.get();
                    }
                }
            }
            // Example: if only mDatePickerData fires, dirtyFlags is 0x8. Then 0x8 & 0xa8 is
            // nonzero, while 0x8 masked with 0xa1, 0xa2, 0xa4 and 0xb0 gives zero, so only the
            // date text is re-read and set on mboundView1.
            if ((dirtyFlags & 0xa8L) != 0) {

                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if((dirtyFlags & 0xa8L) != 0) {
                    if(viewmodelJavaLangObjectNull) {
                            // read viewmodel.mDatePickerData
                            viewmodelMDatePickerData = viewmodel.getMDatePickerData();
                    }
                }
                    updateRegistration(3, viewmodelMDatePickerData);


                if((dirtyFlags & 0xa8L) != 0) {
                    if(viewmodelMDatePickerData != null) {
                            // read viewmodel.mDatePickerData.get()
                            viewmodelMDatePickerDataGet = viewmodelMDatePickerData.get();
                    }
                }
            }
            if ((dirtyFlags & 0xb0L) != 0) {


                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if((dirtyFlags & 0xb0L) != 0) {
                    if(viewmodelJavaLangObjectNull) {
                            // read viewmodel.mDatePickerSelected
                            viewmodelMDatePickerSelected = viewmodel.getMDatePickerSelected();
                    }
                }
                    updateRegistration(4, viewmodelMDatePickerSelected);


                if((dirtyFlags & 0xb0L) != 0) {
                    if(viewmodelMDatePickerSelected != null) {
                            // read viewmodel.mDatePickerSelected.get()
                            viewmodelMDatePickerSelectedGet = ViewDataBinding.safeUnbox(viewmodelMDatePickerSelected.get());
                    }
                }
            }
        }
        // Listeners are installed only on a pass that carries 0x80, which invalidateAll provides,
        // so a new view model does not reattach them.
        if ((dirtyFlags & 0x80L) != 0) {

            this.mboundView1.setOnClickListener(mCallback142);
            this.mboundView2.setOnClickListener(mCallback143);
            // Attaches the inverse listener with no plain checked-change listener, which makes the
            // switch's checked state flow back into the view model.
            CompoundButtonBindingAdapter.setListeners(this.unableToCollectAll, (android.widget.CompoundButton.OnCheckedChangeListener)null, unableToCollectAllandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // Each view write uses the same mask as its read, so a view is touched only when its
            // source could have changed. A missing view model or field yields null text here.
            TextViewBindingAdapter.setText(this.mboundView1, viewmodelMDatePickerDataGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            this.mboundView1.setSelected(viewmodelMDatePickerSelectedGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewmodelMTimePickerDataGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            this.mboundView2.setSelected(viewmodelMTimePickerSelectedGet);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // The adapter changes the switch only when the value differs from isChecked, so
            // writing back a value the inverse listener has just pushed does not toggle the switch
            // again.
            CompoundButtonBindingAdapter.setChecked(this.unableToCollectAll, viewmodelUnableToCollectAllCheckedAll);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.zenlano.android.pc2_ui.viewmodels.vitalsigns.VitalSignsEditScreenViewModel viewmodel = mViewmodel;



        // sourceId 1 comes from mCallback142 on the date tab and 2 from mCallback143 on the time
        // tab. Any other id matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // viewmodel
                viewmodel = mViewmodel;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                // A click that comes in before a view model is set is ignored.
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.setDatePickerSelected();
                }
                break;
            }
            case 2: {
                // viewmodel
                viewmodel = mViewmodel;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.setTimePickerSelected();
                }
                break;
            }
        }
    }
}
