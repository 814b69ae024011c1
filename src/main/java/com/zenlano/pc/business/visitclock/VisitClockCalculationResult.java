/*
 * Holds the result of one visit clock calculation: four millisecond totals, begin and end times, a
 * success flag with its error message, and a calculated flag. The success flag and message are set
 * together through setSuccessFlag, and clear resets the object so it can hold a new calculation.
 */
package com.zenlano.pc.business.visitclock;

import com.zenlano.interfaces.HDateTime;

/**
 * Contains the result of the Visit Clock Calculation, providing the
 * Total Time Spent in Milliseconds, Drive Time and the Begin and End
 * times.
 */
public class VisitClockCalculationResult
    {
	/**
	 * Durations are kept as raw milliseconds; the minute getters below convert them when called.
	 */
	public long TotalTimeInMilliSeconds = 0;
	public long TotalInHomeTimeInMilliSeconds = 0;
	public long TotalDocTimeInMilliSeconds = 0;
	public long TotalDriveTimeInMilliSeconds = 0;
	public HDateTime VisitBeginTime  = null;
	public HDateTime VisitEndTime = null;
	
	protected String _errorMessage = "";
    protected boolean _success = false;
      
    /**
     * Changed only through setCalculated and clear, and kept apart from _success.
     */
    private boolean _calculated = false;
    public boolean isCalculated()
        {
        return _calculated;
        }
    public void setCalculated(boolean val)
        {
        _calculated = val;
        }
    
    /**
     * Resets the four totals, VisitBeginTime and all three status fields to their
     * field-initializer values.
     */
    public void clear()
        {
        TotalTimeInMilliSeconds = 0;
        TotalInHomeTimeInMilliSeconds = 0;
        TotalDocTimeInMilliSeconds = 0;
        TotalDriveTimeInMilliSeconds = 0;
        VisitBeginTime  = null; 
            
        _success = false;
        _errorMessage = "";
        _calculated = false;
        }
    
    public void setSuccessFlag(boolean success, String errorMessage)
        {
        _success = success;
        _errorMessage = errorMessage;
        // A failed result drops the end time, while the begin time and totals keep whatever was
        // stored.
        if (!success)
            VisitEndTime  = null;
        }	
    
    public boolean Success()
        {
        return _success;
        }
    
    public String getErrorMessage()
        {
        return _errorMessage;
        }
	
    public double getTotalInHomeTimeInMinutes()
        {
        // Casting to double before dividing keeps the fraction: 90,000 ms gives 90000 / 60000 =
        // 1.5 minutes, where integer division would give 1.
        return (double)TotalInHomeTimeInMilliSeconds / (1000 * 60);
        }
    
    public double getTotalTimeInMinutes()
        {
        return (double)TotalTimeInMilliSeconds / (1000 * 60);
        }

    }
