/*
 * Works out the editable date window and episode length for a calendar tied to an episode,
 * optionally a new order, from the session state, the order engine and the episode dates model.
 * getFirstDateEdittable and getLastDateEdittable compute their bounds on first call and cache them
 * in protected fields, so later changes to the visit, order or episode dates are not seen. The
 * first bound depends on whether there is a new order, an active visit, or neither; the last bound
 * is the episode end, pulled earlier for emergent PRN orders.
 */
package com.zenlano.pc.business.presenters.calendar;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.EpisodeDatesModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.services.orders.NewOrderEngine;
import com.zenlano.pc.interfaces.lw.NewOrders;

public class CalendarEpisodeModel
{
    /**************************************************************************
     * Constructor
     **************************************************************************/

    public CalendarEpisodeModel(PCState pcstate, NewOrderEngine newOrderEngine, NewOrders order, EpisodeDatesModel episodeDatesModel)
    {
        _pcstate = pcstate;
        _newOrderEngine = newOrderEngine;
        _order = order;
        _episodeDatesModel = episodeDatesModel;
    }

    /**************************************************************************
     * Public Methods
     **************************************************************************/
    
    public HDateTime getFirstDateEdittable()
    {
        // The cached value is returned as is; nothing here resets it.
        if (_firstEditableDate != null)
            return _firstEditableDate;

        HDateTime episodeMinDate = _episodeDatesModel.getStartOfEpisodeDate();

        // When the episode has this start date, it replaces the episode model's start, at
        // midnight.
        HDate hchbStartDate = _pcstate.Episode.getHchbStartDate();
        
        if (hchbStartDate != null)
            episodeMinDate = new HDateTime(hchbStartDate, 0, 0, 0);
		
		if (this.isNewOrder())
		{
	        // The order id is parsed as a date; an unparsable id or one before the episode start
	        // falls back to the episode start.
	        HDateTime orderDate = HDateTime.valueOf(getOrderID());
	        if (orderDate == null || orderDate.before(episodeMinDate))
	            _firstEditableDate = episodeMinDate;
	        else
	            _firstEditableDate = orderDate;
	
            // For an emergent PRN order whose episode starts before now,
            // editing starts now.
            
            if ( _newOrderEngine != null && _newOrderEngine.isEmergentPRNOrder() && episodeMinDate.before(new HDateTime()))
                _firstEditableDate = new HDateTime();
		}
		else if (_pcstate.isInVisit())
		{
			// The visit date is clamped into the episode: before the start gives the start, after
			// the end gives the end.
			HDateTime vDate = _pcstate.Visit.getVisitDate();
		
			if (vDate.before(episodeMinDate))
				_firstEditableDate = episodeMinDate;
			else if (vDate.after(_episodeDatesModel.getEndOfEpisodeDate()))
				_firstEditableDate = _episodeDatesModel.getEndOfEpisodeDate();
			else
				_firstEditableDate = _pcstate.Visit.getVisitDate();
		}
        else
            _firstEditableDate = episodeMinDate;

        // Only the first bound has its time zeroed; the last bound keeps the time from its source.
        _firstEditableDate = _firstEditableDate.setTimePartZero();

        Logger.info("Calendar", "Start Date Editable: " + HDateTime.DateFormat_MMDDYY.format(_firstEditableDate));
        return _firstEditableDate;
    }

    public HDateTime getLastDateEdittable()
    {
        if (_lastEditableDate != null)
            return _lastEditableDate;

        // For emergent PRN orders, whichever of the episode end and the business-hours end date is
        // earlier wins.
        _lastEditableDate = _episodeDatesModel.getEndOfEpisodeDate();

        if (_newOrderEngine != null && _newOrderEngine.isEmergentPRNOrder())
        {
            HDateTime bHEndDate = _newOrderEngine.getBusinessHoursHelper().getOutsideBusinessHoursEndDate();
            if (bHEndDate.before(_lastEditableDate))
                _lastEditableDate = bHEndDate;
        }

        return _lastEditableDate;
    }

    public boolean isNewOrder()
    {
        return (_order != null);
    }
    
    public String getOrderID()
    {
        if(_order != null)
            return _order.getorderid();

        return null;
    }
    
    public Integer getOrderTypeId()
    {
        if (_order != null)
            return _order.getOrderTypeID();
        
        return null;
    }

    public int determineDaysInEpisode()
    {
        return determineDaysInEpisode(_episodeDatesModel.getStartOfEpisodeDate(), _episodeDatesModel.getEndOfEpisodeDate());
    }

    /**
     * Counts both ends inclusively: an end 59 days after the start gives 60. Missing dates or a
     * non-positive count, such as an end two days before the start giving -1, fall back to 60.
     */
    public int determineDaysInEpisode(final HDateTime start, final HDateTime end)
    {
        int days;

        if (start == null || end == null)
        {
            days = 60;
        }
        else
        {
            days = (end.diffDays(start)) + 1;
        }

        if (days <= 0)
            return 60;

        return days;
    }

    public boolean isEmergentPRNOrder()
    {
        return _newOrderEngine != null && _newOrderEngine.isEmergentPRNOrder();
    }

    /**************************************************************************
     * Protected Data
     **************************************************************************/
    protected HDateTime _firstEditableDate = null;
    protected HDateTime _lastEditableDate  = null;
    protected PCState _pcstate;
    protected NewOrderEngine _newOrderEngine;
    protected NewOrders _order;
    protected EpisodeDatesModel _episodeDatesModel;

}
