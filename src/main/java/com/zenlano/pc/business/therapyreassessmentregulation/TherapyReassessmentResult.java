package com.zenlano.pc.business.therapyreassessmentregulation;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper.MessageAlertsMultipleDiscipline;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper.MessageAlertsSingleDiscipline;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper.ReassessmentVisitNumberRange;
import com.zenlano.pc.business.therapyreassessmentregulation.TherapyReassessmentHelper.TherapyReassessmentState;
import com.zenlano.pc.constants.CalendarStatus;
import com.zenlano.pc.constants.TherapyReassessmentMode;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.interfaces.lw.TherapyVisitsCount;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the reassessment findings for one discipline: one slot for each 30-day variant and lists
 * for 13th and 19th visits, which may hold entries without a visit but with a message.
 */
public class TherapyReassessmentResult 
{
    public final TherapyReassessmentMode Mode;
    public final TherapyVisitsCount VisitCountManager;
    
    /**
     * The slot and list references are final; their contents are changed in place through clear
     * and set.
     */
    public final TherapyReassessmentInfo _30DayVisit = new TherapyReassessmentInfo();
    public final TherapyReassessmentInfo _30DayVisit2015 = new TherapyReassessmentInfo();
    public final List<TherapyReassessmentInfo> _13thVisitList = new ArrayList<TherapyReassessmentInfo>(0);
    public final List<TherapyReassessmentInfo> _19thVisitList = new ArrayList<TherapyReassessmentInfo>(0);
    
    public final String DisciplineCode;

    public TherapyReassessmentResult(final String disciplinecode, final TherapyVisitsCount visitcountmanager, final TherapyReassessmentMode mode)
    {
    	DisciplineCode = disciplinecode;
    	VisitCountManager = visitcountmanager;
    	Mode = mode;
    }

    /**
     * Searches for and returns the 13th or 19th reassessment passed in that contains a CalendarVisit whose csvid=CSVID or
     * has a null CalendarVisit
     * @param resultList
     * @param csvid
     * @return <b>null</b> if <b>resultList</b> contains no entry without a CalendarVisit and no CalendarVisit whose
     * <b>ScheduledCsvid</b> = <b>csvid</b>.
     */
    public TherapyReassessmentInfo findByCsvid(final List<TherapyReassessmentInfo> resultList, final int csvid)
    {
        for (final TherapyReassessmentInfo trinfo : resultList)
        {
            // An entry without a visit is returned at once, even if a later entry has a matching
            // ScheduledCsvid, so list order decides the result.
            if (!trinfo.hasVisit()) return trinfo;   //This is so there is at least 1 reassessment returned in each resultlist
            if (trinfo.Visit.ScheduledCsvid == csvid ) return trinfo;
        }

        return null;
    }
    
    /**
     * Searches for and returns the 13th or 19th reassessment whose CalendarVisit has the visit number determined
     * from <b>minvisitnumber</b> and <b>maxvisitnumber</b>
     * @param reassessmenttype
     * @param minvisitnumber
     * @param maxvisitnumber
     * @return <b>null</b> if <b>reassessmenttype</b> is not <b>THIRDTEENTH/NINETEENTH</b> or no matching entry is found.
     */
    public final TherapyReassessmentInfo findByVisitNumber(final TherapyReassessmentType reassessmenttype,
    		                                      final int minvisitnumber,
    		                                      final int maxvisitnumber)
    {
    	if (reassessmenttype != TherapyReassessmentType.THIRDTEENTH && reassessmenttype != TherapyReassessmentType.NINETEENTH) return null;
    	
    	final List<TherapyReassessmentInfo> resultList = reassessmenttype == TherapyReassessmentType.THIRDTEENTH ? _13thVisitList : _19thVisitList;
    	
    	// An empty list returns null before the visit number is computed.
    	if (resultList.size() == 0) return null;
    	
    	// The target number comes from the helper, not from the caller's min or max directly.
    	final int determinedvisitnumber = TherapyReassessmentHelper.determineVisitNumber(reassessmenttype, minvisitnumber, maxvisitnumber);

    	for (final TherapyReassessmentInfo trinfo : resultList)
        {
        	//Entries without an associated CalendarVisit are skipped
            if (!trinfo.hasVisit()) continue;
            
            if (trinfo.Visit.getVisitNumber() == determinedvisitnumber) return trinfo;
        }
 
        return null;
    }
    
/**
 * Returns the 13th reassessment warning text for the visit with <b>csvid</b>,
 * or an empty string if no warning applies.
 * @param csvid
 * @return
 */
    public String get13thReassessmentWarningText(final int csvid)
    {
    	final TherapyReassessmentInfo trinfo = findByCsvid(_13thVisitList, csvid);
        if (trinfo == null) return ""; //There is no info -- this shouldnt happen

        //If there is no visit and there is only a NotMet or NotScheduled message, then there are no/not enough 13th visits
    	if (!trinfo.hasVisit() && (trinfo.Message.contains(TherapyReassessmentState.NotMet.Description) || trinfo.Message.contains(TherapyReassessmentState.NotScheduled.Description)))
    	{
            return Mode == TherapyReassessmentMode.MultiDiscipline ?
            	           MessageAlertsMultipleDiscipline.THIRDTEENTH_VISITNUMBER_MAX_ALERT.Description :
                           MessageAlertsSingleDiscipline.THIRDTEENTH_VISITNUMBER_MAX_ALERT.Description;
    	}

        // A visitless entry with any other message gets no warning.
        if (!trinfo.hasVisit()) return "";
    	
        //Only visits within the warning range get a warning
        final int visitnumber = trinfo.Visit.getVisitNumber();
        
        // Visit numbers outside MIN..MAX give no warning; inside, only MIN, MIDDLE and MAX have
        // alert texts, any other number falls through to an empty string.
        if (visitnumber < ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber ||
        	visitnumber > ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) return "";
        
        // Multi-discipline texts are returned without the rural suffix.
        if (Mode == TherapyReassessmentMode.MultiDiscipline)
        {
	        if (visitnumber == ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber) return MessageAlertsMultipleDiscipline.THIRDTEENTH_VISITNUMBER_MIN_ALERT.Description;
	        if (visitnumber == ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIDDLE.VisitNumber) return MessageAlertsMultipleDiscipline.THIRDTEENTH_VISITNUMBER_MIDDLE_ALERT.Description;
	        if (visitnumber == ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) return MessageAlertsMultipleDiscipline.THIRDTEENTH_VISITNUMBER_MAX_ALERT.Description;
        }
        else
        {
	        String returnWarningMessage = "";
	        if (visitnumber == ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber) returnWarningMessage = MessageAlertsSingleDiscipline.THIRDTEENTH_VISITNUMBER_MIN_ALERT.Description;
	        else if (visitnumber == ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIDDLE.VisitNumber) returnWarningMessage = MessageAlertsSingleDiscipline.THIRDTEENTH_VISITNUMBER_MIDDLE_ALERT.Description;
	        else if (visitnumber == ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber) returnWarningMessage =MessageAlertsSingleDiscipline.THIRDTEENTH_VISITNUMBER_MAX_ALERT.Description;
	        else returnWarningMessage = "";
	        // The " - Rural" suffix is added only when a warning was chosen and only in
	        // SingleDisciplineRural mode; plain single-discipline text is left as is.
	        if (!Utilities.isNullOrEmpty(returnWarningMessage))//Append the warning message with whether or not this is rural or not
	        {
	        	returnWarningMessage = Mode == TherapyReassessmentMode.SingleDisciplineRural ? returnWarningMessage + " - Rural" : returnWarningMessage;
	        }
	        return returnWarningMessage;
        }
        
        return "";
    }
    
    
/**
 * Returns the 19th reassessment warning text for the visit with <b>csvid</b>,
 * or an empty string if no warning applies.
 * @param csvid
 * @return
 */
    public String get19thReassessmentWarningText(final int csvid)
    {
    	final TherapyReassessmentInfo trinfo = findByCsvid(_19thVisitList, csvid);
        if (trinfo == null) return ""; //There is no info -- this shouldnt happen

        //If there is no visit and there is only a NotMet or NotScheduled message, then there are no/not enough 19th visits
    	if (!trinfo.hasVisit() && (trinfo.Message.contains(TherapyReassessmentState.NotMet.Description) || trinfo.Message.contains(TherapyReassessmentState.NotScheduled.Description)))
    	{
            return Mode == TherapyReassessmentMode.MultiDiscipline ?
            	           MessageAlertsMultipleDiscipline.NINETEENTH_VISITNUMBER_MAX_ALERT.Description :
                           MessageAlertsSingleDiscipline.NINETEENTH_VISITNUMBER_MAX_ALERT.Description;
    	}

        if (!trinfo.hasVisit()) return "";

        //Only visits within the warning range get a warning
        final int visitnumber = trinfo.Visit.getVisitNumber();
        
        if (visitnumber < ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber ||
        	visitnumber > ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) return "";
        
        if (Mode == TherapyReassessmentMode.MultiDiscipline)
        {
	        if (visitnumber == ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber) return MessageAlertsMultipleDiscipline.NINETEENTH_VISITNUMBER_MIN_ALERT.Description;
	        if (visitnumber == ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIDDLE.VisitNumber) return MessageAlertsMultipleDiscipline.NINETEENTH_VISITNUMBER_MIDDLE_ALERT.Description;
	        if (visitnumber == ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) return MessageAlertsMultipleDiscipline.NINETEENTH_VISITNUMBER_MAX_ALERT.Description;
        }
        else 
        {
        	String returnWarningMessage = "";
        	if (visitnumber == ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber) returnWarningMessage = MessageAlertsSingleDiscipline.NINETEENTH_VISITNUMBER_MIN_ALERT.Description;
            else if (visitnumber == ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIDDLE.VisitNumber) returnWarningMessage = MessageAlertsSingleDiscipline.NINETEENTH_VISITNUMBER_MIDDLE_ALERT.Description;
            else if (visitnumber == ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber) returnWarningMessage = MessageAlertsSingleDiscipline.NINETEENTH_VISITNUMBER_MAX_ALERT.Description;
            else returnWarningMessage = "";
            // Same rule as the 13th: suffix only on a non-empty warning in SingleDisciplineRural
            // mode.
            if (!Utilities.isNullOrEmpty(returnWarningMessage))//Append the warning message with whether or not this is rural or not
	        {
	        	returnWarningMessage = Mode == TherapyReassessmentMode.SingleDisciplineRural ? returnWarningMessage + " - Rural" : returnWarningMessage;
	        }
        	return returnWarningMessage;
        }
        
        return "";
    }

/**
 * Returns the 30 Day reassessment warning text with the date 29 days after the last assessment,
 * or an empty string if there is no last assessment date.
 * @return
 */
	public String get30DayReassessmentWarningText(final int csvid)
	{
        if (VisitCountManager.getlastassessmentdate() != null)
        {
            // 29 days after the last assessment date,
            // e.g. a date one day on gives 30 days counting the assessment day itself.
            final HDateTime thirtieth = VisitCountManager.getlastassessmentdate().add(Calendar.DATE, 29);

            final String thirtiethdate = HDateTime.DateFormat_MDY.format(thirtieth);

            return String.format("%s %s?", MessageAlertsMultipleDiscipline.THIRTY_DAY_ALERT.Description, thirtiethdate);
        }
        
        return "";
	}

    public String get30DayReassessmentWarningText2015(final int csvid)
    {
        if (VisitCountManager.getlastassessmentdate() != null)
        {
            // Same call as the older variant but with 30 days added, so this warning date falls
            // one day later than get30DayReassessmentWarningText.
            final HDateTime thirtieth = VisitCountManager.getlastassessmentdate().add(Calendar.DATE, 30);

            final String thirtiethdate = HDateTime.DateFormat_MDY.format(thirtieth);

            return String.format("%s %s?", MessageAlertsMultipleDiscipline.THIRTY_DAY_ALERT.Description, thirtiethdate);
        }

        return "";
    }

    public boolean show13thWarningText(final int csvid){ return showWarningText(TherapyReassessmentType.THIRDTEENTH, csvid); }
    public boolean show19thWarningText(final int csvid){ return showWarningText(TherapyReassessmentType.NINETEENTH, csvid); }
    public boolean show30DayWarningText(final int csvid){ return showWarningText(TherapyReassessmentType.THIRTY_DAY,csvid); }
    public boolean show30DayWarningText2015(final int csvid){ return showWarningText(TherapyReassessmentType.THIRTY_DAY_2015,csvid); }

    private boolean showWarningText(final TherapyReassessmentType reassessmenttype, final int csvid)
    {
    	// Any other reassessment type never shows a warning.
    	if (reassessmenttype != TherapyReassessmentType.THIRTY_DAY &&
    		reassessmenttype != TherapyReassessmentType.THIRTY_DAY_2015 &&
    		reassessmenttype != TherapyReassessmentType.THIRDTEENTH &&
    		reassessmenttype != TherapyReassessmentType.NINETEENTH) return false;

    	if (reassessmenttype == TherapyReassessmentType.THIRTY_DAY_2015)
        {
            // With a visit present only that visit's csvid shows the warning; the message is then
            // ignored.
            if (_30DayVisit2015.hasVisit()) return _30DayVisit2015.Visit.ScheduledCsvid == csvid;

            //No 30-Days visit in range and what we have is a NotScheduled or NotMet message
            return !Utilities.isNullOrEmpty(_30DayVisit2015.Message) &&
                    (_30DayVisit2015.Message.contains(TherapyReassessmentState.NotScheduled.Description) ||
                            _30DayVisit2015.Message.contains(TherapyReassessmentState.NotMet.Description));
        }

    	//Return directly for the 30-Days since there can only be 1
    	if (reassessmenttype == TherapyReassessmentType.THIRTY_DAY)
    	{
    		if (_30DayVisit.hasVisit()) return _30DayVisit.Visit.ScheduledCsvid == csvid;

    		//No 30-Days visit in range and what we have is a NotScheduled or NotMet message
    		return !Utilities.isNullOrEmpty(_30DayVisit.Message) &&
    			    (_30DayVisit.Message.contains(TherapyReassessmentState.NotScheduled.Description) ||
    				 _30DayVisit.Message.contains(TherapyReassessmentState.NotMet.Description));
    	}

    	// Only THIRDTEENTH and NINETEENTH reach here, so any non-13th type uses the 19th list.
    	final TherapyReassessmentInfo trinfo = findByCsvid(reassessmenttype == TherapyReassessmentType.THIRDTEENTH ? _13thVisitList : _19thVisitList, csvid);
    	if (trinfo != null)
    	{
        	// Any visit makes the warning show, even if its ScheduledCsvid differs from csvid,
        	// because findByCsvid can return an entry without checking it.
        	if (trinfo.hasVisit())  return true; //There is a 13th/19th visit so the warning should show
        	
        	//No 13th/19th visit but what we have is a NotScheduled or NotMet message
    		if (!Utilities.isNullOrEmpty(trinfo.Message) && 
    			 (trinfo.Message.contains(TherapyReassessmentState.NotScheduled.Description) || 
    			  trinfo.Message.contains(TherapyReassessmentState.NotMet.Description)))		 
    				 return true;
    	}
    	return false;
    }
    
    /**
     * Returns the 13th reassessment with the greatest visit number within the 13th visit number range
     * @return <b>null</b> if <b>_13thVisitList</b> is empty or has no such entry; the only entry if it holds just one.
     */
    public final TherapyReassessmentInfo getMax13thVisit()
    {
        return getMax13thOr19thVisit(TherapyReassessmentType.THIRDTEENTH);
    }
    
    /**
     * Returns the 19th reassessment with the greatest visit number within the 19th visit number range
     * @return <b>null</b> if <b>_19thVisitList</b> is empty or has no such entry; the only entry if it holds just one.
     */
    public final TherapyReassessmentInfo getMax19thVisit()
    {
        return getMax13thOr19thVisit(TherapyReassessmentType.NINETEENTH);
    }
    
    
    private final TherapyReassessmentInfo getMax13thOr19thVisit(final TherapyReassessmentType reassessmenttype)
    {
    	// Only THIRDTEENTH and NINETEENTH have lists; other types return null.
    	if (reassessmenttype != TherapyReassessmentType.THIRDTEENTH && reassessmenttype != TherapyReassessmentType.NINETEENTH) return null;
    	
    	final List<TherapyReassessmentInfo> result = reassessmenttype == TherapyReassessmentType.THIRDTEENTH ? _13thVisitList : _19thVisitList;
    	final int minvisitnumber = reassessmenttype == TherapyReassessmentType.THIRDTEENTH ? ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MIN.VisitNumber : 
    		                                                                                 ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MIN.VisitNumber;
    	final int maxvisitnumber = reassessmenttype == TherapyReassessmentType.THIRDTEENTH ? ReassessmentVisitNumberRange.THIRDTEENTH_VISITNUMBER_MAX.VisitNumber : 
    		                                                                                 ReassessmentVisitNumberRange.NINETEENTH_VISITNUMBER_MAX.VisitNumber;

        // An empty list gives null.
        if (result.size() <= 0) return null;
        // A single entry is returned unchecked: it may have no visit or a visit number outside the
        // range, unlike entries picked by the loop below.
        if (result.size() == 1) return result.get(0);

        TherapyReassessmentInfo max13or19visit = null;
        for (final TherapyReassessmentInfo trinfo : result)
        {
        	if (!trinfo.hasVisit()) continue;
        	if (trinfo.Visit.getVisitNumber() < minvisitnumber || trinfo.Visit.getVisitNumber() > maxvisitnumber) continue;
        	// Strictly greater is required to replace the current pick, so among equal visit
        	// numbers the first one in list order is kept.
        	if (max13or19visit != null && trinfo.Visit.getVisitNumber() <= max13or19visit.Visit.getVisitNumber()) continue;
            max13or19visit = trinfo;
        }
        return max13or19visit;
    }

	public static class TherapyReassessmentInfo
	{
		public CalendarVisit Visit; //The actual visit as scheduled on the calendar (it could be in the database or not)
		public TherapyReassessmentType Type; //The determined reassessment based on the schedule visits, not necessarily the reassessment of the actual visit
		public String Message = "";
		
		public TherapyReassessmentInfo(){}
		
		/**
		 * Resets the entry so hasVisit is false and Message is empty, the same state as a new
		 * instance.
		 */
		public void clear()
		{
			Visit = null;
			Message = "";
			Type = null;
		}
		
		/**
		 * Sets the TherapyReassessmentInfo fields, copying <b>visit</b> if it is not null
		 * @param reassessmenttype - The determined reassessment type
		 * @param visit - The calendar visit to copy
		 * @param message - Message detailing why a certain reassessment type was determined; <b>null</b> is stored as an empty string
		 * @param minvisitnumber - Minimum visit number for the <b>reassessmenttype</b>
		 * @param maxvisitnumber - Maximum visit number for the <b>reassessmenttype</b>
		 */
		public void set(final TherapyReassessmentType reassessmenttype,
				        final CalendarVisit visit,
				        final String message, 
				        final int minvisitnumber,
				        final int maxvisitnumber)
		{
			Type = reassessmenttype;
			
			// A null visit leaves any earlier Visit in place, so call clear first if the old visit
			// must go.
			if (visit != null)
			{
			    // The visit is copied with min, max and the helper's visit number, so later
			    // changes to the argument do not reach this entry.
			    Visit = new CalendarVisit(visit.DisciplineCode,
                                          visit.ServiceCode,
                                          visit.VisitDate,
					                      visit.ScheduledCsvid,
	                                      visit.Status,
	                                      minvisitnumber,
				                          maxvisitnumber,
				                          TherapyReassessmentHelper.determineVisitNumber(reassessmenttype, minvisitnumber, maxvisitnumber),
				                          visit.ReassessmentType,
					                      visit.Billable,
					                      visit.OwnedByEpiid,
					                      visit.VisitType_2,
										  visit.ProcessID);
			}

			// Message is never left null, so the contains calls elsewhere need no null check.
			Message = message == null ? "" : message;
		}

        public void set(final TherapyReassessmentType type,
                          final String disciplineCode,
                          final String serviceCode,
                          final HDateTime visitDate,
                          final CalendarStatus status,
                          final int scheduledCSVID,
                          final String message,
                          final int minVisitNumber,
                          final int maxVisitNumber,
                          final boolean billable,
                          final int ownedByEpiid,
                          final String visitType,
                          final TherapyReassessmentType reassessmentType,
                          final int processID)
        {
            Type = type;
            // Null messages are stored as an empty string, keeping Message non-null.
            Message = message == null ? "" : message;
            // Unlike the other set, this one reuses an existing Visit object and updates it in
            // place, so anyone holding that reference sees the new values.
            if(Visit == null)
            {
                Visit = new CalendarVisit(
                disciplineCode,
                serviceCode,
                visitDate,
                scheduledCSVID,
                status,
                minVisitNumber,
                maxVisitNumber,
                TherapyReassessmentHelper.determineVisitNumber(type, minVisitNumber, maxVisitNumber),
                reassessmentType,
                billable,
                ownedByEpiid,
                visitType,
				processID);

            }
            else
            {
                Visit.set(
                disciplineCode,
                serviceCode,
                visitDate,
                scheduledCSVID,
                status,
                minVisitNumber,
                maxVisitNumber,
                TherapyReassessmentHelper.determineVisitNumber(type, minVisitNumber, maxVisitNumber),
                reassessmentType,
                billable,
                ownedByEpiid,
                visitType,
				processID);
            }

        }

		public boolean hasVisit()
		{
			return Visit != null;
		}
		
		public String getVisitInfoDisplay()
		{
		    if (Visit != null)
		    {
		        // Any status other than Verified is shown as scheduled; only Verified counts as
		        // completed.
		        if (Visit.Status != CalendarStatus.Verified) return String.format("%s scheduled on %s", Visit.ServiceCode, HDateTime.DateFormat_MDY.format(Visit.VisitDate));
		        return String.format("%s completed on %s", Visit.ServiceCode, HDateTime.DateFormat_MDY.format(Visit.VisitDate));
		    }
		    
		    // Without a visit the explanation message is shown instead, which may be empty.
		    return Message;
		}    
	}
}
