/*
 * Keeps the top part of the frequency-string editor in sync with a FrequencyStringViewModel: two
 * dropdown fields (service code and discipline) show each spinner's options, selection and inline
 * error, and a label shows the episode date range. Observers registered with updateRegistration
 * and the setter turn property changes into bits in mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits, reads only the values the set bits call for,
 * and writes only the matching views. Two inverse listeners carry typed text back into each
 * spinner's selection.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Dirty bits: 0x1 serviceCode object, 0x2 discipline object, 0x4 viewmodel, 0x8/0x10 serviceCode
 * error/selection, 0x20/0x40 discipline error/selection, 0x80/0x100 episode start/end date, 0x200
 * full invalidate.
 */
public class FpbEditorTopBindingImpl extends FpbEditorTopBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The two labels have no bound expressions and are found by id only, filling slots 6 and 7
        // of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.smartplotting_service_and_discipline_label, 6);
        sViewsWithIds.put(R.id.smartplotting_visit_frequency_label, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener disciplineAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the discipline field's current text into viewmodel.discipline.selection, the
        // reverse of the one-way text write in executeBindings; nothing happens if the view model
        // or its discipline spinner is null.
        @Override
        public void onChange() {
            // Inverse of viewmodel.discipline.selection
            java.lang.String textValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(disciplineAutoCompleteTextView);
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;
            // viewmodel.discipline != null
            boolean viewmodelDisciplineJavaLangObjectNull = false;
            // viewmodel.discipline
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing.Discipline> viewmodelDiscipline = null;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelDiscipline = viewmodel.getDiscipline();

                viewmodelDisciplineJavaLangObjectNull = (viewmodelDiscipline) != (null);
                if (viewmodelDisciplineJavaLangObjectNull) {




                    // If the spinner notifies BR.selection for this write,
                    // onChangeViewmodelDiscipline sets 0x40 and the next rebind writes the
                    // selection back into this same view.
                    viewmodelDiscipline.setSelection(((java.lang.String) (textValue)));
                }
            }
        }
    };
    /**
     * Same as the discipline listener, but feeds the service code field's text into
     * viewmodel.serviceCode.selection.
     */
    private androidx.databinding.InverseBindingListener serviceCodeAutoCompleteTextViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.serviceCode.selection
            java.lang.String textValue = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(serviceCodeAutoCompleteTextView);
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;
            // viewmodel.serviceCode != null
            boolean viewmodelServiceCodeJavaLangObjectNull = false;
            // viewmodel.serviceCode
            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCode> viewmodelServiceCode = null;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelServiceCode = viewmodel.getServiceCode();

                viewmodelServiceCodeJavaLangObjectNull = (viewmodelServiceCode) != (null);
                if (viewmodelServiceCodeJavaLangObjectNull) {




                    viewmodelServiceCode.setSelection(((java.lang.String) (textValue)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers
    private long mDirtyFlags = -1;

    public FpbEditorTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array: slot 0 is the root layout, slots 1 to 5 are the views
        // with bound values, slots 6 and 7 are the id-only labels.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FpbEditorTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the count of observed local fields: 0 serviceCode, 1 discipline, 2 viewmodel, the
        // same ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.AutoCompleteTextView) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.AutoCompleteTextView) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags that were used to locate the bound views while mapping.
        this.disciplineAutoCompleteTextView.setTag(null);
        this.disciplineTextInputLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.serviceCodeAutoCompleteTextView.setTag(null);
        this.serviceCodeTextInputLayout.setTag(null);
        this.smartplottingCurrentEpisodeDaterangeLabel.setTag(null);
        setRootTag(root);
        // Schedules the first full bind so the views and text watchers are set up before any
        // variable is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x200 is in every mask tested by executeBindings, so
                // this alone forces every read, every view write and the one-time watcher setup.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit is a change not yet pushed to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewmodel is the only variable of this layout; any other id returns false so the caller
        // knows it does not apply here.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel Viewmodel) {
        // Moves the observer from the old view model to the new one under local id 2, so its
        // property changes reach onChangeViewmodel.
        updateRegistration(2, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x4 is in every read mask, so a new view model rereads both spinners and both dates
            // and re-registers the spinners, while the watchers under 0x200 are left as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a notification by the local id it was registered under; a true result means a
        // dirty bit was set and a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelServiceCode((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCode>) object, fieldId);
            case 1 :
                return onChangeViewmodelDiscipline((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing.Discipline>) object, fieldId);
            case 2 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelServiceCode(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCode> ViewmodelServiceCode, int fieldId) {
        // A whole-object notification sets 0x1, an error id change 0x8, a selection change 0x10;
        // any other property id returns false and changes no view, and options have no bit of
        // their own.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.inlineErrorMessageId) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.selection) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelDiscipline(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing.Discipline> ViewmodelDiscipline, int fieldId) {
        // Discipline spinner uses 0x2 for a whole-object change, 0x20 for its error id and 0x40
        // for its selection.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.inlineErrorMessageId) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.selection) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel Viewmodel, int fieldId) {
        // Both dates feed one label, so either date change leads to a reformat of that label.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.episodeStartDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.episodeEndDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the bits under the lock, so a change arriving while the views are being
        // written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stringFormatViewmodelEpisodeStartDateViewmodelEpisodeEndDate = null;
        java.lang.String viewmodelDisciplineSelection = null;
        java.lang.String viewmodelServiceCodeSelection = null;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.ServiceCode> viewmodelServiceCode = null;
        java.util.List<java.lang.String> viewmodelServiceCodeOptions = null;
        java.lang.Integer viewmodelDisciplineInlineErrorMessageId = null;
        java.lang.String viewmodelEpisodeStartDate = null;
        java.lang.Integer viewmodelServiceCodeInlineErrorMessageId = null;
        java.lang.String viewmodelEpisodeEndDate = null;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel.Spinner<com.zenlano.pc.clientcalendar.frequencybasedplotting.FrequencyStringEditing.Discipline> viewmodelDiscipline = null;
        java.util.List<java.lang.String> viewmodelDisciplineOptions = null;

        if ((dirtyFlags & 0x3ffL) != 0) {


            // 0x21d is 0x200|0x10|0x8|0x4|0x1. Example: a selection notify sets only 0x10; 0x10 &
            // 0x21d is nonzero so the spinner is read again, but 0x10 & 0x205 and 0x10 & 0x20d are
            // zero, so only the selection is read and only that text is rewritten.
            if ((dirtyFlags & 0x21dL) != 0) {
                    // read viewmodel.serviceCode
                    viewmodelServiceCode = (viewmodel != null) ? viewmodel.getServiceCode() : null;
                    // Re-registers local field 0 on whichever spinner the view model holds now,
                    // dropping the old one; a null view model leaves nothing observed.
                    updateRegistration(0, viewmodelServiceCode);
                    // read viewmodel.serviceCode.options
                    viewmodelServiceCodeOptions = ((dirtyFlags & 0x205L) != 0) ? ((viewmodelServiceCode) != (null) ? viewmodelServiceCode.getOptions() : null) : null;
                    // read viewmodel.serviceCode.inlineErrorMessageId
                    viewmodelServiceCodeInlineErrorMessageId = ((dirtyFlags & 0x20dL) != 0) ? ((viewmodelServiceCode) != (null) ? viewmodelServiceCode.getInlineErrorMessageId() : null) : null;
                    // read viewmodel.serviceCode.selection
                    viewmodelServiceCodeSelection = ((dirtyFlags & 0x215L) != 0) ? ((viewmodelServiceCode) != (null) ? viewmodelServiceCode.getSelection() : null) : null;
            }
            // 0x384 is 0x200|0x100|0x80|0x4; both dates are read even when only one changed,
            // because the label format takes both.
            if ((dirtyFlags & 0x384L) != 0) {


                    // read viewmodel.episodeStartDate
                    viewmodelEpisodeStartDate = (viewmodel != null) ? viewmodel.getEpisodeStartDate() : null;
                    // read viewmodel.episodeEndDate
                    viewmodelEpisodeEndDate = (viewmodel != null) ? viewmodel.getEpisodeEndDate() : null;
                    // read Array.format("@string/smartplotting_current_episode_daterange_label",{viewmodel.episodeStartDate, viewmodel.episodeEndDate})
                    stringFormatViewmodelEpisodeStartDateViewmodelEpisodeEndDate = smartplottingCurrentEpisodeDaterangeLabel.getResources().getString(R.string.smartplotting_current_episode_daterange_label, viewmodelEpisodeStartDate, viewmodelEpisodeEndDate);
            }
            // 0x266 is 0x200|0x40|0x20|0x4|0x2; the inner tests pick selection (0x246), options
            // (0x206) and error id (0x226) from it.
            if ((dirtyFlags & 0x266L) != 0) {


                    // read viewmodel.discipline
                    viewmodelDiscipline = (viewmodel != null) ? viewmodel.getDiscipline() : null;
                    // Same re-registration as for the service code, under local field 1.
                    updateRegistration(1, viewmodelDiscipline);
                    // read viewmodel.discipline.selection
                    viewmodelDisciplineSelection = ((dirtyFlags & 0x246L) != 0) ? ((viewmodelDiscipline) != (null) ? viewmodelDiscipline.getSelection() : null) : null;
                    // read viewmodel.discipline.options
                    viewmodelDisciplineOptions = ((dirtyFlags & 0x206L) != 0) ? ((viewmodelDiscipline) != (null) ? viewmodelDiscipline.getOptions() : null) : null;
                    // read viewmodel.discipline.inlineErrorMessageId
                    viewmodelDisciplineInlineErrorMessageId = ((dirtyFlags & 0x226L) != 0) ? ((viewmodelDiscipline) != (null) ? viewmodelDiscipline.getInlineErrorMessageId() : null) : null;
            }
        }
        // Each view is written only when its own mask matches, so a value left null by a skipped
        // read is never applied.
        if ((dirtyFlags & 0x246L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.disciplineAutoCompleteTextView, viewmodelDisciplineSelection);
        }
        // 0x200 comes only from invalidateAll, so the inverse listeners are attached on a full
        // bind and not on every property change.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.disciplineAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, disciplineAutoCompleteTextViewandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.serviceCodeAutoCompleteTextView, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, serviceCodeAutoCompleteTextViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x206L) != 0) {

            // Options are applied only under 0x206: a full bind, a new view model or a whole
            // discipline notify.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.disciplineAutoCompleteTextView, viewmodelDisciplineOptions, (java.lang.Integer)null, (java.lang.Integer)null);
        }
        if ((dirtyFlags & 0x226L) != 0) {

            // The error id is null when the view model or spinner is null, and that null is passed
            // on as is.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.disciplineTextInputLayout, viewmodelDisciplineInlineErrorMessageId);
        }
        if ((dirtyFlags & 0x215L) != 0) {

            // Pushes the service code selection under 0x215, the same bits that caused it to be
            // read.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serviceCodeAutoCompleteTextView, viewmodelServiceCodeSelection);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            // Service code options follow the same rule as discipline options, under 0x205.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.bindAdapter(this.serviceCodeAutoCompleteTextView, viewmodelServiceCodeOptions, (java.lang.Integer)null, (java.lang.Integer)null);
        }
        if ((dirtyFlags & 0x20dL) != 0) {

            // Applies the service code error id under 0x20d; it is null when no spinner is
            // present.
            com.zenlano.android.pc2_ui.adapters.DataBindingAdaptersKt.setErrorMessageFromResourceIds(this.serviceCodeTextInputLayout, viewmodelServiceCodeInlineErrorMessageId);
        }
        if ((dirtyFlags & 0x384L) != 0) {

            // Writes the range text formatted from the string resource and the two dates, under
            // the same 0x384 bits that read them.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smartplottingCurrentEpisodeDaterangeLabel, stringFormatViewmodelEpisodeStartDateViewmodelEpisodeEndDate);
        }
    }
}
