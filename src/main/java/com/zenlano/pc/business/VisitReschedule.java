package com.zenlano.pc.business;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FSAuthorizationsQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.FSAuthorizations;
import java.util.Calendar;

/**
 * Computes once, at construction, whether the current visit can be moved and the inclusive date
 * window it may move into. Callers read the getters; nothing recalculates later.
 */
public class VisitReschedule
{    
	public static final String MESSAGE_CANNOTRESCHEDULE_PAST_HOSPICESOC = "The visit may not be rescheduled past the date of the soc visit. This visit must be missed.";
	public static final String MESSAGE_CANNOTRESCHEDULE_PAST_EOE = "The visit may not be rescheduled after the EOE date. This visit must be missed.";
	public static final String MESSAGE_CANNOTRESCHEDULE_OUTSIDE_OF_MEDICAREWEEK = "This visit cannot be rescheduled outside of its original ordered week. This visit must be missed.";
	public static final String MESSAGE_CANNOTRESCHEDULE_OUTSIDE_OF_ORDERED_FREQUENCY = "This visit cannot be rescheduled outside of its ordered frequency. This visit must be missed.";
	public static final String MESSAGE_CANNOTRESCHEDULE_OUTSIDE_OF_FUNDINGAUTHORIZATION = "This visit cannot be rescheduled outside the funding source's authorization dates. This visit must be missed.";
	public static final String MESSAGE_CANNOTRESCHEDULE_PAST_SOE = "The visit may not be rescheduled past the start of episode date. This visit must be missed.";
	
    protected BaseDataSource _ds = null;
    protected IDatabase _db = null;
    protected PCState _pcstate = null;
    protected CalendarEpisode _calendarEpisode = null;
    protected EpisodeDatesModel _episodeDatesModel = null;
    protected HDateTime _startOfMedicareWeek = null;
    protected HDateTime _endOfMedicareWeek = null;
    protected HDateTime _minRescheduleDate = null;
    protected HDateTime _maxRescheduleDate = null;
    protected String _rescheduleErrorMsg = "";
    protected boolean _canReschedule = false;
    protected boolean _invalidFSA = false;
    
    
    public VisitReschedule(BaseDataSource ds, IDatabase db, PCState pcstate, CalendarEpisode calendarEpisode, EpisodeDatesModel episodeDatesModel)
    {
        _ds = ds;
        _db = db;
        _pcstate = pcstate;
        _calendarEpisode = calendarEpisode;
        _episodeDatesModel = episodeDatesModel;
        // Runs in the constructor, so every collaborator above must be assigned first;
        // _pcstate.Visit and _pcstate.Episode must already be loaded.
        calcRangeCanRescheduleDates();
    }
    
    public HDateTime getStartOfMedicareWeek() { return _startOfMedicareWeek; }
    public HDateTime getEndOfMedicareWeek() { return _endOfMedicareWeek; }
    public HDateTime getMinReschedDate() { return _minRescheduleDate; }
    public HDateTime getMaxRescheduleDate() { return _maxRescheduleDate; }
    public boolean getCanReschedule() {return _canReschedule; }
    public String getRescheduleErrorMessage() { return _rescheduleErrorMsg; }
    
    /**
     * Each check below runs only while canMove is still true, so the first failing rule decides
     * _rescheduleErrorMsg. On failure the min and max dates stay null.
     */
    protected void calcRangeCanRescheduleDates()
    {
    	HDateTime today = new HDateTime().setTimePartZero();
        calculateMedicareWeekForDate(_pcstate.Visit.getVisitDate());

        CalendarEpisode calEpi = _calendarEpisode;
        // Falls back to a fresh CalendarEpisode when none was passed in.
        if (calEpi == null) calEpi = new CalendarEpisode(_db, _pcstate);  
        HDateTime soe = calEpi.getCurrentStartOfEpisodeDate();
        // Use the calculated EOE date.
        HDateTime eoe = calEpi.getCurrentEndOfEpisodeDate();
        boolean hasAuth = false;
        HDateTime authStartDate = null;
        HDateTime authEndDate = null;
        
        // find if the current visit has an authorization
        FSAuthorizationsQuery authQ = new FSAuthorizationsQuery(_db);
        FSAuthorizations fsa = authQ.loadBy(_pcstate.Episode.getEpiID(), _pcstate.Visit.getFSHeaderID(), WorkflowType.PRIVATE_INSURANCE);
        if (fsa != null)
        {
        	// An authorization without dates makes the visit not reschedulable
        	HDateTime tempStartDate = fsa.getstartdate();
        	HDateTime tempEndDate = fsa.getenddate();
        	// An authorization with a missing start or end date ends the calculation here: no
        	// range is set and the error message stays empty.
        	if (tempStartDate == null || tempEndDate == null) {
        		_invalidFSA = true;
                _canReschedule = false;
                return;
        	}
        	authStartDate = tempStartDate.setTimePartZero();
        	authEndDate = tempEndDate.setTimePartZero();        	
            hasAuth = true;
        } 
        
        VisitFormat visitFormat = _pcstate.Visit.getVisitFormat();
        boolean isAddOnVisit = visitFormat.isAddOnVisitFormat();
        boolean isHospSoc = visitFormat.equals(VisitFormat.HOSPICE_SOC);
        boolean isHospNurseVisit = visitFormat.equals(VisitFormat.HOSPICE_NURSE_PRACTITIONER_VISIT);
        boolean isSocVisit = !isHospSoc && visitFormat.isSOCVisitFormat();
        boolean isRecertTransitionVisitFormat = visitFormat.isRecertTransitionFormat();
        boolean isHospTransitionVisit = visitFormat.isHospiceTransitionFormat();
        boolean isInitiationVisit = visitFormat.isInInitiationVisitFormatSet();
        boolean isRapidSubVisit = visitFormat.isRapidSubVisitFormat();
        boolean isHospicePhysicianVisit = visitFormat.equals(VisitFormat.HOSPICE_PHYSICIAN_VISIT);
        boolean isRecertFormat = visitFormat.isRecertVisitFormat();
        
        boolean hasEOE = eoe != null;
        boolean canMove = true;
        HDateTime minRange = null;
        HDateTime maxRange = null;
        HDateTime socDate = null;
        // Add-on and hospice SOC visits skip the EOE limit only when no EOE exists; every other
        // format starts out limited. For example, with an EOE present an add-on visit stays capped
        // by it.
        boolean noEOELimitForVisit = isAddOnVisit || isHospSoc ? !hasEOE : false ;
        
        // SocVisit, Initiation and Rapid Sub require no EOE limit
        if (!isAddOnVisit && !isHospSoc && (isSocVisit || isInitiationVisit || isRapidSubVisit))
        {
            noEOELimitForVisit = true;
        }
        
        // By default, minrange starts at today or the start of the medicare week, whichever is later.
        minRange = new HDateTime(Math.max(_startOfMedicareWeek.getTime(),today.getTime()));
        
        // SOC visits cannot be moved before the latest initiation visit.
        if (visitFormat.isSOCVisitFormat())
        {
            PatientCalendarQuery query = new PatientCalendarQuery(_db);
            HDateTime maxInitIntakeDate = query.getMaxInitiationVisitDate(_pcstate.Episode.getEpiID());
            if (maxInitIntakeDate != null) 
                minRange = new HDateTime(Math.max(minRange.getTime(), maxInitIntakeDate.getTime()));            
        }  

        // All other visits cannot be moved before the SOE.
        if (!isSocVisit && !isRecertTransitionVisitFormat && !isInitiationVisit && !isHospNurseVisit && !isHospicePhysicianVisit)
        {        
            // Assumes the episode always has a start date; a null soe would throw here.
            minRange = new HDateTime(Math.max(minRange.getTime(), soe.getTime()));
        }

        // HospiceStart limit for the minrange date.
        // Rule does not apply to hospice Transition Visit.
        if (!isHospTransitionVisit) 
        {
            HDate hstartDate = _pcstate.Episode.getHchbStartDate();
            if (hstartDate != null
                    && hstartDate.after(HDate.valueOf(minRange))) {
                // Raises the minimum to the episode start date at midnight when that date is later
                // than the current minimum.
                minRange = new HDateTime(hstartDate, 0, 0, 0);
            }
        }
        
        // Recert format + EOE -> Range from EOE-4
        if(isRecertFormat && eoe != null){
        	// field 5 is the day field
        	HDateTime eoeMinusDays = eoe.add(Calendar.DATE, -4);
        	if(minRange.compareTo(eoeMinusDays) < 0){
                minRange = eoeMinusDays;
            }
        }
        
        //If Recert/Late Comp Visit, then we cannot reschedule past the SOE of a newly Recert'd episode
        if (isRecertTransitionVisitFormat)
        {
            // If the visit date is past the SOE...don't allow rescheduling
            canMove = minRange.compareTo(soe) < 0 ||
                        (minRange.equals(soe) && !minRange.equals(_pcstate.Visit.getVisitDate()));

            if (!canMove)
            {
                _rescheduleErrorMsg = MESSAGE_CANNOTRESCHEDULE_PAST_SOE;
            }
        }
        else
        // If intake/rapid sub visit(ACUTE/HOSPICE), then we cannot reschedule past the SocDate of newly SOC'd episodes
        if (isInitiationVisit)
        {
            PatientCalendarQuery pcQueries = new PatientCalendarQuery(_db);
            
            socDate = pcQueries.getSOCVisitDate(_pcstate.Episode.getEpiID());
            if (socDate != null)
            {
                // If the visit date is past the SOC date...don't allow rescheduling
                canMove = 
                       minRange.compareTo(socDate) < 0 ||
                       (minRange.equals(socDate) && !minRange.equals(_pcstate.Visit.getVisitDate()));

                if (!canMove)
                {
                    _rescheduleErrorMsg = MESSAGE_CANNOTRESCHEDULE_PAST_HOSPICESOC;
                }
            }
        }

        // If the current visit is before the EOE...do not allow rescheduling past the EOE Date.
        if (canMove && !noEOELimitForVisit)
        {
        	if(hasEOE)
        	{
        		canMove = minRange.compareTo(eoe) < 0 || (minRange.equals(eoe) && !minRange.equals(_pcstate.Visit.getVisitDate()));
        	}        	
            if (!canMove)
            {
                _rescheduleErrorMsg = MESSAGE_CANNOTRESCHEDULE_PAST_EOE;
            }
        }
        
        // Without hospice frequency by month, the visit stays within its medicare week.
        if (canMove && canRescheduleHospiceFrequencyByMonth() == false)
        {
            // Do not allow rescheduling outside of the original medicare week (SUN-SAT) that contains the original visit date.
        	canMove = minRange.compareTo(_endOfMedicareWeek) < 0 || (minRange.equals(_endOfMedicareWeek) && !minRange.equals(_pcstate.Visit.getVisitDate()));

            if (!canMove)
            {
                _rescheduleErrorMsg = MESSAGE_CANNOTRESCHEDULE_OUTSIDE_OF_MEDICAREWEEK;
            }
        }
        
        if (canMove && canRescheduleHospiceFrequencyByMonth())
        {
            canMove = visitDateWithinPermittedMonthlyRescheduleDateRange();
            if (!canMove)
            {
                _rescheduleErrorMsg = MESSAGE_CANNOTRESCHEDULE_OUTSIDE_OF_ORDERED_FREQUENCY;
            }
        }
        
        // If there is an authorization, set our min and max date to fall within that auth range.
        if (canMove && hasAuth && authStartDate != null)
        {
        	// Narrows the minimum to the authorization start before testing it against the
        	// authorization end.
        	minRange = new HDateTime(Math.max(authStartDate.getTime(), minRange.getTime()));
        	canMove = minRange.compareTo(authEndDate) < 0 || (minRange.equals(authEndDate) && !minRange.equals(_pcstate.Visit.getVisitDate()));

            if (!canMove)
            {
                _rescheduleErrorMsg = MESSAGE_CANNOTRESCHEDULE_OUTSIDE_OF_FUNDINGAUTHORIZATION;
            }
        }
        
        if (canMove)
        {
            _minRescheduleDate = minRange;

            // Calculate our max reschedule date.
            if (isRecertTransitionVisitFormat)
            {
                // If recert transition, daterange must be between visit, and SOE or end of medicare week
                maxRange = new HDateTime(Math.min(_endOfMedicareWeek.getTime(),
                        soe.getTime()));
            }
            else
            if (isInitiationVisit && socDate!=null)
            {
                // If initiation visit, daterange must be between visit, and SocDate or end of medicare week
                maxRange = new HDateTime(Math.min(_endOfMedicareWeek.getTime(), socDate.getTime()));
            }
            else
            {
                if (noEOELimitForVisit || (eoe == null))
                {
                    maxRange = _endOfMedicareWeek;
                }
                else
                {
                    maxRange = new HDateTime(Math.min(_endOfMedicareWeek.getTime(), eoe.getTime()));
                }
            }
         
            // If there is an authorization, we need to re-check our min and max date.
            if (hasAuth)
            {
            	// Clamps the range to the authorization again. minRange was already raised to
            	// authStartDate, so this first test normally has no effect.
            	if (_minRescheduleDate.compareTo(authStartDate) < 0)
                    _minRescheduleDate = authStartDate;
            	if (maxRange.compareTo(authEndDate) > 0)
                    maxRange = authEndDate;
            }

            _maxRescheduleDate = maxRange;
        }
        
        _canReschedule = canMove;
    }
    
    
    /**
     * Sets the week as Sunday (day 1) through Saturday. For example, a Wednesday (day 4) moves
     * back 3 days to Sunday, and the week ends 6 days after that.
     */
    protected void calculateMedicareWeekForDate(HDateTime targetDate) {
        int dayOfWeek = targetDate.getDayOfWeek();
        if (dayOfWeek == 1) {
            _startOfMedicareWeek = targetDate;
        } else {
            // field 5 is the day field
            _startOfMedicareWeek = targetDate.add(Calendar.DATE, (dayOfWeek - 1) * -1);
        }
        _endOfMedicareWeek = _startOfMedicareWeek.add(Calendar.DATE, 6);
    }
    
    public boolean canRescheduleHospiceFrequencyByMonth()
    {
        return _pcstate.Episode.isHospiceServiceLine() && _pcstate.Visit.getEnableHospiceFrequencyByMonth();
    }

    /**
     * Passes when the visit date is on or after the first of the current month and on or before
     * the episode end. It fails when the visit is today and today is also the earlier of the EOE
     * and the month end, since no later day would remain.
     */
    private boolean visitDateWithinPermittedMonthlyRescheduleDateRange()
    {
    	HDateTime today = new HDateTime().setTimePartZero();
        HDateTime visitDate = _pcstate.Visit.getVisitDate();
        HDateTime minimumDateOfEndOfEpisodeDateAndEndOfMonthDate = _episodeDatesModel.getMinimumDateOfEndOfEpisodeDateAndEndOfMonthDate(visitDate);
        HDateTime endOfEpisodeDate = _episodeDatesModel.getEndOfEpisodeDate();
        boolean isVisitDateWithinValidDateRange = visitDate.isSameDayOrAfter(HDateTime.getFirstDayOfMonth(today)) && visitDate.isSameDayOrBefore(endOfEpisodeDate);
        boolean isVisitDateEqualToTodayAndEndOfEpisodeDateAndEndOfMonthDate = visitDate.isSameDayAs(today) && visitDate.isSameDayAs(minimumDateOfEndOfEpisodeDateAndEndOfMonthDate);

        if (isVisitDateWithinValidDateRange && !isVisitDateEqualToTodayAndEndOfEpisodeDateAndEndOfMonthDate)
            return true;

        return false;
    }
    
    
    
}
