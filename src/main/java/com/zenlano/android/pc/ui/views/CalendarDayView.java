/*
 * Shows one calendar day at a time using two pages inside a view flipper, with horizontal swipes
 * moving between days. Touches on the pages and their lists go to a gesture helper. While the user
 * drags, the hidden page is placed beside the visible one and filled with the neighbouring day's
 * header. A completed swipe moves the data adapter's view date by one day, refills the hidden
 * page, and animates it into view. populateUI notifies the presenter on the business thread and
 * updates the date and day-name text on the UI thread. _date is reloaded from the adapter's view
 * date each time.
 */
package com.zenlano.android.pc.ui.views;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.BVListeners;
import com.zenlano.android.ui.controls.HViewFlipper;
import com.zenlano.android.ui.utilities.HorizontalViewsGestureHelper;
import com.zenlano.core.HPresenterRunnable;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HSimpleDateFormat;
import com.zenlano.interfaces.ICalendarDataAdapter;
import com.zenlano.interfaces.ICalendarDayInfo;
import com.zenlano.interfaces.ICalendarView;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarDayPresenter;
import com.zenlano.pc.business.presenters.calendar.BaseCalendarDayPresenter;

import java.util.Calendar;

public class CalendarDayView
       extends PCBaseView 
       implements View.OnTouchListener, ICalendarView
{    
    /**
     * The same pattern formats the page header and decides whether two dates fall on the same day
     * in isDateWithinView.
     */
    protected final HSimpleDateFormat     LONG_DATE_FORMAT = new HSimpleDateFormat("EEEE, MMMM d, yyyy");
    
    /** The view flipper, containing two child calendar views */
    protected HViewFlipper                _flipper;
    
    /** A reference to the calendar data adapter for this view */
    protected ICalendarDataAdapter        _dataAdapter;
    
    /** The current calendar date the view is centered upon **/
    HDateTime                     _date            = new HDateTime();
    
    /** The current calendar day info **/
    protected ICalendarDayInfo            _dayInfo;
    
    /**
     * Created in onSetup; onTouch uses it without a null check, so touches must not arrive before
     * setup.
     */
    HorizontalViewsGestureHelper          _gestureHandler;
    
    /**
     * Gap, in layout pixels, between the visible page and the neighbour placed beside it while
     * dragging.
     */
    private final int _interViewPadding = 10;
    private final int _animationDurationMS = 500;
    
    /*
     *
     * (non-Javadoc)
     * @see com.zenlano.android.pc.framework.PCBaseView#onSetup(android.os.Bundle)
     */
    @Override
    public void onSetup(final Bundle savedInstanceState)
    {
        super.onSetup(savedInstanceState);
        
        // Create the gesture helper
        _gestureHandler = new HorizontalViewsGestureHelper(this, true) {
            
            /* (non-Javadoc)
             * @see com.zenlano.android.ui.utilities.HorizontalViewsGestureHelper#canScroll(int)
             */
            @Override
            public boolean canScroll(int deltaScrollInView)
            {
                // Scrolling is always allowed, so there is no earliest or latest day.
                return true;
            }
            
        };
        
        // At this point _flipper is still unset, so the overridden findViewById falls through to
        // the base lookup. Once it is set, the child lookups below search the displayed page
        // first.
        _flipper = (HViewFlipper)findViewById(R.id.calendarViewFlipper);
        View child1 = findViewById(R.id.patientcalendarday1);
        View child2 = findViewById(R.id.patientcalendarday2);
        
        // Make sure our views are defined
        if(_flipper == null || child1 == null || child2 == null) {
            // When any part is missing, setup stops here: no touch or list listeners are attached,
            // and the first page is not selected.
            Logger.warning("Calendar", "View is not active for CalendarDayView");
            return;
        }
        
        // Add the touch handlers that make the view flip back and forth
        child1.setOnTouchListener(this);
        child2.setOnTouchListener(this);
        
        // Add the list handlers
        BVListeners.ListItemListener listeners = new BVListeners.ListItemListener(this);
        
        // Each page has its own list id, found within that page. The list also receives the touch
        // listener, so swipes that start on a list row still reach the gesture helper.
        ListView listView = (ListView)child1.findViewById(R.id.list1);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(listeners);
        listView.setOnItemLongClickListener(listeners);
        
        listView = (ListView)child2.findViewById(R.id.list2);
        listView.setOnTouchListener(this);
        listView.setOnItemClickListener(listeners);
        listView.setOnItemLongClickListener(listeners);
        
        // Make the first view visible
        _flipper.setDisplayedChild(0);
    }
    
    @Override
    public View findViewById(final int id)
    {
        // The displayed page is searched first, so an id that exists on both pages resolves to the
        // visible one; the base lookup is used only when that search finds nothing.
        final View currentView = (_flipper == null) ? null : _flipper.getCurrentView();
        View theView = null;
        if(currentView != null)
        {
            theView = currentView.findViewById(id);
        }
        
        if(theView != null)
            return theView;
        
        return super.findViewById(id);
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(final View view,final MotionEvent event)
    {
        final HorizontalViewsGestureHelper.Action action = _gestureHandler.onTouchHandler(_flipper, view, event);
        // Index of the page that is not shown: 0 becomes 1 and 1 becomes 0. This relies on the
        // flipper holding exactly two pages.
        final int viewToFill = (_flipper.getDisplayedChild() == 0) ? 1 : 0;
        
        switch(action) {
            // While dragging toward the next day, each page other than the current one is laid out
            // just to its right. With the current right edge at 480, padding 10 and width 480, it
            // occupies 490 to 970. It is then filled with the next day's header.
            case SCROLL_LEFT:
            {
                _flipper.setDragging(true);
                
                // Fill up the child views that don't have data
                final View currentView = _flipper.getCurrentView();
                int size = _flipper.getChildCount();
                for (int i = 0; i < size; ++i) 
                {
                    final View child = _flipper.getChildAt(i);
                    
                    if (child != currentView) 
                    {
                        child.setVisibility(View.VISIBLE);
                        child.layout(currentView.getRight() + _interViewPadding, 0,
                                                currentView.getRight() + child.getMeasuredWidth() + _interViewPadding,
                                                child.getMeasuredHeight());
                        
                        // An increment of 1 shows the next day on the neighbour without moving the
                        // adapter's view date.
                        populateUI(i,1);
                    }
                }
                
                return true;
            }
            
            // Mirror of the case above: the neighbour is placed to the left. With the current left
            // edge at 0 and width 480, it occupies -490 to -10, and it is filled with the previous
            // day.
            case SCROLL_RIGHT:
            {
                _flipper.setDragging(true);
                
                // Fill up the child views that don't have data
                final View currentView = _flipper.getCurrentView();
                int size = _flipper.getChildCount();
                for (int i = 0; i < size; ++i) 
                {
                    final View child = _flipper.getChildAt(i);
                    
                    if (child != currentView) 
                    {
                        child.setVisibility(View.VISIBLE);
                        child.layout(currentView.getLeft() - child.getMeasuredWidth() - _interViewPadding, 0,
                                                currentView.getLeft() - _interViewPadding,
                                                child.getMeasuredHeight());
                        
                        populateUI(i,-1);
                    }
                }
                
                return true;
            }
            
            // A completed backward swipe commits the previous day. The adapter's view date is
            // moved first so that populateUI reads the new date.
            case MOVE_BACKWARD:
            {
                _flipper.setDragging(false);
                
                // Update the calendar adapter
                _dataAdapter.setViewDate(_date.add(Calendar.DAY_OF_MONTH,-1));
                populateUI(viewToFill, 0);


                // Now slide things left/right
                final Animation inAnimation = new TranslateAnimation(-_flipper.getWidth() - _interViewPadding + _gestureHandler.getLastDeltaX(), 0, 0, 0);
                final Animation outAnimation = new TranslateAnimation(_gestureHandler.getLastDeltaX(), _flipper.getWidth(), 0, 0);
                
                inAnimation.setDuration(_animationDurationMS);
                outAnimation.setDuration(_animationDurationMS);
                _flipper.setInAnimation(inAnimation);
                _flipper.setOutAnimation(outAnimation);
                
                // With two pages, showNext brings in the other page for either direction; only the
                // animations set the direction.
                _flipper.showNext();
                
                return true;
            }
            
            case MOVE_FORWARD:
            {
                _flipper.setDragging(false);
                
                // Update the calendar adapter
                _dataAdapter.setViewDate(_date.add(Calendar.DAY_OF_MONTH,1));
                // An increment of 0 fills the hidden page with the adapter's already-moved date.
                populateUI(viewToFill, 0);

                // Now slide things left/right
                final Animation outAnimation = new TranslateAnimation(_gestureHandler.getLastDeltaX(), -_flipper.getWidth(), 0, 0);
                // The incoming page starts one width plus padding to the right, offset by the last
                // drag delta. The outgoing page leaves toward -width.
                final Animation inAnimation = new TranslateAnimation(_flipper.getWidth() + _interViewPadding + _gestureHandler.getLastDeltaX(), 0, 0, 0);
                inAnimation.setDuration(_animationDurationMS);
                outAnimation.setDuration(_animationDurationMS);
                _flipper.setInAnimation(inAnimation);
                _flipper.setOutAnimation(outAnimation);
                
                _flipper.showNext();
                
                return true;
            }
            
            default:
                // Other actions are not consumed, so the lists still receive taps and long
                // presses.
                return false;
        }
    }
    
    /**
     * Will populate the ui for the current date shown in the calendarView
     * placed inside the viewFlipper.
     * @param viewIndex    - (1/0) based on which view is on focus
     * @param dateIncrement- (-1/0/1) will be used to increment the date, if called first time, then provide 0.
     */
    protected void populateUI(final int viewIndex,final int dateIncrement) {
        // Tells the presenter which page changed, numbered 1 for the first page and 2 for the
        // second. A presenter that is neither calendar presenter type fails the cast.
        ThreadLock.postToBusiness(new HPresenterRunnable(this) {
            @Override
            public void runThis()
            {
                if(_presenter == null) {
                    return;
                }
                
                int viewIndexBusiness = (viewIndex == 0) ? 1:2;
                if (_presenter instanceof BaseCalendarDayPresenter)
                    ((BaseCalendarDayPresenter)_presenter).onDayChanged(viewIndexBusiness);
                else
                    ((ClientCalendarDayPresenter)_presenter).onDayChanged(viewIndexBusiness);
            }
        });
        
        ThreadLock.postToUI(new Runnable() {

            @Override
            public void run()
            {
                // viewIndex is a child index in the flipper, so it must be 0 or 1.
                final View vFlipperView   = _flipper.getChildAt(viewIndex);
                final int viewID          = vFlipperView.getId();
                
                // The date is reloaded from the adapter each time, so a shift left by an earlier
                // call does not accumulate.
                _date = _dataAdapter.getViewDate();
                
                /*
                 * Apply date increment to the current date if non-zero value is passed.
                 */
                if(dateIncrement != 0) {
                    _date = _date.add(Calendar.DAY_OF_MONTH, dateIncrement);
                }
                
                // Day info is looked up for the shifted date. A null result clears the day name
                // rather than leaving the previous day's name.
                _dayInfo = _dataAdapter.getDayInfo(_date);
                
                /*
                 * Update the UI with date and long name.
                 */
                final TextView longdate = (TextView)vFlipperView.findViewById((viewID == R.id.patientcalendarday1)?R.id.patientcalendarday1_longDate:R.id.patientcalendarday2_longDate);
                // The header ids differ between the two pages, so the page's own id selects which
                // pair to fill.
                final TextView dayname  = (TextView)vFlipperView.findViewById((viewID == R.id.patientcalendarday1)?R.id.patientcalendarday1_dayName:R.id.patientcalendarday2_dayName);
                
                longdate.setText(LONG_DATE_FORMAT.format(_date));
                
                if(_dayInfo == null) {
                    dayname.setText("");
                } else {
                    dayname.setText(_dayInfo.dayName());
                }
                
                /*
                 * Deduct the incremented value.
                 */
                if(dateIncrement != 0)
                    _date = _date.add(Calendar.DAY_OF_MONTH, -dateIncrement);
            }
        });
    }
    
    /*
     *
     * (non-Javadoc)
     * @see com.zenlano.interfaces.ICalendarView#setCalendarAdapter(com.zenlano.interfaces.ICalendarDataAdapter)
     */
    @Override
    public void setCalendarAdapter(ICalendarDataAdapter adapter)
    {
        // Relies on onSetup having found the flipper, because the displayed child index is read
        // from it.
        _dataAdapter = adapter;
        //populate the first view alone, then when the touch event occurs the second view will be populated.
        populateUI(_flipper.getDisplayedChild(), 0);
    }
    
    /*
     * (non-Javadoc)
     * @see com.zenlano.interfaces.ICalendarView#isDateWithinView(com.zenlano.interfaces.HDateTime)
     */
    @Override
    public boolean isDateWithinView(final HDateTime date)
    {
        // Compares the calendar day shown, not references.
        return (date == _date)
               || (date != null && LONG_DATE_FORMAT.format(date).equals(LONG_DATE_FORMAT.format(_date)));
    }

}
