/*
 * Lets the user pick a date on three wheels (month, day, year) or type it in a text field, with
 * optional min and max dates that narrow every wheel's range. Typed text is parsed on each change
 * and, when it is a date, moves the wheels via setCurrentDate after clamping to the bounds. Wheel
 * positions are offsets from the current minimum year, month and day, so the month and day lists
 * are rebuilt whenever the year or month changes, and each rebuild must read the old selection
 * before swapping the adapter. Day-wheel changes (and, by fall-through, year and month changes)
 * report the selected date to the registered listener.
 */
package com.zenlano.android.ui.controls;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenlano.android.ui.controls.listeners.IOnDateChangedListener;
import com.zenlano.android.ui.controls.wheel.ArrayWheelAdapter;
import com.zenlano.android.ui.controls.wheel.NumericWheelAdapter;
import com.zenlano.android.ui.controls.wheel.OnWheelChangedListener;
import com.zenlano.android.ui.controls.wheel.WheelView;
import com.zenlano.interfaces.HDateTime;

import java.util.Calendar;

/**
 * Date picker made of month, day and year wheels plus a text entry for typing the date.
 */
public class HDatePicker extends LinearLayout implements OnWheelChangedListener
{
	// Variables   	
	private HDateTime _minDate, _maxDate;
	
	/**
	 * Tags set on each wheel so onChanged can tell which one moved; they are read back as Integer.
	 */
	private static final int WHEEL_MONTH = 1001;
	private static final int WHEEL_DAY   = 1002;
	private static final int WHEEL_YEAR  = 1003;
	
	/**
	 * Year range used when no min or max date is set.
	 */
	private static final int YEAR_MINIMUM = 1901;
	private static final int YEAR_MAXIMUM = 3000;
	
	private WheelView         _wheelMonth;
	private WheelView         _wheelDay;
	private WheelView         _wheelYear;
	/**
	 * Calendar month shown at item 0 of the month wheel when its list was last built.
	 */
	private int               _monthListStart = Calendar.JANUARY;
	private HEditText         _dateEntry;
	private DateEntryWatcher  _dateEntryListener;
	
	
	/**
	 * True whenever the text entry is non-empty, even if it does not parse as a date.
	 */
	private boolean           _hasUserDateText = false;
	/**
	 * Unclamped date parsed from the text entry; null if the text is shorter than 5 characters or
	 * failed to parse.
	 */
	private HDateTime _userDateFromText  = null;
	
	
	private IOnDateChangedListener _listener;
	
	private class DateEntryWatcher extends HEditTextWatcher
	{
		public DateEntryWatcher(EditText editText)
		{
			super(editText);
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{	
			// no op
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			// no op
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			// Every edit first resets the parsed date, so a stale date never survives text that no
			// longer parses.
			int len = s.length();

			_hasUserDateText = len != 0;
			_userDateFromText = null;
			
			// Texts of under 5 characters are not tried; parse failures are swallowed and just
			// leave the wheels where they are.
			if(len >= 5)
			{
				try
				{
					Long date = HDateTime.parse(s.toString());
					if(date != null)
					{
						_userDateFromText = new HDateTime(date.longValue());
						
						// clamp the typed date to the allowed range
						HDateTime d = _userDateFromText;
						if(_minDate != null && d.compareTo(_minDate) < 0)
							d = _minDate;
						
						if(_maxDate != null && d.compareTo(_maxDate) > 0)
							d = _maxDate;
						
						// The wheels get the clamped date, while _userDateFromText keeps what was
						// typed; setCurrentDate takes the month as a zero-based Calendar month.
						HDatePicker.this.setCurrentDate(d.getYear(), d.getMonth(), d.getDayOfMonth());						
					}
				}
				catch(Exception ex)
				{
					
				}
			}
		}
	}

	
    public void setMaxDate(HDateTime d)
    {
        // Read before setYearItems, which resets the year wheel to the current year.
        int iYear = this.getSelectedYear();
        _maxDate = d;
        this.setYearItems();
        // Restores the earlier year, clamped to the new range; e.g. 2010 selected and a max date
        // in 2005 gives item 2005 - 1901 = 104 with no min date.
        _wheelYear.setCurrentItem(Math.max(getMinimumYear(), Math.min(iYear, getMaximumYear())) - getMinimumYear(), false);
        setMonthItems();
        updateDays(_wheelYear, _wheelMonth, _wheelDay);
        
    }
    
    public void setMinDate(HDateTime d)
    {
        // Must be read before _minDate changes, because the selected year is getMinimumYear() plus
        // the wheel item; e.g. item 100 with min 1901 is 2001, which under a new min year of 1990
        // becomes item 11.
        int iYear = this.getSelectedYear();
        _minDate = d;
        this.setYearItems();
        _wheelYear.setCurrentItem(Math.max(getMinimumYear(), Math.min(iYear, getMaximumYear())) - getMinimumYear(), false);
        setMonthItems();
        updateDays(_wheelYear, _wheelMonth, _wheelDay);
    }
        
	public HDatePicker (Context context) { 
		super(context);
		init();
	}
	
	public HDatePicker (Context context, AttributeSet attrs) { 
		super(context, attrs);    
		init();
	}
	
	private void init()
	{	
		
		// Sizes below are in dp, scaled by density to pixels.
		final float f = getResources().getDisplayMetrics().density;
		
		setMinimumWidth((int)(300*f));
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		setOrientation(VERTICAL);
		
		LinearLayout pickerRow = new LinearLayout(getContext());
		pickerRow.setGravity(Gravity.CENTER_HORIZONTAL);
		pickerRow.setOrientation(HORIZONTAL);
		addView(pickerRow);		
		
		((LinearLayout.LayoutParams)pickerRow.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		
		_dateEntry = new HEditText(getContext());
		_dateEntry.setHint("MM/DD/YYYY");
		
		addView(_dateEntry);
		_dateEntry.getLayoutParams().width = (int)(250 * f);
		_dateEntry.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		
		_dateEntryListener = new DateEntryWatcher(_dateEntry);
		_dateEntry.addTextChangedListener(_dateEntryListener);

		_wheelMonth = new WheelView(getContext());
		_wheelMonth.setTag(WHEEL_MONTH);
		_wheelMonth.addChangingListener(this);
		
		_wheelDay = new WheelView(getContext());
		_wheelDay.setTag(WHEEL_DAY);
		_wheelDay.addChangingListener(this);
		
		_wheelYear = new WheelView(getContext());
		_wheelYear.setTag(WHEEL_YEAR);
		_wheelYear.addChangingListener(this);
		
		pickerRow.addView(_wheelMonth);
		ViewGroup.LayoutParams monthParams = _wheelMonth.getLayoutParams();
		int wheelHeight = (int)(130 * f);
		monthParams.height = wheelHeight;
		_wheelMonth.getLayoutParams().width  = wheelHeight;
		
		pickerRow.addView(_wheelDay);		
		_wheelDay.getLayoutParams().height = wheelHeight;
		_wheelDay.getLayoutParams().width  = (int)(55 * f);
		
		pickerRow.addView(_wheelYear);
		_wheelYear.getLayoutParams().height = wheelHeight;
		_wheelYear.getLayoutParams().width  = LayoutParams.WRAP_CONTENT;
		
		setMonthItems();
		setYearItems();
		// With no min date the month list starts at January, so the wheel index equals the
		// Calendar month.
		_wheelMonth.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH), false);

		
		// The day adapter must exist before the day is set, so the day is selected only after
		// updateDays.
		updateDays(_wheelYear, _wheelMonth, _wheelDay);
		Calendar currentDate = Calendar.getInstance();
		_wheelDay.setCurrentItem(currentDate.get(Calendar.DAY_OF_MONTH) - 1);
	}

	
    private void setYearItems()
    {
        Calendar c = Calendar.getInstance();
        int iCurYear = c.get(Calendar.YEAR);
        iCurYear = Math.max(getMinimumYear(), Math.min(iCurYear, getMaximumYear()));
        _wheelYear.setViewAdapter(new NumericWheelAdapter(getContext(), getMinimumYear(), getMaximumYear()));        
        // Always resets the wheel to the current year, kept within the range, whatever was
        // selected before.
        _wheelYear.setCurrentItem(iCurYear - getMinimumYear(), false);            
    }
	
	public boolean hasUserDateText()
	{
		return _hasUserDateText;
	}
	
	public HDateTime getUserDateFromText()
	{
		return _userDateFromText;
	}
			
    private int getSelectedYear()
    {
        // Wheel items are offsets from the minimum year, so item 0 is 1901 when no min date is
        // set.
        return getMinimumYear() + _wheelYear.getCurrentItem();
    }
    
    private boolean isMaximumYear()
    {
        int curYear = this.getSelectedYear();
        // With no max date the year is compared to -1, giving false.
        return curYear == (_maxDate != null ? _maxDate.getYear() : -1);
    }
    
    private void setMonthItems()
    {
        // Capture currently selected month first, as a Calendar month value
        int iCurMonth = _monthListStart + _wheelMonth.getCurrentItem();
        
        // List size is inclusive of both ends; e.g. a min date in March of the selected year gives
        // March to December, 10 entries.
        String months[] = new String[this.getMaximumMonth() + 1 - this.getMinimumMonth(null)];
        int iIndex = 0;
        for( int i = this.getMinimumMonth(null); i <= this.getMaximumMonth(); i++ ) {
            String monthName = "";
                
            switch ( i ) {
                case Calendar.JANUARY:
                    monthName = "January";
                    break;
                case Calendar.FEBRUARY:
                    monthName = "February";
                    break;
                case Calendar.MARCH:
                    monthName = "March";
                    break;
                case Calendar.APRIL:
                    monthName = "April";
                    break;
                case Calendar.MAY:
                    monthName = "May";
                    break;
                case Calendar.JUNE:
                    monthName = "June";
                    break;
                case Calendar.JULY:
                    monthName = "July";
                    break;
                case Calendar.AUGUST:
                    monthName = "August";
                    break;
                case Calendar.SEPTEMBER:
                    monthName = "September";
                    break;
                case Calendar.OCTOBER:
                    monthName = "October";
                    break;
                case Calendar.NOVEMBER:
                    monthName = "November";
                    break;
                case Calendar.DECEMBER:
                    monthName = "December";
                    break;
            }
                
            months[iIndex] = monthName;
            iIndex++;
        }
        
        int month = iCurMonth;
        // In the max year the month is capped at the max month, then turned into its position
        // in the new list.
        if(this.isMaximumYear())
            month = Math.min(_maxDate.getMonth(), iCurMonth);
        // Turns the Calendar month into an item of the new list, floored at 0; e.g. February (1)
        // with a new list starting at March (2) gives max(0, -1) = 0, selecting March.
        month = Math.max(0, month - this.getMinimumMonth(null));
        // Stored so the next rebuild can turn the wheel item back into a Calendar month.
        _monthListStart = this.getMinimumMonth(null);
        
        _wheelMonth.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), months));
        _wheelMonth.setCurrentItem(month, false);
    }
    
    /**
	 * Updates day wheel. Sets max days according to selected month and year 
	 */
	private void updateDays(WheelView year, WheelView month, WheelView day) {
		int maxDays = getMaximumDay();

        // Item plus one is taken as the day number, which holds only when the previous list
        // started at day 1.
        int currentDay = day.getCurrentItem();
        int iCurDay    = Math.min(maxDays, currentDay + 1);
        int newMaxDays = maxDays;
        int minDays    = this.getMinimumDay(null, null);
		
        day.setViewAdapter(new NumericWheelAdapter(getContext(), minDays, newMaxDays));
		
		// Selects the last day when the old day no longer fits; e.g. a list from day 15 to 31 has
		// items 0 to 16, so an earlier item 20 becomes item 16 (day 31).
		if(iCurDay - 1 > newMaxDays - minDays)
		    day.setCurrentItem(newMaxDays - minDays);
		else
		    day.setCurrentItem(iCurDay - 1, true);
	}


	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
		// Wheels carry the tags set in init, so any other wheel would fall outside every case and
		// do nothing.
		int wheelTag = ((Integer)wheel.getTag()).intValue();
		
		// falls through: a year change refreshes months, days and the listener
		switch (wheelTag)
		{
			case WHEEL_YEAR:  setMonthItems();
			
			case WHEEL_MONTH: updateDays(_wheelYear, _wheelMonth, _wheelDay);
			
			case WHEEL_DAY:   updateListener();
		}
	}
	
	private void updateListener()
	{
		if(_listener != null)
		{
			// Converts to a 1-based month for the "M/D/YYYY" string; e.g. a list starting at March
			// (2) with item 0 gives 3.
			int month    = _wheelMonth.getCurrentItem() + 1 + this.getMinimumMonth(null);
			// Day items are offsets from the minimum day, which is above 1 only in the min date's
			// month and year.
			int day      = _wheelDay.getCurrentItem() + this.getMinimumDay(null, null);
			int year     = this.getSelectedYear();
			
			HDateTime d = HDateTime.valueOf(month + "/" + day + "/" + year);
			
			_listener.onDateChanged(d);	
		}
	}

	public void setCurrentDate(int year, int month, int dayOfMonth) {
		
		// Month is taken as a Calendar month, so 1 is added for the "M/D/YYYY" string used in the
		// bound checks.
		HDateTime d = HDateTime.valueOf((month + 1) + "/" + (dayOfMonth) + "/" + year);
		
		int iCurYear = 0;
		int iCurMonth = 0;
		int iCurDay = 0;
		
		// Out-of-range dates select the bound itself, each wheel item computed as an offset from
		// the minimum for that bound's own year and month.
		if(_maxDate != null && d.compareTo(_maxDate) > 0)
		{
		    iCurYear  = _maxDate.getYear() - getMinimumYear();
		    iCurMonth = _maxDate.getMonth() - this.getMinimumMonth(_maxDate.getYear());
		    iCurDay   = _maxDate.getDayOfMonth() - this.getMinimumDay(_maxDate.getMonth(), _maxDate.getYear());
		}
		else
		if(_minDate != null && d.compareTo(_minDate) < 0)
		{
            iCurYear  = _minDate.getYear() - getMinimumYear();
            iCurMonth = _minDate.getMonth() - this.getMinimumMonth(_minDate.getYear());
            iCurDay   = _minDate.getDayOfMonth() - this.getMinimumDay(_minDate.getMonth(), _minDate.getYear());
		}
		else
		{
            // Offsets use the requested year rather than the year wheel, since the wheel has not
            // moved yet.
            iCurYear  = year - getMinimumYear();
            iCurMonth = month - this.getMinimumMonth(year);
            iCurDay   = dayOfMonth - this.getMinimumDay(month, year);
		}
		
		_wheelYear.setCurrentItem(iCurYear);
		_wheelMonth.setCurrentItem(iCurMonth);
		_wheelDay.setCurrentItem(iCurDay);
		// Rebuilds the day list for the final year and month and pulls the day back into range.
		this.updateDays(_wheelYear, _wheelMonth, _wheelDay);
	}
	
	/**
	 * Set the listener for when the date changes.
	 * @param listener
	 */	
	public void setOnDateChangedListener(IOnDateChangedListener listener) {
		_listener = listener;
	}
    
    /**
     * Returns the minimum year
     * @return
     */
    private int getMinimumYear()
    {
        return (_minDate != null ? _minDate.getYear() : YEAR_MINIMUM);
    }
    
    /**
     * Get the minimum month based on the Year
     * @param iCurYear
     * @return
     */
    private int getMinimumMonth(Integer iCurYear)
    {
        int iMinMonth = Calendar.JANUARY;
        
        // Null means the year currently on the year wheel.
        if(iCurYear == null)
            iCurYear = this.getSelectedYear();
        
        // Only the min date's own year starts later than January; all other years start in
        // January.
        if (_minDate != null && iCurYear == _minDate.getYear() )
            iMinMonth = _minDate.getMonth();

        return iMinMonth;
    }
    
    

    /**
     * Return the maximum month based on the current selected Year
     * @return {@link Calendar}.MONTH
     */
    private int getMaximumMonth()
    {
        int iMaxMonth = Calendar.DECEMBER;
        
        //based on the selected year
        int curYear = this.getSelectedYear();
        // Only the max date's own year stops before December.
        if (_maxDate != null && curYear == _maxDate.getYear() )
            iMaxMonth = _maxDate.getMonth();

        return iMaxMonth;
    }
    
    /**
     * Returns the minimum day of the month on a given month and year
     * @param configMonth
     * @param curYear
     */
    private int getMinimumDay(Integer configMonth, Integer curYear)
    {
        int minDay   = 1;        
        
        if(curYear == null)
            curYear = this.getSelectedYear();
        
        if(configMonth == null)
        {
            // The Calendar month shown on the month wheel, since the list starts at the minimum
            // month.
            configMonth = this.getMinimumMonth(null) + _wheelMonth.getCurrentItem();              
        }
        
        // Days start above 1 only in the min date's exact year and month.
        if (_minDate != null && curYear == _minDate.getYear() && configMonth == _minDate.getMonth() ) 
            minDay = _minDate.getDayOfMonth();
        
        return minDay;
    }
	
	/**
	 * Return the max day of the month based on the selected year/month
	 * @return int - The day of the month
	 */ 
	private int getMaximumDay()
	{
	    Calendar juneStartCal = Calendar.getInstance();
	    // Year and month come from the wheels, so the count follows the current selection,
	    // including leap-year February.
	    juneStartCal.set(Calendar.YEAR, _wheelYear.getCurrentItem() + this.getMinimumYear());
	    int actualMaximum = this.getMinimumMonth(null) + _wheelMonth.getCurrentItem();
	    juneStartCal.set(Calendar.MONTH, actualMaximum);
	    // Set to day 1 so that today's day (e.g. 31) cannot roll a shorter month into the next one
	    // before getActualMaximum is read.
	    juneStartCal.set(Calendar.DAY_OF_MONTH,1);
	    int maxDays = juneStartCal.getActualMaximum(Calendar.DAY_OF_MONTH);        

	    // In the max date's year and month, the day list stops at the max date's day.
	    if(_maxDate != null && this.isMaximumYear())
	    {
	        if(actualMaximum == _maxDate.getMonth()) // if the month is the max date's month, use the max date's day
	            maxDays = _maxDate.getDayOfMonth();
	    }
	    	    
	    return maxDays;    	    	    
	}
	
    /**
     * Returns the maximum year
     * @return
     */
    private int getMaximumYear()
    {
        // Falls back to 3000 when no max date is set.
        return (_maxDate != null ? _maxDate.getYear() : YEAR_MAXIMUM);
    }
	
}
