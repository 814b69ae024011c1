package com.zenlano.android.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zenlano.android.ui.controls.AutoCompleteSearchFilter;
import com.zenlano.android.ui.controls.HAlertDialog;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.HBaseExpandableListAdapter;
import com.zenlano.android.ui.controls.HButtonClearable;
import com.zenlano.android.ui.controls.HButtonDate;
import com.zenlano.android.ui.controls.HButtonDateClearable;
import com.zenlano.android.ui.controls.HButtonDateTime;
import com.zenlano.android.ui.controls.HButtonTime;
import com.zenlano.android.ui.controls.HButtonTimeClearable;
import com.zenlano.android.ui.controls.HCHBBereavementDialog;
import com.zenlano.android.ui.controls.HCHBMsgBox;
import com.zenlano.android.ui.controls.HCheckBox;
import com.zenlano.android.ui.controls.HChipGroup;
import com.zenlano.android.ui.controls.HComboBox;
import com.zenlano.android.ui.controls.HDateTimePicker;
import com.zenlano.android.ui.controls.HEditAlertDialog;
import com.zenlano.android.ui.controls.HProgressDialog;
import com.zenlano.android.ui.controls.HRadioButton;
import com.zenlano.android.ui.controls.HSpinner;
import com.zenlano.android.ui.controls.HTextView;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.android.ui.controls.R;
import com.zenlano.android.ui.controls.adapters.HArrayAdapter;
import com.zenlano.android.ui.controls.adapters.ViewlessRecyclerViewAdapter;
import com.zenlano.android.ui.controls.adapters.ViewlessRecyclerViewBaseAdapter;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.core.HSynchronousDialogRunnable;
import com.zenlano.core.HSynchronousUIRunnableWithResult;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IResourceLookup;
import com.zenlano.interfaces.ITextInputValidator;
import com.zenlano.interfaces.IViewType;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.interfaces.events.IWoundMapTouchEvent;
import com.zenlano.interfaces.exceptions.HControlCastException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Method:
 * Create an instance of the runnable and then
 * BaseView.ThreadLock.postToUI(Runnable);
 */
@SuppressWarnings({ "UnusedDeclaration", "PMD.ExcessivePublicCount" })
public class BVRunnables
{
    // Measures the view at its parent's current width with an unbounded height to learn the height
    // its content needs, then animates its layout height from 0 up to that value. The duration is
    // the pixel height divided by the screen density, which gives the 1dp-per-millisecond speed: a
    // 300 px target at density 2.0 runs for 150 ms. The parent's width is read at call time, so
    // the parent should already be laid out.
    public static void expand(final View v) {
        // An exact width with an UNSPECIFIED height spec lets the view report the full height it
        // wants at that width, which becomes the animation's end point.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starting at height 0 before making the view visible keeps it from drawing at full size
        // for a frame before the animation begins.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Intermediate frames use a fixed pixel height, e.g. 0.5 of a 200 px target gives
                // 100 px. The last frame switches to WRAP_CONTENT so the view keeps resizing with
                // its content after the animation ends, instead of staying pinned at the measured
                // height.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(targetHeight * interpolatedTime);
                // Changing LayoutParams.height alone does not trigger a new layout pass, so each
                // frame requests one.
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Reporting that bounds change tells the animation framework that this animation
                // alters the view's size rather than only drawing it transformed.
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int)(targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    // Sets a drawable, chosen by a presenter image ID, as the background of the control with the
    // given presenter ID; nothing happens when the control is not found.
    public static class setBackgroundImage implements Runnable
    {
        BaseView _bv;
        int _id;
        int _imagePresenterID;
        public setBackgroundImage(BaseView bv, int id, int imagePresenterID)
        {
            this._bv = bv;
            this._id = id;
            this._imagePresenterID = imagePresenterID;
        }
        public void run()
        {
            // Despite the name, this holds a drawable resource ID translated from the presenter's
            // image ID by the view, not a color value.
            int color = this._bv.getImageResourceID(_imagePresenterID);
            View control;
            if ((control = _bv.getControl(this._id, View.class)) != null)
            {
                control.setBackgroundResource(color);
            }
        }
    }

    // Paints a solid background color on a control, forcing the color to be opaque when the caller
    // passed one with no alpha byte.
    public static class setBackgroundColor implements Runnable
    {
        private static final int ALPHA = 0xFF000000;

        BaseView _bv;
        int _id;
        int _color;
        public setBackgroundColor(BaseView bv, int id, int color)
        {
            this._bv = bv;
            this._id = id;
            this._color = color;
        }
        public void run()
        {
            int color = this._color;
            // A color whose top byte is zero is treated as plain RGB: 0x336699 becomes 0xFF336699,
            // while 0x80336699 keeps its half alpha. As a consequence 0x00000000 turns into opaque
            // black rather than transparent.
            if ((color & 0xFF000000) == 0) color |= ALPHA;
            View control;
            if ((control = _bv.getControl(this._id, View.class)) != null)
            {
                control.setBackgroundColor(color);
            }

        }
    }

    // Plays an animation on a control, where the animation is named by a presenter-side ID that
    // the view maps to an animation resource.
    public static class startAnimation implements Runnable
    {
        BaseView _bv;
        int _presenterID;
        int _animationID;
        public startAnimation(BaseView bv, int presenterID, int animationID)
        {
            _bv = bv;
            this._presenterID = presenterID;
            this._animationID = animationID;
        }
        public void run()
        {
            View control;
            // The control is checked first, so an unknown presenter ID skips the animation lookup
            // altogether.
            if ((control = _bv.getControl(this._presenterID, View.class)) != null)
            {
                int resourceAnimationID = _bv.getAnimationResourceID(this._animationID);
                // A resource ID of 0 means the view has no animation for that presenter ID, so
                // nothing is loaded or started.
                if (resourceAnimationID != 0)
                {
                    Animation animation = AnimationUtils.loadAnimation(_bv.getContext(), resourceAnimationID);
                    if (animation != null)
                    {
                        control.startAnimation(animation);
                    }
                }

            }
        }
    }

    // Hands the list of touched zone numbers to the presenter, which must implement
    // IWoundMapTouchEvent or the cast in runThis fails with a ClassCastException.
    public static class NotifyTouchedZones extends HPresenterRunnable
    {
        List<Integer> _zonesCopy;

        public NotifyTouchedZones(BaseView bv, final List<Integer> zones)
        {
            super(bv);
            // The list is copied at construction, so changes the caller makes to its own list
            // after posting do not reach the presenter.
            _zonesCopy = new ArrayList<Integer>(zones);
        }

        @Override
        public void runThis()
        {
            ((IWoundMapTouchEvent)_presenter).notifyTouchedZones(_zonesCopy);
        }
    }

    // Does not move the list's visible selection; it only records the requested positions in the
    // BaseView's _savedGroupPosition and _savedChildPosition fields.
    public static class SetListSelection implements Runnable
    {
        private final BaseView _view;
        private final int _listviewid;
        private final int _position;
        private final int _childPosition;

        public SetListSelection(BaseView view, int listviewid, int position)
        {
            this._view = view;
            this._listviewid = listviewid;
            this._position = position;
            // -1 marks the plain ListView form, in which no child position was given.
            this._childPosition = -1;
        }

        public SetListSelection(BaseView view, int expandableListViewId, int groupPosition, int childPosition)
        {
            this._view = view;
            this._listviewid = expandableListViewId;
            this._position = groupPosition;
            this._childPosition = childPosition;
        }

        public void run()
        {
            final View control = _view.getControl(this._listviewid, View.class);
            if (control == null) return;

            // ExpandableListView is a subclass of ListView, so it must be tested first, or
            // expandable lists would take the ListView branch and keep a stale child position.
            if (control instanceof ExpandableListView)
            {
                if (_childPosition != -1)
                {
                    _view._savedGroupPosition = _position;
                    _view._savedChildPosition = _childPosition;
                }
                else
                {
                    _view._savedGroupPosition = _position;
                    // Selecting only a group resets the saved child to 0, e.g. group 4 alone saves
                    // (4, 0).
                    _view._savedChildPosition = 0;
                }
            }
            else if (control instanceof ListView)
            {
                // For a plain list only the group field changes; the saved child position is left
                // as it was.
                _view._savedGroupPosition = _position;
            }
        }
    }

    // Hides the soft keyboard for the focused view and then tells the presenter, on the business
    // thread, that the keyboard closed. If nothing has focus, nothing is hidden and the presenter
    // is not told.
    public static class HideSIPRunnable implements Runnable
    {
        private final BaseView _view;

        public HideSIPRunnable(BaseView view)
        {
            _view = view;
        }

        public void run()
        {
            final InputMethodManager mgr = (InputMethodManager)_view.getSystemService(BaseView.INPUT_METHOD_SERVICE);
            final View currentFocus = _view.getCurrentFocus();

            if (currentFocus != null)
            {
                // With a null handler, onReceiveResult runs on whichever thread delivers the
                // result; that is enough here because it only posts onward to the business thread.
                // The result code is ignored, so any outcome counts as closed.
                final ResultReceiver resultReceiver = new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        postOnKeyboardClosed();
                    }
                };
                // When the call returns false the receiver cannot be relied on to fire, so the
                // presenter is notified directly instead.
                if (!mgr.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0, resultReceiver)) {
                    postOnKeyboardClosed();
                }
            }
        }

        private void postOnKeyboardClosed() {
            // The presenter is read when the notification is built, and onKeyboardClosed runs on
            // the business thread rather than on the thread that delivered the result.
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_view, _view.getPresenter())
            {
                @Override
                public void runThis()
                {
                    _presenter.onKeyboardClosed();
                }
            });
        }
    }

    // Forces the soft keyboard open on a control when the screen starts, then leaves a focus
    // listener on the control that carries the soft-input mode supplied by the caller.
    public static class ShowKeyboardOnStartupRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _presenterID;
        private final int _softInputMode;

        public ShowKeyboardOnStartupRunnable(BaseView baseView, int presenterID, int softInputMode)
        {
            _baseView = baseView;
            _presenterID = presenterID;
            _softInputMode = softInputMode;
        }

        /*
         * force the keyboard to show
         */
        @Override
        public void run()
        {
            // Setting the window's soft input state to always visible asks for the keyboard
            // whenever the window gains focus, not only after a tap.
            _baseView.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            // The control must exist; it is used below without a null check.
            View view = _baseView.getControl(_presenterID, View.class);
            // An AutoCompleteSearchFilter is a container, so focus and the keyboard go to its
            // inner text view.
            if (view instanceof AutoCompleteSearchFilter)
                view = ((AutoCompleteSearchFilter)view).getAutoCompleteTextView();
            view.requestFocus();
            final InputMethodManager imm = (InputMethodManager)_baseView.getSystemService(Context.INPUT_METHOD_SERVICE);
            // showSoftInput acts on the focused view, which is why requestFocus comes first.
            imm.showSoftInput(view, 0);
            view.setOnFocusChangeListener(new BVListeners.HShowKeyboardOnStartupListener(_softInputMode));
        }
    }

    // Shows a date/time picker as a dialog run through HSynchronousDialogRunnable, keeping the
    // picker in the ThreadLock payload while it is open.
    public static class DateTimePickerRunnable extends HSynchronousDialogRunnable
    {
        private final HDateTimePicker _datetimepicker;

        @SuppressWarnings("UnusedDeclaration")
        public DateTimePickerRunnable(HDateTimePicker datetimePicker)
        {
            _datetimepicker = datetimePicker;
        }

        public void runThis()
        {
            // Show the picker/dialog and return control to the lock
            BaseView.ThreadLock.setPayload(_datetimepicker);
            // The payload is set before show, so any code that reads the payload while the picker
            // is up finds this picker.
            _datetimepicker.show();
        }
    }

    // Reports that a multi-select on a list has finished, passing the list ID, the button pressed
    // and the selection map to the presenter on the business thread.
    public static class MultiSelectFinishedRunnable implements Runnable
    {
        private final BaseView _bv;
        IBasePresenter _presenter;
        private final int _button;
        private final Map<Integer, Object> _map;
        private final int _listViewId;

        public MultiSelectFinishedRunnable(int listviewId, BaseView bv, int button, Map<Integer, Object> map)
        {
            this._bv = bv;
            if (this._bv != null)
            {
                // The presenter is read once, when the runnable is built. OnCloseUIRunnable later
                // sets BaseView._presenter to null, and that does not affect this captured
                // reference. With a null BaseView the presenter stays null.
                this._presenter = _bv._presenter;
            }
            this._button = button;
            this._map = map;
            this._listViewId = listviewId;
        }

        public void run()
        {
            // run only forwards the work; the presenter call itself happens on the business
            // thread.
            BaseView.ThreadLock.postToBusiness(new HPresenterRunnable(_bv, _presenter)
            {
                @Override
                public void runThis()
                {
                    _presenter.onMultiSelectFinished(_listViewId, _button, _map);
                }
            });
        }
    }

    // Moves the bar of the horizontal progress dialog currently held in the ThreadLock payload. If
    // the payload is anything else, or the dialog has no underlying ProgressDialog, the update is
    // dropped.
    public static class UpdateProgressDialogRunnable implements Runnable
    {
        private final int _progress;


        public UpdateProgressDialogRunnable(int progress)
        {
            _progress = progress;
        }

        public void run()
        {
            final Object o = BaseView.ThreadLock.getPayload();
            // The payload is shared with the dialog runnables, so while a message box or picker is
            // stored there, progress updates are silently dropped.
            if (o != null && o instanceof HProgressDialog)
            {
                final ProgressDialog progressDialog = ((HProgressDialog)o).getDialog();

                if (progressDialog != null)
                {
                    progressDialog.setProgress(_progress);
                }
            }
        }
    }

    // Opens a horizontal progress dialog that the user cannot cancel and stores it in the
    // ThreadLock payload. UpdateProgressDialogRunnable moves its bar there, and
    // FinishWorkInProgressRunnable closes it.
    public static class StartProgressDialogRunnable implements Runnable
    {
        private final BaseView _bv;
        private final String _title;
        private final String _message;

        public StartProgressDialogRunnable(BaseView bv, String title, String message)
        {
            _bv = bv;
            _title = title;
            _message = message;
        }

        public void run()
        {
            // STYLE_HORIZONTAL gives the bar whose value UpdateProgressDialogRunnable sets.
            final HProgressDialog dialog = new HProgressDialog(_title, _message, ProgressDialog.STYLE_HORIZONTAL);
            // don't allow this dialog to be dismissed by the user
            dialog.setCancelAction(null);
            // Unlike StartWorkInProgressRunnable, this does not first dismiss a progress dialog
            // already held in the payload; the payload is simply set to the new dialog.
            BaseView.ThreadLock.setPayload(dialog);
            dialog.show(_bv);
        }
    }

    // Closes whichever progress dialog is held in the ThreadLock payload. Other payloads, such as
    // an open message box, are left in place and are not dismissed.
    public static class FinishWorkInProgressRunnable implements Runnable
    {
        public void run()
        {
            final Object o = BaseView.ThreadLock.getPayload();
            if (o != null && o instanceof HProgressDialog)
            {
                // The payload is cleared before the dialog is dismissed, so code that checks the
                // payload afterwards no longer sees a closed dialog.
                BaseView.ThreadLock.getAndRemovePayload();
                ((HProgressDialog)o).dismiss();
            }
        }
    }

    // Opens a spinner-style progress dialog that can optionally be cancelled through a listener,
    // replacing any progress dialog already showing.
    public static class StartWorkInProgressRunnable implements Runnable
    {
        private final BaseView _bv;
        private final String _title;
        private final String _message;
        private final DialogInterface.OnCancelListener _cancel;

        public StartWorkInProgressRunnable(BaseView bv, String title, String message)
        {
            // The three-argument form passes a null cancel listener.
            this(bv, title, message, null);
        }
        public StartWorkInProgressRunnable(BaseView bv, String title, String message, DialogInterface.OnCancelListener cancel)
        {
            _bv = bv;
            _title = title;
            _message = message;
            _cancel = cancel;
        }

        public void run()
        {
            // dismiss the progress dialog if it already exists because there can only be one progress dialog at a time
            final Object o = BaseView.ThreadLock.getPayload();
            if (o != null && o instanceof HProgressDialog)
            {
                ((HProgressDialog)BaseView.ThreadLock.getAndRemovePayload()).dismiss();
            }

            // STYLE_SPINNER shows indeterminate activity, so UpdateProgressDialogRunnable has no
            // bar to move on this dialog.
            final HProgressDialog dialog = new HProgressDialog(_title, _message, ProgressDialog.STYLE_SPINNER);
            // The cancel action is whatever was passed in. With the three-argument constructor it
            // is null, the same value StartProgressDialogRunnable uses to keep its dialog from
            // being dismissed by the user.
            dialog.setCancelAction(_cancel);
            BaseView.ThreadLock.setPayload(dialog);
            dialog.show(_bv);
        }
    }

    // Collapses every group of an expandable list.
    public static class CollapseAllListViewRunnable  implements Runnable
    {
        private final BaseView _bv;
        private final int _lvID;

        public CollapseAllListViewRunnable(BaseView bv, int lvID)
        {
            _bv = bv;
            _lvID = lvID;
        }

        public void run()
        {
            final ExpandableListView control = _bv.getControl(_lvID, ExpandableListView.class);

            if (control == null)
            {
                return;
            }

            // The group count comes from the list's own adapter, so an adapter must already be
            // set. The loop runs from the last group to the first; with 0 groups it does nothing.
            final int groupCount = control.getExpandableListAdapter().getGroupCount();
            for (int i = groupCount - 1; i >= 0; i--)
            {
                control.collapseGroup(i);
            }
        }
    }

    // Collapses one group of an expandable list; the group position is passed straight to
    // collapseGroup.
    public static class CollapseListViewRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _lvID;
        private final int _groupPosition;

        public CollapseListViewRunnable(BaseView bv, int lvID, int groupPosition)
        {
            _bv = bv;
            _lvID = lvID;
            _groupPosition = groupPosition;
        }

        public void run()
        {
            final ExpandableListView control = _bv.getControl(_lvID, ExpandableListView.class);

            if (control == null)
            {
                return;
            }

            control.collapseGroup(_groupPosition);
        }
    }

    /*
     * Implements the Runnable that will expand an list item
     */
    public static class ExpandListViewRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _lvID;
        private final int _groupPosition;

        public ExpandListViewRunnable(BaseView bv, int lvID, int groupPosition)
        {
            _bv = bv;
            _lvID = lvID;
            _groupPosition = groupPosition;
        }

        /**
         * Expands one group of an expandable list, returning quietly when the list is not found.
         */
        public void run()
        {
            final ExpandableListView control = _bv.getControl(_lvID, ExpandableListView.class);

            if (control == null)
            {
                return;
            }

            control.expandGroup(_groupPosition);
        }
    }

    // Tells the view's presenter that a child presenter has finished.
    public static class ChildFinishedRunnable extends HPresenterRunnable
    {
        private final IBasePresenter _parentPresenter;
        private final IBasePresenter _childPresenter;

        public ChildFinishedRunnable(BaseView bv, final IBasePresenter childPresenter)
        {
            // The base class and _parentPresenter both receive the view's presenter, read once
            // through getPresenter and once through the _presenter field.
            super(bv.getPresenter());
            _parentPresenter = bv._presenter;
            _childPresenter  = childPresenter;
        }

        public void runThis()
        {
            // A closed parent view only produces a warning; childFinished is still called
            // afterwards.
            if (_parentPresenter.viewIsInvalid())
            {
                Logger.warning("ChildFinishedRunnable", "Child finished received but parent presenter's view is closed");
            }

            _parentPresenter.childFinished(_childPresenter);
        }
    }

    // Refreshes the adapter behind a list control: the whole list, one row, or one child row,
    // depending on which constructor was used. Each -1 position means not given, so group -1
    // refreshes everything, and group 3 with child -1 refreshes row 3 only.
    public static class RefreshListRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _pID;
        private final int _groupPosition;
        /**
         * Not final, because getChildRecyclerViewAdapter resets it to -1 when it falls back to the
         * parent adapter.
         */
        private int _childPosition;

        public RefreshListRunnable(BaseView bv, int pId)
        {
            _bv = bv;
            _pID = pId;
            _groupPosition = -1;
            _childPosition = -1;
        }

        public RefreshListRunnable(BaseView bv, int pId, int groupPosition)
        {
            _bv = bv;
            _pID = pId;
            _groupPosition = groupPosition;
            _childPosition = -1;
        }

        public RefreshListRunnable(BaseView bv, int pId, int groupPosition, int childPosition)
        {
            _bv = bv;
            _pID = pId;
            _groupPosition = groupPosition;
            _childPosition = childPosition;
        }

        public void run()
        {
            // Adapters are first taken from the view's adapter map, keyed by presenter ID, not
            // from the control itself.
            Object o = _bv._adapterMap.get(_pID);
            View control = _bv.getControl(_pID, View.class);

            // For a nested RecyclerView with a child position, the adapter to refresh is the one
            // inside the row at the group position, and it replaces the map entry.
            if (control instanceof RecyclerView && _childPosition >= 0) {
                o = getChildRecyclerViewAdapter((RecyclerView) control);
            }

            if (control == null)
            {
                return;
            }

            if (o == null)
            {
                return;
            }

            // The adapter's class picks the refresh path. The casts require a BaseAdapter here to
            // be an HBaseAdapter, and a BaseExpandableListAdapter to be an
            // HBaseExpandableListAdapter.
            if (o instanceof BaseAdapter)
            {
                refreshListView((HBaseAdapter) o, (ListView)control);
            }
            else if (o instanceof BaseExpandableListAdapter)
            {
                refreshListExpandableListView((HBaseExpandableListAdapter) o);
            }
            else if (o instanceof ViewlessRecyclerViewBaseAdapter) {
                refreshListRecyclerView((ViewlessRecyclerViewBaseAdapter)o);
            }
        }

        /**
         * Get the adapter of a child RecyclerView
         * @param recyclerView Parent RecyclerView
         * @return Child RecyclerView adapter
         */
        private Object getChildRecyclerViewAdapter(RecyclerView recyclerView) {
            // findViewHolderForLayoutPosition returns null when the row is not currently laid out,
            // e.g. scrolled off screen.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(_groupPosition);
            if (viewHolder == null) {
                // fallback to parent recyclerView if nothing found at child position
                _childPosition = -1;
                // Falling back to the parent adapter with the child cleared turns the request into
                // a refresh of the group row. For example, group 3 with child 2, when row 3 is off
                // screen, becomes notifyItemChanged(3) on the parent adapter.
                return recyclerView.getAdapter();
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerView.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            // Only the first nested RecyclerView of the row is used; the row must contain at least
            // one.
            return recyclerViewList.get(0).getAdapter();
        }

        /**
         * Refresh ListView
         * @param hAdapter The adapter
         * @param lv The ListView
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void refreshListView(HBaseAdapter hAdapter, ListView lv)
        {
            // startAdapter is called on each adapter-based refresh path before any notification is
            // sent.
            hAdapter.startAdapter();
            if (_groupPosition == -1)
            {
                hAdapter.notifyDataSetChanged();
            }
            else
            {
                // refreshRow is given the ListView so that only the row at that position is
                // updated, instead of the whole list.
                hAdapter.refreshRow(lv, _groupPosition);
            }
        }

        /**
         * Refresh ExpandableListView
         * @param hAdapter The adapter
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private void refreshListExpandableListView(HBaseExpandableListAdapter hAdapter)
        {
            // The control is fetched again by presenter ID through the untyped lookup and cast,
            // since run only passed the adapter.
            final ExpandableListView control = (ExpandableListView)_bv.getControl(_pID);
            hAdapter.startAdapter();
            if (_groupPosition == -1)
            {
                hAdapter.notifyDataSetChanged();
            }
            else
            {
                // Within a group refresh, -1 for the child means the group row itself; otherwise
                // only that child row is refreshed.
                if (_childPosition == -1)
                {
                    hAdapter.refreshRow(control, _groupPosition);
                }
                else
                {
                    hAdapter.refreshRow(control, _groupPosition, _childPosition);
                }
            }
        }

        /**
         * Refresh RecyclerView
         * @param adapter The adapter
         */
        private void refreshListRecyclerView(ViewlessRecyclerViewBaseAdapter adapter) {
            if (_groupPosition == -1) {
                adapter.notifyDataSetChanged();
            } else if (_childPosition == -1) {
                adapter.notifyItemChanged(_groupPosition);
            } else {
                // When run swapped in a nested RecyclerView's adapter, the child position indexes
                // that inner adapter: group 3 with child 2 notifies item 2 of the list inside row
                // 3.
                adapter.notifyItemChanged(_childPosition);
            }
        }
    }

    // Sets the action bar icon to a drawable resource when the screen has a support action bar.
    public static class SetActionBarIconRunnable implements Runnable
    {
        private BaseView _bv;
        private int _imageResourceID;

        // Only allow our presenters to create this
        SetActionBarIconRunnable(BaseView bv, int imageResourceID)
        {
            _bv = bv;
            _imageResourceID = imageResourceID;
        }

        @Override
        public void run()
        {
            ActionBar actionBar;
            if ((actionBar = _bv.getSupportActionBar()) != null)
            {
                actionBar.setIcon(_imageResourceID);
            }
        }

    }

    // Sets the action bar title, unless the view is a ChildBaseView.
    public static class SetTitleRunnable implements Runnable
    {
        BaseView _bv;
        String _title;

        public SetTitleRunnable(BaseView bv, String title)
        {
            _bv = bv;
            _title = title;
        }

        @Override
        public void run()
        {
            // ChildBaseView's never want to change the title of the parent out from under it.
            if (_bv instanceof ChildBaseView) return;

            ActionBar actionBar;

            // Screens without a support action bar ignore the title.
            if ((actionBar = _bv.getSupportActionBar()) != null)
            {
                actionBar.setTitle(_title);
            }
        }
    }

    // Shows the given dialog, first closing any progress dialog left in the ThreadLock payload and
    // then storing the new dialog there.
    public static class ShowBereavementAlertDialogRunnable extends HSynchronousDialogRunnable
    {
        private final HCHBBereavementDialog bereavementDialog;

        ShowBereavementAlertDialogRunnable(final HCHBBereavementDialog editAlertDialog)
        {
            bereavementDialog = editAlertDialog;
        }

        public void runThis()
        {
            // If this method needs to be called from the presenter then the ThreadLock should be
            // taken out to ensure a Progress Dialog from the previous screen is not displayed
            if (BaseView.ThreadLock.getPayload() instanceof HProgressDialog)
            {
                ((HProgressDialog)BaseView.ThreadLock.getAndRemovePayload()).dismiss();
            }

            // The payload is replaced before show, so a later FinishWorkInProgressRunnable finds
            // this dialog instead of a progress dialog and leaves it open.
            BaseView.ThreadLock.setPayload(bereavementDialog);
            bereavementDialog.show();
            // The dialog is made non-cancelable only after it has been shown.
            bereavementDialog.cancelable(false);
        }
    }

    // Shows an edit dialog on the given view. It follows the same payload steps as the other
    // dialog runnables: drop a leftover progress dialog, store the new dialog, then show it.
    public static class ShowEditAlertDialogRunnable extends HSynchronousDialogRunnable
    {
        private final HEditAlertDialog _editAlertDialog;
        private final BaseView _baseView;

        ShowEditAlertDialogRunnable(final BaseView baseView, final HEditAlertDialog editAlertDialog)
        {
            _editAlertDialog = editAlertDialog;
            _baseView = baseView;
        }

        public void runThis()
        {
            // If this method needs to be called from the presenter then the ThreadLock should be
            // taken out to ensure a Progress Dialog from the previous screen is not displayed
            if (BaseView.ThreadLock.getPayload() instanceof HProgressDialog)
            {
                ((HProgressDialog)BaseView.ThreadLock.getAndRemovePayload()).dismiss();
            }

            BaseView.ThreadLock.setPayload(_editAlertDialog);
            _editAlertDialog.show(_baseView);
        }
    }


    // Shows a message box on the view, after clearing a leftover progress dialog from the
    // ThreadLock payload and storing the box there.
    public static class ShowMessageBoxRunnable extends HSynchronousDialogRunnable
    {
        private final HCHBMsgBox _msgBox;
        private final BaseView _bv;

        public ShowMessageBoxRunnable(BaseView bv, HCHBMsgBox box)
        {
            _msgBox = box;
            _bv = bv;
        }

        public void runThis()
        {
            // If this method needs to be called from the presenter then the ThreadLock should be
            // taken out to ensure a Progress Dialog from the previous screen is not displayed
            if (BaseView.ThreadLock.getPayload() instanceof HProgressDialog)
            {
                ((HProgressDialog)BaseView.ThreadLock.getAndRemovePayload()).dismiss();
            }

            // While the box is the payload, FinishWorkInProgressRunnable finds no progress dialog
            // and will not close it.
            BaseView.ThreadLock.setPayload(_msgBox);
            _msgBox.show(_bv);
        }
    }

    // Shows a long toast with the given text and writes the text to the log under the Popup tag.
    public static class ShowNotificationRunnable implements Runnable
    {
        final private BaseView _bv;
        final private CharSequence _text;

        public ShowNotificationRunnable(final BaseView bv, final CharSequence text)
        {
            _bv = bv;
            // Avoid null Toasts
            _text = (text == null) ? "" : text;
        }

        public void run()
        {
            // Because the constructor replaced null text with an empty string, makeText and the
            // later toString call always get a non-null value.
            final Toast toast = Toast.makeText(_bv, _text, Toast.LENGTH_LONG);
            if (toast != null)
            {
                toast.show();
                Logger.info("Popup", _text.toString());
            }
            else
            {
                Logger.warning("ShowNotificationRunnable", "Toast cannot be shown: " + _text);
            }
        }

    }

    // Reads a seek bar's position for a caller that waits on the result; the read itself is done
    // by BaseView.getSeekBarPositionActual.
    public static class GetSeekBarPosition extends HSynchronousUIRunnableWithResult<Integer>
    {
        private final BaseView _bv;
        private final int _pId;

        public GetSeekBarPosition(BaseView bv, int pId)
        {
            _bv = bv;
            _pId = pId;
        }

        public void runThis()
        {
            setResult(_bv.getSeekBarPositionActual(_pId));
        }

    }

    // Reads the text of a drop-down's selected item through getDropDownListSelectedTextActual and
    // returns it as the result.
    public static class GetDropDownSelection extends HSynchronousUIRunnableWithResult<String>
    {
        private final BaseView _bv;
        private final int _pId;

        public GetDropDownSelection(BaseView bv, int pId)
        {
            _bv = bv;
            _pId = pId;
        }
        public void runThis()
        {
            setResult(_bv.getDropDownListSelectedTextActual(_pId));
        }
    }

    // Selects a position in a Spinner control, avoiding the presenter's item-selected callback
    // where the control supports that.
    public static class SetDropDownListSelectionRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _position;
        private final int _fId;

        public SetDropDownListSelectionRunnable(final BaseView bv, final int fId, final int position)
        {
            _bv = bv;

            // set the control selection in the spinner holder
            // so we don't get a phantom complete form message later
            _bv._spinnerHolder.addSpinnerSelection(fId, position);
            // By the time these fields are set, the spinner holder already has the new position.
            // It was recorded above on the constructing thread, before the runnable reaches the UI
            // thread.
            _fId                = fId;
            _position           = position;
        }

        public void run()
        {
            Spinner control = _bv.getControl(_fId, Spinner.class);

            if (control == null)
            {
                return;
            }

            // Prevent view from firing presenter's OnItemSelected callback
            if (control instanceof HSpinner)
            {
                HSpinner s = (HSpinner)control;
                // Only an HSpinner with ignore-next enabled can swallow the callback. Any other
                // Spinner falls through to setSelection, which reports the change to its listener
                // as usual.
                if (s.getEnableIgnoreNext())
                {
                    s.setSelectionAndIgnore(_position);
                    return;
                }
            }

            control.setSelection(_position);
        }

    }

    // Sets the maximum of a seek bar, skipping a control that is not found.
    public static class SetSeekMaxRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _max;
        private final int _pId;

        public SetSeekMaxRunnable(BaseView bv, int pID, int max)
        {
            _bv = bv;
            _pId = pID;
            _max = max;
        }
        public void run()
        {
            SeekBar control = _bv.getControl(_pId, SeekBar.class);

            if (control == null)
            {
                return;
            }

            control.setMax(_max);
        }
    }

    // Moves a seek bar to a position; setProgress clamps the value to the bar's range.
    public static class SetSeekPositionRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _position;
        private final int _pId;

        public SetSeekPositionRunnable(BaseView bv, int pID, int position)
        {
            _bv = bv;
            _pId = pID;
            _position = position;
        }

        public void run()
        {
            SeekBar control = _bv.getControl(_pId, SeekBar.class);

            if (control == null)
            {
                return;
            }

            control.setProgress(_position);
        }
    }

    // Shows a percentage on a progress bar.
    public static class SetProgressRunnable implements Runnable
    {
        private final BaseView _bv;
        private final int _progress;
        private final int _pId;

        public SetProgressRunnable(BaseView bv, int pID, int progress)
        {
            _bv = bv;
            _pId = pID;
            _progress = progress;
        }

        public void run()
        {
            ProgressBar control = _bv.getControl(_pId, ProgressBar.class);

            if (control == null)
            {
                return;
            }

            // The maximum is reset to 100 on every call, so progress is a percentage: 45 fills 45%
            // of the bar, and any earlier maximum on the bar is overwritten.
            control.setMax(100);
            control.setProgress(_progress);
        }
    }

    // Reads whether a control is enabled through BaseView.getEnabledActual and returns it as the
    // result.
    public static class GetEnabledRunnable extends HSynchronousUIRunnableWithResult<Boolean>
    {
        private final int _pId;
        private final BaseView _bv;

        public GetEnabledRunnable(BaseView bv, int pId)
        {
            _pId = pId;
            _bv = bv;
        }

        public void runThis()
        {
            setResult(_bv.getEnabledActual(_pId));
        }
    }

    // Shows an error message on a text field; controls that are not EditText are ignored.
    public static class SetErrorRunnable implements Runnable
    {
        private final int _pId;
        private final BaseView _bv;
        private final String _error;

        public SetErrorRunnable(BaseView bv, int presenterControlID, String error)
        {
            _pId = presenterControlID;
            _bv = bv;
            _error = error;
        }

        public void run()
        {
            View control = _bv.getControl(_pId, View.class);

            if (control == null)
            {
                return;
            }

            if (control instanceof EditText)
            {
                final EditText editText = (EditText) control;
                // A null or empty error string is skipped rather than passed on, so this runnable
                // can show an error but cannot clear one.
                if (!Utilities.isNullOrEmpty(_error))
                {
                    editText.setError(_error);
                }
            }
        }
    }

    // Turns free-text entry of an HComboBox on or off; other control types are ignored.
    public static class SetComboTextEnabledRunnable implements Runnable
    {
        private final int _pId;
        private final BaseView _bv;
        private final boolean _enabled;

        public SetComboTextEnabledRunnable(BaseView bv, int presenterControlID, boolean enabled)
        {
            _pId = presenterControlID;
            _bv = bv;
            _enabled = enabled;
        }

        public void run()
        {
            View control = _bv.getControl(_pId, View.class);

            if (control == null)
            {
                return;
            }

            if (control instanceof HComboBox)
            {
                final HComboBox editText = (HComboBox) control;
                editText.setTextInputEnabled(_enabled);
            }
        }
    }

    // Enables or disables a control, with extra focus handling for text fields.
    public static class SetEnabledRunnable implements Runnable
    {
        private final int _pId;
        private final BaseView _bv;
        private final boolean _enabled;

        public SetEnabledRunnable(BaseView bv, int presenterControlID, boolean enabled)
        {
            _pId = presenterControlID;
            _bv = bv;
            _enabled = enabled;
        }

        public void run()
        {
            View control = _bv.getControl(_pId, View.class);

            if (control == null)
            {
                return;
            }

            if (control instanceof EditText)
            {
                final EditText edittext = (EditText)control;
                // A disabled EditText is also made unfocusable so it cannot take focus.
                // Re-enabling restores both focusable flags, because setFocusable(false) also
                // clears focusable-in-touch-mode.
                if (_enabled)
                {
                    edittext.setEnabled(true);
                    edittext.setFocusable(true);
                    edittext.setFocusableInTouchMode(true);
                }
                else
                {
                    edittext.setFocusable(false);
                    edittext.setEnabled(false);
                }
            }
            else
            {
                // Any other view only has its enabled flag changed.
                control.setEnabled(_enabled);
            }
        }
    }

    // Sets a control's visibility to one of the View constants VISIBLE, INVISIBLE or GONE. Note
    // that the constructor takes the visibility before the control ID.
    public static class SetVisibleRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _visibilty;
        private final int _pId;

        public SetVisibleRunnable(BaseView bv, int visibility, int presenterControlId)
        {
            _baseView = bv;
            _visibilty = visibility;
            _pId = presenterControlId;
        }

        public void run()
        {
            final View control = _baseView.getControl(_pId, View.class);
            if (control == null)
            {
                return;
            }

            control.setVisibility(_visibilty);
        }
    }

    // Shows an image decoded from raw bytes in an ImageView control; other control types are
    // ignored.
    public static class SetImageDataRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final byte[] _imageData;
        private final int _pId;

        public SetImageDataRunnable(BaseView bv, final byte[] imageData, int presenterControlID)
        {
            _baseView = bv;
            _imageData = imageData;
            _pId = presenterControlID;
        }

        public void run()
        {
            final View control = _baseView.getControl(_pId, View.class);
            if (control == null)
            {
                return;
            }

            if (control instanceof ImageView)
            {
                // The byte array must not be null, since its length is read. Bytes that
                // BitmapFactory cannot decode give a null bitmap, and passing null to
                // setImageBitmap leaves the ImageView with no image.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(_imageData,
                                                                    0,
                                                                    _imageData.length);
                ((ImageView)control).setImageBitmap(bitmap);
            }

        }
    }

    // Shows an image chosen by presenter image ID, as the picture of an ImageView or as the
    // background of any other view, and starts it if it is a frame animation.
    public static class SetImageRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _imageId;
        private final int _pId;

        public SetImageRunnable(BaseView bv, int imageID, int presenterControlID)
        {
            _baseView = bv;
            _imageId = imageID;
            _pId = presenterControlID;
        }

        public void run()
        {
            final View control = _baseView.getControl(_pId, View.class);
            if (control == null)
            {
                return;
            }

            // Image IDs 0 and -1 both mean no image, and resource 0 clears the ImageView's picture
            // or the other view's background. Any other ID goes through getImageResourceID.
            if (control instanceof ImageView)
            {
                ((ImageView)control).setImageResource(_imageId == -1 || _imageId == 0
                        ? 0
                        : _baseView.getImageResourceID(_imageId));
            }
            else
            {
                control.setBackgroundResource(_imageId == -1 || _imageId == 0
                        ? 0
                        : _baseView.getImageResourceID(_imageId));
            }

            // Only the background is checked for an AnimationDrawable. For an ImageView, an
            // animation set as its background starts, while one set as its picture through
            // setImageResource above does not.
            final Drawable drawable = control.getBackground();
            if (drawable instanceof AnimationDrawable)
            {
                final AnimationDrawable ad = (AnimationDrawable)drawable;
                // Don't call start on the worker thread...
                BaseView.ThreadLock.postToUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // start is posted as its own UI task instead of being called inline here.
                        ad.start();
                    }
                });
            }
        }
    }

    // Sets the hint text that a text control shows while it is empty.
    public static class SetHintOnEmptyRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final String _text;
        private final int _presenterControlId;

        public SetHintOnEmptyRunnable(BaseView bv, String text, int presenterControlId)
        {
            _baseView = bv;
            _text = text;
            _presenterControlId = presenterControlId;
        }

        public void run()
        {
            TextView tc;
            // The untyped getControl result is cast straight to View, unlike the typed lookups
            // elsewhere.
            final View view = (View)_baseView.getControl(_presenterControlId);

            // For an AutoCompleteSearchFilter the hint goes on its inner text view. Any other
            // control is cast to TextView, so it must be one.
            if (view instanceof AutoCompleteSearchFilter)
            {
                tc = ((AutoCompleteSearchFilter) view).getAutoCompleteTextView();
            }
            else
            {
                tc = (TextView)view;
            }
            if (tc == null)
            {
                return;
            }

            tc.setHint(_text);
        }
    }

    /*
     * Implements the Runnable that will set the date and/or time of a button
     * but the control must be castable to HButtonDate, HButtonTime, HButtonDateTime
     * or one of the clearable date/time buttons
     */
    public static class SetDateTimeRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final HDateTime _datetime;
        private final int _presenterControlId;
        private boolean _useMilitaryTime = false;

        public SetDateTimeRunnable(BaseView bv, HDateTime datetime, int presenterControlId, boolean useMilitaryTime)
        {
            _baseView = bv;
            _datetime = datetime;
            _presenterControlId = presenterControlId;
            _useMilitaryTime = useMilitaryTime;
        }

        /**
         * Writes a date and/or time into a date or time button, and the first branch whose type
         * matches wins, so the combined date-time button is tested before the plain date and time
         * buttons. Dates use DateFormat_MDY. Times use TimeFormat_HHM when _useMilitaryTime is
         * set, otherwise TimeFormat_HM_AMPM.
         */
        public void run()
        {
            final View control = _baseView.getControl(_presenterControlId, View.class);
            if (control == null)
            {
                return;
            }

            if (control instanceof HButtonDateTime)
            {
                ((HButtonDateTime)control).setDateTime(_datetime);
            }
            else if (control instanceof HButtonDate)
            {
                ((HButtonDate)control).setText(HDateTime.DateFormat_MDY.format(_datetime));
            }
            else if (control instanceof HButtonTime)
            {
                if (_useMilitaryTime)
                {
                    ((HButtonTime)control).setText(HDateTime.TimeFormat_HHM.format(_datetime));
                }
                else
                {
                    ((HButtonTime)control).setText(HDateTime.TimeFormat_HM_AMPM.format(_datetime));
                }

            }
            else if (control instanceof  HButtonDateClearable) {
                // The clearable variants write into their inner button and reveal their clear
                // button, since a value is now present.
                final HButtonDateClearable base = (HButtonDateClearable)control;
                base.getDateButton().setText(HDateTime.DateFormat_MDY.format(_datetime));
                base.setClearButtonVisibility(true);
            }
            else if (control instanceof  HButtonTimeClearable)
            {
                final HButtonTimeClearable base = (HButtonTimeClearable)control;
                base.getTimeButton().setText((_useMilitaryTime ? HDateTime.TimeFormat_HHM : HDateTime.TimeFormat_HM_AMPM).format(_datetime));
                base.setClearButtonVisibility(true);
            }
            else
            {
                // An unsupported control only logs a warning; no exception is thrown.
                Logger.warning("BVRunnables", HControlCastException.buildMsg(_presenterControlId, control, HButtonDate.class, HButtonTime.class, HButtonDateTime.class));
            }
        }
    }

    /*
     * Implements the Runnable that will set the active tab
     */
    public static class SetCurrentTabRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _tabHostPresenterControkId;
        private final int _tabPresenterId;

        public SetCurrentTabRunnable(BaseView bv, int tabHostPresenterId, int tabPresenterID)
        {
            _baseView = bv;
            _tabHostPresenterControkId = tabHostPresenterId;
            _tabPresenterId = tabPresenterID;
        }

        /**
         * Switches a TabHost to the tab whose tag is the decimal string of the tab's presenter ID,
         * the same tag AddTabRunnable and ShowTabRunnable give the tab spec.
         */
        public void run()
        {
            final TabHost tabHost = _baseView.getControl(_tabHostPresenterControkId, TabHost.class);
            if (tabHost == null)
            {
                return;
            }

            // setCurrentTabByTag with a tag that matches no tab leaves the current tab unchanged.
            tabHost.setCurrentTabByTag(String.valueOf(_tabPresenterId));
            final View v = tabHost.getCurrentView();
            // The content view of the current tab is made visible explicitly after the switch; it
            // can be null when no tab is current.
            if ( v != null )
            {
                v.setVisibility(View.VISIBLE);
            }
        }
    }


    // Puts an image into one field of one row of a TableLayout. The row is found by child index,
    // and the field inside it by the resource ID mapped from the field's presenter ID.
    public static class SetTableRowImage implements Runnable
    {
        private final BaseView _baseView;
        private final int _rowNumber;
        private final Integer _imagePresenterId;
        private final int _fieldPresenterId;
        private final int _tablePresenterId;

        public SetTableRowImage(BaseView bv, int tableId, int rowNumber, int fieldId, Integer imagePresenterId)
        {
            _baseView = bv;
            _rowNumber = rowNumber;
            _imagePresenterId = imagePresenterId;
            _fieldPresenterId = fieldId;
            _tablePresenterId = tableId;
        }

        public void run()
        {
            final TableLayout tl =  _baseView.getControl(_tablePresenterId, TableLayout.class);

            if (tl != null)
            {
                // The row index must be within the table's child count; otherwise getChildAt
                // returns null and findViewById on it throws.
                final View tableRow = tl.getChildAt(_rowNumber);
                final View field = tableRow.findViewById(_baseView.getResourceID(_fieldPresenterId));

                // A field that is missing or is not an ImageView is skipped.
                if (field instanceof ImageView)
                {
                    final ImageView iv = (ImageView)field;
                    final int imageResourceID = _baseView.getImageResourceID(_imagePresenterId);
                    iv.setImageResource(imageResourceID);
                }
            }
        }
    }

    // Sets the text of one field in one row of a TableLayout, found the same way as in
    // SetTableRowImage; fields that are not TextViews are ignored.
    public static class SetTableRowText implements Runnable
    {
        private final BaseView _baseView;
        private final int _rowNumber;
        private final String _text;
        private final int _fieldPresenterId;
        private final int _tablePresenterId;

        public SetTableRowText(BaseView bv, int tableId, int rowNumber, int fieldId, String text)
        {
            _baseView = bv;
            _rowNumber = rowNumber;
            _text = text;
            _fieldPresenterId = fieldId;
            _tablePresenterId = tableId;
        }

        public void run()
        {
            final TableLayout tl =  _baseView.getControl(_tablePresenterId, TableLayout.class);

            if (tl != null)
            {
                final View tableRow = tl.getChildAt(_rowNumber);
                final View field = tableRow.findViewById(_baseView.getResourceID(_fieldPresenterId));

                if (field instanceof TextView)
                {
                    ((TextView)field).setText(_text);
                }
            }
        }
    }

    // Removes a single row view from a given Table id.
    public static class RemoveTableRow implements Runnable
    {
        private final BaseView _baseView;
        int _tableId;
        IBaseView _rowToRemove;

        public RemoveTableRow(BaseView bv, int tableId, IBaseView rowToRemove)
        {
            _baseView = bv;
            _tableId  = tableId;
            _rowToRemove = rowToRemove;
        }

        /**
         * Removes one row from a table-like ViewGroup, where the row is the root view of a
         * ChildBaseView such as the ones AddTableRow creates.
         */
        public void run()
        {
            final ViewGroup tl = _baseView.getControl(_tableId, ViewGroup.class);
            if (tl != null)
            {
                if (_rowToRemove != null)
                {
                    // Rows of any other IBaseView type are refused with a warning instead of being
                    // removed; a null row does nothing.
                    if (!(_rowToRemove instanceof ChildBaseView))
                    {
                        Logger.warning("BVRunnables", "View Row being removed from Table is not ChildBaseView");
                        return;
                    }
                    ChildBaseView currentView = (ChildBaseView)_rowToRemove;
                    ViewGroup foundView = currentView.getView();
                    if (foundView != null)
                    {
                        tl.removeView(foundView);
                    }
                }
            }
        }
    }

    // Removes all input fields, buttons, forms, etc. from a given Table id.
    public static class RemoveTableRows implements Runnable
    {
        private final BaseView _baseView;
        private final int _tableId;

        public RemoveTableRows(BaseView bv, int tableId)
        {
            _baseView = bv;
            _tableId  = tableId;
        }

        /**
         * Removes every child of the ViewGroup with the given presenter ID; a missing control is
         * ignored.
         */
        public void run()
        {
            final ViewGroup tl = _baseView.getControl(_tableId, ViewGroup.class);
            if (tl != null)
            {
                tl.removeAllViews();
            }
        }
    }

    // Replaces the contents of a RadioGroup with one radio button per map entry, separated by thin
    // lines, and optionally checks one of them.
    public static class AddRadioButtons implements Runnable
    {
        private final IBasePresenter _presenter;
        private final BaseView _baseView;
        private final int _radioGroupID;
        private final Map<Object, String> _keyValues;
        private final Object _defaultCheckedKey;

        public AddRadioButtons(BaseView bv, int radioGroupID, IBasePresenter presenter, Map<Object,String> keyValues, Object defaultCheckedKey)
        {
            _presenter = presenter;
            _baseView = bv;
            _radioGroupID = radioGroupID;
            _keyValues = keyValues;
            _defaultCheckedKey = defaultCheckedKey;
        }

        public void run()
        {
            final RadioGroup radioGroup = _baseView.getControl(_radioGroupID, RadioGroup.class);
            if (radioGroup == null)
            {
                return;
            }
            // The check is cleared before the buttons are removed, so the group does not keep
            // pointing at a button that is no longer its child.
            radioGroup.clearCheck();


            radioGroup.removeAllViews();
            // The group is rebuilt as separator, button, separator and so on, so n entries give 2n
            // + 1 children: 3 entries produce 7 views. Buttons appear in the map's iteration
            // order.
            radioGroup.addView(getSeparatorView());
            final Iterator<Map.Entry<Object, String>> it = _keyValues.entrySet().iterator();
            while (it.hasNext())
            {
                final Map.Entry<Object, String> pairs = it.next();
                final RadioButton rb = new RadioButton(_baseView.getContext());

                // tag holds the dictionary key while text holds the display name
                rb.setTag(pairs.getKey());
                // The display name is parsed as HTML, so markup in the value is rendered rather
                // than shown literally.
                rb.setText(Html.fromHtml(pairs.getValue()));

                // Each button reports clicks under the group's presenter ID, not an ID of its own.
                rb.setOnClickListener(new BVListeners.RadioClickListener(_radioGroupID, _presenter, true));

                // Padding is 10 raw pixels above and below, not scaled by density.
                rb.setPadding(0,10,0,10);
                radioGroup.addView(rb);
                radioGroup.addView(getSeparatorView());
            }
            if (_defaultCheckedKey != null)
            {
                // The default key must equal, by equals, the tag of one of the new buttons;
                // otherwise findViewWithTag returns null and this line throws.
                radioGroup.check(radioGroup.findViewWithTag(_defaultCheckedKey).getId());
            }
        }

        private View getSeparatorView()
        {
            final View view = new View(_baseView.getContext());
            int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, _baseView.getResources().getDisplayMetrics());
            final TableRow.LayoutParams params = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, height);

            view.setBackgroundColor(0xff4f4f4f);
            view.setLayoutParams(params);

            return view;
        }

    }

    // Inflates a row layout and adds it to a given Table id.
    public static class AddTableRow implements Runnable
    {
        private final IViewType _vtype;
        private final IBasePresenter _presenter;
        private final BaseView _baseView;
        private final int _tableId;
        private final int _tableRowLayoutId;
        private final boolean _clickable;
        private final Integer _index;
        private final Object _rowTag;

        public AddTableRow(final BaseView bv,
                               final int tableId,
                               final int tableRowLayoutId,
                               final boolean clickable,
                               final Object rowTag,
                               IViewType vType,
                               IBasePresenter presenter,
                               Integer index)
        {
            _vtype = vType;
            _presenter = presenter;
            _baseView = bv;
            _tableId  = tableId;
            _tableRowLayoutId = tableRowLayoutId;
            _clickable = clickable;
            _rowTag    = rowTag;
            _index = index;
        }

        /**
         * Inflates a row layout and adds it to a TableLayout, at an index or at the end. It then
         * tags the row, optionally makes it clickable, and optionally wires it to its own
         * presenter through a ChildBaseView.
         */
        public void run()
        {
            final Object obj = _baseView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final LayoutInflater inflater = (LayoutInflater) obj;
            // Inflation happens before the table is looked up and uses a null parent, so the row
            // is built even if the table turns out to be missing.
            final View view = inflater.inflate(_baseView.getResourceID(_tableRowLayoutId), null);
            final TableLayout tl =  _baseView.getControl(_tableId, TableLayout.class);
            if (tl != null)
            {
                // An index equal to or beyond the child count, or no index at all, falls through
                // to appending: with 4 rows, index 2 inserts the row third and index 4 appends it.
                if (_index != null && _index<tl.getChildCount())
                {
                    tl.addView(view, _index);
                }
                else
                {
                    // Default behavior is to add an item at the end of the TableLayout
                    tl.addView(view);
                }
                // The row tag, null included, replaces whatever tag the inflated layout carried.
                view.setTag(_rowTag);
                if (_clickable)
                {
                    // Clickable rows get the platform list selector as background, so taps are
                    // highlighted, and a click listener bound to this table and presenter.
                    view.setBackgroundDrawable(_baseView.getResources().getDrawable(android.R.drawable.list_selector_background));
                    view.setOnClickListener(new BVListeners.TableRowClickListener(_tableId, _baseView, _presenter, tl.getChildCount()-1));
                }

                // TODO: grab orientation from a base View/Presenter function
                if (_vtype != null)
                {
                    // A row gets a control map and a ChildBaseView only when both a view type and
                    // a presenter are given. The presenter then receives onCreatedFromView with
                    // that child view and the current orientation.
                    if (_presenter != null)
                    {
                        // Now we need to create a ControlMap for the view (set of controls inside the created view)
                        ControlMap controlMap = _baseView.createControlMapping(_vtype, _presenter);
                        // setupResourceControlMap runs before the ChildBaseView is constructed and
                        // before onCreatedFromView, so the control map is filled when the
                        // presenter first sees the view.
                        _baseView.setupResourceControlMap((ViewGroup)view, controlMap);
                        ChildBaseView cbv = new ChildBaseView(controlMap, (ViewGroup) view, _baseView, _presenter);
                        controlMap.getPresenter().onCreatedFromView(cbv, UIUtilities.isPortraitOrientation(_baseView) ? OrientationType.Portrait : OrientationType.Landscape);
                    }
                }
            }
        }
    }

    /*
     * Implements the Runnable that will show a tab of the tabhost, adding it if needed
     */
    public static class ShowTabRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final String _tabDescription;
        private final int _tabHostPresenterControlId;
        private final int _tabPresenterId;
        private final int _tabContentPresenterControlId;

        public ShowTabRunnable(BaseView bv, String tabDescription, int tabHostPresenterId, int tabPresenterID, int tabContentPresenterID)
        {
            _baseView = bv;
            _tabDescription = tabDescription;
            _tabHostPresenterControlId = tabHostPresenterId;
            _tabPresenterId = tabPresenterID;
            _tabContentPresenterControlId = tabContentPresenterID;
        }

        /**
         * Shows a tab in a TabHost, creating the tab if no indicator tagged with its presenter ID
         * exists yet.
         */
        public void run()
        {
            final TabHost tabHost = _baseView.getControl(_tabHostPresenterControlId, TabHost.class);
            if (tabHost == null)
            {
                return;
            }
            // setup is called only when the host has no tab widget yet; tabs cannot be added
            // before it.
            if (tabHost.getTabWidget() == null )
            {
                tabHost.setup();
            }

            // If the tab exists in the tab widget then show the tab
            // if not then create a new one for the tab and attach the content to it
            final View view = tabHost.getTabWidget().findViewWithTag(_tabPresenterId);
            // The indicator's tag is the Integer presenter ID set below, so the lookup compares
            // Integer with Integer. The tab spec itself uses the string form of the same ID.
            if (view != null)
            {
                // An existing tab is only made visible again, undoing HideTabRunnable; its label
                // and content stay unchanged.
                view.setVisibility(View.VISIBLE);
            }
            else
            {
                final TabHost.TabSpec ts = tabHost.newTabSpec(String.valueOf(_tabPresenterId));
                ts.setIndicator(_tabDescription);
                // The content control is looked up by presenter ID and must exist, since its
                // Android view ID is read directly.
                ts.setContent(((View)_baseView.getControl(_tabContentPresenterControlId)).getId());
                // The widget's child count before addTab is the index the new indicator receives:
                // with 2 tabs, it becomes child 2.
                final int childIndex = tabHost.getTabWidget().getChildCount();
                tabHost.addTab(ts);
                tabHost.getTabWidget().getChildAt(childIndex).setTag(_tabPresenterId);
            }
        }
    }

    /*
     * Implements the Runnable that will hide a tab of the tabhost
     */
    public static class HideTabRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _tabHostPresenterControlId;
        private final int _tabPresenterId;

        public HideTabRunnable(BaseView bv, String tabDescription, int tabHostPresenterId, int tabPresenterID, int tabContentPresenterID)
        {
            _baseView = bv;
            _tabHostPresenterControlId = tabHostPresenterId;
            _tabPresenterId = tabPresenterID;
        }

        /**
         * Hides the indicator of the tab tagged with the given presenter ID. The tab is not
         * removed, and the current tab does not change. Only the host and tab IDs are kept from
         * the constructor.
         */
        public void run()
        {
            final TabHost tabHost = _baseView.getControl(_tabHostPresenterControlId, TabHost.class);
            if (tabHost == null)
            {
                return;
            }

            if (tabHost.getTabWidget() == null )
            {
                tabHost.setup();
            }

            final View view = tabHost.getTabWidget().findViewWithTag(_tabPresenterId);
            if (view != null)
            {
                view.setVisibility(View.GONE);
            }
        }
    }

    /*
     * Implements the Runnable that will add a tab to the tabhost
     */
    public static class AddTabRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final String _tabDescription;
        private final int _tabHostPresenterControlId;
        private final int _tabPresenterId;
        private final int _tabContentPresenterControlId;

        public AddTabRunnable(BaseView bv, String tabDescription, int tabHostPresenterId, int tabPresenterID, int tabContentPresenterID)
        {
            _baseView = bv;
            _tabDescription = tabDescription;
            _tabHostPresenterControlId = tabHostPresenterId;
            _tabPresenterId = tabPresenterID;
            _tabContentPresenterControlId = tabContentPresenterID;
        }

        /**
         * Adds a new tab unconditionally. It uses the same tag scheme as ShowTabRunnable but does
         * not check whether the tab already exists.
         */
        public void run()
        {
            final TabHost tabHost = _baseView.getControl(_tabHostPresenterControlId, TabHost.class);
            if (tabHost == null)
            {
                return;
            }
            if (tabHost.getTabWidget() == null )
            {
                tabHost.setup();
            }
            final TabHost.TabSpec ts = tabHost.newTabSpec(String.valueOf(_tabPresenterId));
            ts.setIndicator(_tabDescription);
            ts.setContent(((View)_baseView.getControl(_tabContentPresenterControlId)).getId());
            final int childIndex = tabHost.getTabWidget().getChildCount();
            tabHost.addTab(ts);
            tabHost.getTabWidget().getChildAt(childIndex).setTag(_tabPresenterId);
        }

    }


    // Attaches a character filter built from a regex to a text field, or to the EditText inside a
    // TextInputLayout.
    public static class setTextInputCharactersFilterRunnable implements Runnable
    {
        private final IResourceLookup _resourceLookup;
        private final int _presenterControlId;
        private final String _regex;
        private final String _carriageReturnReplaceString;

        /**
         * Use the default for the incorrect character replace
         * @param resourceLookup
         * @param presenterControlId
         * @param regex The regex pattern
         */
        public setTextInputCharactersFilterRunnable(IResourceLookup resourceLookup,
                                                    int presenterControlId,
                                                    String regex)
        {
            // Passes a null replacement string, which makes run use the one-argument
            // HCharactersInputFilter constructor.
            this(resourceLookup, presenterControlId, regex, null);
        }

        /**
         * @param resourceLookup
         * @param presenterControlId
         * @param regex The regex pattern
         * @param carriageReturnReplaceString the string to replace the character that triggered an error
         */
        public setTextInputCharactersFilterRunnable(IResourceLookup resourceLookup,
                                                    int presenterControlId,
                                                    String regex,
                                                    String carriageReturnReplaceString)
        {
            _resourceLookup = resourceLookup;
            _presenterControlId = presenterControlId;
            _regex = regex;
            _carriageReturnReplaceString = carriageReturnReplaceString;
        }

        public void run()
        {
            // A null or empty regex leaves the field unchanged.
            if(Utilities.isNullOrEmpty(_regex))
            {
                return;
            }

            EditText editTextToValidate = null;
            View view = _resourceLookup.getControl(_presenterControlId, View.class);

            if(view instanceof TextInputLayout)
            {
                editTextToValidate = ((TextInputLayout)view).getEditText();
            }

            if(view instanceof EditText)
            {
                editTextToValidate = (EditText)view;
            }

            // A field that already has an HCharactersInputFilter keeps it. A second call, even
            // with a different regex, adds nothing, so the first filter stays in force.
            if(editTextToValidate!=null && !UIUtilities.hasInputFilter(editTextToValidate, HCharactersInputFilter.class))
            {
                if(_carriageReturnReplaceString == null)
                {
                    UIUtilities.addInputFilter(editTextToValidate, new HCharactersInputFilter(_regex));
                }
                else
                {
                    UIUtilities.addInputFilter(editTextToValidate, new HCharactersInputFilter(_regex, _carriageReturnReplaceString));
                }
            }
        }
    }

    // Limits the number of decimal places an input accepts; only controls found as IEditTextInput
    // are changed.
    public static class SetMaxDecimalPlacesRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _decimal;
        private final int _presenterControlId;

        /**
         * @param bv baseview
         * @param decimal max number of decimal place to display
         * @param presenterControlId id of the view
         */
        public SetMaxDecimalPlacesRunnable(BaseView bv, int decimal, int presenterControlId)
        {
            _baseView = bv;
            _decimal = decimal;
            _presenterControlId = presenterControlId;
        }

        public void run()
        {
            IEditTextInput inputView;
            if ((inputView = _baseView.getControl(_presenterControlId, IEditTextInput.class)) != null)
            {
                inputView.setMaxDecimalPlaces(_decimal);
            }
        }
    }

    // Limits the number of characters a text control accepts, for combo boxes, TextInputLayouts
    // and IEditTextInput fields.
    public static class SetMaxLengthRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _maxCharacters;
        private final int _presenterControlId;

        /**
         * @param bv baseview
         * @param presenterControlId id of the view
         * @param maxCharacters maximum text length
         */
        public SetMaxLengthRunnable(BaseView bv, int presenterControlId, int maxCharacters)
        {
            _baseView = bv;
            _maxCharacters = maxCharacters;
            _presenterControlId = presenterControlId;
        }

        public void run()
        {
            View view = _baseView.getControl(_presenterControlId, View.class);
            if(view == null)
            {
                return;
            }

            if(view instanceof HComboBox)
            {
                ((HComboBox)view).setMaxLength(_maxCharacters);
            }
            else if(view instanceof TextInputLayout)
            {
                final TextInputLayout textInputLayout = (TextInputLayout)view;
                textInputLayout.setCounterMaxLength(_maxCharacters);

                // The counter max length alone does not enforce the limit,
                // so the limit is also set on the inner EditText.
                final EditText editText = textInputLayout.getEditText();
                if(editText instanceof IEditTextInput)
                {
                    setMaxLength((IEditTextInput) editText);
                }
            }
            else if(view instanceof IEditTextInput)
            {
                setMaxLength((IEditTextInput)view);
            }
        }

        /**
         * Phone-number fields are held to 14 characters whatever limit was requested, so a request
         * of 50 on a phone field still gives 14. Other fields get the requested limit. The cast
         * requires the IEditTextInput to be an EditText.
         */
        private void setMaxLength(IEditTextInput editText)
        {
            // Masking with TYPE_MASK_CLASS isolates the input class from variation and flag bits,
            // so a phone field with extra flags still matches.
            if((((EditText)editText).getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE)
            {
                editText.setMaxLength(14);
            }
            else
            {
                editText.setMaxLength(_maxCharacters);
            }
        }
    }

    // Installs a text validator on an IEditTextInput or TextInputLayout control.
    public static class SetTextInputValidatorRunnable implements Runnable
    {
        private final IResourceLookup _resourceLookup;
        private final int _presenterControlId;
        private final ITextInputValidator _validator;

        SetTextInputValidatorRunnable(IResourceLookup resourceLookup, int presenterControlId, ITextInputValidator validator)
        {
            _resourceLookup = resourceLookup;
            _presenterControlId = presenterControlId;
            _validator = validator;
        }

        public void run()
        {
            View view = _resourceLookup.getControl(_presenterControlId, View.class);
            if(view instanceof IEditTextInput)
            {
                UIUtilities.setValidator((IEditTextInput) view, _validator);
            }
            else if(view instanceof TextInputLayout)
            {
                UIUtilities.setValidator((TextInputLayout) view, _validator);
            }
            else
            {
                // Any other control, including one that is not found, throws
                // UnsupportedOperationException.
                throw new UnsupportedOperationException(String.format("SetTextInputValidator is not " +
                        "supported for View with PresenterID: %d", _presenterControlId));
            }
        }
    }


    // Sets the text color of a TextView, or of the text view inside an HComboBox.
    public static class SetTextColorRunnable implements Runnable
    {
        private static final int ALPHA = 0xFF000000;

        private final BaseView _baseView;
        private final int _presenterControlId;
        private final int _textColor;

        public SetTextColorRunnable(BaseView bv, int presenterControlId, int color)
        {
            // Missing alpha is added in the constructor, so 0x336699 becomes 0xFF336699 and 0
            // becomes opaque black; colors that already carry alpha are kept.
            color = (color & 0xFF000000) == 0
                ? color | ALPHA
                : color;
            _baseView = bv;
            _presenterControlId = presenterControlId;
            _textColor = color;
        }

        public void run()
        {
            View control = _baseView.getControl(_presenterControlId, View.class);
            TextView textView = null;
            if (control instanceof TextView)
            {
                textView = (TextView)control;
            }
            else if (control instanceof HComboBox)
            {
                textView = ((HComboBox)control).getTextView();
            }

            // Controls of any other type, or a missing control, are ignored.
            if (textView == null) return;

            textView.setTextColor(_textColor);
        }
    }

    // Stores an arbitrary tag object on a control; a null value clears the tag.
    public static class SetTagRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final Object _tagValue;
        private final int _presenterControlId;

        public SetTagRunnable(BaseView bv, Object tagValue, int presenterControlId)
        {
            _baseView = bv;
            _tagValue = tagValue;
            _presenterControlId = presenterControlId;
        }

        public void run()
        {
            View control = _baseView.getControl(_presenterControlId, View.class);
            if(control != null)
            {
                control.setTag(_tagValue);
            }
        }
    }

    // Gives focus to, or takes focus from, the control with the given presenter ID.
    public static class SetFocusRunnable implements Runnable
    {
        private final int _controlPresenterID;
        private final IResourceLookup _resourceLookup;
        private final boolean _focus;

        public SetFocusRunnable(int controlPresenterID, IResourceLookup resourceLookup, boolean focus)
        {
            _controlPresenterID = controlPresenterID;
            _resourceLookup = resourceLookup;
            _focus = focus;
        }

        public void run()
        {
            final View view = _resourceLookup.getControl(_controlPresenterID, View.class);
            if(view == null)
            {
                return;
            }

            if(_focus)
            {
                // requestFocus can be refused, for example by a view that is not focusable; its
                // result is not checked.
                view.requestFocus();
            }
            else
            {
                view.clearFocus();
            }
        }
    }

    // Clears an AutoCompleteSearchFilter by calling its onClear.
    public static class ClearAutoCompleteSearchFilterRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _presenterID;

        public ClearAutoCompleteSearchFilterRunnable(BaseView baseView, int presenterID)
        {
            _baseView = baseView;
            _presenterID = presenterID;
        }

        public void run()
        {
            final View control = _baseView.getControl(_presenterID, View.class);

            // A missing control fails this test too, so both a null control and a wrongly typed
            // control raise HControlCastException.
            if (!(control instanceof AutoCompleteSearchFilter))
            {
                throw new HControlCastException(_presenterID, control, AutoCompleteSearchFilter.class);
            }

            final AutoCompleteSearchFilter button = (AutoCompleteSearchFilter)control;
            button.onClear();
        }
    }

    /**
     * Implements the Runnable that will set the data of a AutoCompleteSearchFilter.
     * Clears the filter when both the current and the new text are empty.
    */
    public static class SetAutoCompleteSearchFilterText implements Runnable
    {
        private final BaseView _baseView;
        private final String _text;
        private final int _presenterId;

        public SetAutoCompleteSearchFilterText(BaseView bv, String text, int presenterID)
        {
            _baseView = bv;
            _text = text;
            _presenterId = presenterID;
        }

        /**
         * The outcome depends on both the current and the new text. Empty plus empty clears the
         * filter, new text replaces whatever is shown, and current text with empty new text leaves
         * the filter untouched. The control must exist and be an AutoCompleteSearchFilter, since
         * it is cast without a check.
         */
        public void run()
        {
            final AutoCompleteSearchFilter control = (AutoCompleteSearchFilter)_baseView.getControl(_presenterId);

            // Update the data on the button
            if (Utilities.isNullOrEmpty(control.getAutoCompleteTextView().getText().toString()) && Utilities.isNullOrEmpty(_text))
            {
                control.onClear();
            }
            else if (!Utilities.isNullOrEmpty(_text))
            {
                control.setText(_text);
            }
        }

    }

    // Sets the text of a text control, optionally styled, with special handling for search filters
    // and clearable date/time buttons.
    public static class SetTextRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final String _text;
        private final int _presenterControlId;
        /**
         * -1 means no style, which makes setText fall back to plain TextView.setText.
         */
        private int _textStyle = -1;

        public SetTextRunnable(BaseView bv, String text, int presenterControlId)
        {
            _baseView = bv;
            _text = text;
            _presenterControlId = presenterControlId;
            // default: use styleless string
        }

        public SetTextRunnable(BaseView bv, String text, int presenterControlId, int style)
        {
            _baseView = bv;
            _text = text;
            _presenterControlId = presenterControlId;
            _textStyle = style;
        }

        public void run()
        {
            TextView tc = null;
            final View view = _baseView.getControl(_presenterControlId, View.class);

            // The first matching type wins: any TextView is used directly, an
            // AutoCompleteSearchFilter through its inner text view, and a clearable button through
            // its date or time button.
            if (view instanceof TextView)
            {
                tc = (TextView)view;
            }
            else if (view instanceof AutoCompleteSearchFilter)
            {
                // Use its TextView, not its container
                setAutoCompleteText(view);
                return;
            }
            else if (view instanceof HButtonClearable)
            {
                ((HButtonClearable) view).setClearButtonVisibility(false);

                // Setting text on a clearable button hides its clear button, the opposite of
                // SetDateTimeRunnable, which shows it. A clearable button that is neither the date
                // nor the time kind gets no text.
                if (view instanceof HButtonDateClearable) {
                    tc = ((HButtonDateClearable) view).getDateButton();
                } else if (view instanceof HButtonTimeClearable) {
                    tc = ((HButtonTimeClearable) view).getTimeButton();
                }
            }
            if (tc == null)
            {
                return;
            }

            setText(tc);
        }

        private void setText(TextView textView)
        {
            if (_textStyle != -1)
            {
                // The style value is passed to HTextView.setText as given.
                HTextView.setText(textView, _text, _textStyle);
            }
            else
            {
                textView.setText(_text);
            }
        }

        private void setAutoCompleteText(View view)
        {
            final AutoCompleteSearchFilter filter = (AutoCompleteSearchFilter)view;
            filter.getAutoCompleteTextView().setText(_text);
            // The cursor is placed after the last character; the text must not be null, because
            // its length is read.
            filter.getAutoCompleteTextView().setSelection(_text.length());
        }
    }

    // Installs a text validator on a control inside one RecyclerView row, or, when a child
    // position is given, inside a row of the first nested RecyclerView of that row.
    public static class SetListItemInputValidatorRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private final int _position;
        private final int _childPosition;
        private final int _itemViewPresenterId;
        private final ITextInputValidator _validator;

        public SetListItemInputValidatorRunnable(BaseView baseView, int recyclerViewPresenterId,
                                                 int position, int itemViewPresenterId, ITextInputValidator validator)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            // -1 marks the form without a child position.
            _childPosition = -1;
            _itemViewPresenterId = itemViewPresenterId;
            _validator = validator;
        }

        public SetListItemInputValidatorRunnable(BaseView baseView, int recyclerViewPresenterId,
                                                 int position, int childPosition,
                                                 int itemViewPresenterId, ITextInputValidator validator)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _itemViewPresenterId = itemViewPresenterId;
            _validator = validator;
        }

        @Override
        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            // The control is looked up as a plain View and kept only when it is a RecyclerView;
            // anything else ends the run.
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            // The holder is null when the row is not currently laid out.
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            if (_childPosition != -1)
            {
                setChildInputValidator(recyclerViewImpl, viewHolder);
                return;
            }

            // When the row is off screen there is no view to change, so the adapter is asked to
            // rebind that row instead.
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            setInputValidator(viewHolder);
        }

        /**
         * Set input validator for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void setChildInputValidator(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder) {
            // The child path needs the parent row on screen, since the nested RecyclerView lives
            // inside that row's item view.
            if (viewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            // Only the first nested RecyclerView of the parent row is searched; the row must
            // contain one.
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            setInputValidator(childViewHolder);
        }

        /**
         * Set input validator for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void setInputValidator(RecyclerView.ViewHolder viewHolder) {
            // The control inside the row is found by the resource ID mapped from its presenter ID;
            // a missing or unsupported control throws UnsupportedOperationException.
            final View view = viewHolder.itemView.findViewById(_baseView.getResourceID(_itemViewPresenterId));
            if(view instanceof IEditTextInput)
            {
                UIUtilities.setValidator((IEditTextInput) view, _validator);
            }
            else if(view instanceof TextInputLayout)
            {
                UIUtilities.setValidator((TextInputLayout) view, _validator);
            }
            else
            {
                throw new UnsupportedOperationException(String.format("SetTextInputValidator is not " +
                        "supported for View with PresenterID: %d", _itemViewPresenterId));
            }
        }
    }

    // Gives focus to, or removes it from, a control inside a RecyclerView row or nested row, and
    // can also raise the soft keyboard on it.
    public static class SetListItemViewFocusRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private final int _position;
        private final int _childPosition;
        /**
         * Only the seven-argument constructor sets this; the five-argument form leaves it false,
         * so that form never shows the keyboard.
         */
        private boolean mShowKeyboard = false;
        private final int _itemViewPresenterId;
        private final boolean _requestFocus;

        public SetListItemViewFocusRunnable(BaseView baseView, int recyclerViewPresenterId,
                                            int position, int childPosition, int itemViewPresenterId,
                                            boolean requestFocus, boolean showKeyboard)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _itemViewPresenterId = itemViewPresenterId;
            _requestFocus = requestFocus;
            mShowKeyboard = showKeyboard;
        }

        public SetListItemViewFocusRunnable(BaseView baseView, int recyclerViewPresenterId,
                                            int position, int controlPresenterId, boolean requestFocus)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            // The five-argument form has no child position and addresses the outer row directly.
            _childPosition = -1;
            _itemViewPresenterId = controlPresenterId;
            _requestFocus = requestFocus;
        }

        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            if (_childPosition != -1)
            {
                setChildItemViewEnable(recyclerViewImpl, viewHolder);
                return;
            }

            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            setItemViewFocus(viewHolder);
        }

        /**
         * Set focus for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void setChildItemViewEnable(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder) {
            // Despite its name, this method moves focus. It follows the same nested-row lookup and
            // rebind fallback as the other list-item runnables.
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            setItemViewFocus(childViewHolder);
        }

        /**
         * Set focus for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void setItemViewFocus(RecyclerView.ViewHolder viewHolder) {
            // The control must exist in the row, as it is used without a null check.
            View view = viewHolder.itemView.findViewById(_baseView.getResourceID(_itemViewPresenterId));
            if (_requestFocus)
            {
                view.requestFocus();
            }
            else
            {
                view.clearFocus();
            }
            // The keyboard is requested after the focus change and on the same view, whether focus
            // was requested or cleared.
            if(mShowKeyboard)
            {
                showKeyboard(view);
            }
        }

        private void showKeyboard(View view)
        {
            final InputMethodManager imm = (InputMethodManager)_baseView.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // Enables or disables a control inside a RecyclerView row or nested row, using the same lookup
    // and rebind fallback as the other list-item runnables.
    public static class SetListItemViewEnableRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private final int _position;
        private final int _childPosition;
        private final int _itemViewPresenterId;
        private final boolean _enabled;

        public SetListItemViewEnableRunnable(BaseView baseView, int recyclerViewPresenterId,
                                             int position, int controlPresenterId, boolean enabled)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = -1;
            _itemViewPresenterId = controlPresenterId;
            _enabled = enabled;
        }

        public SetListItemViewEnableRunnable(BaseView baseView, int recyclerViewPresenterId,
                                             int position, int childPosition, int itemViewPresenterId,
                                             boolean enabled)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _itemViewPresenterId = itemViewPresenterId;
            _enabled = enabled;
        }

        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            if (_childPosition != -1)
            {
                setChildItemViewEnable(recyclerViewImpl, viewHolder);
                return;
            }

            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            setItemViewEnable(viewHolder);
        }

        /**
         * Set enable flag for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void setChildItemViewEnable(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            setItemViewEnable(childViewHolder);
        }

        /**
         * Set enable flag for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void setItemViewEnable(RecyclerView.ViewHolder viewHolder) {
            // The control must exist in the row, since findViewById's result is used directly.
            viewHolder.itemView.findViewById(_baseView.getResourceID(_itemViewPresenterId)).setEnabled(_enabled);
        }
    }

    // Unchecks every chip of a chip group inside a RecyclerView row or nested row, using the
    // ignore variant of the call.
    public static class ClearListItemChipGroupRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private final int _position;
        private final int _childPosition;
        private final int _chipGroupPresenterId;

        public ClearListItemChipGroupRunnable(BaseView baseView, int recyclerViewPresenterId,
                                              int position, int chipGroupPresenterId)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = -1;
            _chipGroupPresenterId = chipGroupPresenterId;
        }

        public ClearListItemChipGroupRunnable(BaseView baseView, int recyclerViewPresenterId,
                                              int position, int childPosition, int chipGroupPresenterId)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _chipGroupPresenterId = chipGroupPresenterId;
        }

        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            if (_childPosition != -1)
            {
                clearChildChipGroup(recyclerViewImpl, viewHolder);
                return;
            }

            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            clearChipGroup(viewHolder);
        }

        /**
         * Clear chip group checked for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void clearChildChipGroup(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            clearChipGroup(childViewHolder);
        }

        /**
         * Clear chip group checked for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void clearChipGroup(RecyclerView.ViewHolder viewHolder) {
            // The view found by the mapped resource ID must be an HChipGroup, as it is cast
            // without a check.
            final HChipGroup chipGroup = (HChipGroup)viewHolder.itemView.findViewById(_baseView.getResourceID(_chipGroupPresenterId));
            chipGroup.clearCheckedAndIgnore();
        }
    }

    // Checks one chip of a chip group inside a RecyclerView row or nested row.
    public static class SetListItemChipGroupRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private final int _position;
        private final int _childPosition;
        private final int _chipGroupPresenterId;
        private final int _chipId;

        public SetListItemChipGroupRunnable(BaseView baseView, int recyclerViewPresenterId,
                                            int position, int chipGroupPresenterId, int chipId)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = -1;
            _chipGroupPresenterId = chipGroupPresenterId;
            _chipId = chipId;
        }

        public SetListItemChipGroupRunnable(BaseView baseView, int recyclerViewPresenterId,
                                            int position, int childPosition, int chipGroupPresenterId, int chipId)
        {
            _baseView = baseView;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _chipGroupPresenterId = chipGroupPresenterId;
            _chipId = chipId;
        }

        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            if (_childPosition != -1)
            {
                setChildChipGroup(recyclerViewImpl, viewHolder);
                return;
            }

            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            setChipGroup(viewHolder);
        }

        /**
         * Set chip group checked for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void setChildChipGroup(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            setChipGroup(childViewHolder);
        }

        /**
         * Set chip group checked for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void setChipGroup(RecyclerView.ViewHolder viewHolder) {
            final HChipGroup chipGroup = (HChipGroup)viewHolder.itemView.findViewById(_baseView.getResourceID(_chipGroupPresenterId));
            // Both the chip group and the chip are given as presenter IDs and translated to
            // resource IDs; the ignore variant of the call is used.
            chipGroup.setCheckedAndIgnore(_baseView.getResourceID(_chipId));
        }
    }

    // Sets the text of a TextView inside a RecyclerView row or nested row.
    public static class SetListItemTextRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private final int _position;
        private final int _childPosition;
        private final int _presenterControlId;
        private final String _text;

        public SetListItemTextRunnable(BaseView bv, int recyclerViewPresenterId, int position, int presenterControlId, String text)
        {
            _baseView = bv;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = -1;
            _presenterControlId = presenterControlId;
            _text = text;
        }

        public SetListItemTextRunnable(BaseView bv, int recyclerViewPresenterId, int position, int childPosition,
                                       int presenterControlId, String text)
        {
            _baseView = bv;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _presenterControlId = presenterControlId;
            _text = text;
        }

        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            if (_childPosition != -1)
            {
                setChildText(recyclerViewImpl, viewHolder);
                return;
            }

            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            setText(viewHolder);
        }

        /**
         * Set text for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void setChildText(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            setText(childViewHolder);
        }

        /**
         * Set text for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void setText(RecyclerView.ViewHolder viewHolder) {
            TextView textView;
            final View view = viewHolder.itemView.findViewById(_baseView.getResourceID(_presenterControlId));
            // A control that is missing or is not a TextView is skipped without error.
            if (view instanceof TextView)
            {
                textView = (TextView) view;
                textView.setText(_text);
            }
        }
    }

    // Changes the visibility of a control inside a RecyclerView row or nested row.
    public static class SetListItemVisibilityRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _recyclerViewPresenterId;
        private int _position;
        private int _childPosition = -1;
        private final int _presenterControlId;
        private final IBaseView.VisibilityType _visibilityType;

        public SetListItemVisibilityRunnable(BaseView bv, int recyclerViewPresenterId, int presenterControlId,
                                             int position, IBaseView.VisibilityType visibilityType)
        {
            _baseView = bv;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _presenterControlId = presenterControlId;
            _visibilityType = visibilityType;
        }

        public SetListItemVisibilityRunnable(BaseView bv, int recyclerViewPresenterId, int position,
                                             int childPosition, int presenterControlId, IBaseView.VisibilityType visibilityType)
        {
            _baseView = bv;
            _recyclerViewPresenterId = recyclerViewPresenterId;
            _position = position;
            _childPosition = childPosition;
            _presenterControlId = presenterControlId;
            _visibilityType = visibilityType;
        }

        public void run()
        {
            final View recyclerView = _baseView.getControl(_recyclerViewPresenterId, View.class);
            final RecyclerView recyclerViewImpl = (recyclerView instanceof RecyclerView) ? (RecyclerView)recyclerView : null;
            if (recyclerViewImpl == null) return;
            final RecyclerView.ViewHolder viewHolder = recyclerViewImpl.findViewHolderForLayoutPosition(_position);

            // Unlike in the other list-item runnables, the child branch is taken only when the
            // outer row is laid out. An off-screen outer row falls to the rebind below, whether or
            // not a child position was given.
            if (_childPosition != -1 && viewHolder != null)
            {
                setChildVisibility(recyclerViewImpl, viewHolder);
                return;
            }

            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            setVisibility(viewHolder);
        }

        /**
         * Set visibility for a ViewItem added to a child RecyclerView
         * @param recyclerViewImpl Parent RecyclerView
         * @param viewHolder Parent RecyclerView ViewHolder
         */
        private void setChildVisibility(RecyclerView recyclerViewImpl, RecyclerView.ViewHolder viewHolder)  {
            if (viewHolder == null)
            {
                recyclerViewImpl.getAdapter().notifyItemChanged(_position);
                return;
            }

            ViewlessRecyclerViewAdapter viewlessRecyclerViewAdapter = (ViewlessRecyclerViewAdapter)recyclerViewImpl.getAdapter();
            List<RecyclerView> recyclerViewList = viewlessRecyclerViewAdapter.getChildRecyclerViews(viewHolder.itemView);
            RecyclerView childRecyclerView = recyclerViewList.get(0);
            RecyclerView.ViewHolder childViewHolder = childRecyclerView.findViewHolderForLayoutPosition(_childPosition);
            if (childViewHolder == null) {
                recyclerViewImpl.getAdapter().notifyItemChanged(_childPosition);
                return;
            }

            setVisibility(childViewHolder);
        }

        /**
         * Set visibility for a ViewItem added directly to a RecyclerView
         * @param viewHolder ChildRecyclerView ViewHolder
         */
        private void setVisibility(RecyclerView.ViewHolder viewHolder) {
            final View view = viewHolder.itemView.findViewById(_baseView.getResourceID(_presenterControlId));
            // A control missing from the row is skipped.
            if (view == null) return;
            // The type's flag is compared with the view's current visibility, and setVisibility is
            // called only when they differ.
            if (view.getVisibility() != _visibilityType.getFlag())
            {
                view.setVisibility(_visibilityType.getFlag());
            }
        }
    }

    /**
     * Sets a TextView control to HTML text.
     */
    public static class SetTextHtmlRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final String _text;
        private final int _presenterControlId;

        public SetTextHtmlRunnable(BaseView bv, String text, int presenterControlId)
        {
            _baseView = bv;
            _text = text;
            _presenterControlId = presenterControlId;
        }

        /**
         * Renders an HTML string into a TextView with Html.fromHtml; a missing control is ignored.
         */
        public void run()
        {
            TextView textView;
            if ((textView = _baseView.getControl(_presenterControlId, TextView.class)) == null) {
                return;
            }
            textView.setText(Html.fromHtml(_text));
        }
    }

    // Reads a control's checked state through getCheckedActual and returns it as the result.
    public static class GetCheckedRunnable extends HSynchronousUIRunnableWithResult<Boolean>
    {
        private final BaseView _baseView;
        private final int _presenterControlId;

        public GetCheckedRunnable(BaseView bv, int presenterControlID)
        {
            _baseView = bv;
            _presenterControlId = presenterControlID;
        }

        public void runThis()
        {
            setResult(_baseView.getCheckedActual(_presenterControlId));
        }
    }

    // Reads a text control's contents through getEditTextActual and returns them as the result.
    public static class GetEditTextRunnable extends HSynchronousUIRunnableWithResult<String>
    {
        private final BaseView _baseView;
        private final int _presenterControlId;

        public GetEditTextRunnable(BaseView bv, int presenterControlID)
        {
            _baseView = bv;
            _presenterControlId = presenterControlID;
        }

        public void runThis()
        {
            setResult(_baseView.getEditTextActual(_presenterControlId));
        }
    }

    /**
     * Sets and Unsets Check Boxes/Radio Buttons in the case that they don't belong to a radio group.
     *
     * Note that this does not handle radio.clearCheck() or multiRadio.clearCheck() -which actually unchecks
     *  all the radios in their radio groups.
     *
     */
    public static class SetCheckButtonRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final boolean _checked;

        private final int _presenterControlId;
        public SetCheckButtonRunnable(BaseView bv, int presenterControlID, final boolean checked)
        {
            _baseView = bv;
            _checked = checked;
            _presenterControlId = presenterControlID;
        }

        /**
         * Checks or unchecks a single checkable control. The H-prefixed controls are tested first,
         * so their setCheckedAndIgnore variant is used whenever a control matches one of them.
         * Plain CheckBox, RadioButton and other Checkable views use setChecked, and anything else
         * only logs a warning.
         */
        public void run()
        {
            final View control = _baseView.getControl(_presenterControlId, View.class);
            if (control == null)
            {
                return;
            }

            if (control instanceof HCheckBox)
            {
                ((HCheckBox)control).setCheckedAndIgnore(_checked);
            }
            else if (control instanceof HRadioButton)
            {
                ((HRadioButton)control).setCheckedAndIgnore(_checked);
            }
            else if (control instanceof CheckBox)
            {
                ((CheckBox)control).setChecked(_checked);
            }
            else if (control instanceof RadioButton)
            {
                ((RadioButton)control).setChecked(_checked);
            }
            else if (control instanceof Checkable)
            {
                ((Checkable)control).setChecked(_checked);
            }
            else
            {
                Logger.warning("BVRunnables", HControlCastException.buildMsg(_presenterControlId, control, HCheckBox.class, HRadioButton.class));
            }
        }
    }

    /*
     *
     * Sets and Unsets radio groups the radio button is in GROUP
     *
     */
    public static class SetGroupRadioButtonRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final boolean _checked;

        private final int _presenterGroupId;
        private final int _presenterButtonId;

        /**
         * Built with a button ID, run checks that button in the group.
         */
        public SetGroupRadioButtonRunnable(BaseView bv, int presenterGroupID, int presenterButtonID)
        {
            _checked = true;
            _baseView = bv;
            _presenterGroupId = presenterGroupID;
            _presenterButtonId =presenterButtonID;
        }

        /**
         * Built without a button, run clears every check in the group, and the -1 button ID is
         * never read.
         */
        public SetGroupRadioButtonRunnable(BaseView bv, int presenterGroupID)
        {
            _checked = false;
            _baseView = bv;
            _presenterGroupId = presenterGroupID;
            _presenterButtonId = -1; // not used
        }

        public void run()
        {
            final RadioGroup control = _baseView.getControl(_presenterGroupId, RadioGroup.class);

            if (control == null)
            {
                // A missing group is logged rather than skipped silently.
                Logger.warning("BVRunnables", "Radio group not found: " + _presenterGroupId);
                return;
            }

            if (_checked)
            {
                // The button is named by presenter ID and translated to the resource ID that
                // RadioGroup.check expects.
                control.check(_baseView.getResourceID(_presenterButtonId));
            }
            else
            {
                control.clearCheck();
            }
        }

    }

    // Default run for it will do standard behavior and overrideAnimation
    public static class OnCloseWithAnimationRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int _enterAnim;
        private final int _exitAnim;

        public OnCloseWithAnimationRunnable (BaseView bv, final int enterAnim, final int exitAnim)
        {
            _baseView = bv;
            _enterAnim = enterAnim;
            _exitAnim = exitAnim;
        }

        /**
         * Closes the screen through OnCloseUIRunnable and then calls overrideAnimation with the
         * given enter and exit animations.
         */
        public void run()
        {
            // The close runnable is run inline on this thread, not posted, so the animation
            // override comes right after finish in the same task.
            new OnCloseUIRunnable(_baseView).run();
            _baseView.overrideAnimation(_enterAnim, _exitAnim);
        }
    }


    // Finishes the activity with a result, then drops the view's presenter, spinner holder and
    // adapters.
    private static class OnCloseUIRunnable implements Runnable
    {
        private final BaseView _baseView;
        public OnCloseUIRunnable (BaseView bv)
        {
            _baseView = bv;
        }

        public void run()
        {
            final Intent i = new Intent(); // used to store results for ActivityResult on the callee's side
            // The extra carries the presenter's hashCode under the key BaseView_PresenterTag, not
            // the presenter itself.
            i.putExtra("BaseView_PresenterTag", _baseView._presenter.hashCode());
            // The result is set before finish, with the result code taken from the presenter; the
            // presenter must still be non-null here.
            _baseView.setResult(_baseView._presenter.getResultCode(), i);
            _baseView.finish();
            // Once these are cleared, anything that reads _presenter or _spinnerHolder from this
            // view gets null. The constructors of SetDropDownListSelectionRunnable and
            // DropDownListItemsRunnable dereference _spinnerHolder, so they must not be built for
            // this view afterwards.
            _baseView._presenter = null;
            _baseView._spinnerHolder = null;
            _baseView._adapterMap.clear();

            UIUtilities.cleanup();
        }
    }

    // Forwards a back request from the view to the presenter.
    public static class OnBackRunnable extends HPresenterRunnable
    {
        public OnBackRunnable(BaseView bv)
        {
            super(bv);
        }

        public void runThis()
        {
            _presenter.onBackRequestedFromView();
        }

        @Override
        public void onCannotRun()
        {
            // When the view has already closed, the request is logged instead, naming the
            // presenter class or NullPresenter.
            Logger.info("OnBackRunnable", "Back requested for "
                    + (_presenter != null
                        ? _presenter.getClass().getSimpleName()
                        : "NullPresenter")
                    + " but view has already been closed");
        }
    }


    // Creates the presenter from the view and then, back on the UI thread, refreshes the lists if
    // the view starts its list adapters automatically.
    public static class OnCreateRunnable extends HPresenterRunnable
    {
        private final BaseView _baseView;
        public OnCreateRunnable(BaseView bv)
        {
            super(bv.getPresenter());
            this._baseView = bv;
        }

        public void runThis()
        {
            // A view without a presenter skips both creation and the list refresh.
            if (_presenter != null)
            {
                _presenter.onCreatedFromView(_baseView, _baseView.getOrientationType());
                // If the view is invalid once onCreatedFromView returns, the list refresh is
                // skipped.
                if (_presenter.viewIsInvalid()) return;

                // The list refresh is posted to the UI thread because it touches views.
                BaseView.ThreadLock.postToUI(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // shouldAutomaticallyStartListAdapters is read when the posted task runs,
                        // not when it is posted.
                        if (_baseView.shouldAutomaticallyStartListAdapters())
                        {
                            _baseView.refreshLists();
                        }
                    }
                });
            }

        }

        /**
         * Builds one bulleted line for each mapped control that should have a max length but has
         * none recorded, and shows the lines together in an error message box naming the presenter
         * class. The control map pairs presenter IDs as keys with resource IDs as values.
         */
        private void warnOnMissingSetMaxLength()
        {
            StringBuilder missLenBuilder = new StringBuilder();

            for (Entry<Integer, Integer> item :  _baseView._controlMap.entrySet())
            {
                final View v = _baseView.findViewById(item.getValue());
                if (v != null && isMissingMaxLength(item, v))
                {
                    missLenBuilder.append(String.format("\n\u2022 %s [presenter id=%d]", v.getClass().getSimpleName(), item.getKey()));
                }
            }

            // No box is shown when no control was reported.
            if (missLenBuilder.length() > 0)
            {
                _baseView.showMessageBox("Undefined Max Length in " + _baseView._presenter.getClass().getSimpleName() + ":" + "\n" + missLenBuilder.toString(), IBaseView.IconType.ERROR);
            }
        }

        /**
         * A control counts as missing a max length when it is an EditText or HComboBox with no
         * entry in _lengthMap. Number-class inputs and IEditTextInput controls whose own max
         * length is above 0 are excused. Example: a plain text EditText without an entry returns
         * true, while the same field with input class NUMBER returns false.
         */
        private boolean isMissingMaxLength(Entry<Integer, Integer> item, final View v)
        {
            if ((v instanceof EditText || v instanceof HComboBox) && !_baseView._lengthMap.containsKey(item.getKey()))
            {
                if (v instanceof EditText)
                {
                    // Despite the name, this holds the input class, isolated with TYPE_MASK_CLASS.
                    final int maxLengthByItem = ((EditText) v).getInputType() & InputType.TYPE_MASK_CLASS;
                    if (maxLengthByItem == InputType.TYPE_CLASS_NUMBER)
                    {
                        // exclude numeric text input (i.e. blood pressure text inputs)
                        return false;
                    }
                }
                if (v instanceof IEditTextInput)
                {
                    if (((IEditTextInput)v).getMaxLength() > 0)
                    {
                        // max length already set, no need to display the error
                        return false;
                    }
                }

                return true;
            }

            return false;
        }
    }


    /*
     * Shows a list on a dialog and passes back the index or the item of the selection
     */
    public static class ContextMenuRunnable extends HSynchronousDialogRunnable
    {
        private final BaseView _baseView;
        private final String _title;
        private final Object[] _items;

        public ContextMenuRunnable(final BaseView bv, String title, Object[] items)
        {
            _baseView = bv;
            _title = title;
            _items = items;
        }

        /**
         * Shows a list dialog, hands the choice back through the ThreadLock payload, then wakes
         * the business thread. For a String[] the payload is the clicked index; for any other
         * array type it is the clicked object. Example: a String[] {A, B} with B clicked gives 1,
         * while an Object[] {x, y} with the second item clicked gives y.
         */
        public void runThis()
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(_baseView, R.style.HCHBBaseAlertDialogTheme);
            builder.setTitle(_title);
            int size = _items.length;
            final String[] stringItems = new String[size];

            // Convert these to strings just in case
            for (int i = 0; i < size; i++)
            {
                // A null item is shown as an empty string instead of causing an exception.
                stringItems[i] = _items[i] != null ? _items[i].toString() : "";
            }


            builder.setItems(stringItems, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int item)
                {
                    dialog.dismiss();
                    // This tests the array's runtime type, so an Object[] that only holds strings
                    // still returns the object, not the index.
                    if ( _items instanceof String[] )
                    {
                        BaseView.ThreadLock.setNewPayload(item);
                    }
                    else
                    {
                        // Make sure that the index is still valid
                        if ( item > _items.length )
                        {
                            error();
                        }
                        else
                        {
                            final Object selected = _items[item];
                            BaseView.ThreadLock.setNewPayload(selected);
                        }
                    }
                    // Notify the other thread to continue
                    BaseView.ThreadLock.notifyBusiness();
                }

                public void error()
                {
                    // An invalid selection produces a null payload, the same value a cancel
                    // produces.
                    BaseView.ThreadLock.setNewPayload(null);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                    dialog.dismiss();
                    // Cancelling, by back press or an outside touch, yields a null payload and
                    // still wakes the waiting thread, so the waiting side must handle null.
                    BaseView.ThreadLock.setNewPayload(null);
                    BaseView.ThreadLock.notifyBusiness();
                }
            });
            showContextMenuDialog(builder);
        }

        private void showContextMenuDialog(final AlertDialog.Builder builder)
        {
            // The dialog is created first so that its list view can be styled before the dialog is
            // shown.
            final AlertDialog dialog = builder.create();
            final ListView listView = dialog.getListView();
            listView.setDivider(ResourcesCompat.getDrawable(_baseView.getResources(), R.drawable.contextmenu_divider, null));
            listView.setOverscrollFooter(new ColorDrawable(Color.TRANSPARENT));
            final HAlertDialog alertDialog = new HAlertDialog(_baseView, dialog);
            // Until a click or cancel replaces it through setNewPayload, the payload is the
            // wrapper around the open dialog.
            BaseView.ThreadLock.setPayload(alertDialog);
            alertDialog.show();
        }
    }
    // Replaces the items of an AutoCompleteTextView's suggestion list and leaves other control
    // types unchanged.
    public static class SetDropDownListItemsRunnable<T> implements Runnable
    {

        private final int _controlPresenterID;
        private final IResourceLookup _resourceLookup;
        private final List<T> _items;

        public SetDropDownListItemsRunnable(final int controlPresenterID, final IResourceLookup resourceLookup, final List<T> items)
        {
            _controlPresenterID = controlPresenterID;
            _resourceLookup = resourceLookup;
            _items = items;
        }

        public void run()
        {
            final View view = _resourceLookup.getControl(_controlPresenterID, View.class);
            if(view == null)
            {
                return;
            }

            if(view instanceof AutoCompleteTextView)
            {
                setDropdownDataForAutoCompleteTextView((AutoCompleteTextView)view);
            }
        }

        /**
         * Passes the items to the HArrayAdapter of the given view
         * @param autoCompleteTextView
         */
        private void setDropdownDataForAutoCompleteTextView(final AutoCompleteTextView autoCompleteTextView)
        {
            // The view must already have an adapter, and that adapter must be an HArrayAdapter;
            // either failure throws UnsupportedOperationException naming the presenter ID.
            final ListAdapter adapter = autoCompleteTextView.getAdapter();
            if(adapter == null)
            {
                throw new UnsupportedOperationException(
                    String.format("You must define adapter for view with PresenterID: %d in ViewFactory-->listAdapterInfo[]", _controlPresenterID));
            }

            if(!(adapter instanceof HArrayAdapter))
            {
                throw new UnsupportedOperationException(
                    String.format("View with PresenterID: %d has an unsupported adapter type: %s", _controlPresenterID, adapter.getClass().getSimpleName()));
            }

            final HArrayAdapter haa = (HArrayAdapter)adapter;
            haa.setData(_items);
        }
    }


    // Fills an HSpinner with a list of strings headed by a placeholder row, and selects a default
    // entry without notifying the presenter.
    public static class DropDownListItemsRunnable implements Runnable
    {
        private final BaseView _baseView;
        private final int id;
        private final List<String> list;
        private final int defaultPosition;
        private final boolean required;
        private final String firstListItem;

        public DropDownListItemsRunnable(final BaseView bv, final int id, final List<String> list, final int defaultPosition, final boolean required, String firstListItem)
        {
            this._baseView = bv;

            // set the default item in the spinner holder
            // so we don't get a phantom complete form message later
            _baseView._spinnerHolder.addSpinnerMapping(id, list.toArray(new String[]{}));
            // The holder records the items without the header, along with the default position and
            // the required flag. This happens on the constructing thread, before run reaches the
            // UI thread.
            _baseView._spinnerHolder.addSpinnerSelection(id, defaultPosition);
            _baseView._spinnerHolder.addSpinnerRequired(id, required);

            this.id = id;
            this.list = new ArrayList<String>(list); // copy so the caller's list is not modified
            this.defaultPosition = defaultPosition;
            this.required = required;
            this.firstListItem = firstListItem;
        }

        /**
         * Wraps the text in angle brackets unless it already starts with '<': Select becomes
         * <Select>, while <None> stays as it is.
         */
        private static String formatFirstItem(String plainTextItem) {
            return !plainTextItem.startsWith("<") ? "<" + plainTextItem + ">" : plainTextItem;
        }

        /**
         * The header is the caller's first item when one is given, else <Choose> for a required
         * list, else an empty string.
         */
        private String getHeaderText()
        {
            if (!Utilities.isNullOrEmpty(firstListItem)) {
                return formatFirstItem(firstListItem);
            }
            return required ? formatFirstItem("Choose") : "";
        }

        /*
         * Uses an HiddenElementAdapter so the header item can be placed
         *  as the first element of the spinner
         */
        public void run()
        {
            // Inserting the header at index 0 shifts every item by one, which is why the default
            // selection below is defaultPosition + 1. Example: [A, B] with default 1, required and
            // no first item gives [<Choose>, A, B], with B selected at spinner position 2.
            list.add(0, getHeaderText());
            final HSpinner spinner = _baseView.getControl(id, HSpinner.class);

            if (spinner == null)
            {
                return;
            }
            final HiddenElementAdapter spinnerArrayAdapter = new HiddenElementAdapter(
                    _baseView.getContext(), android.R.layout.simple_spinner_item, list);
            // Drop-down rows use the view's own spinner row layout, while the closed spinner uses
            // the platform simple_spinner_item layout.
            spinnerArrayAdapter.setDropDownViewResource(_baseView.getSpinnerRowResource());
            // The listener attached next receives this same list with its header, together with
            // the required flag.
            spinner.setAdapter(spinnerArrayAdapter);

            // now set the entire form state listener
            spinner.setOnItemSelectedListener(new BVListeners.DropDownListListener(_baseView, spinnerArrayAdapter, id, list, required));

            // now set the default selection
            spinner.setSelectionAndIgnore(defaultPosition + 1);
        }
    }

}
