/*
 * Keeps the smart plotting screen's views in step with a PlottingViewModel and sends two button
 * clicks back to it. The constructor maps the inflated layout into view fields, creates two click
 * callbacks and marks everything dirty. From then on, setViewmodel and onFieldChange set bits in
 * mDirtyFlags and request a rebind. That leads to executeBindings, which reads only the view-model
 * properties whose bits are set and updates the matching views. Clicks on btnAdd and btnPlotVisits
 * come back through _internalCallbackOnClick with source ids 1 and 2. Each method that touches
 * mDirtyFlags after construction does so under the object's monitor.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;

/**
 * Implementing the click Listener lets both button callbacks route into the single
 * _internalCallbackOnClick method, told apart by their source id.
 */
public class ActivitySmartPlottingMainBindingImpl extends ActivitySmartPlottingMainBinding implements com.zenlano.android.pc2_ui.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry no binding expression are found by ID, and each ID maps to its slot in
        // the 12-slot bindings array. Slots 0 to 7 are left for the views that do have
        // expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include, 8);
        sViewsWithIds.put(R.id.smartplotting_constraint, 9);
        sViewsWithIds.put(R.id.smartplotting_visit_freq_string_label, 10);
        sViewsWithIds.put(R.id.smartPlottingBottomNavBar, 11);
    }
    /**
     * The click callback for btnAdd uses source id 1 and the one for btnPlotVisits uses source id
     * 2. Both are created once in the constructor and attached on the first full rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback162;
    @Nullable
    private final android.view.View.OnClickListener mCallback163;

    public ActivitySmartPlottingMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 12-slot array with the views it finds
        // by tag or by the IDs above. The private constructor then casts each slot to its view
        // type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySmartPlottingMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one observed local field, slot 0, which holds the view model. The toolbar
        // binding is created only when slot 8 was found; otherwise include is null.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (bindings[8] != null) ? com.zenlano.android.ui.controls.databinding.MaterialToolbarBinding.bind((android.view.View) bindings[8]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Clears the tags the layout used to locate each bound view in the bindings array.
        this.btnAdd.setTag(null);
        this.btnPlotVisits.setTag(null);
        this.busy.setTag(null);
        this.smartplottingCoordinator.setTag(null);
        this.smartplottingCurrentEpisodeDaterangeLabel.setTag(null);
        this.smartplottingEmptyList.setTag(null);
        this.topConstraintLayout.setTag(null);
        this.visitFrequencyList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback162 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 1);
        mCallback163 = new com.zenlano.android.pc2_ui.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones initial flags with only the rebind-everything bit. The first
        // executeBindings then attaches the click listeners and evaluates every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x80 is enough, because every mask tested in executeBindings
                // includes that bit.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet been pushed to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown variable id returns false, so callers can tell the layout does not declare
        // that variable.
        boolean variableSet = true;
        if (BR.activity == variableId) {
            setActivity((androidx.activity.ComponentActivity) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable androidx.activity.ComponentActivity Activity) {
        // Only stores the activity; no dirty bit is set and no rebind is requested.
        this.mActivity = Activity;
    }
    @Override
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel Viewmodel) {
        // Observes the new view model in local field slot 0, so its property-change notifications
        // reach onFieldChange.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x1 makes executeBindings re-read every view-model property and rebind the list
            // adapter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel Viewmodel, int fieldId) {
        // BR._all means the whole view model changed and sets 0x1, which dirties everything read
        // from it. A named property sets only its own bit; for example, busy sets 0x40, which
        // reruns just the busy-visibility branch. Returning true lets the base class schedule a
        // rebind, while an unlisted property returns false and causes no work.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.episodeStartDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.dateFormat) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.episodeEndDate) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.empty) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.busy) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive during this pass set
        // fresh bits and cause another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelEpisodeStartDateDateFormatFormatViewmodelEpisodeEndDateDateFormatFormatR2131951758 = null;
        int viewmodelAndAndViewmodelNullBoolean3VISIBLEViewmodelEmptyGONE = 0;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel viewmodel = mViewmodel;
        boolean viewmodelBusy = false;
        int viewmodelAndAndViewmodelNullBoolean1VISIBLEViewmodelEmptyGONE = 0;
        int viewmodelEmptyGONEViewmodelEmptyVISIBLE = 0;
        java.lang.String viewmodelEpisodeEndDateDateFormatFormat = null;
        java.lang.String viewmodelEpisodeStartDateDateFormatFormat = null;
        com.zenlano.interfaces.HDate viewmodelEpisodeStartDate = null;
        com.zenlano.interfaces.HDate viewmodelEpisodeEndDate = null;
        com.zenlano.interfaces.HSimpleDateFormat viewmodelDateFormat = null;
        boolean viewmodelEmpty = false;

        // 0xfd covers every bit except 0x2, the activity, which no expression here reads.
        if ((dirtyFlags & 0xfdL) != 0) {


            // 0x9d covers the view model, start date, date format, end date and full rebind. For
            // example, an episodeEndDate change sets 0x10; 0x10 & 0x9d is non-zero, so the label
            // is rebuilt, while 0x10 & 0xc1 and 0x10 & 0xa1 are zero, so the busy and empty
            // branches are skipped.
            if ((dirtyFlags & 0x9dL) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.episodeStartDate
                        viewmodelEpisodeStartDate = viewmodel.getEpisodeStartDate();
                        // read viewmodel.episodeEndDate
                        viewmodelEpisodeEndDate = viewmodel.getEpisodeEndDate();
                        // read viewmodel.dateFormat
                        viewmodelDateFormat = viewmodel.getDateFormat();
                    }


                    // Without a date format both formatted strings stay null, but the label text
                    // is still built and set.
                    if (viewmodelDateFormat != null) {
                        // read viewmodel.dateFormat.format(viewmodel.episodeStartDate)
                        viewmodelEpisodeStartDateDateFormatFormat = viewmodelDateFormat.format(viewmodelEpisodeStartDate);
                        // read viewmodel.dateFormat.format(viewmodel.episodeEndDate)
                        viewmodelEpisodeEndDateDateFormatFormat = viewmodelDateFormat.format(viewmodelEpisodeEndDate);
                    }

                    // read @string/smartplotting_current_episode_daterange_label with the formatted episode start and end dates
                    viewmodelEpisodeStartDateDateFormatFormatViewmodelEpisodeEndDateDateFormatFormatR2131951758 = smartplottingCurrentEpisodeDaterangeLabel.getResources().getString(R.string.smartplotting_current_episode_daterange_label, viewmodelEpisodeStartDateDateFormatFormat, viewmodelEpisodeEndDateDateFormatFormat);
            }

            // 0xc1 covers the view model, busy and full rebind. A null view model leaves
            // viewmodelBusy false, so the busy view becomes GONE.
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.busy
                        viewmodelBusy = viewmodel.isBusy();
                    }
                if((dirtyFlags & 0xc1L) != 0) {
                    if(viewmodelBusy) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewmodel.busy ? View.VISIBLE : View.GONE
                    viewmodelAndAndViewmodelNullBoolean1VISIBLEViewmodelEmptyGONE = ((viewmodelBusy) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // 0xa1 covers the view model, empty and full rebind. The two visibilities are
            // opposites: when empty is true, the empty-list view shows and the list is GONE. A
            // null view model counts as not empty, so the list shows.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.empty
                        viewmodelEmpty = viewmodel.isEmpty();
                    }
                if((dirtyFlags & 0xa1L) != 0) {
                    if(viewmodelEmpty) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read viewmodel.empty ? View.GONE : View.VISIBLE
                    viewmodelEmptyGONEViewmodelEmptyVISIBLE = ((viewmodelEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read viewmodel.empty ? View.VISIBLE : View.GONE
                    viewmodelAndAndViewmodelNullBoolean3VISIBLEViewmodelEmptyGONE = ((viewmodelEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Listeners are attached only on a full rebind, because the callback objects never change.
        if ((dirtyFlags & 0x80L) != 0) {
            this.btnAdd.setOnClickListener(mCallback162);
            this.btnPlotVisits.setOnClickListener(mCallback163);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            this.busy.setVisibility(viewmodelAndAndViewmodelNullBoolean1VISIBLEViewmodelEmptyGONE);
        }
        if ((dirtyFlags & 0x9dL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.smartplottingCurrentEpisodeDaterangeLabel, viewmodelEpisodeStartDateDateFormatFormatViewmodelEpisodeEndDateDateFormatFormatR2131951758);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            this.smartplottingEmptyList.setVisibility(viewmodelAndAndViewmodelNullBoolean3VISIBLEViewmodelEmptyGONE);
            this.visitFrequencyList.setVisibility(viewmodelEmptyGONEViewmodelEmptyVISIBLE);
        }
        // The adapter is rebound only when the view model itself is replaced or on a full rebind,
        // not when a single property changes. Both integer arguments are passed as null.
        if ((dirtyFlags & 0x81L) != 0) {

            com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringsListAdapterKt.bindAdapter(this.visitFrequencyList, viewmodel, (java.lang.Integer) null, (java.lang.Integer) null);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.PlottingViewModel viewmodel = mViewmodel;



        // The view model was read once into a local, so a concurrent setViewmodel cannot swap it
        // between the null check and the call. A click while no view model is set does nothing.
        switch(sourceId) {
            case 1: {
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onAddFrequency();
                }
                break;
            }
            case 2: {
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onPlotVisits();
                }
                break;
            }
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x80 before the
     * first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewmodel
        0x2L: activity
        0x4L: viewmodel.episodeStartDate
        0x8L: viewmodel.dateFormat
        0x10L: viewmodel.episodeEndDate
        0x20L: viewmodel.empty
        0x40L: viewmodel.busy
        0x80L: rebind everything
    flag mapping end*/
}
