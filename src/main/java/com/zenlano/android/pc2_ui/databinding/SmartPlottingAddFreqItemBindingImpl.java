/*
 * Keeps the add-frequency row's views in step with a FrequencyStringViewModel.ItemViewModel in
 * both directions. Going out, setViewmodel and change notifications from the item model and its
 * three Spinner objects set bits in mDirtyFlags, and executeBindings later reads only the model
 * values those bits point to and pushes them into the text fields, dropdown adapters, error labels
 * and delete button. Coming back, a text watcher on each AutoCompleteTextView calls an inverse
 * listener that writes the typed text into the matching Spinner's selection, and a click on the
 * delete button calls delete on the model. Reads and writes of mDirtyFlags take the binding's own
 * lock.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

public class SmartPlottingAddFreqItemBindingImpl extends SmartPlottingAddFreqItemBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts; divider_line has no binding expression, so it is
        // found by its id and stored at index 8 of the bindings array, after the root and the
        // seven tagged views at indices 0 to 7.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.divider_line, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback18;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener durationAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the duration field's text changes; it stores the current text as the selection
        // of the model's timeSpanRepeatCount spinner and does nothing when either the model or
        // that spinner is null.
        @Override
        public void onChange() {
            // Inverse of viewmodel.timeSpanRepeatCount.selection
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(durationAutoCompleteTextView);
            // The field is read once into a local, so the null check and the call act on the same
            // model even if setViewmodel runs in between.
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> viewmodelTimeSpanRepeatCount = viewmodel.getTimeSpanRepeatCount();
                if (viewmodelTimeSpanRepeatCount != null) {
                    viewmodelTimeSpanRepeatCount.setSelection(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for the every field, writing its text into timeSpan's selection with the
     * same null checks as the duration listener.
     */
    private androidx.databinding.InverseBindingListener everyAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.timeSpan.selection
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(everyAutoCompleteTextView);
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.Every> viewmodelTimeSpan = viewmodel.getTimeSpan();
                if (viewmodelTimeSpan != null) {
                    viewmodelTimeSpan.setSelection(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for the times field, writing its text into visitCount's selection with the
     * same null checks.
     */
    private androidx.databinding.InverseBindingListener timesAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.visitCount.selection
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(timesAutoCompleteTextView);
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<java.lang.Integer> viewmodelVisitCount = viewmodel.getVisitCount();
                if (viewmodelVisitCount != null) {
                    viewmodelVisitCount.setSelection(callbackArg_0);
                }
            }
        }
    };

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves the nine views of the layout, the root at index 0, tagged views at 1 to 7 and the
     * divider at 8, and passes them to the private constructor.
     */
    public SmartPlottingAddFreqItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SmartPlottingAddFreqItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots and matches the local field ids 0 to 3 handled in
        // onFieldChange; each cast index must match the tag the layout gives that view.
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
        // The binding tags that mapBindings used to find these views are cleared now that the
        // views are resolved; dividerLine was found by id and is skipped.
        this.buttonDeleteFrequency.setTag(null);
        this.durationAutoCompleteTextView.setTag(null);
        this.durationTextInputLayout.setTag(null);
        this.everyAutoCompleteTextView.setTag(null);
        this.everyTextInputLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timesAutoCompleteTextView.setTag(null);
        this.timesTextInputLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup from that view returns this
        // instance.
        setRootTag(root);
        // listeners
        mCallback18 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value of mDirtyFlags with the full-refresh bit, so the first
        // binding pass installs the listeners and writes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is the full-refresh bit; every test in executeBindings includes it, so
                // this one bit forces every view update.
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits from a change that arrived after the
            // last pass began.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable is known here; any other id returns false so the caller can
        // tell this layout has no such variable.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel Viewmodel) {
        // Slot 3 observes the item model; registering a new model drops the listener on the
        // previous one, and passing null only removes it.
        updateRegistration(3, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x8 is part of every value test in executeBindings, so a new model causes all
            // spinners and the delete button to be re-read; only the one-time listener setup under
            // 0x400 is left out.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of the bindable viewmodel property on this binding that its value
        // changed.
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 timeSpan, 1 timeSpanRepeatCount,
        // 2 visitCount, 3 the item model; returning true tells the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelTimeSpan((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner) object, fieldId);
            case 1 :
                return onChangeViewmodelTimeSpanRepeatCount((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner) object, fieldId);
            case 2 :
                return onChangeViewmodelVisitCount((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner) object, fieldId);
            case 3 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bits for timeSpan: 0x1 when all its properties change (BR._all), 0x10 for its error message
     * id, 0x20 for its selection; any other property returns false and causes no rebind.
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
     * The same scheme for timeSpanRepeatCount, using bits 0x2, 0x40 and 0x80.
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
     * The same scheme for visitCount, using bits 0x4, 0x100 and 0x200.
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
     * Only an all-properties notification from the item model is handled, and it reuses 0x8 from
     * setViewmodel; a notification for one property of the model, such as deleteFrequencyVisible,
     * returns false and leaves the views as they are.
     */
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel ViewmodelObj, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while the
        // views are updated sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelTimeSpanSelection = null;
        java.util.List<java.lang.String> viewmodelTimeSpanRepeatCountOptions = null;
        java.lang.Integer viewmodelTimeSpanErrorMessageId = null;
        java.util.List<java.lang.String> viewmodelTimeSpanOptions = null;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner viewmodelVisitCount = null;
        java.lang.String viewmodelTimeSpanRepeatCountSelection = null;
        int viewmodelDeleteFrequencyVisibilityViewVISIBLEViewGONE = 0;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner viewmodelTimeSpanRepeatCount = null;
        java.lang.Integer viewmodelTimeSpanRepeatCountErrorMessageId = null;
        java.lang.String viewmodelVisitCountSelection = null;
        java.lang.Integer viewmodelVisitCountErrorMessageId = null;
        java.util.List<java.lang.String> viewmodelVisitCountOptions = null;
        // The model is read once, and every value below comes from this snapshot.
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner viewmodelTimeSpan = null;
        boolean viewmodelDeleteFrequencyVisible = false;

        // 0x7ff covers every bit from 0x1 to 0x400; the 0x800 and 0x1000 bits set below exist only
        // in the local copy.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Delete button visibility depends only on the model itself, so a new model or a full
            // refresh is enough to recompute it.
            if ((dirtyFlags & 0x408L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.deleteFrequencyVisible
                        viewmodelDeleteFrequencyVisible = viewmodel.getDeleteFrequencyVisible();
                    }
                // Records which branch of the visibility choice was taken in the local flag copy;
                // nothing later in this method tests those two bits.
                if((dirtyFlags & 0x408L) != 0) {
                    if(viewmodelDeleteFrequencyVisible) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read viewmodel.deleteFrequencyVisible ? View.VISIBLE : View.GONE
                    viewmodelDeleteFrequencyVisibilityViewVISIBLEViewGONE = ((viewmodelDeleteFrequencyVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x439 is the union of the timeSpan tests below. For example, a selection change sets
            // 0x20, which matches 0x439 and 0x429 but not 0x419 or 0x409, so only the every
            // field's text is written.
            if ((dirtyFlags & 0x439L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.timeSpan
                        viewmodelTimeSpan = viewmodel.getTimeSpan();
                    }
                    // Registering again on each pass moves observation to whatever spinner the
                    // model now returns, or drops it when that spinner is null.
                    updateRegistration(0, viewmodelTimeSpan);


                    if ((dirtyFlags & 0x419L) != 0) {

                            if (viewmodelTimeSpan != null) {
                                // read viewmodel.timeSpan.inlineErrorMessageId
                                viewmodelTimeSpanErrorMessageId = viewmodelTimeSpan.getInlineErrorMessageId();
                            }
                    }
                    // Options have no bit of their own: they are read again only when the whole
                    // spinner or the model is signalled or a full refresh runs, so a change to the
                    // options alone does not show until one of those happens.
                    if ((dirtyFlags & 0x409L) != 0) {

                            if (viewmodelTimeSpan != null) {
                                // read viewmodel.timeSpan.options
                                viewmodelTimeSpanOptions = viewmodelTimeSpan.getOptions();
                            }
                    }
                    if ((dirtyFlags & 0x429L) != 0) {

                            if (viewmodelTimeSpan != null) {
                                // read viewmodel.timeSpan.selection
                                viewmodelTimeSpanSelection = viewmodelTimeSpan.getSelection();
                            }
                    }
            }
            // The same pattern for timeSpanRepeatCount, where 0x4ca combines 0x40a for options,
            // 0x44a for the error id and 0x48a for the selection.
            if ((dirtyFlags & 0x4caL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.timeSpanRepeatCount
                        viewmodelTimeSpanRepeatCount = viewmodel.getTimeSpanRepeatCount();
                    }
                    updateRegistration(1, viewmodelTimeSpanRepeatCount);


                    if ((dirtyFlags & 0x40aL) != 0) {

                            if (viewmodelTimeSpanRepeatCount != null) {
                                // read viewmodel.timeSpanRepeatCount.options
                                viewmodelTimeSpanRepeatCountOptions = viewmodelTimeSpanRepeatCount.getOptions();
                            }
                    }
                    if ((dirtyFlags & 0x44aL) != 0) {

                            if (viewmodelTimeSpanRepeatCount != null) {
                                // read viewmodel.timeSpanRepeatCount.inlineErrorMessageId
                                viewmodelTimeSpanRepeatCountErrorMessageId = viewmodelTimeSpanRepeatCount.getInlineErrorMessageId();
                            }
                    }
                    if ((dirtyFlags & 0x48aL) != 0) {

                            if (viewmodelTimeSpanRepeatCount != null) {
                                // read viewmodel.timeSpanRepeatCount.selection
                                viewmodelTimeSpanRepeatCountSelection = viewmodelTimeSpanRepeatCount.getSelection();
                            }
                    }
            }
            // The same pattern for visitCount, where 0x70c combines 0x40c for options, 0x50c for
            // the error id and 0x60c for the selection.
            if ((dirtyFlags & 0x70cL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.visitCount
                        viewmodelVisitCount = viewmodel.getVisitCount();
                    }
                    updateRegistration(2, viewmodelVisitCount);


                    if ((dirtyFlags & 0x50cL) != 0) {

                            if (viewmodelVisitCount != null) {
                                // read viewmodel.visitCount.inlineErrorMessageId
                                viewmodelVisitCountErrorMessageId = viewmodelVisitCount.getInlineErrorMessageId();
                            }
                    }
                    if ((dirtyFlags & 0x40cL) != 0) {

                            if (viewmodelVisitCount != null) {
                                // read viewmodel.visitCount.options
                                viewmodelVisitCountOptions = viewmodelVisitCount.getOptions();
                            }
                    }
                    if ((dirtyFlags & 0x60cL) != 0) {

                            if (viewmodelVisitCount != null) {
                                // read viewmodel.visitCount.selection
                                viewmodelVisitCountSelection = viewmodelVisitCount.getSelection();
                            }
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x408L) != 0) {

            // GONE removes the delete button from the layout instead of only hiding it.
            this.buttonDeleteFrequency.setVisibility(viewmodelDeleteFrequencyVisibilityViewVISIBLEViewGONE);
        }
        // The click and text listeners do not depend on the model, so they are installed only on a
        // full refresh; they read mViewmodel when they fire.
        if ((dirtyFlags & 0x400L) != 0) {

            this.buttonDeleteFrequency.setOnClickListener(mCallback18);
            // Only the inverse listener is given; the three plain text callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.durationAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, durationAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.everyAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, everyAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.timesAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, timesAutoCompleteTextViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x48aL) != 0) {

            // Round trip example: typing in the duration field writes the text to
            // timeSpanRepeatCount's selection, and if that spinner then notifies selection, bit
            // 0x80 brings the same text back here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationAutoCompleteTextView, viewmodelTimeSpanRepeatCountSelection);
        }
        if ((dirtyFlags & 0x40aL) != 0) {

            // Refills the duration dropdown from the spinner's options, passing null for both
            // trailing Integer arguments.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.durationAutoCompleteTextView, viewmodelTimeSpanRepeatCountOptions, (java.lang.Integer)null, (java.lang.Integer)null);
        }
        if ((dirtyFlags & 0x44aL) != 0) {

            // Receives a null id when the model or the spinner is null.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.durationTextInputLayout, viewmodelTimeSpanRepeatCountErrorMessageId);
        }
        if ((dirtyFlags & 0x429L) != 0) {

            // The every field mirrors timeSpan and the times field mirrors visitCount, each
            // getting the same text, options and error updates as the duration field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.everyAutoCompleteTextView, viewmodelTimeSpanSelection);
        }
        if ((dirtyFlags & 0x409L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.everyAutoCompleteTextView, viewmodelTimeSpanOptions, (java.lang.Integer)null, (java.lang.Integer)null);
        }
        if ((dirtyFlags & 0x419L) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.everyTextInputLayout, viewmodelTimeSpanErrorMessageId);
        }
        if ((dirtyFlags & 0x60cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timesAutoCompleteTextView, viewmodelVisitCountSelection);
        }
        if ((dirtyFlags & 0x40cL) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.timesAutoCompleteTextView, viewmodelVisitCountOptions, (java.lang.Integer)null, (java.lang.Integer)null);
        }
        if ((dirtyFlags & 0x50cL) != 0) {

            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.timesTextInputLayout, viewmodelVisitCountErrorMessageId);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.ItemViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // Handles clicks from mCallback18; sourceId is not checked because the delete button is
        // the only click source, and with no model attached the click does nothing.
        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {


            viewmodel.delete();
        }
    }
}
