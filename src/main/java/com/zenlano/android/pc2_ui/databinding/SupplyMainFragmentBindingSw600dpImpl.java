/*
 * Binds the wide-screen supply main screen to a SupplyMainViewModel. setViewmodel observes the
 * view model in slot 4 and sets flag 0x10. executeBindings then reads the totalUnits, totalCost,
 * noteComment and isNewOrder LiveData, registers them in slots 0 to 3 so that their changes come
 * back through onFieldChange as flag bits, and applies text, visibility, enabled and checked
 * state. Two inverse listeners push the note text and the switch state back into the view model.
 * The save button's click goes through mCallback1 to _internalCallbackOnClick. All flags live in
 * mDirtyFlags and are only read or changed while holding the object's lock.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implementing the Listener interface lets the OnClickListener built with id 1 call back into
 * _internalCallbackOnClick on this binding.
 */
public class SupplyMainFragmentBindingSw600dpImpl extends SupplyMainFragmentBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * No layouts are included, so sIncludes stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each id-only view to its fixed slot in the bindings array. The slot numbers must
        // match the indexes that the constructor casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lblNoSupplies, 11);
        sViewsWithIds.put(R.id.scrollView, 12);
        sViewsWithIds.put(R.id.supplyTypeList, 13);
        sViewsWithIds.put(R.id.txtRequisition, 14);
        sViewsWithIds.put(R.id.supplyseparator, 15);
        sViewsWithIds.put(R.id.supplybuttons, 16);
        sViewsWithIds.put(R.id.buttonPayorSource, 17);
        sViewsWithIds.put(R.id.supplyReqList, 18);
        sViewsWithIds.put(R.id.noteListInputLayout, 19);
        sViewsWithIds.put(R.id.supplyReqBottomNavBar, 20);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public SupplyMainFragmentBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 21-slot array. Slots 0 to 10 are the tagged bound views, and slots
        // 11 to 20 come from the sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The cast order must match the base class constructor's parameters one for one. Slot 2 is not
     * passed to the base; it is held below as mboundView2.
     */
    private SupplyMainFragmentBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 passed here is the number of local observable fields, matching ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (com.zenlano.android.ui.controls.HButton) bindings[17]
            , (com.zenlano.android.ui.controls.HButton) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.textfield.TextInputLayout) bindings[19]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.view.View) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.TextView) bindings[14]
            );
        // Tags are cleared so the layout's binding tags are not left on the views after mapping.
        this.btnAdd.setTag(null);
        this.btnSave.setTag(null);
        this.buttonReorder.setTag(null);
        this.lblSupplyTotalDesc.setTag(null);
        this.lblSupplyTotalValue.setTag(null);
        this.lblUnitsDesc.setTag(null);
        this.lblUnitsValue.setTag(null);
        this.mainLayout.setTag(null);
        // Slot 2 has no base class field, so it is kept here. Its visibility follows isNewOrder
        // together with the total labels.
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.noteListText.setTag(null);
        this.switchNoSupplies.setTag(null);
        // The tag is set after every view has been cast and cleared, so a later bind on the root
        // finds this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so the first executeBindings binds all views and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x40 already implies every group in
                // executeBindings, so any pending bits are covered.
                mDirtyFlags = 0x40L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several changes
        // in a row share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, and no included bindings exist to query.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewmodel is accepted. A value of another type fails the cast with a
        // ClassCastException, and other ids return false.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel Viewmodel) {
        // Slot 4 observes the view model itself for BR._all and BR.noSupplies. Passing null clears
        // that observer.
        updateRegistration(4, Viewmodel);
        // The field is assigned after the observer is registered. executeBindings, the click
        // callback and both inverse listeners all read mViewmodel at the time they run.
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Flag 0x10 forces a re-read of every view model property, because every group mask in
            // executeBindings includes it.
            mDirtyFlags |= 0x10L;
        }
        // Observers of this binding are told that its viewmodel property changed, apart from the
        // rebind requested next.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration or updateRegistration: 0
        // totalUnits, 1 totalCost, 2 noteComment, 3 isNewOrder, 4 the view model. A true result
        // makes the base request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelTotalUnits((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewmodelTotalCost((androidx.lifecycle.LiveData<java.lang.Double>) object, fieldId);
            case 2 :
                return onChangeViewmodelNoteComment((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewmodelIsNewOrder((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelTotalUnits(androidx.lifecycle.LiveData<java.lang.Integer> ViewmodelTotalUnits, int fieldId) {
        // LiveData changes always arrive as BR._all, so any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Works like the totalUnits handler, but sets 0x2, which is checked only by the 0x52
     * total-cost group.
     */
    private boolean onChangeViewmodelTotalCost(androidx.lifecycle.LiveData<java.lang.Double> ViewmodelTotalCost, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which selects the 0x54 group. This group re-reads the note and writes it into
     * noteListText.
     */
    private boolean onChangeViewmodelNoteComment(androidx.lifecycle.MutableLiveData<java.lang.String> ViewmodelNoteComment, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x8, which selects the 0x58 group. That group drives btnAdd and the visibility of the
     * totals.
     */
    private boolean onChangeViewmodelIsNewOrder(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewmodelIsNewOrder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * BR._all sets 0x10, which re-reads every group. BR.noSupplies sets only 0x20, which refreshes
     * just the switch. Any other property id returns false, so no rebind follows.
     */
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.noSupplies) {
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
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during
            // binding set new bits and schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults decide what a null view model shows. isNewOrder unboxes to false, so the
        // visibility is 0, the totals stay visible and btnAdd stays enabled. isSOCStartUpFormat
        // stays false and is negated, so buttonReorder is enabled. The texts are null and the
        // switch is unchecked.
        androidx.lifecycle.LiveData<java.lang.Integer> viewmodelTotalUnits = null;
        androidx.lifecycle.LiveData<java.lang.Double> viewmodelTotalCost = null;
        java.lang.Integer viewmodelTotalUnitsGetValue = null;
        java.lang.String viewmodelTotalUnitsGetValueToString = null;
        java.lang.Double viewmodelTotalCostGetValue = null;
        int viewmodelIsNewOrderViewGONEViewVISIBLE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelNoteComment = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewmodelIsNewOrder = null;
        java.lang.String viewmodelNoteCommentGetValue = null;
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewmodel = mViewmodel;
        boolean viewmodelIsSOCStartUpFormat = false;
        java.lang.Boolean viewmodelIsNewOrderGetValue = null;
        boolean safeUnboxViewmodelIsNewOrderGetValue = false;
        boolean notSafeUnboxViewmodelIsNewOrderGetValue = false;
        java.lang.String viewmodelTotalCostGetValueToString = null;
        boolean viewmodelNoSupplies = false;

        // Bits 0x1 to 0x20 are per-source flags and 0x40 is the full-rebind flag. 0x7f covers all
        // seven, so a pass with no dirty source skips every read below.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x51 is totalUnits (0x1), viewmodel (0x10) and full rebind (0x40). Replacing the
            // view model must re-read and re-register its LiveData, not only refresh the value.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.totalUnits
                        viewmodelTotalUnits = viewmodel.getTotalUnits();
                    }
                    // This runs even when viewmodelTotalUnits is null, so a view model without
                    // this LiveData drops any observer left from the previous view model in slot
                    // 0.
                    updateLiveDataRegistration(0, viewmodelTotalUnits);


                    if (viewmodelTotalUnits != null) {
                        // read viewmodel.totalUnits.getValue()
                        viewmodelTotalUnitsGetValue = viewmodelTotalUnits.getValue();
                    }


                    // A null unit count leaves the string null, so lblUnitsValue is set to null
                    // text rather than "null".
                    if (viewmodelTotalUnitsGetValue  != null) {
                        // read viewmodel.totalUnits.getValue().toString()
                        viewmodelTotalUnitsGetValueToString = viewmodelTotalUnitsGetValue.toString();
                    }
            }
            // 0x52 is totalCost (0x2), the view model (0x10) and a full rebind (0x40). Like slot
            // 0, slot 1 is re-registered even when the LiveData is null.
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.totalCost
                        viewmodelTotalCost = viewmodel.getTotalCost();
                    }
                    updateLiveDataRegistration(1, viewmodelTotalCost);


                    // formatCost is called even when no value was read. In that case it receives
                    // null, and its result is put into lblSupplyTotalValue as it is.
                    if (viewmodelTotalCost != null) {
                        // read viewmodel.totalCost.getValue()
                        viewmodelTotalCostGetValue = viewmodelTotalCost.getValue();
                    }

                // read UIUtilities.formatCost(viewmodel.totalCost.getValue())
                viewmodelTotalCostGetValueToString = com.zenlano.android.ui.utilities.UIUtilities.formatCost(viewmodelTotalCostGetValue);
            }



            // 0x50 has no per-source bit, because isSOCStartUpFormat is a plain method and is not
            // observed. buttonReorder is refreshed only when the view model is replaced or on a
            // full rebind. The value is negated, so the button is enabled when the format check is
            // false.
            if ((dirtyFlags & 0x50L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isSOCStartUpFormat()
                        viewmodelIsSOCStartUpFormat = viewmodel.isSOCStartUpFormat();
                    }
                // read !(viewmodel.isSOCStartUpFormat())
                viewmodelIsSOCStartUpFormat = !(viewmodelIsSOCStartUpFormat);
            }
            // noSupplies is a bindable property of the view model rather than a LiveData, so no
            // registration is made here. Its 0x20 bit is set only by onChangeViewmodel for
            // BR.noSupplies.
            if ((dirtyFlags & 0x70L) != 0) {


                    // With no view model, noSupplies stays false, so the switch is unchecked.
                    if (viewmodel != null) {
                        // read viewmodel.noSupplies
                        viewmodelNoSupplies = viewmodel.getNoSupplies();
                    }
            }
            // 0x54 is noteComment (0x4), the view model and a full rebind. Slot 2 is re-registered
            // here so the observer follows the current view model's LiveData.
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.noteComment
                        viewmodelNoteComment = viewmodel.getNoteComment();
                    }
                    updateLiveDataRegistration(2, viewmodelNoteComment);


                    if (viewmodelNoteComment != null) {
                        // read viewmodel.noteComment.getValue()
                        viewmodelNoteCommentGetValue = viewmodelNoteComment.getValue();
                    }
            }
            // 0x58 is isNewOrder (0x8), the view model and a full rebind. safeUnbox turns null
            // into false. For example, a value of TRUE gives 8 and disables btnAdd, while null or
            // FALSE gives 0 and enables btnAdd.
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isNewOrder
                        viewmodelIsNewOrder = viewmodel.isNewOrder();
                    }
                    updateLiveDataRegistration(3, viewmodelIsNewOrder);


                    if (viewmodelIsNewOrder != null) {
                        // read viewmodel.isNewOrder.getValue()
                        viewmodelIsNewOrderGetValue = viewmodelIsNewOrder.getValue();
                    }

                // read safeUnbox(viewmodel.isNewOrder.getValue())
                safeUnboxViewmodelIsNewOrderGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelIsNewOrderGetValue);
                // These 0x80 to 0x400 bits only record which branch of the ternary was taken. No
                // check ever reads them, and they live in the local copy, so mDirtyFlags never
                // sees them.
                if((dirtyFlags & 0x58L) != 0) {
                    if(safeUnboxViewmodelIsNewOrderGetValue) {
                            dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    }
                }


                // read !safeUnbox(viewmodel.isNewOrder.getValue())
                notSafeUnboxViewmodelIsNewOrderGetValue = !safeUnboxViewmodelIsNewOrderGetValue;
                // read safeUnbox(viewmodel.isNewOrder.getValue()) ? 8 : 0
                viewmodelIsNewOrderViewGONEViewVISIBLE = safeUnboxViewmodelIsNewOrderGetValue ?
                    8 :
                    0;
            }
        }
        if ((dirtyFlags & 0x58L) != 0) {

            // Adding supplies is disabled exactly when the totals are hidden, and both follow the
            // same unboxed isNewOrder value.
            this.btnAdd.setEnabled(notSafeUnboxViewmodelIsNewOrderGetValue);
            // The five views share one value: 8 is View.GONE when isNewOrder is true, and 0 is
            // View.VISIBLE otherwise.
            this.lblSupplyTotalDesc.setVisibility(viewmodelIsNewOrderViewGONEViewVISIBLE);
            this.lblSupplyTotalValue.setVisibility(viewmodelIsNewOrderViewGONEViewVISIBLE);
            this.lblUnitsDesc.setVisibility(viewmodelIsNewOrderViewGONEViewVISIBLE);
            this.lblUnitsValue.setVisibility(viewmodelIsNewOrderViewGONEViewVISIBLE);
            this.mboundView2.setVisibility(viewmodelIsNewOrderViewGONEViewVISIBLE);
        }
        // Listeners are attached only on the full rebind that the constructor requests. They are
        // never re-set when the view model changes, because they read mViewmodel at event time.
        if ((dirtyFlags & 0x40L) != 0) {

            // The same mCallback1 instance is reused. Its click reaches _internalCallbackOnClick
            // with source id 1.
            this.btnSave.setOnClickListener(mCallback1);
            // Only the text-attribute change listener is supplied, so every edit of noteListText
            // runs noteListTextandroidTextAttrChanged. The other watcher hooks stay null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.noteListText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, noteListTextandroidTextAttrChanged);
            // The inverse listener is attached as the checked-change listener, so toggling the
            // switch writes back through setNoSupplies.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchNoSupplies, (android.widget.CompoundButton.OnCheckedChangeListener) null, switchNoSuppliesandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // This is the negated isSOCStartUpFormat computed in the 0x50 group.
            this.buttonReorder.setEnabled(viewmodelIsSOCStartUpFormat);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            // When no cost has been read, this is the formatCost result for a null value.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblSupplyTotalValue, viewmodelTotalCostGetValueToString);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            // A null count leaves the label's text null rather than a number.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lblUnitsValue, viewmodelTotalUnitsGetValueToString);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            // setText skips the update when the text already matches. This keeps the two-way loop
            // with noteListTextandroidTextAttrChanged from resetting the cursor on every
            // keystroke.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteListText, viewmodelNoteCommentGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // setChecked changes the switch only when the state differs, so the echo of a user
            // toggle coming back as BR.noSupplies stops here.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchNoSupplies, viewmodelNoSupplies);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener noteListTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // This is called from the text watcher on every edit and writes the text back into
        // noteComment. That write sets flag 0x4 and triggers a rebind, which then finds equal
        // text.
        @Override
        public void onChange() {
            // Inverse of viewmodel.noteComment.getValue()
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(noteListText);
            // localize variables for thread safety
            // viewmodel.noteComment
            androidx.lifecycle.MutableLiveData<java.lang.String> viewmodelNoteComment = null;
            // viewmodel
            com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.noteComment != null
            boolean viewmodelNoteCommentJavaLangObjectNull = false;



            // The view model is read once into a local, so a concurrent setViewmodel cannot swap
            // it between the check and the call.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                // When the view model has no noteComment LiveData, the typed text is dropped and
                // nothing is stored.
                viewmodelNoteComment = viewmodel.getNoteComment();

                viewmodelNoteCommentJavaLangObjectNull = (viewmodelNoteComment) != (null);
                if (viewmodelNoteCommentJavaLangObjectNull) {




                    // setValue must run on the main thread, which holds here because text changes
                    // are delivered on the UI thread.
                    viewmodelNoteComment.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener switchNoSuppliesandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // This writes the switch state through setNoSupplies. Any change the setter announces
        // comes back as BR.noSupplies, which sets flag 0x20 and re-applies the checked state.
        @Override
        public void onChange() {
            // Inverse of viewmodel.noSupplies
            boolean callbackArg_0 = switchNoSupplies.isChecked();
            // localize variables for thread safety
            // viewmodel
            com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            // Without a view model, the toggle changes only the view and is not stored anywhere.
            if (viewmodelJavaLangObjectNull) {




                // The switch state is read before the null check, so the value passed is what the
                // user sees at this moment.
                viewmodel.setNoSupplies(((boolean) callbackArg_0));
            }
        }
    };
    /**
     * sourceId is not checked, because id 1 is the only click callback this binding creates.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.zenlano.android.pc2_ui.viewmodels.supplies.SupplyMainViewModel viewmodel = mViewmodel;



        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        // A click before a view model is set does nothing.
        if (viewmodelJavaLangObjectNull) {


            // The save is triggered only through the view model. This method does not read or
            // clear any view state itself.
            viewmodel.saveSupplies();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.totalUnits
        flag 1 (0x2L): viewmodel.totalCost
        flag 2 (0x4L): viewmodel.noteComment
        flag 3 (0x8L): viewmodel.isNewOrder
        flag 4 (0x10L): viewmodel
        flag 5 (0x20L): viewmodel.noSupplies
    flag mapping end*/
}
