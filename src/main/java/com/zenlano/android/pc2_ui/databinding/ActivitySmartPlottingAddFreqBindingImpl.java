/*
 * Implements the add-frequency screen's binding: it finds the layout's views, tracks which inputs
 * changed in a bit set of dirty flags, and on each binding pass hands the view model to the
 * frequency list and wires the cancel and save buttons. The activity and view model setters record
 * a flag and request a rebind; executeBindings later takes and clears the flags and updates only
 * the views whose flags are set. Button clicks go through generated listeners to
 * _internalCallbackOnClick, which reads the activity or view model current at click time.
 */
package com.zenlano.android.pc2_ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.BR;
import com.zenlano.android.pc2_ui.R;
import com.zenlano.android.pc2_ui.generated.callback.OnClickListener;

public class ActivitySmartPlottingAddFreqBindingImpl extends ActivitySmartPlottingAddFreqBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no binding expressions, mapped to their slots in the bindings array:
        // include to 5, the bottom bar to 6, background to 7; the other slots come from the
        // layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include, 5);
        sViewsWithIds.put(R.id.smartPlottingAddFreqBottomNavBar, 6);
        sViewsWithIds.put(R.id.background, 7);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback128;
    /**
     * Click listeners forwarding to _internalCallbackOnClick with source id 1 (cancel) or 2
     * (save); created once here and attached in executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback127;

    public ActivitySmartPlottingAddFreqBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 8 slots, from which the
        // private constructor takes each view by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySmartPlottingAddFreqBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked: the view model, registered at slot 0.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (bindings[5] != null) ? com.zenlano.android.ui.controls.databinding.MaterialToolbarBinding.bind((android.view.View) bindings[5]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // Removes the binding tags that were used to find these views; setRootTag then tags the
        // root so the binding can be found again from that view.
        this.body.setTag(null);
        this.btnCancel.setTag(null);
        this.btnSave.setTag(null);
        this.smartplottingCoordinator.setTag(null);
        this.topConstraintLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback128 = new OnClickListener(this, 2);
        mCallback127 = new OnClickListener(this, 1);
        // Marks flag 3 dirty so the first pass both binds the list and attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 3 (0x8), which both checks in executeBindings include, so a full
                // invalidation redoes every binding.
                mDirtyFlags = 0x8L;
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
        if (BR.activity == variableId) {
            setActivity((androidx.activity.ComponentActivity) variable);
        }
        else if (BR.dateFormat == variableId) {
            setDateFormat((com.zenlano.interfaces.HSimpleDateFormat) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets flag 1 (0x2), which executeBindings never tests; the cancel handler reads mActivity
     * when clicked, so a new activity takes effect without a rebind.
     */
    public void setActivity(@Nullable androidx.activity.ComponentActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }
    /**
     * Only stores the value: no flag, notification or rebind, and executeBindings does not read
     * it.
     */
    public void setDateFormat(@Nullable com.zenlano.interfaces.HSimpleDateFormat DateFormat) {
        this.mDateFormat = DateFormat;
    }
    public void setViewmodel(@Nullable com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel ViewModel) {
        // Moves observation of slot 0 to the new view model and drops the old one, so later
        // changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewmodel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel ViewModel, int fieldId) {
        // Only a change of the whole object (BR._all) dirties flag 0; a single-property change
        // returns false and causes no rebind.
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
        // Flags are taken and cleared under the lock, so a setter running meanwhile leaves fresh
        // flags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.activity.ComponentActivity activity = mActivity;
        com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;

        // 0x9 is flag 0 or flag 3. Example: after setViewmodel the flags are 0x1, and 0x1 & 0x9 =
        // 0x1, so the list is rebound while the 0x8 check below fails and listeners are not
        // reattached.
        if ((dirtyFlags & 0x9L) != 0) {
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringListAdapterKtKt.bindFrequencyStringViewModel(this.body, viewmodel, (java.lang.Integer)null, (java.lang.Integer)null);
        }
        // The listeners depend on no variable, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.btnCancel.setOnClickListener(mCallback127);
            this.btnSave.setOnClickListener(mCallback128);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // activity != null
                boolean activityJavaLangObjectNull = false;
                // activity
                androidx.activity.ComponentActivity activity = mActivity;



                // With no activity set, a cancel click does nothing; otherwise it runs the
                // activity's back handling.
                activityJavaLangObjectNull = (activity) != (null);
                if (activityJavaLangObjectNull) {




                    activity.onBackPressed();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.zenlano.android.pc2_ui.clientcalendar.frequencybasedplotting.FrequencyStringViewModel viewmodel = mViewmodel;



                // A save click calls onSave on the view model current at click time, or does
                // nothing if none is set.
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {



                    viewmodel.onSave();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): activity
        flag 2 (0x4L): dateFormat
        flag 3 (0x8L): null
    flag mapping end*/
}
