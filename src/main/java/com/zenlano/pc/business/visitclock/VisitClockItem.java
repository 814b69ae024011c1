/*
 * Wraps one VisitClock record with a bitmask of VisitClockError problem codes plus deleted and
 * allow-delete flags. The mask starts as VC_TIME_INVALID unless a loaded record already has an
 * event time, and setEventTime can clear that bit once a time is supplied. Setters write through
 * to the wrapped record, and clone builds a new record from the same values so edits on the copy
 * leave the source record unchanged.
 */
package com.zenlano.pc.business.visitclock;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.VisitClockError;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.VisitClock;

/**
 * Visit Clock Item Wrapper
 *
 * Used to hold status data (problem mask, deleted flag) for the VisitClock LW record Data.
 * 
 */
public class VisitClockItem implements Cloneable {
       
    /**
     * Bits are VisitClockError codes combined with |; zero means no problem is recorded.
     */
    private int _problemMask = VisitClockError.VC_TIME_INVALID.Code;
    public  boolean Deleted  = false;
    public  boolean AllowDelete = true;
    
    private VisitClock _value;
    public final VisitClock getValue()
        {
        return _value;
        }
    
    public void setLWState(LWBase.LWStates state)
        {
        _value.setLWState(state);
        }
    
    /**
     * Builds a fresh record that carries only the event code and csvid; it has no time yet, so the
     * item starts flagged VC_TIME_INVALID.
     */
    public VisitClockItem(int csvid, VisitClockEvent vce, boolean AllowDelete)
        {
        _value = new VisitClock();
        _value.setEvent(vce.Code);
        _value.setcsvid(csvid);
        Deleted = false;
        _problemMask = VisitClockError.VC_TIME_INVALID.Code;
        this.AllowDelete = AllowDelete;
        }

    /**
     * Keeps the given row by reference, so changes made through this item modify that row itself.
     */
    public VisitClockItem(VisitClock row)
        {
        _value = row;
        if (row.getEventTime() == null)
        	_problemMask = VisitClockError.VC_TIME_INVALID.Code;
        else
        	_problemMask = 0;
        Deleted = false;
        AllowDelete = true;
        }
    
    /**
     * super.clone copies fields shallowly, so _value is replaced with a new VisitClock built from
     * the same ROWID, csvid, event, times and visit status.
     */
    public VisitClockItem clone()
        {
        try
            {
            VisitClockItem vci = (VisitClockItem)super.clone();
            if (_value != null)
                {
                VisitClock clonelw = new VisitClock(_value.getROWID(),
                                               		_value.getcsvid(),
                                               		_value.getEvent(),
                                               		_value.getEventTime(),
                                               		_value.getEventTimeOriginal(),
                                               		_value.getVisitStatus());
                // Carries the source record's LW state over to the copy with the forced setter.
                clonelw.setLWStateForced(_value.getLWState());
                vci._value = clonelw;
                }
            
            return vci;
            }
        catch (java.lang.CloneNotSupportedException cloneex)
            {
            throw new java.lang.RuntimeException(cloneex);
            }
        }
    
    public int getProblemMask()
        {
        return _problemMask;
        }
    
    public void addProblem(VisitClockError mask)
    	{
    	// OR-ing adds the bit and leaves other problems set; adding the same problem twice changes
    	// nothing.
    	_problemMask |= mask.Code;
    	}

    /**
     * AND with the complement clears only that bit: with a mask of 6 and a code of 2, 6 & ~2
     * leaves 4.
     */
    public void deleteProblem(VisitClockError mask)
    	{
    	// This will zap the given problem code out.
    	_problemMask &= ~mask.Code;
    	}
    

    public void clearProblems()
        {
    	_problemMask = 0;
        }
      
    public void setEvent(VisitClockEvent mask)
        {
    	_value.setEvent(mask.Code);
        }

    public void setEventTime(final HDateTime eventTime)
        {
    	// VC_TIME_INVALID is cleared only when it is the only bit set under VC_ICONWORTHY_MASK and
    	// a non-null time arrives; if other bits under that mask are also set, the flag stays even
    	// though the time is stored.
    	if ((_problemMask & VisitClockError.VC_ICONWORTHY_MASK.Code) == VisitClockError.VC_TIME_INVALID.Code
    		&& eventTime != null)
    		deleteProblem(VisitClockError.VC_TIME_INVALID);
    	
    	_value.setEventTime(eventTime);
        }

    public void setVisitStatus(VisitStatus status)
        {
        _value.setVisitStatus(status.Code);
        }
    
    public VisitClockEvent getEvent()
        {
        return VisitClockEvent.findByCode(_value.getEvent());
        }
    
    public HDateTime getEventTime()
        {
        return _value.getEventTime();
        }
    
    public HDateTime getEventTimeOriginal()
        {
        return _value.getEventTimeOriginal();
        }
    
    /**
     * Returns false for a missing record, for an event code that findByCode cannot map, and for
     * StartDriving or StopDriving; any other known event is valid.
     */
    public boolean isEventValid()
    	{
    	if (_value == null)
    		return false;
    	
    	VisitClockEvent event = VisitClockEvent.findByCode(_value.getEvent());
    	if (event == null)
    		return false;
    	else if (event == VisitClockEvent.StartDriving || event == VisitClockEvent.StopDriving)
    		return false;
    	else
    		return true;
    	}

    /**
     * True only when an original time exists and compareTo finds it equal to the current event
     * time.
     */
    public boolean isOriginal()
        {
        return ((_value.getEventTimeOriginal() != null) 
             && (_value.getEventTimeOriginal().compareTo(_value.getEventTime()) == 0));
        }

    }
