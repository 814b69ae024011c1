package com.zenlano.pc.business.timetrackers;

import com.zenlano.android.pc.db.query.AgentCalculatedMileageSummaryQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.android.pc.db.query.TempAgentTimeTrackerQuery;
import com.zenlano.android.pc.db.query.VisitClockQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.structs.ValidationStatus;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.NonVisitTimeStatuses;
import com.zenlano.pc.constants.SyncProcessedFlags;
import com.zenlano.pc.constants.TimeSlipTypes;
import com.zenlano.pc.constants.TimeTrackerWarningLevels;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.AgentCalculatedMileageSummary;
import com.zenlano.pc.interfaces.lw.ServiceCodes;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;
import com.zenlano.pc.interfaces.lw.TimeSlipItemSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Time tracker helper holding the time slip functionality that needs to be re-used
 */
public class TimeTrackerHelper
{
    //===========================================================
    // Constants
    //===========================================================

    private static final String LOG_TAG = "TimeTracker";

    //===========================================================
    // Private Fields
    //===========================================================

    protected IDatabase _db;
    private List<TempAgentTimeTracker> _timeslips;
    private List<AgentCalculatedMileageSummary> _calculatedMileageSummary;
    private boolean _fixDateSpan = false;
    private final OverlapHelper _overlapHelper;

    //===========================================================
    // Constructor
    //===========================================================

    public TimeTrackerHelper(IDatabase db, boolean fixDateTimes, OverlapHelper overlapHelper)
    {
        _db = db;
        _fixDateSpan = fixDateTimes;
        _overlapHelper = overlapHelper;
        initializeData();
    }

    //===========================================================
    // Public Methods
    //===========================================================

    /**
     * Gets called during construction to load the any structures that are expensive to create
     */
    public final void initializeData()
    {
        // The temp table must be filled before it is read; the loads below are taken once and
        // later reads use these cached lists.
        populateTempAgentTimeTracker();
        _timeslips = new TempAgentTimeTrackerQuery(_db, 
        		Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()).loadAllExcludingTimeSlipsHavingError();
        _calculatedMileageSummary = new AgentCalculatedMileageSummaryQuery(_db).getAll();
    }

    private void populateTempAgentTimeTracker()
    {
        new TempAgentTimeTrackerQuery( _db, 
        		Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean()).populateTable(_fixDateSpan);
    }

    public boolean hasDeclinedNVA()
    {
        for(TempAgentTimeTracker item : _timeslips)
        {
            if (item.isDeclinedNVT())
                return true;
        }
        return false;
    }
    
    /**
     * Get all the timeslips for the given date plus overlap/gap warnings
     * @param date day to load the timeslips for
     */
    public List<TempAgentTimeTracker> getTimeSlipsIncludingGapsAndOverlaps(final HDateTime date)
    {
        final List<TempAgentTimeTracker> timeslipsForDay = new TempAgentTimeTrackerQuery(
                _db, Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean())
                .loadByDateExcludingTimeSlipsHavingError(date);
        
        if(timeslipsForDay.isEmpty())
        {
            return timeslipsForDay;
        }
        
        // set overlapTimeSlips and gapTimeSlips
        if(Settings.TIMETRACKERGAPWARNINGS.getValueAsBoolean() 
                || Settings.TIMETRACKEROVERLAPWARNINGS.getValueAsBoolean())
        {
            // The scanner sorts timeslipsForDay in place and reads from it, so the warning lists
            // must be collected before any rows are added to it.
            final TimeslipOverlapAndGapScan scanner = new TimeslipOverlapAndGapScan(timeslipsForDay);
            scanner.scanForOverlapAndGap(timeslipsForDay);
            final List<TempAgentTimeTracker> overlapTimeSlips = scanner.getOverlapTimeSlips();
            final List<TempAgentTimeTracker> gapTimeSlips = scanner.getGapTimeSlips();

            // Add gaps
            if(Settings.TIMETRACKERGAPWARNINGS.getValueAsBoolean() && gapTimeSlips.size() > 0)
            {
                timeslipsForDay.addAll(gapTimeSlips);
            }
            
            // Add overlaps
            if (Settings.TIMETRACKEROVERLAPWARNINGS.getValueAsBoolean())
            {
                timeslipsForDay.addAll(overlapTimeSlips);
            }
            // The gap and overlap rows were appended at the end of the list, so it is sorted again
            // to place each warning among the day's slips by start time.
            final TimeslipSort comp = new TimeslipSort();
            comp.sort(timeslipsForDay);
        }
        return timeslipsForDay;
    }

    public List<TimeSlipItemSummary> getTimeSlipSummary()
    {
        final List<TimeSlipItemSummary> summary = new ArrayList<TimeSlipItemSummary>();
        for (final TempAgentTimeTracker slip : _timeslips)
        {
            // Slips are grouped by calendar day. Each day is summarised once, on its first slip,
            // and computeTotal then scans every slip again to add up the ones for that day.
            final HDateTime date = slip.getstart().setTimePartZero();
            if(existsInList(summary, date))
                continue;
            
            final TimeSlipItemSummary s = new TimeSlipItemSummary();
            s.setdate(date);
            s.setdesc(date.getDayOfWeekAbbreviate() + " " + HDateTime.DateFormat_MD.format(date));
            computeTotal(_timeslips, s);
            s.setcalculatedmileage(getCalculatedMileage(s.getdate()));
            summary.add(s);
        }
        return summary;
    }

    private Double getCalculatedMileage(final HDateTime dt)
    {
        for(AgentCalculatedMileageSummary item : _calculatedMileageSummary)
        {
            // Dates must match exactly, so service dates are expected to have a zero time part
            // like the summary date. When no entry matches, the mileage is 0.
            if(item.getServiceDate().equals(dt))
                return item.getCalculatedMiles();
        }
        return 0.0;
    }
    
    public List<TempAgentTimeTracker> getDeclinedNVAs(HDateTime date)
    {
        List<TempAgentTimeTracker> declinedNVAs = new ArrayList<TempAgentTimeTracker>(0);
        for(TempAgentTimeTracker nva : _timeslips)
        {
            // Slips flagged with an error are skipped here even though they come from _timeslips;
            // a null date matches every day.
            if (Utilities.toBoolean(nva.geterror()))
                continue;
            if ((date == null || date.isSameDayAs(nva.getstart()))
                    && (nva.getTATT_tstid()!=null && nva.getTATT_tstid().equals(TimeSlipTypes.NonVisitTime.ID))
                    && (nva.getapprovalforNVT() != null 
                            && nva.getapprovalforNVT().equals(NonVisitTimeStatuses.Decline.Code)))
            {
                declinedNVAs.add(nva);
            }
                
        }
        return declinedNVAs;
    }
    
    protected void computeTotal(final List<TempAgentTimeTracker> timeSlips,
            TimeSlipItemSummary summary)
    {
        if (timeSlips == null || timeSlips.size() == 0)
            return;
        
        int warning = TimeTrackerWarningLevels.LEVEL_0.ID;
        List<Integer> visits = new ArrayList<Integer>(0);
        long totalnvt = 0;
        double prodPts = 0;
        double miles = 0;
        double tripfees = 0;
        double nvtQty = 0;
        long totalvt = 0;

        for (TempAgentTimeTracker slip : timeSlips)
        {
            final boolean isNonPayableExcludedTimeslip = isTimeslipANonPayableExcludedType(slip);

            if (slip.getstart().isSameDayAs(summary.getdate()))
            {
                final TimeTrackerWarningLevels wLevel = getWarningLevel(slip);
                if (wLevel != null)
                    warning = Math.max(warning, wLevel.ID);

                // Reference comparison on the type id; this matches by value only if getTATT_tstid
                // returns a primitive or a cached boxed value.
                if (slip.getTATT_tstid() == TimeSlipTypes.NonVisitTime.ID)
                {
                    // Declined non-visit time still raises the warning level above, but it adds no
                    // hours, points, mileage or fees to the day.
                    if (slip.getapprovalforNVT().equals(NonVisitTimeStatuses.Decline.Code))
                        continue;

                    // if the time slip is pay by qty do not count the NVT nvt time in summary
                    if (!Utilities.toBoolean(slip.getnvtpaybyqty()))
                    {
                        totalnvt += slip.getTimeSpanInMilliSeconds();
                    }
                }
                else if(!isNonPayableExcludedTimeslip)
                {
                    totalvt += slip.getTimeSpanInMilliSeconds();
                }
                
                prodPts += slip.getproductivitypoints();

                if(slip.getmileage() != null)
                    miles += slip.getmileage();
                
                if(slip.gettripfees() != null)
                    tripfees += slip.gettripfees();
                
                if (slip.getnvtqty() != null)
                    nvtQty += slip.getnvtqty();

                // A visit is counted once per distinct positive csvid, so several slips for one
                // visit, such as travel plus visit time, give a count of 1.
                if (slip.getcsvid() != null)
                    if (slip.getcsvid().compareTo(0) > 0 && !isNonPayableExcludedTimeslip)
                        if(!visits.contains(slip.getcsvid()))
                            visits.add(slip.getcsvid());
            }
        }

        summary.setvisitcounts(visits.size());
        // Milliseconds are converted to hours, for example 5,400,000 ms becomes 1.5 hours.
        summary.setnvthrs(totalnvt / (3600000.0)); // MILLISECONDS_IN_HOUR
        summary.setvisithrs(totalvt / (3600000.0)); // MILLISECONDS_IN_HOUR
        summary.setprodpts(prodPts);
        summary.setmileage(miles);
        summary.settripfees(tripfees);
        summary.setwarningLevel(warning);
        summary.setnvtqty(nvtQty);
    }

    /**
     * True for "Data Collection Only" service codes and for non payable
     * medical treatment visits; these are not counted in the visit totals
     */
    public static boolean isTimeslipANonPayableExcludedType(TempAgentTimeTracker ts)
    {
        // All three fields must be non-null for a true result. "Data Collection Only" service
        // codes qualify whether or not they are payable; otherwise the slip must be non-payable
        // ('N') and its visit type must match a medical treatment format, compared without regard
        // to case.
        return (ts.getvisitType()!= null && ts.getscdescription()!=null && ts.getpayable()!=null 
        		&& (ts.getscdescription().toUpperCase().contains("DATA COLLECTION ONLY")?true :
        			(ts.getpayable() =='N' && 
        			(ts.getvisitType().toUpperCase().equals(VisitFormat.MEDICAL_TREATMENT.Description.toUpperCase()) 
        			|| ts.getvisitType().toUpperCase().equals(VisitFormat.HOSPICE_MEDICAL_TREATMENT.Description.toUpperCase())))));
    }


    private boolean existsInList(final List<TimeSlipItemSummary> summary, final HDateTime date)
    {
        for(TimeSlipItemSummary slip : summary)
        {
            if(slip.getdate().compareTo(date) == 0)
                return true;
        }
        return false;
    }

    public static TimeTrackerWarningLevels getWarningLevel(final TempAgentTimeTracker timeslip)
    {
        if (timeslip.getprocessed() == null)
        	return null;
        
        SyncProcessedFlags status = SyncProcessedFlags.findByCode(timeslip.getprocessed());
        switch(status)
        {
            case Processed:
                // Processed non-visit time that is still open or was declined is raised to the
                // highest level, the same level as an unprocessed slip.
                if ((timeslip.getTATT_tstid() == TimeSlipTypes.NonVisitTime.ID)
                        && (timeslip.getapprovalforNVT().equals(NonVisitTimeStatuses.Open.Code)
                        || timeslip.getapprovalforNVT().equals(NonVisitTimeStatuses.Decline.Code)) )
                        return TimeTrackerWarningLevels.LEVEL_2;
                return TimeTrackerWarningLevels.LEVEL_0;

                
            case OnDevice: return TimeTrackerWarningLevels.LEVEL_1;
            
            case NotProcessed:return TimeTrackerWarningLevels.LEVEL_2;
            
            // A processed code with no matching case gives no level, and computeTotal then ignores
            // the slip for warnings.
            default: return null;
        }
    }
    
    public static class TimeComparator implements Comparator<TempAgentTimeTracker>, Serializable
    {
        private static final long serialVersionUID = 5456126763123546313L;

        @Override
        public int compare(final TempAgentTimeTracker item1, final TempAgentTimeTracker item2)
        {
            // Compares start times only; slips that start at the same time compare as equal.
            return item1.getstart().compareTo(item2.getstart());
        }
    }

    //===========================================================
    // Nested Classes
    //===========================================================
    
    /**
     * calculate the travel time from the last stop time
     * if enabled so that we can compare the times with existing time slip
     */
    public class VisitDriveTimesGuidance
    {
        /**
         * Settings
         */
        protected boolean _calcDriveTimesFromLastStopTimeEnable = false;
        protected PCState _pcstate;
        protected IDatabase _db;

        /**
         * Constructor
         */
        public VisitDriveTimesGuidance(final PCState pcState, final IDatabase db)
        {
            _db = db;
            _pcstate = pcState;
            commonConstruction();
        }

        /**
         * Initialize the settings and query timeslip table
         * only if settings are enabled
         */
        protected void commonConstruction()
        {
            _calcDriveTimesFromLastStopTimeEnable = getIsCalculateDriveTimesFromLastStopTimeEnabled();

            if (_calcDriveTimesFromLastStopTimeEnable)
            {
                // Populate the timeslip table without fixing date spans
                final TempAgentTimeTrackerQuery timeslipQuery = new TempAgentTimeTrackerQuery(
                        _db, Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean());
                // The shared table is refilled with date spans left unchanged, no matter how the
                // outer helper was built.
                timeslipQuery.populateTable(false);
            }
        }

        /**
         * Check drive time overlaps existing time slips
         */
        public boolean driveTimeOverlapWithExistingTimes(final HDateTime driveTimeStart,
                final HDateTime driveTimeEnd)
        {
            boolean driveTimeInTimeSlip = false;
            TempAgentTimeTracker timeSlip = new TempAgentTimeTracker();
            timeSlip.setstart(driveTimeStart);
            timeSlip.setstop(driveTimeEnd);
            // The id -1 marks the probe slip as having no non-visit time type, so the overlap
            // check treats it as plain time.
            timeSlip.setnvttypeid(-1);//no non visit time type
            
            if (driveTimeStart != null && driveTimeEnd != null)
            {
                // Get time slips that start before the drive time end (driveTimeEnd)
                // excluding this visit's drive times
                List<TempAgentTimeTracker> timeslips = loadTimeSlipsBeforeTimeExcludingThisVisitDriveTimes(driveTimeEnd);
    
                // No slips, or slips that carry errors, are reported as no overlap, so drive time
                // is not blocked in those cases.
                if (timeslips == null || timeslips.isEmpty())
                {
                    driveTimeInTimeSlip = false;
                }
                else if (OverlapHelper.hasError(timeslips))
                {
                    driveTimeInTimeSlip = false;
                }
                else if (_overlapHelper.doesTimeOverlapWithAnyTimeSlips(timeslips, timeSlip).status != ValidationStatus.VALIDATION_OK)
                {
                    driveTimeInTimeSlip = true;
                }
            }
            
            return driveTimeInTimeSlip;
        }
        
        /**
         *  auto drive times
         */
        public TempAgentTimeTracker calculateDriveTimesFromlastStopTime()
        {
            TempAgentTimeTracker dt = null;

            // If driving times are enabled and you enable "Capture visit times to the second" admin setting.
            // Then it is fine for drive time (capture to the second) from start to stop.
            // But visit time should start from the next second, for default check in and check out time.
            // In order for this to work seconds will have to set to zero if auto drive times are captured to the minute.
            final boolean captureToTheSecond = Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean();

            /*
             * default the drive times to the visit begin time
             */
            dt = new TempAgentTimeTracker();
            dt.setTATT_tstid(TimeSlipTypes.Travel.ID);
            // GetVisitBeginEventTime and set default stop time
            // If the visit begin time is null then default to the current time
            HDateTime beginTime = new VisitClockQuery(_db).getEventTime(_pcstate.Visit.getCsvID(), VisitClockEvent.Begin);
            if( beginTime == null)
                beginTime = new HDateTime();
            dt.setstop(beginTime);

            if (captureToTheSecond)
            {
                // Default stop time to the visit begin time minus a second.
                dt.setstop( dt.getstop().add(Calendar.SECOND, -1));
            }

            // Default start time to default stop time
            dt.setstart(dt.getstop());

            final List<TempAgentTimeTracker> timeslips = loadTimeSlipsBeforeTimeExcludingThisVisitDriveTimes(dt.getstop());
            if (timeslips == null || timeslips.size() == 0)
                return dt;

            if (OverlapHelper.hasError(timeslips))
            {
                return dt;
            }

            // Get last time slips stop time
            HDateTime lastStopTime = timeslips.get(timeslips.size() - 1).getstop();

            // Reset the start if the last stop time does not overlap with first auto drive times (drive times stop time)
            if (!OverlapHelper.isTimeOverlapByDate(dt.getstop(), lastStopTime))
            {
                // Get the minutes between auto drive times (drive times stop time) and last stop time
                long minutes = (long) ((dt.getstop().getTime() - lastStopTime.getTime()) / (60.0 * 1000.0));
                // If the minutes span is small then auto calculate the drive times
                if (minutes <= Settings.MAXDRIVETIMEGAPTHRESHOLDINHOURS.getValueAsInt() * 60)
                {
                    // if "Capture to second" add 1 second to the drive times start time
                    dt.setstart(lastStopTime);
                    if (captureToTheSecond)
                    {
                        // Starting one second after the previous stop keeps drive time from
                        // sharing a second with the slip before it.
                        dt.setstart(dt.getstart().add(Calendar.SECOND, 1));
                    }
                }
            }

            // Milliseconds are cleared on both ends; if that moves the start past the stop, both
            // ends fall back to a zero-length span at the visit begin time.
            if (dt.getstart().getMilliseconds() != 0)
            {
                // Never go below seconds
                dt.setstart(dt.getstart().setMilliseconds(0));
                dt.setstop(dt.getstop().setMilliseconds(0));
                if (dt.getstart().after(dt.getstop()))
                {
                    Logger.verbose("VisitClock",
                            "Ignoring auto drive times since they overlap with the visit begin time(1).");
                    dt.setstart(beginTime.setMilliseconds(0));
                    dt.setstop(dt.getstart());
                }
            }

            // Make sure the stop time does not overlap with visit begin time
            if (dt.getstop().after(beginTime))
            {
                Logger.verbose("VisitClock",
                        "Ignoring auto drive times since they overlap with the visit begin time(2).");
                dt.setstart(beginTime.setMilliseconds(0));
                dt.setstop(dt.getstart());

            }

            // if capture time to the second setting is disabled then reset time to the minute
            if (!Settings.CAPTUREVISITTIMESECONDS.getValueAsBoolean())
            {
                dt.setstart(dt.getstart().setSeconds(0));
                dt.setstop(dt.getstop().setSeconds(0));
            }
            return dt;
        }

        /**
         * Load time slips that start before the time passed excluding this visits drive times
         * @param datetime
         * @return  List of TempAgentTimeTracker
         */
        protected List<TempAgentTimeTracker> loadTimeSlipsBeforeTimeExcludingThisVisitDriveTimes(final HDateTime datetime)
        {
            List<TempAgentTimeTracker> timeSlips =
                    new TempAgentTimeTrackerQuery(
                            _db, Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean())
                    .loadAllTimeSlipsBefore(datetime);

            if (timeSlips != null)
            {
                // Search time slips and remove this visits current drive times
                for (TempAgentTimeTracker existingTimeslip : timeSlips)
                {
                    if (existingTimeslip.getcsvid() != null
                            && existingTimeslip.getcsvid().equals(_pcstate.Visit.getCsvID())
                            && existingTimeslip.getTATT_tstid().equals(TimeSlipTypes.Travel.ID))
                    {
                        // Exclude this visit's drive times from the search
                        timeSlips.remove(existingTimeslip);
                        break;
                    }
                }
            }

            return timeSlips;
        }

        //===========================================================
        // Getters/Setters
        //===========================================================

        /**
         * Get if drive times reads from the last stop time in the system
         * @return true if the agent agency has enabled new setting to default stop times
         * for a visits drive times from the last stop time in the system
         */
        public boolean isCalculateDriveTimesFromLastStopTimeEnabled()
        {
            return _calcDriveTimesFromLastStopTimeEnable;
        }

        /**
         * Service code uses to check if payable
         * @return true if drive time settings are enabled and service is payable
         * or non payable time is included in payroll
         */
        protected boolean getIsCalculateDriveTimesFromLastStopTimeEnabled()
        {
            final ServiceCodesQuery serviceCodesQuery = new ServiceCodesQuery(_db);
            boolean payable = false;
            final ServiceCodes serviceCodes = serviceCodesQuery.loadByServiceCodeID(_pcstate.Visit.getServiceCodeID());
            if (serviceCodes != null)
            {
                
                payable = Utilities.toBoolean(serviceCodes.getpayable());
                // Both drive time settings must be on, and the visit's service code must either be
                // payable or non-payable time must be included in payroll. An unknown service code
                // disables the feature.
                if (Settings.COLLECTDRIVETIMES.getValueAsBoolean() &&
                    Settings.DEFAULTSTARTDRIVETOLASTSTOPTIME.getValueAsBoolean())
                {
                    if (payable || Settings.INCLUDENONPAYABLETIMEINPAYROLL.getValueAsBoolean())
                    {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    private class TimeslipOverlapAndGapScan
    {
        protected List<TempAgentTimeTracker> _overlapTimeSlips = new ArrayList<TempAgentTimeTracker>(0);
        protected List<TempAgentTimeTracker> _gapTimeSlips = new ArrayList<TempAgentTimeTracker>(0);
        protected List<TempAgentTimeTracker> _timeslips;

        /**
         * Construct
         * @param timeSlips
         */
        public TimeslipOverlapAndGapScan(final List<TempAgentTimeTracker> timeSlips)
        {
            _timeslips = timeSlips;
        }

        protected void clearOverlapAndGapCache()
        {
            _overlapTimeSlips.clear();
            _gapTimeSlips.clear();
        }
        
        /**
         * Get overlap timeSlips
         */
        public List<TempAgentTimeTracker> getOverlapTimeSlips()
        {
            return _overlapTimeSlips;
        }

        /**
         * Get gap timeSlips 
         */
        public List<TempAgentTimeTracker> getGapTimeSlips()
        {
            return _gapTimeSlips;
        }

        
        /**
         * Scans all the time slips given, populates the overlap and gap time slip lists
         * @param timeSlips
         */
        public void scanForOverlapAndGap(final List<TempAgentTimeTracker> timeSlips)
        {
            int sSize = 0;
            int eSize = 0;
            int eTempSize = 0;
            final List<TempAgentTimeTracker> newTimeSlips = new ArrayList<TempAgentTimeTracker>(0);

            clearOverlapAndGapCache();
            
            eSize = timeSlips.size();
            if (eSize == 0)
                return;

            // Sort by start time first
            final TimeslipSort comp = new TimeslipSort();
            // Sorting in place reorders the caller's list as well; the scan depends on ascending
            // start times so that every later index starts no earlier than the current one.
            comp.sort(timeSlips);

            int start_index;
            int end_index;
            // first find any overlap in timeslips	
            for (sSize = 0; sSize < eSize; sSize++)
            {
                HDateTime curSlipStartDate = null;
                HDateTime curSlipEndDate = null;

                // Get current timeslip from start of list
                final TempAgentTimeTracker curSlip = timeSlips.get(sSize);

                // If current times slip is declined or pay by qty times then no need to check for overlap or gap 
                if (curSlip.isDeclinedNVT() || curSlip.isPayByQtyNVT())
                {
                    continue;
                }
                else
                {
                    // Compare current time slip to one after it ( [start_index] ) 
                    start_index = sSize + 1;
                    end_index = -1;
                }

                // Found time slip range that needs to be check for overlap 
                // between this time slip and all timeslip after it
                boolean nextSliptIsOverlap = true;
                for (eTempSize = start_index; nextSliptIsOverlap && eTempSize < eSize; eTempSize++)
                {
                    // get next time slip range
                    final TempAgentTimeTracker newSlip = timeSlips.get(eTempSize);

                    // Ignore pay by qty or declined time slip warning type times  
                    if (newSlip.isDeclinedNVT() || newSlip.isPayByQtyNVT()
                            || TimeSlipTypes.isWarningType(newSlip.getTATT_tstid()))
                        continue;

                    // If the time slip start date is not between this time slip start and stop times then there is no overlap
                    if (_overlapHelper.validateOverlap(newSlip, curSlip).status != ValidationStatus.VALIDATION_OK)
                    {
                        nextSliptIsOverlap = true;
                    }
                    else
                    {
                        nextSliptIsOverlap = false;
                    }

                    // Current time slip times range end is before the next times slip date range then stop comparing
                    if (!nextSliptIsOverlap)
                    {
                        if (curSlipStartDate != null && curSlipEndDate != null)
                        {
                            // move checker to next 
                            end_index = eTempSize;
                            // save any previous overlapped time slips range
                            newTimeSlips.add(newTimeSlips.size(),
                                    createTimeSlipWarning(TimeSlipTypes.OverlapWarning, curSlipStartDate, curSlipEndDate));
                        }
                        else
                        {
                            //there are no overlaps for this row
                            //the checker will begin here on the next loop
                            end_index = eTempSize;
                        }
                        break;
                    }
                    else
                    {
                        // Current time slip starts time overlaps next 
                        // Set or extend overlap range dates

                        // If current slip range is valid then add to cache
                        if (curSlipStartDate != null && curSlipEndDate != null)
                        {
                            if (newSlip.getstart().compareTo(curSlipEndDate) > 0)
                            {
                                // If the new slip starts outside the current range,
                                // save previous overlap and start a new range
                                newTimeSlips.add(newTimeSlips.size(),
                                        createTimeSlipWarning(TimeSlipTypes.OverlapWarning, curSlipStartDate, curSlipEndDate));
                                // set start range to current timeslip
                                curSlipStartDate = newSlip.getstart();
                                curSlipEndDate = newSlip.getstop();
                            }
                            else
                            {
                                // Set start and end range dates to max earliest start and max latest end dates
                                curSlipStartDate = HDateTime.min(curSlipStartDate, newSlip.getstart());
                                curSlipEndDate = HDateTime.max(curSlipEndDate, newSlip.getstop());
                            }
                        }
                        else
                        {
                            // Set start and end range dates to the new time slip start and end date
                            curSlipStartDate = newSlip.getstart();
                            curSlipEndDate = newSlip.getstop();
                        }

                        // if the new range stop time is after the current timeslip then set as new range max stop time
                        if (newSlip.getstop().compareTo(curSlip.getstop()) > 0)
                        {
                            if (curSlipStartDate != null)
                            {
                                curSlipStartDate = HDateTime.min(curSlipStartDate, newSlip.getstart());
                            }
                            else
                            {
                                curSlipStartDate = newSlip.getstart();
                            }

                            // The range end is set to curSlip's stop, not the later slip's stop,
                            // so the recorded overlap spans only the time covered by both slips.
                            curSlipEndDate = curSlip.getstop();
                            // save any previous overlapped time slips range
                            newTimeSlips.add(newTimeSlips.size(),
                                    createTimeSlipWarning(TimeSlipTypes.OverlapWarning, curSlipStartDate, curSlipEndDate));
                            // Set sub loop to the next times slip position
                            nextSliptIsOverlap = false;
                            end_index = eTempSize;
                        }
                        else
                        {
                            // If overlap actually exists between entries but ends without a gap before end of timeslips list
                            if (eTempSize == (eSize - 1))
                            {
                                // save latest overlapped time slips range
                                newTimeSlips.add(newTimeSlips.size(),
                                        createTimeSlipWarning(TimeSlipTypes.OverlapWarning, curSlipStartDate, curSlipEndDate));
                            }
                            end_index = eTempSize;
                        }
                    }
                }

                // check for a time gap if there are no time conflicts
                if ((end_index != -1) && end_index < eSize)
                {
                    final TempAgentTimeTracker gsTT = timeSlips.get(end_index);

                    // found the difference
                    if (OverlapHelper.isGapInTime(gsTT, curSlip))
                    {
                        // Save gap between current timeslip and next timeslip
                        _gapTimeSlips.add(
                                _gapTimeSlips.size(),
                                createTimeSlipWarning(TimeSlipTypes.GapWarning, curSlip.getstop(),
                                        gsTT.getstart()));
                    }
                }
                
                // When the inner loop stopped at end_index, setting sSize one below it lets the
                // outer increment resume at that slip. Slips that were already covered by a saved
                // overlap range are skipped instead of being scanned again.
                if(end_index!=-1){
                    //continue with the last checked row (the loop increment moves onto it)
                    sSize = end_index - 1;
                }
            }

            // Overlap ranges from separate outer passes can touch or nest, so they are sorted and
            // joined: for example 9:00-9:30 and 9:20-10:00 become one warning for 9:00-10:00,
            // while a later 11:00-11:15 stays a separate warning.
            int overlapSize = newTimeSlips.size();
            // Merge any overlaps into one range
            if (overlapSize > 0)
            {                
                // A single range needs no joining. Below this point newTimeSlips holds at least
                // two entries, so the loop from index 1 and the write on its last pass always run.
                if(overlapSize == 1){
                    _overlapTimeSlips.add(newTimeSlips.get(0));
                }else
                {
                    comp.sort(newTimeSlips);
                    HDateTime combinedStartTime = newTimeSlips.get(0).getstart();
                    HDateTime combinedEndTime = newTimeSlips.get(0).getstop();
                    for (int i = 1; i < overlapSize; i++)
                    {
                        // Check if range overlaps previous range, if so, combine adjacent ranges
                        if(OverlapHelper.isTimeOverlapByDate(newTimeSlips.get(i).getstart(), combinedEndTime))
                        {
                            combinedStartTime = HDateTime.min(combinedStartTime,newTimeSlips.get(i).getstart());
                            combinedEndTime = HDateTime.max(combinedEndTime,newTimeSlips.get(i).getstop());
                        }
                        else
                        {
                            // Found a gap between new overlap ranges
                            // Save previous range and set dates from new range
                            _overlapTimeSlips.add(_overlapTimeSlips.size(),
                                    createTimeSlipWarning(TimeSlipTypes.OverlapWarning, combinedStartTime, combinedEndTime));
                            // Set combined dates to new overlap range
                            combinedStartTime=newTimeSlips.get(i).getstart();
                            combinedEndTime=newTimeSlips.get(i).getstop();
                        }
    
                        // if it is the last row, then merge date range must end with this time slip
                        if (i == (overlapSize - 1))
                        {
                            _overlapTimeSlips.add(_overlapTimeSlips.size(),
                                    createTimeSlipWarning(TimeSlipTypes.OverlapWarning, 
                                            combinedStartTime, combinedEndTime));
                        }
                    }                
                }
            }
        }

        /**
         * Create a viewable time slip warning
         * @param type Time slip type for warning
         * @param startTime Time slip warning start time
         * @param stopTime Time slip warning stop time
         */
        protected TempAgentTimeTracker createTimeSlipWarning(final TimeSlipTypes type, 
                final HDateTime startTime, final HDateTime stopTime)
        {
            final TempAgentTimeTracker gsTT = new TempAgentTimeTracker();
            // Add description, set id and add dates
            gsTT.setTATT_description(type.Description);
            gsTT.setTATT_tstid(type.ID);
            gsTT.setstart(startTime);
            gsTT.setstop(stopTime);
            return gsTT;
        }

    }

    //===========================================================
    // Nested Types
    //===========================================================

    protected static class TimeslipSort implements Comparator<TempAgentTimeTracker>
    {
        /**
         * Sorts TimeSlip list
         * @param timeSlips
         */
        public void sort(final List<TempAgentTimeTracker> timeSlips)
        {
            Collections.sort(timeSlips, this);
        }
        
        @Override
        public int compare(TempAgentTimeTracker ts1, TempAgentTimeTracker ts2)
        {
            int returnval = 0;

            returnval = ts1.getstart().compareTo( ts2.getstart());

            // Tie-breaks for slips that share a start time: real slips are ordered by stop time
            // and then by type id, while warning rows are ordered by type id and then by stop
            // time. Real slips and warnings with the same start therefore have a fixed order after
            // the re-sort.
            if (returnval == 0)
            {
                if (!TimeSlipTypes.isWarningType(ts1.getTATT_tstid())
                        && !TimeSlipTypes.isWarningType(ts2.getTATT_tstid()))
                {
                    returnval = ts1.getstop().compareTo(ts2.getstop());
                    if (returnval == 0)
                        returnval = ts1.getTATT_tstid() - ts2.getTATT_tstid();
                }
                else
                {
                    // Warning time slips are sorted by time slip type id and then end time.
                    returnval = ts1.getTATT_tstid() - ts2.getTATT_tstid();
                    if (returnval == 0)
                        returnval = ts1.getstop().compareTo( ts2.getstop());
                }
            }

            return returnval;
        }
    }
}
