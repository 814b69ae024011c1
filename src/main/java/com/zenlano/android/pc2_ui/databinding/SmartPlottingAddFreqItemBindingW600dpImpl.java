/*
 * Keeps one frequency row's three drop-down text fields, their TextInputLayouts and a delete
 * button in step with a FrequencyStringViewModel.ItemViewModel and its timeSpanRepeatCount,
 * timeSpan and visitCount spinners. Changes come in through onFieldChange, which turns each
 * spinner or view-model property change into a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock, then refreshes only the views
 * whose masks match. User edits go back out through three InverseBindingListeners that pass the
 * field text to the matching spinner's setSelection, and a delete-button click calls delete on the
 * view model. A null view model or spinner is skipped in both directions.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implementing the click Listener lets mCallback81, created with source id 1, route delete-button
 * clicks into _internalCallbackOnClick.
 */
public class SmartPlottingAddFreqItemBindingW600dpImpl extends SmartPlottingAddFreqItemBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The divider is the only view located by resource id rather than by tag. It lands in slot 8
     * of the bindings array, after the root and seven tagged children in slots 0 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider_line, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback81;
    // Inverse Binding Event Handlers
    private InverseBindingListener durationAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in the duration field: it reads the current text and hands it
        // to viewmodel.timeSpanRepeatCount.setSelection, and does nothing if there is no view
        // model or no spinner yet. If the spinner then reports a selection change, flag 0x80
        // drives setText back into the same field. TextViewBindingAdapter.setText leaves the view
        // alone when the text already matches, which keeps that round trip from looping.
        @Override
        public void onChange() {
            // Inverse of viewmodel.timeSpanRepeatCount.getSelection()
            //         is viewmodel.timeSpanRepeatCount.setSelection((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(durationAutoCompleteTextView);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
            // viewmodel.timeSpanRepeatCount != null
            boolean viewmodelTimeSpanRepeatCountJavaLangObjectNull = false;
            // viewmodel.timeSpanRepeatCount
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> viewmodelTimeSpanRepeatCount = null;



            // The local copy is tested, not mViewmodel, so a setViewmodel from another thread
            // cannot swap the object between this check and the call below.
            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                // The spinner is fetched on every change rather than cached, so the text always
                // reaches whichever spinner the view model currently holds.
                viewmodelTimeSpanRepeatCount = viewmodel.getTimeSpanRepeatCount();

                viewmodelTimeSpanRepeatCountJavaLangObjectNull = (viewmodelTimeSpanRepeatCount) != (null);
                if (viewmodelTimeSpanRepeatCountJavaLangObjectNull) {




                    viewmodelTimeSpanRepeatCount.setSelection(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for the every field: its text goes to viewmodel.timeSpan.setSelection, and
     * any resulting selection change comes back as flag 0x20.
     */
    private InverseBindingListener everyAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.timeSpan.getSelection()
            //         is viewmodel.timeSpan.setSelection((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(everyAutoCompleteTextView);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
            // viewmodel.timeSpan != null
            boolean viewmodelTimeSpanSetSelectionJavaLangStringCallbackArg_0 = false;
            // viewmodel.timeSpan
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.Every> viewmodelTimeSpan = null;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelTimeSpan = viewmodel.getTimeSpan();

                viewmodelTimeSpanSetSelectionJavaLangStringCallbackArg_0 = (viewmodelTimeSpan) != (null);
                if (viewmodelTimeSpanSetSelectionJavaLangStringCallbackArg_0) {




                    viewmodelTimeSpan.setSelection(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for the times field: its text goes to viewmodel.visitCount.setSelection, and
     * any resulting selection change comes back as flag 0x200.
     */
    private InverseBindingListener timesAutoCompleteTextViewandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.visitCount.getSelection()
            //         is viewmodel.visitCount.setSelection((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(timesAutoCompleteTextView);
            // localize variables for thread safety
            // viewmodel.visitCount
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> viewmodelVisitCount = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.visitCount != null
            boolean viewmodelVisitCountSetSelectionJavaLangStringCallbackArg_0 = false;
            // viewmodel
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelVisitCount = viewmodel.getVisitCount();

                viewmodelVisitCountSetSelectionJavaLangStringCallbackArg_0 = (viewmodelVisitCount) != (null);
                if (viewmodelVisitCountSetSelectionJavaLangStringCallbackArg_0) {




                    viewmodelVisitCount.setSelection(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated tree once and fills a nine-slot array: the root and seven
     * tagged children by tag, and the divider by id.
     */
    public SmartPlottingAddFreqItemBindingW600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SmartPlottingAddFreqItemBindingW600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves observer slots 0 to 3, which updateRegistration uses for timeSpan,
        // timeSpanRepeatCount, visitCount and the view model, matching the cases in onFieldChange.
        // The casts assume slot 7 is the delete button, 8 the divider, 6 and 5 the duration field
        // and its layout, 4 and 3 the every pair, and 2 and 1 the times pair.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.AutoCompleteTextView) bindings[6]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.AutoCompleteTextView) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            );
        // Clearing each tag removes the lookup markers mapBindings relied on; the views are
        // already held in fields.
        this.buttonDeleteFrequency.setTag(null);
        this.durationAutoCompleteTextView.setTag(null);
        this.durationTextInputLayout.setTag(null);
        this.everyAutoCompleteTextView.setTag(null);
        this.everyTextInputLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timesAutoCompleteTextView.setTag(null);
        this.timesTextInputLayout.setTag(null);
        // Stores this binding on the root so that DataBindingUtil.getBinding can return it later
        // for the same view.
        setRootTag(root);
        // listeners
        mCallback81 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // This must come after mCallback81 is created, because the first pass attaches that
        // listener under the 0x400 bit that invalidateAll sets.
        invalidateAll();
    }

    /**
     * Overwrites the mask with bit 0x400 alone. Every mask tested in executeBindings includes that
     * bit, so the next pass re-reads the view model and all three spinners and rebinds every view,
     * listeners included.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including one raised after the last pass, means a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.viewmodel is known here. Any other id returns false, so the caller can tell the
     * layout has no such variable; a value of the wrong type for viewmodel fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.viewmodel == variableId) {
                setViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Slot 3 is registered before the field is stored, so later BR._all notifications from the new
     * view model reach onChangeViewmodel. Bit 0x8 then forces the deleteFrequencyVisible read and
     * all three spinner reads, since 0x8 is in the 0x408, 0x439, 0x4ca and 0x70c masks.
     */
    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel Viewmodel) {
        updateRegistration(3, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration. A true return marks the binding
     * dirty, and the base class then schedules a rebind; false ignores the change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelTimeSpan((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.Every>) object, fieldId);
            case 1 :
                return onChangeViewmodelTimeSpanRepeatCount((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewmodelVisitCount((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps timeSpan changes to bits: BR._all to 0x1, inlineErrorMessageId to 0x10 and selection to
     * 0x20. Any other property, options included, returns false. A new option list therefore
     * reaches the field only when the spinner reports BR._all, which works because 0x409 contains
     * 0x1.
     */
    private boolean onChangeViewmodelTimeSpan(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.Every> ViewmodelTimeSpan, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.inlineErrorMessageId) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.selection) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same mapping for timeSpanRepeatCount, with bits 0x2, 0x40 and 0x80. Options again refresh
     * only on BR._all, through the 0x40a mask.
     */
    private boolean onChangeViewmodelTimeSpanRepeatCount(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> ViewmodelTimeSpanRepeatCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.inlineErrorMessageId) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.selection) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same mapping for visitCount, with bits 0x4, 0x100 and 0x200. Options refresh only on
     * BR._all, through the 0x40c mask.
     */
    private boolean onChangeViewmodelVisitCount(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> ViewmodelVisitCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.inlineErrorMessageId) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.selection) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a BR._all change on the view model is acted on, and it raises 0x8. A single-property
     * notification such as deleteFrequencyVisible alone returns false and leaves the delete button
     * as it is.
     */
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel Viewmodel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and zeroed inside the lock, so changes that arrive while views are being
     * updated set new bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewmodel
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
        // viewmodel.timeSpanRepeatCount
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> viewmodelTimeSpanRepeatCount = null;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel.timeSpan
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.Every> viewmodelTimeSpan = null;
        // viewmodel.timeSpanRepeatCount.inlineErrorMessageId
        java.lang.Integer viewmodelTimeSpanRepeatCountInlineErrorMessageId = null;
        // viewmodel.visitCount.selection
        java.lang.String viewmodelVisitCountSelection = null;
        // viewmodel.timeSpanRepeatCount.getOptions()
        java.util.List<java.lang.String> viewmodelTimeSpanRepeatCountOptions = null;
        // viewmodel.timeSpanRepeatCount.selection
        java.lang.String viewmodelTimeSpanRepeatCountSelection = null;
        // viewmodel.visitCount
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> viewmodelVisitCount = null;
        // viewmodel.deleteFrequencyVisible
        boolean viewmodelDeleteFrequencyVisible = false;
        // viewmodel.timeSpan.getOptions()
        java.util.List<java.lang.String> viewmodelTimeSpanOptions = null;
        // viewmodel.timeSpan.inlineErrorMessageId
        java.lang.Integer viewmodelTimeSpanInlineErrorMessageId = null;
        // viewmodel.visitCount.inlineErrorMessageId
        java.lang.Integer viewmodelVisitCountInlineErrorMessageId = null;
        // viewmodel.timeSpan.selection
        java.lang.String viewmodelTimeSpanSelection = null;
        // viewmodel.visitCount.getOptions()
        java.util.List<java.lang.String> viewmodelVisitCountOptions = null;
        // Holds View.VISIBLE or View.GONE for the delete button. The default 0 equals
        // View.VISIBLE, but it is only applied under 0x408, and that same condition computes the
        // real value first.
        int viewmodelDeleteFrequencyVisibleViewGONEViewVISIBLE = 0;

        // 0x7ff covers bits 0 to 10, the ones set from outside this method; bits 11 and 12 are
        // only set further down in this method.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x408 means a new view model or a full invalidate. With no view model,
            // deleteFrequencyVisible stays false and the button is hidden.
            if ((dirtyFlags & 0x408L) != 0) {

                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        // read viewmodel.deleteFrequencyVisible
                        viewmodelDeleteFrequencyVisible = viewmodel.getDeleteFrequencyVisible();
                    }
                // This repeats the enclosing test, so it always holds here. It only records which
                // branch was taken, in local bit 0x1000 or 0x800 as the flag mapping lists them.
                if((dirtyFlags & 0x408L) != 0) {
                    if(viewmodelDeleteFrequencyVisible) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewmodel.deleteFrequencyVisible ? View.VISIBLE : View.GONE
                    viewmodelDeleteFrequencyVisibleViewGONEViewVISIBLE = ((viewmodelDeleteFrequencyVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Entered for 0x439: any timeSpan bit (0x1, 0x10 or 0x20), a new view model (0x8) or a
            // full invalidate (0x400).
            if ((dirtyFlags & 0x439L) != 0) {

                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        // read viewmodel.timeSpan
                        viewmodelTimeSpan = viewmodel.getTimeSpan();
                    }
                    // Re-registering slot 0 makes the observer follow whatever spinner the view
                    // model now returns, or null when there is no view model, so a replaced
                    // spinner stops driving this binding.
                    updateRegistration(0, viewmodelTimeSpan);


                // Example: a timeSpan error change sets only 0x10. Then 0x10 & 0x439 re-reads the
                // spinner and 0x10 & 0x419 re-reads the error id. The 0x409 options and 0x429
                // selection reads are skipped and keep their null defaults, which is harmless
                // because the matching view updates below use the same masks.
                if ((dirtyFlags & 0x419L) != 0) {

                        // read viewmodel.timeSpan != null
                        if (viewmodelTimeSpan != null) {
                            // read viewmodel.timeSpan.getInlineErrorMessageId()
                            viewmodelTimeSpanInlineErrorMessageId = viewmodelTimeSpan.getInlineErrorMessageId();
                        }
                }
                if ((dirtyFlags & 0x409L) != 0) {

                        // read viewmodel.timeSpan != null
                        if (viewmodelTimeSpan != null) {
                            // read viewmodel.timeSpan.getOptions()
                            viewmodelTimeSpanOptions = viewmodelTimeSpan.getOptions();
                        }
                }
                if ((dirtyFlags & 0x429L) != 0) {

                        // read viewmodel.timeSpan != null
                        if (viewmodelTimeSpan != null) {
                            // read viewmodel.timeSpan.getSelection()
                            viewmodelTimeSpanSelection = viewmodelTimeSpan.getSelection();
                        }
                }
            }
            // Entered for 0x4ca: any timeSpanRepeatCount bit (0x2, 0x40 or 0x80), a new view model
            // (0x8) or a full invalidate (0x400).
            if ((dirtyFlags & 0x4caL) != 0) {

                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        // read viewmodel.timeSpanRepeatCount
                        viewmodelTimeSpanRepeatCount = viewmodel.getTimeSpanRepeatCount();
                    }
                    // Slot 1 follows the current timeSpanRepeatCount spinner, as slot 0 does for
                    // timeSpan.
                    updateRegistration(1, viewmodelTimeSpanRepeatCount);


                // Options, selection and error are each read only under the same mask that the
                // matching duration update below tests, so no view receives a skipped, still-null
                // value.
                if ((dirtyFlags & 0x40aL) != 0) {

                        // read viewmodel.timeSpanRepeatCount != null
                        if (viewmodelTimeSpanRepeatCount != null) {
                            // read viewmodel.timeSpanRepeatCount.getOptions()
                            viewmodelTimeSpanRepeatCountOptions = viewmodelTimeSpanRepeatCount.getOptions();
                        }
                }
                if ((dirtyFlags & 0x48aL) != 0) {

                        // read viewmodel.timeSpanRepeatCount != null
                        if (viewmodelTimeSpanRepeatCount != null) {
                            // read viewmodel.timeSpanRepeatCount.getSelection()
                            viewmodelTimeSpanRepeatCountSelection = viewmodelTimeSpanRepeatCount.getSelection();
                        }
                }
                if ((dirtyFlags & 0x44aL) != 0) {

                        // read viewmodel.timeSpanRepeatCount != null
                        if (viewmodelTimeSpanRepeatCount != null) {
                            // read viewmodel.timeSpanRepeatCount.getInlineErrorMessageId()
                            viewmodelTimeSpanRepeatCountInlineErrorMessageId = viewmodelTimeSpanRepeatCount.getInlineErrorMessageId();
                        }
                }
            }
            // Entered for 0x70c: any visitCount bit (0x4, 0x100 or 0x200), a new view model (0x8)
            // or a full invalidate (0x400).
            if ((dirtyFlags & 0x70cL) != 0) {

                    // read viewmodel != null
                    viewmodelJavaLangObjectNull = (viewmodel) != (null);
                    if (viewmodelJavaLangObjectNull) {


                        // read viewmodel.visitCount
                        viewmodelVisitCount = viewmodel.getVisitCount();
                    }
                    // Slot 2 follows the current visitCount spinner.
                    updateRegistration(2, viewmodelVisitCount);


                if ((dirtyFlags & 0x50cL) != 0) {

                        // read viewmodel.visitCount != null
                        if (viewmodelVisitCount != null) {
                            // read viewmodel.visitCount.getInlineErrorMessageId()
                            viewmodelVisitCountInlineErrorMessageId = viewmodelVisitCount.getInlineErrorMessageId();
                        }
                }
                if ((dirtyFlags & 0x40cL) != 0) {

                        // read viewmodel.visitCount != null
                        if (viewmodelVisitCount != null) {
                            // read viewmodel.visitCount.getOptions()
                            viewmodelVisitCountOptions = viewmodelVisitCount.getOptions();
                        }
                }
                if ((dirtyFlags & 0x60cL) != 0) {

                        // read viewmodel.visitCount != null
                        if (viewmodelVisitCount != null) {
                            // read viewmodel.visitCount.getSelection()
                            viewmodelVisitCountSelection = viewmodelVisitCount.getSelection();
                        }
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x408L) != 0) {
            // Runs on 0x408 only, so the button's visibility follows deleteFrequencyVisible only
            // on a new view model, a full invalidate or a BR._all from the view model.
            this.buttonDeleteFrequency.setVisibility(viewmodelDeleteFrequencyVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Listeners are attached only on a full invalidate, not when the view model changes,
            // because each one reads mViewmodel at the moment it fires.
            this.buttonDeleteFrequency.setOnClickListener(mCallback81);
            // Register handler for text change
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.durationAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)(null), (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)(null), (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)(null), durationAutoCompleteTextViewandroidTextAttrChanged);
            // Register handler for text change
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.everyAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)(null), (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)(null), (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)(null), everyAutoCompleteTextViewandroidTextAttrChanged);
            // Register handler for text change
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.timesAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)(null), (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)(null), (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)(null), timesAutoCompleteTextViewandroidTextAttrChanged);
        }
        // A selection change (0x80) rewrites the duration text without rebuilding its option list,
        // since 0x80 is absent from 0x40a.
        if ((dirtyFlags & 0x48aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationAutoCompleteTextView, viewmodelTimeSpanRepeatCountSelection);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            // The option list is null when there is no view model or spinner, and bindAdapter
            // receives that null as is.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.durationAutoCompleteTextView, viewmodelTimeSpanRepeatCountOptions, null, null);
        }
        if ((dirtyFlags & 0x44aL) != 0) {

            // The error id is an Integer that stays null when the view model or spinner is
            // missing.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.durationTextInputLayout, viewmodelTimeSpanRepeatCountInlineErrorMessageId);
        }
        // The every field follows the same pattern with timeSpan's masks 0x429, 0x409 and 0x419.
        if ((dirtyFlags & 0x429L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.everyAutoCompleteTextView, viewmodelTimeSpanSelection);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.everyAutoCompleteTextView, viewmodelTimeSpanOptions, null, null);
        }
        if ((dirtyFlags & 0x419L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.everyTextInputLayout, viewmodelTimeSpanInlineErrorMessageId);
        }
        // The times field follows the same pattern with visitCount's masks 0x60c, 0x40c and 0x50c.
        if ((dirtyFlags & 0x60cL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timesAutoCompleteTextView, viewmodelVisitCountSelection);
        }
        if ((dirtyFlags & 0x40cL) != 0) {
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.timesAutoCompleteTextView, viewmodelVisitCountOptions, null, null);
        }
        if ((dirtyFlags & 0x50cL) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.timesTextInputLayout, viewmodelVisitCountInlineErrorMessageId);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;



        // Only one click source exists (id 1, the delete button), so sourceId is not examined.
        // With no view model, the click is dropped.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {


            // viewmodel.delete()
            viewmodel.delete();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.timeSpan
        flag 1 (0x2L): viewmodel.timeSpanRepeatCount
        flag 2 (0x4L): viewmodel.visitCount
        flag 3 (0x8L): viewmodel
        flag 4 (0x10L): viewmodel.timeSpan.inlineErrorMessageId
        flag 5 (0x20L): viewmodel.timeSpan.selection
        flag 6 (0x40L): viewmodel.timeSpanRepeatCount.inlineErrorMessageId
        flag 7 (0x80L): viewmodel.timeSpanRepeatCount.selection
        flag 8 (0x100L): viewmodel.visitCount.inlineErrorMessageId
        flag 9 (0x200L): viewmodel.visitCount.selection
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): viewmodel.deleteFrequencyVisible is false
        flag 12 (0x1000L): viewmodel.deleteFrequencyVisible is true
    flag mapping end*/
}
