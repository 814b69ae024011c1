package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.interfaces.lw.VisitClock;

/**
 * When the user enters the visit times on the Arrived Screen Document/Doctor Time screen
 * we need to check to see if there is a time-exception.  This class calculates when
 * the user may have arrived/departed at a time the seems wrong (due to "warning" conditions
 *. 
 * The user must fix the time so that it is within "tolerance", (typically min and max).
 *
 * NOTE: min and max values are in setting.
 * 
 */
public class VisitTimeException
{
    protected final int INTERMITTENT_VISIT = 1; 
    protected final int HOURLY_VISIT = 2; 
    protected long _inHomeTimeInMinutes = 0; 
    protected boolean _calculated = false;
    protected boolean _isHourly=false;
    protected String _errorMessage="";
    protected PCState _pcstate;
    protected IDatabase _db;
    protected VisitClockEvent _currentVisitDisposition; 

    public VisitTimeException(PCState pcstate, IDatabase db, VisitClockEvent currentVisitStatus)
    {
        _pcstate = pcstate; 
        _db = db;
        _currentVisitDisposition = currentVisitStatus; 
        
        // The service code lookup runs once here, so a service code change made after construction
        // does not affect getMin or getMax.
        _isHourly = isHourly(); 
    }
    
    /**
     * The check should happen when the a visit clock initially goes 
     * from in-progress to another status: Complete or incomplete. So we
     * are looking for only only 1 visit clock 
     * 
     * @return
     */
    public boolean shouldCheckForVisitTimeException()
    {
        //Never if is a MED format visit 
        if (_pcstate.Visit.getVisitFormat().isMedTreatmentFormat())
            return false;

        // Counting rather than checking for presence lets a second completion be told apart from
        // the first.
        int count = 0;

        //Otherwise, the rules is based on a visit clock event count. 

        //NOTE: We are looking for Incomplete because sometimes
        //a visit goes from In-Progress directly to Complete.
        //we might get the Complete but not the Incomplete. 
    
        VisitClockQuery vcq = new VisitClockQuery(_db);
        // Every Incomplete or Complete clock event for this visit counts, whichever order they
        // were recorded in.
        for (VisitClock vc : vcq.loadByVisitClockCsvid(_pcstate.Visit.getCsvID()))
        {
            if ((vc.getEvent() == VisitClockEvent.Incomplete.Code) || 
                (vc.getEvent() == VisitClockEvent.Complete.Code))
            {
                count++;
            }   
        }
        
        //Since the visit is currently "in-progress", it will
        //be added to the above. 
        //If final visit disposition will be "incomplete" or "complete"
        //then the current visit needs to be added to the count
        if (_currentVisitDisposition == VisitClockEvent.Incomplete ||
            _currentVisitDisposition == VisitClockEvent.Complete)
            count++; 
        
        //Return whether the count if 1 or not
        return count != 1 ? false : true; 
    }
    
    public String getErrorMessage()
    {
        return _errorMessage; 
    }
    
    public long getInHomeTimeInMinutes()
    {
        return _inHomeTimeInMinutes; 
    }
    
    protected boolean isHourly()
    {
        ServiceCodesQuery scq = new ServiceCodesQuery(_db);
        // A service code type of 2 marks the visit as hourly; every other type is treated as
        // intermittent.
        return scq.loadByServiceCodeID(_pcstate.Visit.getServiceCodeID()).getsctid() == 2; 
    }

    /**
     * Given an in-home time in minutes, is the visit' in-home time range 
     * (Based on service code) allowed?     
     * 
     * @param totalInHomeTimesInMinutes Visit in-home time in minutes
     * @return true is in-home time outside the allowable range
     */
    public boolean isVisitOutsideTimeAllowance(double totalInHomeTimesInMinutes)
    {
        _errorMessage ="";
        // Rounded to whole minutes for display, while the range checks below use the unrounded
        // value, so 29.6 minutes reports as 30 yet still fails a 30-minute minimum.
        _inHomeTimeInMinutes = Math.round(totalInHomeTimesInMinutes); 
    
        //check for less than min 
        if ((totalInHomeTimesInMinutes < getMin()))
        {
            // The minimum is compared in minutes directly, so the message reports it in minutes.
            _errorMessage = String.format("The minimum allowable in-home time for %s is %.2f minutes.", _pcstate.Visit.getServiceCode(), getMin());
            return true; 
        }
        
        //check for greater than max (max is in hours)
        if ((totalInHomeTimesInMinutes > getMax() * 60.0))
        {
            // The maximum setting is in hours, so 1.5 allows up to 90 minutes and the message
            // reports hours.
            _errorMessage = String.format("The maximum allowable in-home time for %s is %.2f hours.", _pcstate.Visit.getServiceCode(), getMax());
            return true; 
        }
        
        // Any earlier error message was cleared at the top, so a passing check leaves it empty.
        return false; 
    }
    
    protected double getMin()
    {
        return _isHourly ? 
               Settings.MINALLOWABLEHOURLYVISITTIME.getValueAsDouble() : 
               Settings.MINALLOWABLEINTERMITTENTVISITTIME.getValueAsDouble(); 
    }
    
    protected double getMax()
    {
        //If this is a visit format with an SOC visit format, check the value        
        if (_pcstate.Visit.getVisitFormat().isSOCVisitFormat())
            return Settings.MAXALLOWABLEINTERMITTENTVISITTIMESOC.getValueAsDouble(); 
        
        //return for hourly visit 
        if (_isHourly)
            return Settings.MAXALLOWABLEHOURLYVISITTIME.getValueAsDouble(); 
        
        //Default to normal intermittent visit setting
        return Settings.MAXALLOWABLEINTERMITTENTVISITTIME.getValueAsDouble(); 
    }
}
