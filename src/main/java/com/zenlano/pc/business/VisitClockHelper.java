package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.NonVisitTimeQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.android.pc.db.query.TempAgentTimeTrackerQuery;
import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.visitclock.VisitClockCalculationResult;
import com.zenlano.pc.business.visitclock.VisitClockItem;
import com.zenlano.pc.constants.SyncProcessedFlags;
import com.zenlano.pc.constants.TimeSlipTypes;
import com.zenlano.pc.constants.VisitClockError;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.ServiceCodes;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;
import com.zenlano.pc.interfaces.lw.VisitClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitClockHelper
{
    private final IDatabase _db;

    public VisitClockCalculationResult CalculationResult = new VisitClockCalculationResult();
    protected final boolean _isVisitValid;
    protected final boolean _isLateVisit;
    protected final int _csvid;
    private VisitClockEvent _currentVisitDisposition;
    protected final HDateTime _visitDate;
    protected final boolean _captureVisitTimeSeconds;
    public final VisitClockScan Scan;

    private final int _expectedInHomeTimeInMinutes;

    protected VisitClockHelper(IDatabase db, int csvid, HDateTime visitDate, final int serviceCodeId, VisitClockEvent currentVisitDisposition, 
    		boolean endEventFlag, boolean isLateVisitFlag, boolean isCaptureVisitSecondsFlag)
    {
        _db = db;
        // A csvid of -1 marks the visit invalid; calculate(boolean) then returns early and
        // CalculationResult stays uncalculated.
        _isVisitValid = (csvid != -1);
        _isLateVisit = isLateVisitFlag;
        _csvid = csvid;
        _currentVisitDisposition = currentVisitDisposition;
        _visitDate = visitDate;
        _captureVisitTimeSeconds = isCaptureVisitSecondsFlag;
        // The scan tracks a final end event only when endEventFlag is set; otherwise getFinalEvent
        // returns null and loadVisitClockData adds no artificial end.
        Scan = new VisitClockScan(endEventFlag ? currentVisitDisposition : null);
        
        ServiceCodes serviceCode = getServiceCode(db, serviceCodeId);
        // When no service code exists or it has no minimum, the expected in-home time is 0.
        if (serviceCode != null && serviceCode.getMinExpectedInHomeInMinutes() != null)
        	//TODO: Should I use ExpectedInHomeMaxValue?
        	_expectedInHomeTimeInMinutes = serviceCode.getMinExpectedInHomeInMinutes();
        else
        	_expectedInHomeTimeInMinutes = 0;
    }
    
    protected ServiceCodes getServiceCode(IDatabase db, int serviceCodeId)
    {
    	return new ServiceCodesQuery(db).loadByServiceCodeID(serviceCodeId); 
    }
    
    protected List<VisitClock> loadVisitClockFromDB(IDatabase db, int csvID)
    {
    	return new VisitClockQuery(db).loadByVisitClockCsvid(csvID);
    }
    
    public VisitClockHelper(IDatabase db, PCState pcstate, VisitClockEvent currentVisitDisposition, 
    		boolean endEventFlag, boolean isCaptureVisitSecondsFlag)
    {
        _db = db;
        _isVisitValid = pcstate.Visit.isValid();
        _isLateVisit = pcstate.Visit.isLateVisit();
        _csvid = pcstate.Visit.getCsvID();
        _visitDate = pcstate.Visit.getVisitDate();
        _currentVisitDisposition = currentVisitDisposition;
        _captureVisitTimeSeconds = isCaptureVisitSecondsFlag;
        Scan = new VisitClockScan(endEventFlag ? currentVisitDisposition : null);
        
        ServiceCodes serviceCode = getServiceCode(db, pcstate.Visit.getServiceCodeID());
        if (serviceCode != null && serviceCode.getMinExpectedInHomeInMinutes() != null)
        	//TODO: Should I use ExpectedInHomeMaxValue?
        	_expectedInHomeTimeInMinutes = serviceCode.getMinExpectedInHomeInMinutes();
        else
        	_expectedInHomeTimeInMinutes = 0;
    }
    
    public void setVisitDisposition(VisitClockEvent visitDisposition)
    {
    	_currentVisitDisposition = visitDisposition;
    }
    
    public int getExpectedInHomeTimeInMinutes()
    {
    	return _expectedInHomeTimeInMinutes;
    }
    
    public void calculate(boolean endEventFlag)
    {
        if ( !_isVisitValid )
            return;
        
        // The result is replaced wholesale, so values from an earlier calculation never carry
        // over.
        CalculationResult = calculate(loadVisitClockFromDB(_db, _csvid), endEventFlag, _visitDate, _isLateVisit, _captureVisitTimeSeconds);      
    }
    
    /**
     * Walks the clock items in list order as start/end pairs; the list must already be
     * chronological, since a negative span fails the whole result. Drive events are kept apart and
     * never break the pairing.
     */
    public static VisitClockCalculationResult calculate(List<VisitClock> clockItems, boolean endEventExists, 
            HDateTime visitDate, boolean isLateVisit, boolean captureVisitSeconds)
    {
        final VisitClockCalculationResult ret = new VisitClockCalculationResult();
        ret.setCalculated(true);
        
        final int count = clockItems.size();
        // An empty list returns a calculated, successful result with all totals zero; success is
        // never set explicitly on that path.
        if(0 == count)
            return ret;
        
        boolean expectingStart = true, success = true;
        String errmsg = "";
        HDateTime lastStartEventTime = null;
        HDateTime driveStartTime = null, driveStopTime = null;
        
        boolean isDocumentationMode = false;                 //Keeps track if in documentation mode (after Incomplete)
        int i = 0;
        while( success && i < count )
        {
            final VisitClock vci = clockItems.get(i);
            final Character event = vci.getEvent();
            // Items with a null event are skipped without an error, so they cannot break the
            // start/end pairing.
            if (event == null)
            {
            	//Problem: Event code is null.  
                i++;
                continue;            	
            }
            
            if (VisitClockEvent.isDriveEventType(event))
            {
            	// The visit clock reports this amount of time.  No document time for this event.
            	if (event == VisitClockEvent.StartDriving.Code)
            		//Need to set, even if driveStartTime is null to avoid returning a drive stop time without start time.
            		driveStartTime = vci.getEventTime();
            	else if (event == VisitClockEvent.StopDriving.Code)
            		driveStopTime = vci.getEventTime();
            }
            else if ( expectingStart )
            {
            	if (VisitClockEvent.isStartEventType(event) && vci.getEventTime() != null)
                {
                   	//We got what we expect.  Can continue.
                    lastStartEventTime = vci.getEventTime();
                    
                    // VisitBeginTime is the first Begin event only; later starts, such as Resume,
                    // do not move it.
                    if (ret.VisitBeginTime == null && event == VisitClockEvent.Begin.Code)
                    	ret.VisitBeginTime = vci.getEventTime();
                    
                    expectingStart = false;
                }
                else
                {
                    errmsg = "Unable to calculate visit times due to a missing start event.";
                    success = false;
                }
            }
            else
            {	
            	if (VisitClockEvent.isEndEventType(event) && vci.getEventTime() != null && lastStartEventTime != null)
                {
                    //We have something that might be the next end event.
                    HDateTime newTimestamp = vci.getEventTime();
                    
                    // End times are truncated to the minute when seconds are not captured, but
                    // start times are left as stored, so a start carrying seconds can make a span
                    // slightly shorter or even negative.
                    if (!captureVisitSeconds)
                    	newTimestamp = newTimestamp.setSeconds(0).setMilliseconds(0);
                    
                    //We can compute a time, so, do it.
                    ret.VisitEndTime = newTimestamp;
                    long millis = newTimestamp.getTime() - lastStartEventTime.getTime();
                    // A zero-length span is accepted and adds nothing.
                    if ( millis >= 0 )
                    {
                    	if (isDocumentationMode)
                    		ret.TotalDocTimeInMilliSeconds += millis;
                    	else
                    		ret.TotalInHomeTimeInMilliSeconds += millis;
                    }
                    else
                    {
                    	//Visit clock items must be in chronological sequence.
                        errmsg = "Items must be sorted in chronological order";
                        success = false;
                    }
                    
                    //Now, expecting another start.
                    expectingStart = true;
                }
                else
                {
                    //The given item is NOT an end event or has no value.
                    errmsg = "Unable to calculate visit times due to a missing end event.";
                    success = false;
                }
            	
                //If an Incomplete end event (but not stop driving), then we are now in documentation mode.
            	if (!isDocumentationMode)
            	{
            		isDocumentationMode = event == VisitClockEvent.Incomplete.Code;
            	}
            }
            
            i++; //iterate
        }
        
        // Ending the list on a start, or with an empty pairing, is acceptable only if an end event
        // is expected; "now" then closes the open span.
        if (success && expectingStart)
        {
        	//If there can be a last item/event.  Then, we have to add explicitly now.
            if (endEventExists)
            {
                //There was supposed to be an end event, but there isn't.  Logically, we have to use "now" as the final time.
                //Create an item for this time.
                HDateTime thisTime = new HDateTime();
                
                //For a late visit, we want to give the end event the same date as the visit.  But we are adding an
                //artificial end event, so, we want to make sure that it is being used.  So, we need to modify 
                //the event date here - if it is a late visit. 
                if (isLateVisit)
                    thisTime = thisTime.setDatePart(visitDate.getYear(), visitDate.getMonth(), visitDate.getDate());              
                    
                ret.VisitEndTime = thisTime;
                
                //Now, need to check the time.
                if (lastStartEventTime != null && thisTime.compareTo(lastStartEventTime) > 0)
                {
                	if (isDocumentationMode)
                		ret.TotalDocTimeInMilliSeconds += (thisTime.getTime() - lastStartEventTime.getTime());
                	else                	
                		ret.TotalInHomeTimeInMilliSeconds += (thisTime.getTime() - lastStartEventTime.getTime());
                }
                else
                {
                    //Not allowed to complete visit with no last stop event.
                    errmsg = "Unable to calculate visit times due to invalid final stop event.";
                    success = false;
                }
            }
            else
            {
                //Not allowed to complete visit with no last stop event.
                errmsg = "Unable to calculate visit times due to a missing final stop event.";
                success = false;
            }
        }
        
        // Totals are summed only on success. On failure, TotalTimeInMilliSeconds stays at its
        // default, though the partial in-home and doc totals already added remain on the result.
        if (success)
        	ret.TotalTimeInMilliSeconds = ret.TotalInHomeTimeInMilliSeconds + ret.TotalDocTimeInMilliSeconds; 

        //Drive times
        if (driveStartTime != null && driveStopTime != null)
        {
            long millis = driveStopTime.getTime() - driveStartTime.getTime();
            ret.TotalDriveTimeInMilliSeconds = millis;
        }
        
        ret.setSuccessFlag(success, errmsg);
        if (!success && !Utilities.isNullOrEmpty(errmsg))
            Logger.warning("VisitClock", errmsg);
        
        return ret;
    }

    /**
     * This method tells if the total in home time is below the expected in home time for a given disposition
     */
    public boolean isInHomeTimeBelowExpectedValue()
    {
    	//Ensure it is calculated.
    	if (!CalculationResult.isCalculated())
    		calculate(true);
    	
    	// A failed or uncomputed calculation never reports the visit as short.
    	if (!CalculationResult.Success())
    		return false;

    	// Cannot have document time for this to be false.  Document time would be greater than 0.
    	if (CalculationResult.TotalDocTimeInMilliSeconds > 0)
    		return false;
    	
    	boolean isSuccess = true;
    	// Minutes truncate toward zero: 29 min 59 s of in-home time counts as 29, so it is still
    	// below an expected 30.
    	int totalInHomeMinutes = (int) (CalculationResult.TotalInHomeTimeInMilliSeconds / 60000.0);
    	
    	// Meeting the expectation exactly is not "below"; with no service code minimum the
    	// expectation is 0, so this always returns false.
    	if (totalInHomeMinutes >= _expectedInHomeTimeInMinutes)
    		isSuccess = false;
    	
    	return isSuccess;
    }
     
    /**
     * Converts a list of VisitClockItems into a list of VisitClocks (not deleted)
     * @param vciList list of visit clock items to convert
     * @return list of VisitClock
     */
    public static List<VisitClock> convertToVisitClockItem(List<VisitClockItem> vciList)
    {
        List<VisitClock> ret = new ArrayList<VisitClock>();

        int index = 0;
        final int itemCount = vciList.size();
        for( int i = 0; i < itemCount; i++ )
        {
            final VisitClockItem t = vciList.get(i);
            if (!t.Deleted)
            {
                // Values are cloned so later changes to the returned VisitClocks leave the source
                // items untouched. Deleted items are dropped, and order is kept.
                ret.add(index, t.getValue().clone());
                index++;
            }
        }
        
        return ret;
    }
    
    public static boolean isClockSettingCorrect()
    {
    	String lastSyncTimeString = Settings.DB_LASTSYNCTIME.getValue();
    	if (lastSyncTimeString != null && lastSyncTimeString.length() > 0)
    	{
    		HDateTime lastSynctime = HDateTime.valueOf(lastSyncTimeString);
    		HDateTime currentTime = new HDateTime();
    		
    		Logger.info("VisitClock", String.format("Last sync time: %s, Current Time: %s", 
    				HDateTime.DateFormat_MDY_HMS.format(lastSynctime), HDateTime.DateFormat_MDY_HMS.format(currentTime)));
    		
    		// The device clock is treated as wrong only if it reads more than 61 minutes before
    		// the last sync time. A last sync at 14:00 gives a cutoff of 12:59, so 12:58 fails and
    		// 13:30 passes; a clock running ahead always passes.
    		if (currentTime.before(lastSynctime.add(Calendar.MINUTE, -61)))
    			return false;
    	}
    	return true;
    }
    
    private final static int MILLISECONDS_TO_SECONDS = 1000;
    
    public static void insertVisitClockEvent(VisitClockQuery vcQuery, VisitClockEvent vcEvent, int csvid, IDatabase db, boolean visitSecondsEnabled)
    {
    	// The event time is truncated to the minute when seconds are not captured, so stored times
    	// line up with the 60000 ms test below.
    	HDateTime currentTime = getCurrentEventTime();
    	
    	// The previous event is adjusted only for start events and only when seconds are off.
    	if (VisitClockEvent.isStartEventType(vcEvent.Code) && !visitSecondsEnabled)
    	{
            TempAgentTimeTracker lastEvent = null;
 	    	final TempAgentTimeTrackerQuery ttQuery = new TempAgentTimeTrackerQuery(db, true);
			// The tracker table is rebuilt before reading the most recent event, so the lookup
			// reflects current data.
			ttQuery.populateTable(false);

	    	lastEvent = ttQuery.loadMostRecentEvent();
	    	// The shift applies only when the most recent tracked event ended exactly one minute
	    	// (60000 ms) before now. With seconds off, both times sit on whole minutes, so an
	    	// event that stopped at 10:04 and a start at 10:05 qualify.
	    	if (lastEvent != null && (currentTime.getTime() - lastEvent.getstop().getTime()) == 60000)
	    		adjustLastEventTime(lastEvent, db);
    	}
        		
	    vcQuery.insertEvent(csvid, vcEvent, currentTime);
    }
    
    private static void adjustLastEventTime(TempAgentTimeTracker lastEvent, IDatabase db)
    {
    	// Only records still on the device are changed; records already processed by sync are left
    	// as they are.
    	if (SyncProcessedFlags.OnDevice.Code == lastEvent.getprocessed())
		{
			if (lastEvent.getTATT_tstid().equals(TimeSlipTypes.NonVisitTime.ID))
			{
				NonVisitTime nonVisitTime = null;
				nonVisitTime = new NonVisitTimeQuery(db).loadByTime(lastEvent.getstart(), lastEvent.getstop());
				
				if (nonVisitTime == null)
					return;
				
				// The matching non-visit time is pushed one minute later, to the new event's
				// start.
				nonVisitTime.setendtime(nonVisitTime.getendtime().add(Calendar.MINUTE, 1));
				NonVisitTimeQuery.saveLW(db, nonVisitTime);
			}								
			else if (lastEvent.getTATT_tstid().equals(TimeSlipTypes.Travel.ID) ||
					lastEvent.getTATT_tstid().equals(TimeSlipTypes.InHome.ID))
			{
				VisitClock vc = null;
				// For travel or in-home slips, the end event matching the tracked stop is moved
				// forward one minute; if none matches, nothing changes.
				vc = new VisitClockQuery(db).loadEndEventByEventTime(lastEvent.getcsvid(), lastEvent.getstop());
				
				if (vc == null)
					return;
				
				vc.setEventTime(vc.getEventTime().add(Calendar.MINUTE, 1));
				// The original time is overwritten along with the event time, so the shift does
				// not show as an edit.
				vc.setEventTimeOriginal(vc.getEventTime());
				VisitClockQuery.saveLW(db, vc);
			}
		}
    }
    
    private static HDateTime getCurrentEventTime()
    {
    	HDateTime currentTime = new HDateTime();
    	
    	if (!Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean())
    		currentTime = currentTime.setSeconds(0).setMilliseconds(0);
    	
    	return currentTime;
    }
    
    /**
     * Checks, and optionally repairs, a visit's clock items. Drive events are held apart from the
     * sorted list. Problems are accumulated in _problems as a bitmask of VisitClockError codes.
     */
    public final class VisitClockScan implements Comparator<VisitClockItem>
    {
        private int _problems = 0;
        private static final int MAX_ALLOWED_PROBLEMS = 2;
        private static final int MAX_ALLOWED_CORRECTIONS = 1;
        /**
         * 40 * 25 = 1000 hours. The scan compares against 1000 * 3600000 = 3.6e9 ms, which exceeds
         * int range, so the product must stay long.
         */
        private static final long MAX_REASONABLE_INHOME_TIME_IN_HOURS = 40 * 25;
        
        private VisitClockItem _startDriveTime = null;  //Special treatment.
        private VisitClockItem _stopDriveTime = null;   //Special treatment.
        private List<VisitClockItem> _vcItems = null;
        private VisitClockEvent _lastEndEvent = null;
        
        /**
         * Private, so a scan is created only by its owning helper and shares its csvid, visit date
         * and flags.
         */
        private VisitClockScan(VisitClockEvent lastEndEvent)
        {
            _lastEndEvent = lastEndEvent;
        }
        
        public VisitClockItem getStartDriveTime()
        {
        	return _startDriveTime;
        }
        public VisitClockItem getEndDriveTime()
        {
        	return _stopDriveTime;
        }
        public VisitClockItem getBeginEvent()
        {
        	return getEvent(VisitClockEvent.Begin);
        }
        
        public VisitClockItem getFinalEvent()
        {
        	// With no final end event set, there is no final item.
        	return (_lastEndEvent != null) ? getEvent(_lastEndEvent) : null;
        }
        
        private VisitClockItem getEvent(VisitClockEvent theEvent)
        {
        	VisitClockItem ret = null;
        	
        	// Returns the first matching item in list order, deleted or not. _vcItems must be
        	// loaded first, or this throws.
        	for (VisitClockItem item : _vcItems)
        	{
        		if (item.getEvent() == theEvent)
        		{
        			ret = item;
        			break;
        		}
        	}
        	
        	return ret;
        }
        
        private void clearProblemMarkers()
        {
        	//Clears problem markers from items.
        	_problems = 0;
            int count = _vcItems.size();
            for (int i = 0; i < count; i++)
            	_vcItems.get(i).clearProblems();
        }
        
        public final List<VisitClockItem> getVisitClockItems()
        {
        	return _vcItems;
        }
        
        /**
         * Drive events are pulled out into their own fields and not sorted with the rest. On a
         * reload the final end event is dropped, but earlier drive items survive if the new list
         * has none.
         */
        public void setVisitClockItems(List<VisitClockItem> newItems)
		{
        	if (_vcItems == null)
        		_vcItems = new ArrayList<VisitClockItem>();
        	else
        	{
	            _vcItems.clear();
	            _lastEndEvent = null;            
        	}
           
            int count = newItems.size();
            for (int i = 0; i < count; i++)
            {
            	final VisitClockItem temp = newItems.get(i);
	            if (temp.getEvent() == VisitClockEvent.StartDriving)
	            	_startDriveTime = temp;
	            else if (temp.getEvent() == VisitClockEvent.StopDriving)
	            	_stopDriveTime = temp;
	            else
	            	_vcItems.add(temp);
            }
            
            //Now--Sort the list in time order...
            Collections.sort(_vcItems, this);
		}
                
        public String getListOfProblems(String delimiter)
        {
        	final StringBuilder sb = new StringBuilder();

        	boolean isFirst = true;
        	int peg = 1;
        	// Walks every single-bit mask from 1 upward; when the shift reaches the sign bit it
        	// goes negative and the loop ends, so all 31 positive bits are checked once, in bit
        	// order. Each set bit must map to a VisitClockError, since findByCode's result is
        	// dereferenced.
        	while (peg > 0)
        	{
        		// Bits are tested with "> 0", so only positive masks match; the sign bit is never
        		// reported.
        		if ((_problems & peg) > 0)
        		{
        			//Problem found...
        			if (isFirst)
        				isFirst = false;
        			else 
        				sb.append(delimiter);
        			
	        		VisitClockError error = VisitClockError.findByCode(peg);
	        		sb.append(error.Description);        			
        		}

        		//Next problem...
        		peg = peg << 1;
        	}
        	
        	return sb.toString();
        }
        
        public void saveVisitClockItems()
        {
            //If a late visit during final events clock AND the visit status is finalized, we need to delete 
        	//certain/all values. We have an option on configure to set if they can edit the inHomeTime.
        	if (_isLateVisit && VisitClockEvent.isFinalEventType(_currentVisitDisposition.Code))
        	{
        		boolean inHomeTimeEditEnabled = Settings.LATEVISIT_INHOMETIME_EDIT_ENABLE.getValueAsBoolean();
        		VisitClockQuery vcQuery = new VisitClockQuery(_db);
            	vcQuery.deleteTimeForLateVisit(_csvid, inHomeTimeEditEnabled);
        	}
        	
           	VisitClockQuery.saveLWList(_db, getVisitClockItemsToBeSaved());
        }
        
        private List<VisitClock> getVisitClockItemsToBeSaved()
        {
        	List<VisitClock> items = new ArrayList<VisitClock>();
            int count = _vcItems.size();
            
        	for (int i = 0; i < count; i++)
        	{
        		items.add(getVisitClockItemToBeSaved(_vcItems.get(i)));
        	}
        	
        	//Add drive times...
        	if (_startDriveTime != null)
        		items.add(getVisitClockItemToBeSaved(_startDriveTime));
            if (_stopDriveTime != null)
            	items.add(getVisitClockItemToBeSaved(_stopDriveTime));
        	
        	return items;
        }
        
        private VisitClock getVisitClockItemToBeSaved(VisitClockItem item)
        {
        	// Deleted items are marked for deletion instead of being removed, so the save can
        	// delete their rows. Live items take the status of the current disposition.
        	if (item.Deleted)
        	{
        		item.setLWState(LWBase.LWStates.DELETED);
        	}
        	else
        	{
        		item.setVisitStatus(VisitStatus.getVisitStatus(_currentVisitDisposition.Code));
        	}
        	
        	return item.getValue();
        }
        
        public boolean scanForProblemsForceReload(boolean attemptCorrection, VisitClockEvent lastEndEvent)
        {
            // The end event must be set before loading, because loadVisitClockData appends it.
            _lastEndEvent = lastEndEvent;
            loadVisitClockData();       
        	
            return scanForProblems(attemptCorrection);
        }

        /**
         * Returns -1 when nothing non-deleted exists before start; passing size() finds the last
         * live item.
         */
        private int findPreviousNonDeletedItem(int start)
        {
            int ret = -1;
            for (int i = start - 1; i >= 0; i--)
            {
                if (!_vcItems.get(i).Deleted)
                {
                	ret = i;
                	break;
                }
            }
            
            return ret;
        }
        
        /**
         * Passing -1 finds the first live item; returns -1 when none follows.
         */
        private int findNextNonDeletedItem(int start)
        {
            int ret = -1;
            for (int i = start + 1, count = _vcItems.size(); i < count; i++)
            {
                if (!_vcItems.get(i).Deleted)
                {
                	ret = i;
                	break;
                }
            }
            
            return ret;
        }
        
    	private boolean isDuplicateTime(HDateTime first, HDateTime second)
    	{
    		// Two times count as duplicates only when seconds are captured and both fall in the
    		// same whole second; 12:00:00.100 and 12:00:00.900 both give 43200, so they match.
    		// With seconds off, this always returns false, so minute-truncated times never trip a
    		// duplicate.
    		return (first != null && second != null && _captureVisitTimeSeconds && (first.getTime() / MILLISECONDS_TO_SECONDS == second.getTime() / MILLISECONDS_TO_SECONDS));
    	}
        
        /**
         * Returns true only when no problem bits are set. With attemptCorrection, items are
         * changed in place, marked Deleted, or inserted, and the scan gives up after more than 1
         * correction or more than 2 problems.
         */
        public boolean scanForProblems(boolean attemptCorrection)
        {
             //First clear the problems to start with a clean slate...
            clearProblemMarkers();

            // The list is re-sorted first, because the checks below rely on index order matching
            // time order.
            Collections.sort(_vcItems, this);
            int count = _vcItems.size();
         
            int correctionCount = 0;
            int problemCount = 0;
         
            if (0 == count)
            {
                addProblems(VisitClockError.VC_NO_DATA.Code);
                //Keep looking...
            }
            
            //Start event checks...
            int iStartItem = -1;
            //Find the first non-deleted Begin event.  
            for (int i = 0; i < count; i++)
            {
                VisitClockItem item = _vcItems.get(i);
                VisitClockEvent evt = item.getEvent();
                if (evt == null)
                	continue;
                
                if (evt == VisitClockEvent.Begin)
                {
                   	if (!item.Deleted)
                   	{
	                    iStartItem = i;
	                    break;
                   	}
                }
            }

            //If a start event is missing and we are not attempting a correction, flag it...
            if (-1 == iStartItem)
            {
                if (!attemptCorrection)
                {
                    addProblems(VisitClockError.VC_NO_BEGIN.Code);
                    problemCount++;
                }
                else
                {
                    //Attempt.
                    //Let's create a start item and place it.
                    //Use: first item minus 1 minute, else stop drive plus 1 minute.
                    VisitClockItem newStart = new VisitClockItem(_csvid, VisitClockEvent.Begin, false);
                    // A synthetic Begin goes one minute before the first item; with no items, one
                    // minute after drive stop; otherwise it has no time and is flagged as invalid
                    // below.
                    if (count >= 1)
                    	newStart.setEventTime(_vcItems.get(0).getEventTime().add(Calendar.MINUTE, -1));
                    else if (_stopDriveTime != null)
                    	newStart.setEventTime(_stopDriveTime.getEventTime().add(Calendar.MINUTE, 1));
                    
                    // Inserted at the head without re-sorting, so it stays first even if its time
                    // is missing.
                    _vcItems.add(0, newStart);
                   
                    correctionCount++;
                    iStartItem = 0;
                    problemCount++;
                }
                //Keep looking...
            }
            else
            {
            	//If start event is anywhere but first non-deleted, yell.
                int iPrev = findPreviousNonDeletedItem(iStartItem);
                if ( iPrev != -1)
                {
	                if (!attemptCorrection )
	                {
	                    addProblems(VisitClockError.VC_MISPLACED_BEGIN.Code);
	                    problemCount++;
	                    
	                    //Keep looking...
	                }
	                else
	                {
	                	//Attemp to correct...
	                    //Just move this guy to the head of visitclock list.
	                    VisitClockItem vciStart = _vcItems.get(iStartItem);
	                    // The Begin is moved to the head without a time change, so the list may no
	                    // longer be in time order.
	                    _vcItems.remove(iStartItem);
	                    _vcItems.add(0, vciStart);
	                    
	                    correctionCount++;
	                    problemCount++;
	                    
	                    //Keep looking...
	                    iStartItem = 0;
	                }
                }
            }                

            //Final event checks...
            //Find the last event that looks like an end event...
            int iEndEvt = findPreviousNonDeletedItem(_vcItems.size());
            if (iEndEvt >= 0)
            {
                boolean wantFinalEndEvent = VisitClockEvent.isFinalEventType(_currentVisitDisposition.Code);
                boolean isFinalEndEvent = true;
                VisitClockItem item = _vcItems.get(iEndEvt);
                
                // A final disposition needs a final event last; otherwise any end event will do.
                if ((wantFinalEndEvent && !VisitClockEvent.isFinalEventType(item.getEvent().Code)) ||
                        (!wantFinalEndEvent && !VisitClockEvent.isEndEventType(item.getEvent().Code)))
                    isFinalEndEvent = false;
                
                if (!isFinalEndEvent )
                {
                    //Not allowed to close the visit without a final end event (or 
                    //any other end event for that matter...)
                    problemCount++;
                    if (!attemptCorrection)
                    {
                        //Flag the problem...But don't crash...
                        addProblems(VisitClockError.VC_NO_FINAL.Code);
                    }
                    else  //We will try to correct this problem...
                    {
                       
                       //If a final event is wanted, go ahead and add a final end event.  Else, just
                       //add an incomplete end event, one minute after the last event's time.
                       VisitClockItem newEnd = null;
                       if (wantFinalEndEvent)
                           //Create a new (artificial) item with the expected end event.
                           newEnd = new VisitClockItem(_csvid, VisitClockEvent.findByCode(_currentVisitDisposition.Code), false);
                       else
                           newEnd = new VisitClockItem(_csvid, VisitClockEvent.Incomplete, false);
                       
                       if (item.getEventTime() != null)
                           newEnd.setEventTime(item.getEventTime().add(Calendar.MINUTE, 1));
    
                       _vcItems.add(newEnd);
                       
                       //We are back to kosher...
                       correctionCount++;
                       
                       //Keep looking...
                    }
                }
            }
            
            //Yes, iterate again, know what you are doing...
            //Looking for: 1. Unexpected start events: Somehow got another start event or start event in the middle.
            //             2. Unexpected end events: Someone got another end event or an end event in the middle.
            //             3. Identify and set up expected crossovers: start, end, start, end...
            //             4. Mark repeated event times...
            //             5. Look for out-of-place (not start or end!) items...
            count = _vcItems.size();
            // Despite its name, this holds the index of the last non-deleted item of any kind,
            // used as the left neighbour.
            int iLastNonDeletedStart = -1;
            for (int i = 0; i < count; i++)
            {
                final VisitClockItem item = _vcItems.get(i);
                final VisitClockEvent event = item.getEvent();
                
                //Check for things we already checked above
                if (!item.Deleted)
                {
                    //Missing time...
                    if( item.getEventTime() == null )                
                        item.addProblem(VisitClockError.VC_TIME_INVALID);
                    
                    //Mid-list Begin event
                    if( event == VisitClockEvent.Begin && i != iStartItem )
                    {
                        if (!attemptCorrection )
                        {
                            //We will be stopping...
                            item.addProblem(VisitClockError.VC_MISPLACED_BEGIN);
                        }
                        else  //We will try to correct this problem...
                        {
                            //We are going to just invalidate this item.
                            item.Deleted = true;
    
                            correctionCount++;
                            
                            //Keep looking - two begin events in a row is one correction, not two...
                            
                            //0 ********** B  <- iStartItem here
                            //1 ********** P  <- Then, problem item here: could already be an error...
                            //2 ********** B  <- Then, problem item here
                            
                            //We fix 2, then we'll figure out if it and 1 match...
                        }
                    }
                    //Unexpected resume event
                    else if( event == VisitClockEvent.Resume && iLastNonDeletedStart >= 0 &&
                            !VisitClockEvent.isEndEventType(_vcItems.get(iLastNonDeletedStart).getEvent().Code ))
                    {
                        if (!attemptCorrection )
                        {
                            item.addProblem(VisitClockError.VC_UNPAIRED_START_END);
                        }
                        else   //We will try to correct this problem...
                        {
                            //Now, we have to insert an INCOMPLETE record, 1 second after the last
                            //non-deleted item, before this resume.
                            VisitClockItem temp = _vcItems.get(iLastNonDeletedStart);
                            
                            //Artificial 1 second after the last item...
                            VisitClockItem pause = new VisitClockItem(_csvid, VisitClockEvent.Incomplete, true);
                            if (temp.getEventTime() != null)
                                pause.setEventTime(temp.getEventTime().add(Calendar.SECOND, 1));
                            
                            //Insert it now...
                            _vcItems.add(i, pause);
                            
                            //Keep looking...
                            i++;
                            count = _vcItems.size();
                            
                            correctionCount++;
                        }
                    }
                    //Multiple final events
                    else if( VisitClockEvent.isFinalEventType(event.Code) && findNextNonDeletedItem(i) != -1)
                    {
                        if (!attemptCorrection )
                        {
                            item.addProblem(VisitClockError.VC_MULTIPLE_FINALS);
                        }
                        else  //Attempt to fix...
                        {
                            //There are two ways of fixing these.  And either one is error-prone because of trans-visit constraints.
                            //1. Delete.  However, it is too complex.  In particular, visit statuses would have to be resolved.
                            //2. Convert to Incomplete.
                            
                            if (item.isOriginal())
                                item.setEventTime(item.getEventTime().add(Calendar.SECOND, 1));
                            item.setEvent(VisitClockEvent.Incomplete);
                            correctionCount++;
                            
                            //Keep looking...
                        }
                    }
                    
                    //Multiple adjacent end-like events
                    else if ((iLastNonDeletedStart >= 0) && VisitClockEvent.isEndEventType(_vcItems.get(iLastNonDeletedStart).getEvent().Code) &&
                            VisitClockEvent.isEndEventType(event.Code))
                    {
                        if (!attemptCorrection )
                        {
                            //Flag that there is a problem...
                            item.addProblem(VisitClockError.VC_UNPAIRED_START_END);
                        }
                        else   //We will try to correct this problem...
                        {
                            //Now, we have to insert a RESUME record just before this end event
                            //(1 second before when seconds are captured, else 1 minute before).
                            VisitClockItem resume = new VisitClockItem(_csvid, VisitClockEvent.Resume, true);
                            if (item.getEventTime() != null)
                            	resume.setEventTime(Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean() ? item.getEventTime().add(Calendar.SECOND, -1) : item.getEventTime().add(Calendar.MINUTE, -1));
                            
                            //Insert it now...
                            _vcItems.add(i, resume);
                            
                            //Keep looking...
                            i++;
                            count = _vcItems.size();
                            
                            correctionCount++;
                        }
                    }
                    //Unknown type (obviously)
                    else if (!item.isEventValid())
                    {
                        if (!attemptCorrection)
                        {
                            //If it is DELETED, we are ok for now...
                            item.addProblem(VisitClockError.VC_BAD_EVENT_TYPE);
                        }
                        else  //We will try to correct this problem...
                        {
                            //Let's just delete the thing...
                            item.Deleted = true;
                            
                            correctionCount++;
                            
                            //Keep looking - there just aren't many ways to fix things which aren't possible.
                        }
                    }
                    
                    if (iLastNonDeletedStart >= 0 && !item.Deleted)
                    {
                    	//Finds duplicate times, if possible...
                    	VisitClockItem itemToTheLeft = _vcItems.get(iLastNonDeletedStart);
                    	// When the times match, correction keeps the final event and drops its
                    	// left neighbour; for other events the later one is dropped.
                    	if (isDuplicateTime(itemToTheLeft.getEventTime(), item.getEventTime()))
                    	{
                            if (attemptCorrection)  //We will try to correct this problem...
                            {
	                        	//Lets just delete the item.
	                        	//1. if final event, delete the one on the left.
	                            //2. if interior event, delete this event...
	                        	if (VisitClockEvent.isFinalEventType(event.Code))
	                        	{
	                        		itemToTheLeft.Deleted = true;
	                                // The left pointer moves back so the pairing check below
	                                // compares against the surviving neighbour.
	                                iLastNonDeletedStart = findPreviousNonDeletedItem(iLastNonDeletedStart);
	                        	}
	                        	else
	                        	{
		                        	item.Deleted = true;
	                        	}
	                            correctionCount++;
                            }
	                        else
	                        {
	                        	//mark both items here...
	                        	itemToTheLeft.addProblem(VisitClockError.VC_TIME_DUPLICATED);
	                        	item.addProblem(VisitClockError.VC_TIME_DUPLICATED);
	                        }
                    	}
                    }
                    
                    //Now, make sure start-end pairing is as expected.
                    if (iLastNonDeletedStart > 0 && !item.Deleted)
                    {
                        boolean isValidPair = false;
                        
                        if (VisitClockEvent.isStartEventType(_vcItems.get(iLastNonDeletedStart).getEvent().Code))
                        	isValidPair = VisitClockEvent.isEndEventType(event.Code);
                        else
                        	isValidPair = VisitClockEvent.isStartEventType(event.Code);
                        
                        if (!isValidPair )
                        {
                            item.addProblem(VisitClockError.VC_UNPAIRED_START_END);
                        }
                    }
                    
                    //Set this item as the last item - for indexing back thingy...
                    if (!item.Deleted)
                    {
                    	//Note: the value of item will never be null.
                    	iLastNonDeletedStart = i;
	                    // Problems of deleted items are not merged into _problems, but they still
	                    // count toward problemCount below.
	                    addProblems(item.getProblemMask());   
                   	}
                    
                    if (item.getProblemMask() != 0)
                        problemCount++;
                    
	                //If we have crossed the attempt thresholds, stop!!!
	                if (attemptCorrection && (correctionCount > VisitClockScan.MAX_ALLOWED_CORRECTIONS || problemCount > VisitClockScan.MAX_ALLOWED_PROBLEMS))
	                {
	                    Logger.warning("VisitClock", "Unable to auto-correct visit clock.  Nuking from orbit.");
	                    //Just nuke the whole damn thing and force a begin and an ending event:
	                    int iFirstNonDeleted = findNextNonDeletedItem(-1);
	                    int iLastNonDeleted = findPreviousNonDeletedItem(_vcItems.size());
	                    // A single live item is kept as Begin only, and a final event is appended
	                    // after it.
	                    if (iLastNonDeleted == iFirstNonDeleted) 
	                        iLastNonDeleted = -1;
	                    
	                    for (int ix = 0; ix < _vcItems.size(); ix++)
	                    {
	                        if (ix == iFirstNonDeleted || ix == iLastNonDeleted) 
	                            continue;
	                        
	                        _vcItems.get(ix).Deleted = true;
	                    }
	                    
	                    //Reset the first...
	                    if (iFirstNonDeleted != -1)
	                        _vcItems.get(iFirstNonDeleted).setEvent(VisitClockEvent.Begin);
	                    
	                    //Reset the last...
	                    if (iLastNonDeleted != -1)
	                    {
	                        if (!VisitClockEvent.isEndEventType(_vcItems.get(iLastNonDeleted).getEvent().Code))
	                        {
		                    	if (_currentVisitDisposition != null)
		                    		_vcItems.get(iLastNonDeleted).setEvent(_currentVisitDisposition);
		                    	else
		                    		_vcItems.get(iLastNonDeleted).setEvent(VisitClockEvent.Pause); //Always a valid disposition (except incomplete statuses)
	                        }
	                    }

	                    if (iLastNonDeleted == -1)
	                    {
	                    	//Every visit has a begin and a final event...add one if not found above.
	                        if (iFirstNonDeleted == -1)
	                        {
	                        	// An appended Begin has no time set by this code; it is placed at
	                        	// the end, before the added final.
	                        	iFirstNonDeleted = _vcItems.size(); //Len - 1 + 1 = Len.	                        	
	                        	_vcItems.add(new VisitClockItem(_csvid, VisitClockEvent.Begin, true));
	                        }
	                        
	                        //even if we don't have a valid final event, let's add something...
	                    	if (_currentVisitDisposition != null)
	                    		_vcItems.add(new VisitClockItem(_csvid, _currentVisitDisposition, true));
	                    	else
	                    		_vcItems.add(new VisitClockItem(_csvid, VisitClockEvent.Pause, true));
	                    	iLastNonDeleted = _vcItems.size() - 1;
	                    }
	                    
                    	//Final check: an instantaneous visit (first and last share the same time).
                        if (iFirstNonDeleted != -1 && iLastNonDeleted != -1)
                        {
                            VisitClockItem firstItem = _vcItems.get(iFirstNonDeleted);
                            VisitClockItem lastItem = _vcItems.get(iLastNonDeleted);

                            //Check for problem at this point.
                            if (isDuplicateTime(firstItem.getEventTime(), lastItem.getEventTime()))
                            {
                            	firstItem.addProblem(VisitClockError.VC_TIME_DUPLICATED);
                            	lastItem.addProblem(VisitClockError.VC_TIME_DUPLICATED);
                            }
                        }
	                    	
	                    //Stop looking...
	                    return false;
	                }
            }
            }//for loop
            
            //Final check: does the whole thing add up right...
            if (_problems == 0)
            {
                long totalTime = calculateTotalInHomeTimes();
                if (totalTime > 0)
                {
                    //Let's put up a simple guard against "unreasonable" amounts of time...
                    long maxReasonableTime = VisitClockScan.MAX_REASONABLE_INHOME_TIME_IN_HOURS * 3600000;
                    if (totalTime > maxReasonableTime)
                        addProblems(VisitClockError.VC_UNREASONABLE_DURATION.Code);
                }
            }
            
            return (_problems == 0);
         }

        private long calculateTotalInHomeTimes()
        {
        	//returns -1 if parsing fails.
        	
            HDateTime startDate = null;
            long time = 0;
            boolean success = true;
            int count = _vcItems.size();
            
            int start = findNextNonDeletedItem(-1);
            // The first live item, at any index, is taken as the opening start when it is a
            // start event.
            if ( start >= 0)
            {
            	if (VisitClockEvent.isStartEventType(_vcItems.get(start).getEvent().Code))
            		startDate = _vcItems.get(start).getEventTime();
            }

            for( int i = start + 1; i < count; i++)
            {
                VisitClockItem vci = _vcItems.get(i);
                if (vci.Deleted)
                	continue;
                
                if (VisitClockEvent.isStartEventType(vci.getEvent().Code))
                {
                    // A start while another is open, or one without a time, marks the total
                    // invalid, but scanning goes on.
                    if( startDate != null || vci.getEventTime() == null )
                        success = false;
                    
                    startDate = vci.getEventTime();
                }
                else if (VisitClockEvent.isEndEventType(vci.getEvent().Code))
                {
                    if( startDate == null || vci.getEventTime() == null )
                    {
                        success = false;
                    }
                    else
                    {
                        time += vci.getEventTime().getTime() - startDate.getTime();
                    }
                }
            }

            return (!success) ? -1 : time;
        }
        
        private boolean isInEventsToBeDeletedForLateVisit(VisitClockEvent visitEvent)
        {
        	//From late visit class, "those that are valid on a late visit" for insert code.
        	return (visitEvent != VisitClockEvent.Begin &&
         		    visitEvent != VisitClockEvent.Complete &&
         		    visitEvent != VisitClockEvent.StartDriving &&
         		    visitEvent != VisitClockEvent.StopDriving);
        }
                
        public void loadVisitClockData()
        {
        	List<VisitClockItem> visitClockItems = new ArrayList<VisitClockItem>();
        	
            List<VisitClock> visitClockList = loadVisitClockFromDB(_db, _csvid);
            
            //Find the first Begin event
            VisitClock beginVC = null;
            for (VisitClock vc : visitClockList)
            {
            	if (vc.getEvent() == null)
            		continue;
   
            	if (vc.getEvent().equals(VisitClockEvent.Begin.Code))
            	{
            		beginVC = vc;
            		break;
            	}
            }

            //Separate the drive start and drive stop from the list of VisitClockItems
            for (VisitClock vc : visitClockList)
            {
            	if (vc.getEvent() != null && vc.getEvent().charValue() == VisitClockEvent.StartDriving.Code)
            	{
            		_startDriveTime = new VisitClockItem(vc);
            		_startDriveTime.AllowDelete = false;
                	continue;
                }
                else if (vc.getEvent() != null && vc.getEvent().charValue() == VisitClockEvent.StopDriving.Code)
                {
                	_stopDriveTime = new VisitClockItem(vc);
                	_stopDriveTime.AllowDelete = false;
                	continue;
                }

                // For a valid late visit only Begin, Complete and drive events are kept from the
                // database; other events are left out of the scan.
                if(!_isVisitValid || !_isLateVisit || !isInEventsToBeDeletedForLateVisit(VisitClockEvent.findByCode(vc.getEvent())))
                	visitClockItems.add(new VisitClockItem(vc));
            }
            
            if (_lastEndEvent != null)
            {
                HDateTime thisTime = new HDateTime();
                
                if (!_captureVisitTimeSeconds)
                	thisTime = thisTime.setMilliseconds(0).setSeconds(0);
                
                final HDateTime originalTime = thisTime;
                
                // A late visit's default end takes the visit's date. If that falls before the
                // Begin, it rolls forward exactly one day; overnight spans beyond that are not
                // handled. getEventTime on the Begin must be non-null.
                if (_isLateVisit)
                {
                	//If a late visit, then we need to fork/set the default date for the final events clock.
                    thisTime = thisTime.setDatePart(_visitDate.getYear(), _visitDate.getMonth(), _visitDate.getDate());
                
	                //set default, but on next day if earlier than owning visit clock default...
	                if (beginVC != null && beginVC.getEventTime().compareTo(thisTime) > 0 )
	                {
	                    //Set artificially to next day -- only one.
	                    thisTime = thisTime.add(Calendar.DATE, 1);
	                }
                }
                
            	//The original time is the time on the mobile device.
                VisitClock endClock = new VisitClock();
                // ROWID -1 marks a new row not yet stored.
                endClock.setROWID(-1);
                endClock.setcsvid(_csvid);
                endClock.setEvent(_lastEndEvent.Code);
                endClock.setEventTime(thisTime);
                endClock.setEventTimeOriginal(originalTime);
	                          
	            //The visit status is only set when there are items already in the visit clock.
	            if (!visitClockItems.isEmpty())
	            	endClock.setVisitStatus(_lastEndEvent.Code);
	                
	            VisitClockItem clockItem = new VisitClockItem(endClock);
	            visitClockItems.add(visitClockItems.size(), clockItem);
            }
            
            _vcItems = visitClockItems;
        }
        
          private void addProblems(int problemBitMask)
         {
             _problems |= problemBitMask;
         }
         
         //Compares by event date time value...
         @Override
         public int compare(VisitClockItem vci1, VisitClockItem vci2)
         {
             // Null items or missing times compare as equal. This breaks transitivity when mixed
             // with timed items, so the sort may order those unpredictably.
             if (vci1 == null || vci2 == null)
                 return 0;
             
             HDateTime dt1 = vci1.getEventTime();
             HDateTime dt2 = vci2.getEventTime();
             
             //No visit clock items without event times are allowed,
             //so we shouldn't get here.
             if (dt1 == null || dt2 == null)
                 return 0;

             if (dt1.after(dt2))
                 return 1;
             else if (dt1.before(dt2))
                 return -1;
             else
                 return 0;
         }
         
    }



}
