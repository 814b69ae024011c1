/*
 * Carries mileage and drive-time values: a payment method code, trip fees, start and end odometer
 * readings, start and end drive times and a total drive time. Instances come either empty or from
 * the full constructor, and each setter stores its value and then calls the inherited
 * updateLWState. Every value is stored on its own; the class never derives distance from the
 * odometer readings or the total from the drive times.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class MileageInfo extends LWBase 
{
	/**
	 * Payment method codes held as strings; setpaymentmethod accepts any string, so nothing here
	 * limits _paymentMethod to these four.
	 */
	public static final String PM_NONE = "0";
	public static final String PM_TRIPFEEMETHOD = "1";
	public static final String PM_ACTUALMILEAGEMETHOD = "2";
	public static final String PM_COMPANYVEHICLEMETHOD = "4";
	
    private String _paymentMethod;
    private Double _tripFees;
    private Integer _startOdo;
    private Integer _endOdo;
    private HDateTime _startDriveTime;
    private HDateTime _endDriveTime;
    /**
     * A primitive long, so it starts at 0 under the empty constructor while every other field
     * starts null, and it can never be set to null.
     */
    private long _totalDriveTime;
    
    public MileageInfo() { }
    
	public MileageInfo( String paymentMethod, Double tripFees, Integer startOdo, Integer endOdo, HDateTime startDriveTime, 
	        HDateTime endDriveTime, long totalDriveTime )
    {
        _paymentMethod = paymentMethod;
        _tripFees = tripFees;
        _startOdo = startOdo;
        _endOdo = endOdo;
        _startDriveTime = startDriveTime;
        _endDriveTime = endDriveTime;
        _totalDriveTime = totalDriveTime;
    }


    public String getpaymentmethod() 
    { 
        return _paymentMethod; 
    }
    
    public void setpaymentmethod( String newValue )
    {
        _paymentMethod = newValue;
        updateLWState();
    }


    public Double gettripFees() 
    {
        return _tripFees; 
    }
    
    public void settripFees( Double newvalue) 
    { 
       _tripFees = newvalue;
       updateLWState();
    }


    public Integer getstartOdo() 
    { 
        return _startOdo; 
    }
    
    public void setstartOdo( Integer newvalue) 
    { 
        _startOdo = newvalue;
        updateLWState();
    }


    public Integer getendOdo() 
    { 
        return _endOdo; 
    }
    
    public void setendOdo( Integer newvalue) 
    { 
        _endOdo = newvalue;
        updateLWState();
    }


    public HDateTime getstartDriveTime() 
    { 
        return _startDriveTime; 
    }
    
    public void setstartDriveTime( HDateTime newvalue) 
    { 
        _startDriveTime = newvalue;
        updateLWState();
    }

    
    public HDateTime getendDriveTime() 
    { 
        return _endDriveTime; 
    }
    
    public void setendDriveTime( HDateTime newvalue) 
    { 
        _endDriveTime = newvalue;
        updateLWState();
    }

    
    public long gettotalDriveTime() 
    { 
        return _totalDriveTime; 
    }
    
    /**
     * Takes the total as given, without checking it against the start and end drive times.
     */
    public void settotalDriveTime( long newvalue) 
    { 
        _totalDriveTime = newvalue;
        updateLWState();
    }
}
