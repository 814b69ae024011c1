/*
 * Hosts a month calendar control and connects its clicks to the calendar presenter. Setup finds
 * the control, gives it the PCUtilities image map, and registers five click listeners that forward
 * to handlers here. Each handler ignores clicks while processing is in progress. Cell, day-of-week
 * and multi-select clicks post their presenter call to the business thread; the view and
 * smart-plotting buttons call the presenter directly. Calls from the presenter that touch the
 * control are posted to the UI thread. showDetailView remembers the chosen date so that
 * onAnimationEnd can pass it back to the presenter once the day-view transition finishes.
 */
package com.zenlano.android.pc.ui.views;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.framework.PCUtilities;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.controls.HCHBCalendar;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.ICalendarDataAdapter;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarPresenter;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.ICalendarGridView;

/**
 * View that hosts a frequency based calendar.  This view is a thin wrapper
 * around the HCHBCalendar control.
 */
public class CalendarMonthView 
       extends PCBaseView 
       implements ICalendarView, ICalendarGridView, Animation.AnimationListener
{
	/**
	 * Button id sent to the presenter's onButtonPressed when multi-select is applied.
	 */
	public static final int MULTIPLE_SELECT_BUTTON_ID = 10;
	
    /** A reference to the calendar control */
    private HCHBCalendar         _calendar;

    // the selected date that should be used to go to the daily calendar view.
    private HDateTime    _selectedDate;    
       
    /*
    *(non-Javadoc)
    * @see com.zenlano.android.pc.framework.PCBaseView#onSetup(android.os.Bundle)
    */
    @Override
    protected void onSetup(final Bundle savedInstanceState)
    {
        super.onSetup(savedInstanceState);
        
        // _calendar is still null here, so the overridden findViewById falls back to the base
        // lookup.
        _calendar = (HCHBCalendar)findViewById(R.id.Calendar);
        if(_calendar == null) 
        {
            // Without the control no listeners are attached. Later methods that use _calendar
            // assume it was found.
            return;
        }
        
        _calendar.setImageMap(new PCUtilities());
        
        // Setup any necessary listeners
        _calendar.setOnDayCellClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                CalendarMonthView.this.onCalendarCellClick(v);
            }
            
        });
        
        
        
        _calendar.setOnDayOfWeekCellClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                CalendarMonthView.this.onCalendarDayOfWeekCellClick(v);
            }
            
        });
        
        _calendar.setApplyMultiSelectClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				CalendarMonthView.this.onApplyMultiSelect(v);
			}
		});

        _calendar.setSmartPlottingClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v)
            {
                CalendarMonthView.this.onSmartPlottingClick(v);
            }
        });

        _calendar.setOnViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v)
            {
                CalendarMonthView.this.onViewClick(v);
            }
        });
    }
    
    public void onViewClick(final View v) {
        // While processing is in progress the click is dropped rather than queued.
        if(isProcessing()) {
            return;
        }
        
        ((ICalendarPresenter)_presenter).onViewButtonClick();
    }
	
    /*
    *
    * (non-Javadoc)
    * @see com.zenlano.interfaces.ICalendarView#setCalendarAdapter(com.zenlano.interfaces.ICalendarDataAdapter)
    */
    @Override
    public void setCalendarAdapter(final ICalendarDataAdapter adapter)
    {
       ThreadLock.postToUI(new Runnable() {
        
        @Override
        public void run()
        {
            _calendar.setDataAdapter(adapter);
        }
    });     
    }
    
    private void onCalendarCellClick(final View v) {
        if (isProcessing()){
            return;
        }

        // The cell's date is read on the UI thread before posting, so the business runnable only
        // handles a date value and never touches the view.
        final HDateTime date = _calendar.getCellDate(v);
        
        ThreadLock.postToBusiness(new HPresenterRunnable(this) {

            @Override
            public void runThis()
            {
                ((ICalendarPresenter)_presenter).onDayCellClick(date);
            }    
       });
    }
    
    private void onCalendarDayOfWeekCellClick(final View v) 
    {
        if (isProcessing()){
            return;
        }

        // As with day cells, the weekday is taken from the view before the hand-off to the
        // business thread.
        final int dayOfWeek = _calendar.getCellDayOfWeek(v);
        
        ThreadLock.postToBusiness(new HPresenterRunnable(this) {

            @Override
            public void runThis()
            {
                ((ICalendarPresenter)_presenter).onDayOfWeekCellClick(dayOfWeek);
            }    
       });        
    }
    
    private void onApplyMultiSelect(final View v) {
        if(isProcessing()) {
            return;
        }
        
        ThreadLock.postToBusiness(new HPresenterRunnable(this) {

            @Override
            public void runThis()
            {
                // The presenter receives the generic button callback with the multi-select id
                // instead of a dedicated method.
                _presenter.onButtonPressed(MULTIPLE_SELECT_BUTTON_ID);
            }    
       });
    }

    /**
     * Unlike cell clicks, this runs the presenter call on the calling thread.
     */
    private void onSmartPlottingClick(final View v) {
        if(isProcessing()) {
            return;
        }

        ((ICalendarPresenter)_presenter).onStartFrequencyBasedPlottingClick();
    }
	
    /*
     *
     * (non-Javadoc)
     * @see com.zenlano.interfaces.ICalendarView#showDetailView(com.zenlano.interfaces.IBasePresenter, com.zenlano.interfaces.HDateTime)
     */
    @Override
    public void showDetailView(final IBasePresenter presenter, final HDateTime date) {
        // Stored so that onAnimationEnd can report the same date once the day-view transition
        // completes.
        _selectedDate = date;
        startViewWithAnimation(ViewTypes.ClientCalendarDay, presenter,
                3007, 3008);
    }
    
    /*
     *
     * (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        ((ICalendarPresenter)_presenter).onDayCellClick(_selectedDate);
    }

    /*
    *
    * (non-Javadoc)
    * @see com.zenlano.interfaces.ICalendarView#refreshCalendar()
    */
    @Override
    public void refreshCalendar()
    {
       ThreadLock.postToUI(new Runnable() {
        
        @Override
        public void run()
        {
            _calendar.refresh();
        }
    });
    }
    
    /*
    *
    * (non-Javadoc)
    * @see com.zenlano.interfaces.ICalendarView#refreshCalendar(com.zenlano.interfaces.HDateTime)
    */
    @Override
    public void refreshCalendar(final HDateTime date)
    {
       ThreadLock.postToUI(new Runnable() {
        
        @Override
        public void run()
        {
            _calendar.refresh(date);
        }
    });
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
     */
    @Override
    public void onAnimationRepeat(Animation arg0)
    {
    }

    /*
     * (non-Javadoc)
     * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
     */
    @Override
    public void onAnimationStart(Animation arg0)
    {
        
    }

    /*
     *
     * (non-Javadoc)
     * @see com.zenlano.interfaces.ICalendarView#isDateWithinView(com.zenlano.interfaces.HDateTime)
     */
    @Override
    public boolean isDateWithinView(final HDateTime date)
    {
        // Delegates to the control, which must have been found during setup.
        return _calendar.isDateWithinView(date);
    }
    
    /*
     * (non-Javadoc)
     * @see com.zenlano.pc.interfaces.ICalendarGridView#setMultiSelectGridMode(com.zenlano.interfaces.ICalendarDayInfo.CalendarMultiSelectMode)
     */
	@Override
	public void setMultiSelectGridMode(final ICalendarDayInfo.CalendarMultiSelectMode mode){
		ThreadLock.postToUI(new Runnable() {
	        
	        @Override
	        public void run()
	        {
	        	// The mode is set on the control's adapter first. refreshCalendar then posts a
	        	// separate refresh, which runs in a later UI pass.
	        	_calendar.getAdapter().setMultiSelectMode(mode);
	        	refreshCalendar();
	        }
		});
	
	}

    /*
     *
     * (non-Javadoc)
     * @see com.zenlano.pc.interfaces.ICalendarGridView#setTitleBarButtonVisibility(boolean)
     */
    @Override
    public void setTitleBarButtonVisibility(final boolean visible)
    {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run()
            {
                _calendar.setTitleBarButtonVisibility(visible);
            }
        });
    }

    /*
     *
     * (non-Javadoc)
     * @see com.zenlano.pc.interfaces.ICalendarGridView#setSmartPlottingButtonVisibility(boolean)
     */
    @Override
    public void setSmartPlottingButtonVisibility(final boolean visible)
    {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run()
            {
                _calendar.setSmartPlottingButtonVisibility(visible);
            }
        });
    }

    /*
     *
     * (non-Javadoc)
     * @see android.app.Activity#findViewById(int)
     */
    @Override
    public View findViewById(int id)
    {
        //	First search ViewFlipper from Calendar control
        if (_calendar != null)
        {
            // The control's internal flipper is searched before the base lookup, so ids on the
            // calendar pages resolve to the control's views.
            final View v = _calendar.findViewOnViewFlipperByID(id);
            if (v != null)
                return v;
        }
        
        //  Otherwise just use the base frame logic
        return super.findViewById(id);
    }
}
