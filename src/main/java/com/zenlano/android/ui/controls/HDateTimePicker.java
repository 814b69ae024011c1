/*
 * Shows a date, time, or combined date-and-time picker in a dialog and hands the chosen value to a
 * waiting thread. The outer class holds the state that must survive a rebuild: the current value,
 * the limits, the mode and the flags. The inner dialog builds its views from that state in
 * onCreate and writes user changes back to _currentValue. Callers construct the picker and then
 * call show(); pause() removes the window without ending the pick, so resume(activity) can rebuild
 * it on a new activity. Set stores the value in Result, and close() marks the picker done and
 * signals BaseView.ThreadLock while holding Result's monitor.
 */
package com.zenlano.android.ui.controls;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatDialog;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.controls.listeners.IOnDateChangedListener;
import com.zenlano.android.ui.controls.listeners.IOnTimeChangedListener;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.core.HObject;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView.DateTimePickerMode;

import java.util.Map;

/**
 * NOT Thread Safe!
 *
 */
public class HDateTimePicker 
{
    /**
     * Value being edited. It is normalized in commonConstructor, replaced by the date and time
     * callbacks, and copied into Result.value by a successful Set.
     */
    protected HDateTime    _currentValue;
    
    /**
     * Holds the outcome for the thread waiting on BaseView.ThreadLock; close() synchronizes on
     * this object before notifying.
     */
    public final HObject Result = new HObject();
    
    private Activity             _activity;
    private HDateTimePickerDialog _dialog;
    /**
     * Limits with milliseconds zeroed. onSet checks the full date-time against them, while date
     * changes are checked only at day precision.
     */
    private HDateTime            _minValue;
    private HDateTime            _maxValue;
    private DateTimePickerMode   _mode      = DateTimePickerMode.DATETIME;
    /**
     * Set once close() runs, after which resume() does nothing. pause() leaves it false so the
     * dialog can be rebuilt.
     */
    private boolean              _alreadyDismissed = false;
    /**
     * In portrait DATETIME mode, makes the dialog open on the time view instead of the date view.
     */
    private boolean              _timeWasPressed   = false;
    /**
     * Initial enabled state of the Set button; createDatePicker forces it to false when the
     * starting value is one of the invalid dates.
     */
    private boolean              _selectDefaultValue = true;
    /**
     * Selects the 24-hour title formats and is passed on to HTimePicker.
     */
    private boolean              _militaryTime = false;
    /**
     * Maps dates to messages and is handed to HDateCalendarPicker. It may stay null, which the
     * DATE-mode check tolerates through isNullOrEmpty.
     */
    private Map<HDateTime, String> _invalidDatesAndMessages = null;

    public HDateTimePicker(Activity activity,
                           DateTimePickerMode mode,
                           HDateTime defaultValue,
                           HDateTime minValue,
                           HDateTime maxValue,
                           Map<HDateTime, String> invalidDatesAndMessages,
    		               boolean timeWasPressed)
    {
    	// Stored before commonConstructor, which never touches this map.
    	this._invalidDatesAndMessages = invalidDatesAndMessages;
    	commonConstructor(activity, mode, defaultValue, minValue, maxValue, timeWasPressed);
    }
    
    public HDateTimePicker(Activity activity,
                           DateTimePickerMode mode,
                           HDateTime defaultValue,
                           HDateTime minValue,
                           HDateTime maxValue,
                           boolean timeWasPressed)
    {
        commonConstructor(activity, mode, defaultValue, minValue, maxValue, timeWasPressed);
    }
    
    /**
     * Constructor with default-selection and 24-hour time options
     */
    public HDateTimePicker(Activity activity,
            DateTimePickerMode mode,
            HDateTime defaultValue,
            HDateTime minValue,
            HDateTime maxValue,
            boolean timeWasPressed,
            boolean selectDefaultValue,
            boolean useMilitaryTime)
    {
    	// These two flags are set before the shared setup; the other constructors keep the field
    	// defaults of true and false.
    	this._selectDefaultValue = selectDefaultValue;
    	this._militaryTime = useMilitaryTime;
    	commonConstructor(activity, mode, defaultValue, minValue, maxValue, timeWasPressed);
    }
    
    
    /**
     * Common Code
     * @param activity
     * @param mode
     * @param defaultValue
     * @param minValue
     * @param maxValue
     * @param timeWasPressed
     */
    private void commonConstructor(Activity activity,
            DateTimePickerMode mode,
            HDateTime defaultValue,
            HDateTime minValue,
            HDateTime maxValue,
            boolean timeWasPressed)
    {
    	_activity     = activity;
        _mode         = mode;
        // Milliseconds are dropped so the limits compare at the same precision as picked values,
        // whose seconds and milliseconds the picker callbacks zero.
        _minValue     = minValue == null ? null : minValue.setMilliseconds(0);
        _maxValue     = maxValue == null ? null : maxValue.setMilliseconds(0);
        _timeWasPressed = timeWasPressed;
        
        // A null default becomes a new HDateTime. DATE mode then drops the time part, TIME and
        // DATETIME drop only milliseconds, and any other mode is rejected with
        // UnsupportedValueException.
        switch(mode)
        {
            case DATE:
                if (defaultValue == null)
                    defaultValue = new HDateTime();
                _currentValue = defaultValue; 
                _currentValue = defaultValue.setTimePartZero();
                break;
            case TIME:
            case DATETIME:
                if (defaultValue == null)
                    defaultValue = new HDateTime();
                _currentValue = defaultValue;
                _currentValue = defaultValue.setMilliseconds(0);
                break;
            default:
            	throw new UnsupportedValueException(mode);
        }
        
        // Only the minimum's date is compared, so the value is raised to the full minimum only
        // when it falls on an earlier day. Example: a minimum of day D at 14:30 and a current
        // value of day D at 09:00 leaves 09:00, because D at midnight is not after it; the
        // full-time check in onSet still applies.
        if ( _minValue != null
          && _minValue.setTimePartZero().after(_currentValue))
            _currentValue = _minValue;
    }
    
    /**
     * Show the dialog   
     */
    public void show()
    {
        // A new dialog object is built on every call, and its views are created in onCreate during
        // _dialog.show().
        _dialog = new HDateTimePickerDialog(_activity);
        initDiag();
    }
    
    /**
     * Resume the dialog after returning from orientation change etc. 
     */
    public void resume(Activity activity)
    {
        // Once Set or a cancel has closed the picker, there is nothing to restore.
        if (_alreadyDismissed)
            return;

        // The new activity replaces the old one as owner and context of the rebuilt dialog; all
        // picked state lives in the outer fields, so it carries over.
        _activity = activity;
        
        _dialog = new HDateTimePickerDialog(_activity);
        initDiag();
    }
    
    private void initDiag()
    {
        _dialog.setCancelable(true);
        // The dialog is its own cancel listener, so Back or an outside touch reaches close()
        // without changing Result.value.
        _dialog.setOnCancelListener(_dialog);
        _dialog.setOwnerActivity(_activity);
        
        // requestWindowFeature has to come before show(), because show() triggers onCreate and
        // setContentView. TIME mode keeps its title bar because updateTitle writes the time there.
        if ( _mode == DateTimePickerMode.DATE 
          || _mode == DateTimePickerMode.DATETIME) 
            _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    
        try
        {
            // A finished or destroyed activity makes show() throw BadTokenException; it is logged
            // and the picker stays unshown.
            _dialog.show();
        }
        catch(WindowManager.BadTokenException be)
        {
            // swallow, bring them back to the calling screen
            Logger.warning("HDateTimePicker", "BadTokenException: Unable to add window -- token is not valid; is your activity running?");
        }
    }
    
    /**
     * Hide the dialog
     */
    public void pause()
    {
        // Dismisses without calling close(), so _alreadyDismissed stays false and no waiting
        // thread is notified; resume() later shows a fresh dialog.
        if (_dialog != null)
        {
            try
            {
                _dialog.dismiss();
            }
            catch(Exception exc) 
            {
                Logger.warning("HDateTimePicker", exc.getMessage());
            }
        }
    }
    
      
    @Override
    public String toString()
    {
        return "HDateTimePicker";
    }
    
   /**
    * Inner class Dialog representation of the date / time picker 
    */
    private class HDateTimePickerDialog extends AppCompatDialog implements DialogInterface.OnCancelListener, View.OnClickListener, IOnDateChangedListener, IOnTimeChangedListener
    {
        /**
         * View ids given through setId. updateTitle finds the Set button by BUTTON_ID_SET, and
         * onClick dispatches on these values.
         */
        private static final int BUTTON_ID_CANCEL = 0;
        private static final int BUTTON_ID_SET    = 1;
        private static final int BUTTON_ID_DATE   = 2;
        private static final int BUTTON_ID_TIME   = 3;
        private static final int BUTTONS_CONTAINER_ID = 4;
        private static final int BUTTONS_SWITCHER_CONTAINER_ID   = 5;

        /**
         * Created only in portrait DATETIME mode; index 0 holds the date picker and index 1 the
         * time picker.
         */
        protected ViewSwitcher  _viewSwitcher = null;
        protected HDateCalendarPicker  _datepicker   = null;
        protected HTimePicker  _timepicker   = null;
        protected Button        _btnSet      = null;
        /**
         * The Date and Time switch buttons exist only in portrait DATETIME mode, so code that uses
         * them either checks for null or runs only in that layout.
         */
        protected Button        _btnDate     = null;
        protected Button        _btnTime     = null;
            
        public HDateTimePickerDialog(Context context, int theme)
        {
            super(context, theme);
        }
            
        public HDateTimePickerDialog(Context context)
        {
            super(context);
        }
            
        public HDateTimePickerDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
        {
            super(context, cancelable, cancelListener);
        }
        
       /**
         * We need to build the dialog based on the mode for the control
        */
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // The mode was already validated in the outer constructor, so the three cases cover
            // every value that can reach here.
            switch(_mode)
            {
                case DATE:
                    createDatePicker();
                	break;
                case TIME:
                	createTimePicker();
                    break;
                case DATETIME:
                	createDateTimePicker();
                	break;
            }
        }
        
        /**
         * create a Date only control
         */
        private void createDatePicker()
        {
            // The calendar sits in a ScrollView so it stays reachable on short screens, and the
            // Set button is added beneath it in the same vertical layout.
            ScrollView scrollView = new ScrollView(this.getContext());
            
            // The layout holding all of the items in the dialog
            LinearLayout mainLayout = new LinearLayout(this.getContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(mainLayout);
            
            _datepicker = new HDateCalendarPicker(this.getContext(), _minValue, _maxValue, _invalidDatesAndMessages); 
            mainLayout.addView(_datepicker, 0);
            
            mainLayout.addView(createSetButton());

            this.setContentView(scrollView);
            
            // The picker is seeded after setContentView from _currentValue, whose time part is
            // zero in this mode.
            _datepicker.setCurrentDate(_currentValue.getYear(), _currentValue.getMonth(), _currentValue.getDate());
            
            // The change listener is registered only after seeding, so the initial setCurrentDate
            // cannot reach onDateChanged.
            setButtonListeners();

            // Also set the on change delegate
            _datepicker.setOnDateChangedListener(this);
            
            // IF the current value matches an invalid date, make sure SET is disabled
            // by forcing this parameter to false.
            if (!Utilities.isNullOrEmpty(_invalidDatesAndMessages))
            	if (_invalidDatesAndMessages.containsKey(_currentValue))
            		_selectDefaultValue = false;
            
            // With enableButton false, the Set button reads "Set Date" and stays disabled until a
            // date or time change calls updateTitle(true).
            updateTitle(_selectDefaultValue ); 
        }


		/**
         * create a Time only control
         */
        private void createTimePicker()
        {
        	// The time-only layout has no ScrollView; the picker and the Set button stack
        	// vertically.
        	LinearLayout mainLayout = new LinearLayout(this.getContext());
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            _timepicker = new HTimePicker(this.getContext(), _militaryTime);
            mainLayout.addView(_timepicker, 0);
            
            mainLayout.addView(createSetButton());
            
            this.setContentView(mainLayout);
            // Seeded from _currentValue before the listener is registered, as in createDatePicker.
            _timepicker.setCurrentHour(_currentValue.getHours());
            _timepicker.setCurrentMinute(_currentValue.getMinutes());

            setButtonListeners();

            _timepicker.setOnTimeChangedListener(this);
            
            // In TIME mode updateTitle only sets the dialog title, so this argument does not
            // affect the Set button.
            updateTitle(_selectDefaultValue);
        }

        /**
         * create a Date/Time control
         */
        private void createDateTimePicker()
        {
        	// Both pickers are always created. Orientation decides whether they share a
        	// ViewSwitcher (portrait) or sit side by side (landscape).
        	LinearLayout mainLayout = new LinearLayout(this.getContext());
    
            _datepicker   = new HDateCalendarPicker(this.getContext(), _minValue, _maxValue, _invalidDatesAndMessages);
            _timepicker   = new HTimePicker(this.getContext(), _militaryTime);
            
            // Set Styles of the items
            if (UIUtilities.isPortraitOrientation(this.getContext()))
            {
                mainLayout.setOrientation(LinearLayout.VERTICAL);
            
                mainLayout.addView(createSwitcherButtons());
            
                _viewSwitcher = new ViewSwitcher(this.getContext());
                _viewSwitcher.addView(_datepicker, 0);
                _viewSwitcher.addView(_timepicker, 1);
                
                mainLayout.addView(_viewSwitcher);
            }
            else
            {
            	mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            	
            	mainLayout.addView(_datepicker);
            	mainLayout.addView(_timepicker);
            }
            
            // Wrap in a ScrollView for smaller screen resolutions. Otherwise, the calendar control is unusable
            if (UIUtilities.isPortraitOrientation(this.getContext()))
            {
                ScrollView scrollView = new ScrollView(this.getContext());
            
                // The Set button is appended to mainLayout after mainLayout is placed in the
                // ScrollView, so the button scrolls along below the pickers.
                scrollView.addView(mainLayout);
                scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            
                mainLayout.addView(createSetButton());

                this.setContentView(scrollView);
            }
            else
            {
                // OnTabs need to encapsulate the button so the ScrollView/Dialog layout doesn't
                // blow away the button that is better pinned at the bottom
                LinearLayout globalLayout = new LinearLayout(this.getContext());
                globalLayout.setOrientation(LinearLayout.VERTICAL);
                globalLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                globalLayout.addView(mainLayout);
                globalLayout.addView(createSetButton());

                // Here the outer vertical layout, not mainLayout, is what scrolls, which keeps the
                // Set button beneath both pickers.
                ScrollView scrollView = new ScrollView(this.getContext());
                scrollView.addView(globalLayout);
                scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                
                this.setContentView(scrollView);
            }
            
            // Both pickers are seeded from the same value before their listeners are attached.
            _datepicker.setCurrentDate(_currentValue.getYear(), _currentValue.getMonth(), _currentValue.getDate());

            _timepicker.setCurrentHour(_currentValue.getHours());
            _timepicker.setCurrentMinute(_currentValue.getMinutes());

            setButtonListeners();

            // Also set the on change delegate
            _datepicker.setOnDateChangedListener(this);
            _timepicker.setOnTimeChangedListener(this);

            // By default the Date is first on the phones
            if (UIUtilities.isPortraitOrientation(this.getContext()))
            {
                // The date view shows first, so its button is disabled. onClick(_btnTime) flips to
                // the time view exactly as a user tap would.
                _btnDate.setEnabled(false);
                _btnTime.setEnabled(true);
                
                if (_timeWasPressed)
                    onClick(_btnTime);
            }
            
            updateTitle(  _selectDefaultValue );
        }


        /**
         * The Date and Time buttons exist only after createSwitcherButtons. _btnSet must already
         * exist, and each create method ensures this by calling createSetButton first.
         */
        private void setButtonListeners()
        {
            if (_btnDate != null)
                _btnDate.setOnClickListener(this);

            if (_btnTime != null)
                _btnTime.setOnClickListener(this);

            _btnSet.setOnClickListener(this);
        }
            
        
        private LinearLayout createSwitcherButtons()
        {
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            linearLayout.setId(BUTTONS_SWITCHER_CONTAINER_ID);
            
            RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setGravity(Gravity.TOP | Gravity.CLIP_HORIZONTAL);
            paramsBtn.alignWithParent = true;
            
            // Zero width with equal weights makes the Date and Time buttons split the row evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            _btnDate = new Button(this.getContext());
            _btnDate.setId(BUTTON_ID_DATE);
            _btnDate.setText("Date");
            
            linearLayout.addView(_btnDate, layoutParams);
            
            _btnTime = new Button(this.getContext());
            _btnTime.setId(BUTTON_ID_TIME);
            _btnTime.setText("Time");
            
            linearLayout.addView(_btnTime, layoutParams);
            
            linearLayout.setLayoutParams(paramsBtn);
            
            return linearLayout;
        }
        
        private LinearLayout createSetButton()
        {
            LinearLayout linearLayout = new LinearLayout(this.getContext());
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            linearLayout.setId(BUTTONS_CONTAINER_ID);
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            
            _btnSet = new Button(this.getContext());
            _btnSet.setId(BUTTON_ID_SET);
            _btnSet.setText("Set");
            // The minimum width is in pixels, which is the unit setMinimumWidth takes.
            _btnSet.setMinimumWidth(250); 
            
            linearLayout.addView(_btnSet, layoutParams);
            
            return linearLayout;
        }
            
        /**
         * Helper to close the dialog and notify any threads
         */
        private void close()
        {
            // Marks the picker finished and wakes the thread waiting on BaseView.ThreadLock.
            // Callers that report a value set Result.value before calling this.
            this.dismiss();
            _alreadyDismissed = true;
            synchronized(Result)
            {
                BaseView.ThreadLock.notifyBusiness();
            }
        }
            
        public void onCancel(DialogInterface dialog)
        {
            close();
        }

        /**
         * Date and Time each disable themselves and enable the other, so only the button for the
         * hidden view can be pressed. This keeps showPrevious and showNext, which step through the
         * two-child switcher, landing on the requested view.
         */
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case BUTTON_ID_DATE:
                    _viewSwitcher.showPrevious();
                    v.setEnabled(false);
                    _btnTime.setEnabled(true);
                    break;
                case BUTTON_ID_TIME:
                    _viewSwitcher.showNext();
                    v.setEnabled(false);
                    _btnDate.setEnabled(true);
                    break;
                case BUTTON_ID_CANCEL:
                    Result.value = null;
                    close();
                    break;
                case BUTTON_ID_SET:
                    onSet();
                    break;
                default:
                    break;
            }
        }
            
        /**
         * onSet method
         */
        private void onSet()
        {
            // Both limits are checked against the full date-time: a compareTo result of -1 fails
            // the minimum and 1 fails the maximum. Example: a maximum of day D at 17:00 with D at
            // 18:00 picked fails, shows the Toast and leaves the dialog open.
            boolean isValid_Min = _minValue == null || _currentValue.compareTo(_minValue) != -1;
            boolean isValid_Max = _maxValue == null || _currentValue.compareTo(_maxValue) != 1;
            if (!isValid_Min || !isValid_Max)
            {
                Toast.makeText( this.getContext(), "The time selected is outside of the minimum/maximum range set for this time picker", Toast.LENGTH_LONG).show();
                return;
            }
            
            Result.value = _currentValue;
            close();
        }

        /**
         * update the title of the dialog
         * @param enableButton 
         */
        private void updateTitle(boolean enableButton)  
        {
            // Returns early when there is no value; otherwise titleValue also serves as the label
            // of the disabled Set button.
            String titleValue = null;
            if (_currentValue == null)
                return;

            Button set = null;
            // The Set button is looked up by its view id, and the button text is skipped if no
            // Button is found.
            View view = this.findViewById(BUTTON_ID_SET);
            if (view instanceof Button)
                set = (Button)view;
            
            titleValue = "Set Date";
            
            // DATE and DATETIME write the formatted value onto the Set button and set its enabled
            // state. TIME sets the dialog title and never touches the button.
            switch (_mode)
            {
                case DATE:
                    // The title of the button
                    if (set != null)
                    {
                        String dateText = HDateTime.DateFormat_MDY.format(_currentValue);
                        set.setText(enableButton ? "Set "+dateText : titleValue);
                        set.setEnabled(enableButton);
                    }
                	break;
                case TIME:
                    // The title of the dialog
                    titleValue = HDateTime.TimeFormat_HM_AMPM.format(_currentValue);
                    if (_militaryTime)
                    	titleValue = HDateTime.TimeFormat_HHM.format(_currentValue);
                    
                    this.setTitle(titleValue);
                	break;
                case DATETIME:
                    // The title of the button
                    if (set != null)
                    {
                        String dateText = HDateTime.DateFormat_MDY_HM_AMPM.format(_currentValue);
                        
                        if (_militaryTime)
                        	dateText = HDateTime.DateFormat_MDY_HHM.format(_currentValue);
                        
                        set.setText(enableButton ? "Set "+ dateText : titleValue);
                        set.setEnabled(enableButton);
                    }
                	break;
            }
        }


        public void onTimeChanged(int hourOfDay, int minute)
        {
            // Keeps the date, replaces the hour and minute, zeroes seconds and milliseconds, and
            // re-enables Set through updateTitle(true).
            _currentValue = _currentValue.setTimePart(hourOfDay, minute, 0, 0);
            updateTitle(true); 
        }

		/**
		 * Day-level range check. The limits are cut to midnight and the caller passes a midnight
		 * value, so any time on a boundary day passes here.
		 */
		private boolean isValidDate(HDateTime date) 
		{
			HDateTime minDate = _minValue != null ? _minValue.setTimePartZero() : null;
            HDateTime maxDate = _maxValue != null ?  _maxValue.setTimePartZero() : null;

			boolean isValid = true;

			if (minDate != null && date.compareTo(minDate) < 0)
				isValid = false;
			
			if (isValid && maxDate != null)			
			{
				if (date.compareTo(maxDate) > 0)
					isValid = false;
			}

			return isValid;
		}
        
        public void onDateChanged(HDateTime hdate)
        {
            if (hdate == null)
                return;
            
            // The picked day takes the current hour and minute, and a day outside the limits is
            // ignored, leaving _currentValue unchanged. Example: with a minimum of day D at 14:30,
            // picking D passes because only midnights are compared, while the day before is
            // dropped.
            HDateTime newValue = hdate.setTimePart(_currentValue.getHours(), _currentValue.getMinutes(), 0, 0);
            
            if (!isValidDate(newValue.setTimePartZero()))
            	return;

            _currentValue = newValue;
            updateTitle(true);
        }
        
        /**
         * Lets the calendar picker run its own onStop before the dialog stops.
         */
        @Override
        protected void onStop()
        {
        	if (_datepicker != null)
        		_datepicker.onStop();
            
            super.onStop();
        }

    }
}
