/*
 * Reads a patient's therapy calendar entries and scheduled visits and merges them into one list of
 * CalendarVisit rows. loadVisits runs two queries: the first returns calendar entries joined to
 * any linked visit, each added directly; the second returns the episode's visits that no calendar
 * entry points to, which go through addToDistinctList to either update a matching entry or be
 * appended. determineCalendarStatus turns calendar and visit status codes into one CalendarStatus
 * in both passes. fillFromCursor and loadByPatientCalendarEpisodesEpiid map raw PatientCalendar
 * rows by column name for callers that want them unmerged.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.CalendarStatus;
import com.zenlano.pc.constants.TherapyDisciplines;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.PatientCalendarEpisodes;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class PatientCalendarEpisodesQuery extends BaseQuery
{
	public PatientCalendarEpisodesQuery(IDatabase db)
	{
		super(db);
	}

	/**
	 * The aliases are the names fillFromCursor reads; the trailing space lets a WHERE clause be
	 * appended directly.
	 */
	public static final String SelectPatientCalendarEpisodes = "SELECT ROWID AS ROWID,Billable AS Billable,CalendarStatus AS CalendarStatus,Codes AS Codes,Discipline AS Discipline,epiid AS epiid,OwnedByEpiid AS OwnedByEpiid,ProcessID AS ProcessID,ReassessmentTypeID AS ReassessmentTypeID,ScheduledCsvid AS ScheduledCsvid,scid AS scid,TimeStamp AS TimeStamp FROM PatientCalendar as PC ";

	/**
	 * loadVisits reads this result by position, so the twelve columns must keep this order:
	 * discipline, code, visit date, csvid, calendar status, visit status, reschedule days, visit
	 * type, epiid, reassessment type, billable, process id. The date filter uses the linked
	 * visit's date when there is one and the calendar timestamp otherwise, which is why the same
	 * minimum date is bound under two names. Entries with transtype D and visits with status M, D
	 * or N are excluded; non-therapy disciplines pass only for discharge visit types without
	 * 'discipline' in them.
	 */
	public static final String SelectFromPatientCalendarEpisodes = 
			"SELECT COALESCE(pc.discipline,pc.discipline), "
			+"COALESCE(pc.Codes,pc.Codes), "
			+"COALESCE(p1.VisitDate, pc.TimeStamp) AS AVisitDate, "
			+"pc.ScheduledCsvid,"
			+
			/*
			 * I - if the calendar entry is not verified and its visit is in progress
			 * S - if the calendar entry is not verified and has a visit in P1
			 * otherwise the calendar's own status
			 */
			"CASE\t"
			+	"WHEN pc.calendarstatus <> 'V' AND p1.visitstatus IN('C','U','S') THEN 'I' "
			+	"WHEN pc.calendarstatus <> 'V' AND p1.csvid IS NOT NULL THEN 'S' "
            + "ELSE\tpc.calendarstatus "
			+	"END AS ACalendarStatus, "
			+	"p1.VisitStatus, "
			+	"p1.ReschedInDays, "
			+	"sc.VisitType, pc.epiid, "
			+	"CASE " 
			+	"WHEN pc.ReassessmentTypeID IS NULL OR pc.ReassessmentTypeID <= 0 THEN p1.TherapyReassessmentType " 
			+	"ELSE pc.ReassessmentTypeID "
			+	"END AS ReassessmentTypeID, "
			+	"COALESCE(p1.billable, pc.billable, sc.billable), "
			+  	"COALESCE(pc.ProcessID, -1) "
			+	"FROM PatientCalendar AS pc "
			+	"JOIN ServiceCodes AS sc ON sc.SvcCode = pc.Codes "
			+	"LEFT JOIN Patients1 AS p1 ON p1.csvid = pc.ScheduledCsvid "
			+	"WHERE pc.PatientID = @patientid AND "
			+	"( (p1.VisitDate IS NOT NULL AND P1.VisitDate >= @minDate) "
			+	"OR (p1.VisitDate IS NULL AND pc.TimeStamp >= @minDate1) "
			+	")"
			+	"AND (pc.transtype IS NULL OR pc.transtype <> 'D') "
			+	"AND (p1.visitstatus IS NULL OR p1.visitstatus NOT IN ('M','D','N')) "
			+	"AND (sc.discipline IN (@therapydisciplines) OR " 
			+	"(sc.discipline NOT IN (@therapydisciplines) AND sc.visittype LIKE '%discharge%' AND sc.visittype NOT LIKE '%discipline%'))";
	
	/**
	 * Finds the episode's visits with no calendar entry: the LEFT JOIN leaves pc.scheduledcsvid
	 * NULL exactly when no PatientCalendar row names the visit's csvid. Its columns sit at the
	 * same twelve positions as the calendar query so loadVisits reads both alike, the last being a
	 * constant -1 for the process id.
	 */
	public static final String SelectFromPatients1 = 
			"SELECT sc.discipline, p1.SvcCode, p1.VisitDate, p1.csvid, "
			+	"CASE\t"
			+	"WHEN p1.visitstatus IN('C','U','S') THEN 'I' "
			+	"ELSE 'S' "
			+	"END AS ACalendarStatus, "
			+	"p1.VisitStatus, "
			+	"p1.ReschedInDays, "
			+	"sc.VisitType, "
			+	"p1.epiid, p1.TherapyReassessmentType, "
			+	"COALESCE(p1.billable,sc.billable), "
			+   "-1 "
			+	"FROM Patients1 AS p1 "
			+	"JOIN ServiceCodes AS sc ON sc.SvcCode = p1.SvcCode "
			+	"LEFT JOIN PatientCalendar AS pc ON pc.scheduledcsvid = p1.csvid "
			+	"WHERE p1.epiid = @epiid "
			+	"AND pc.scheduledcsvid IS NULL "
			+	"AND p1.visitstatus NOT IN ('M','D','N') "
			+	"AND (sc.discipline IN (@therapydisciplines) OR " 
			+	"(sc.discipline NOT IN (@therapydisciplines) AND sc.visittype LIKE '%discharge%' AND sc.visittype NOT LIKE '%discipline%'))";

	public static PatientCalendarEpisodes fillFromCursor(final IQueryResult reader)
	{
		// Values are read by column name, so the constructor's argument order need not follow the
		// SELECT's column order.
		final PatientCalendarEpisodes item = new PatientCalendarEpisodes(
				reader.getIntAt("ROWID"),
				reader.getCharAt("Billable"),
				reader.getCharAt("CalendarStatus"),
				reader.getStringAt("Codes"),
				reader.getStringAt("Discipline"),
				reader.getIntAt("epiid"),
				reader.getIntAt("OwnedByEpiid"),
				reader.getIntAt("ProcessID"),
				reader.getIntAt("ScheduledCsvid"),
				reader.getIntAt("scid"),
				reader.getDateTimeAt("TimeStamp"),
				reader.getIntAt("ReassessmentTypeID"));
		item.setLWState(LWBase.LWStates.UNCHANGED);
		return item;
	}

	public static List<PatientCalendarEpisodes> fillListFromCursor(final IQueryResult reader)
	{
		final List<PatientCalendarEpisodes> cripList = new ArrayList<PatientCalendarEpisodes>(reader.getRowCount());
		while (reader.moveNext())
		{
			cripList.add(PatientCalendarEpisodesQuery.fillFromCursor(reader));
		}
		// Closes the reader once every row is mapped; it must not be reused.
		reader.close();
		return cripList;
	}

	public List<PatientCalendarEpisodes> loadByPatientCalendarEpisodesEpiid(int epiid)
	{
		final String sql = SelectPatientCalendarEpisodes +
				" where epiid = @epiid";

		final IQuery query = _db.createQuery(sql);
		query.addParameter("@epiid", epiid);

		final IQueryResult reader = _db.execQuery(query);
		return fillListFromCursor(reader);
	}

	public List<CalendarVisit> loadVisits(int patientID, int episodeID, final HDateTime minDate, final HDateTime soe, final HDateTime eoe)
	{
		// The date filter needs a value, so a null minDate is rejected before any query runs.
		if(minDate == null)
			throw new RuntimeException("minDate cannot be null");

		// The same discipline list is bound to both queries so they filter disciplines
		// identically.
		final List<String> therapyDisciplines = Arrays.asList(TherapyDisciplines.getAllTherapyDisciplineCodes());
		
		final IQuery query = _db.createQuery(SelectFromPatientCalendarEpisodes);
		query.addParameter("@patientid", patientID);
		query.addParameter("@minDate", minDate);
		query.addParameter("@minDate1", minDate);
		query.addParameter("@therapydisciplines", therapyDisciplines);

		final IQueryResult reader = _db.execQuery(query);

		final List<CalendarVisit> calendarList = new ArrayList<CalendarVisit>(reader.getRowCount());
		while (reader.moveNext())
		{
			TherapyReassessmentType reassessmentType = null;

			final Character visitstatus = reader.getCharAt(5);
			final Character calendarstatus = reader.getCharAt(4);
			final Integer reassessmentTypeID = reader.getIntAt(9);
			// A null reassessment id leaves reassessmentType null instead of attempting a lookup.
			if(reassessmentTypeID != null)
			{
				reassessmentType = TherapyReassessmentType.findByID(reassessmentTypeID);
			}
			final Integer epiid = reader.getIntAt(8);
			// Falls back to the episode passed in when the row has no positive epiid, so a null or
			// 0 epiid is credited to episodeID.
			final int ownedByEpiid = (epiid != null && epiid > 0) ? epiid : episodeID;

			final CalendarStatus overallStatus = determineCalendarStatus(calendarstatus, visitstatus);
			final Integer reschedindays = reader.getIntAt(6);
			HDateTime visitdate = reader.getDateTimeAt(2);
			// Rescheduled visits appear on their shifted date: a visit dated the 10th with
			// ReschedInDays 3 shows on the 13th, while 0 or null leaves the date as is.
			if (visitstatus != null && visitstatus.equals(VisitStatus.Rescheduled.Code) && reschedindays != null && reschedindays != 0)
				visitdate = visitdate.add(Calendar.DAY_OF_MONTH, reschedindays);

			CalendarVisit visitToAdd = new CalendarVisit(
					reader.getStringAt(0), 
					reader.getStringAt(1), 
					visitdate, 
					reader.getIntAt(3), 
					overallStatus,
					0,
					0,
					0,
					reassessmentType,
					Utilities.toBoolean(reader.getCharAt(10)),
					ownedByEpiid,
					reader.getStringAt(7),
					reader.getIntAt(11) == null ? -1 : reader.getIntAt(11));
			
			calendarList.add(visitToAdd); 
		}
		reader.close();

		// Second pass: visits that no calendar entry references are merged into the list built
		// above.
		IQuery query1 = _db.createQuery(SelectFromPatients1);
		query1.addParameter("@epiid", episodeID);
		query1.addParameter("@therapydisciplines", therapyDisciplines);
		final IQueryResult reader1 = _db.execQuery(query1);
		if(reader1.getRowCount() > 0)
		{
			while(reader1.moveNext())
			{
				String disc = reader1.getStringAt(0);
				String svcCode = reader1.getStringAt(1);

				HDateTime visitdate = reader1.getDateTimeAt(2);
				Integer csvid2 = reader1.getIntAt(3);
				// A missing csvid becomes -1, which addToDistinctList treats as no csvid, so such
				// a visit is matched by service code and date.
				int intcsvid = (csvid2 == null) ? -1 : csvid2;
				Integer reschedindays = reader1.getIntAt(6);
				Integer scEpiid = reader1.getIntAt(8);
				int episodeID2 = (scEpiid != null && scEpiid > 0) ? scEpiid : episodeID;
				
				Character visitstatus = reader1.getCharAt(5);
				int processId2 = reader1.getIntAt(11) == null ? -1 : reader1.getIntAt(11);
				// The visit status is passed as both codes, so the result is Verified, InProgress
				// or Scheduled; a visit with no status counts as Scheduled.
				final CalendarStatus overallStatus = (visitstatus == null) ? CalendarStatus.Scheduled : determineCalendarStatus(visitstatus, visitstatus);
				if (visitstatus != null && visitstatus.equals(VisitStatus.Rescheduled.Code)
						&& reschedindays != null && reschedindays != 0)
					visitdate = visitdate.add(Calendar.DAY_OF_MONTH, reschedindays);
				
				Integer therapyTypeID = reader1.getIntAt(9);
				
				// Unlike the first pass, a reassessment id of 0 or less is treated as none here.
				addToDistinctList(calendarList, disc, svcCode, visitdate, intcsvid, overallStatus, 
						episodeID2, 
						(therapyTypeID != null && therapyTypeID > 0) ? TherapyReassessmentType.findByID(therapyTypeID) : null,
						Utilities.toBoolean(reader1.getCharAt(10)),
						reader1.getStringAt(7),
						processId2);
			}
		}
		reader1.close();

		return calendarList;
	}

	/**
	 * Compares the new visit with each existing entry and stops at the first match. When both
	 * sides have a positive csvid they must be equal; otherwise the service code, ignoring case,
	 * and the visit date must both match. Visits appended here are compared against later rows
	 * too.
	 */
	private void addToDistinctList(final List<CalendarVisit> visitList, String discipline, String servicecode,
			final HDateTime visitdate, int scheduledcsvid, final CalendarStatus status, int ownedbyepiid, TherapyReassessmentType reassType,
			boolean billable, String visittype, int processid)
	{
		boolean found = false;

		for (CalendarVisit visit : visitList)
		{
			found = true;
			if(visit.ScheduledCsvid > 0 && scheduledcsvid > 0)
			{
				if(visit.ScheduledCsvid != scheduledcsvid)
					found = false;
			}// otherwise match on service code and visit date
			else
			{
				if(!servicecode.equalsIgnoreCase(visit.ServiceCode) || visitdate.compareTo(visit.VisitDate) != 0)
				{
					found = false;
				}
				if(found && scheduledcsvid > 0)
				{
					visit.ScheduledCsvid = scheduledcsvid;//the matched entry takes over the P1 csvid
				}            	
			}

			if(!found)
				continue;

			// Dates can differ only after a csvid match, since the code-and-date path already
			// requires equal dates. The entry then takes the visit's date, and its status is
			// raised only to one with a higher ID, so ID 1 is replaced by ID 3 but not the
			// reverse.
			if(found && visit.VisitDate.compareTo(visitdate) != 0)
			{
				visit.VisitDate = visitdate;

				if(status != null && (visit.Status == null || visit.Status.ID < status.ID))
					visit.Status = status;
			}
			break;
		}

		// Nothing matched, so the visit is appended with the same zero values the first pass uses.
		if(!found)
		{
			CalendarVisit visitToAdd = new CalendarVisit(
					discipline, 
					servicecode, 
					visitdate, 
					scheduledcsvid, 
					status,
					0,
					0,
					0,
					reassType,
					billable,
					ownedbyepiid,
					visittype,
					processid);
			visitList.add(visitToAdd);
		}
	}
	
	/**
	 * A Verified calendar code wins first; otherwise a present visit status chooses between
	 * InProgress and Scheduled; otherwise the calendar code is looked up. With both codes null, or
	 * a calendar code findByCode doesn't know, the result is Requested.
	 */
	private CalendarStatus determineCalendarStatus(final Character calendarstatus, final Character visitstatus)
	{
		if(!Utilities.isNullOrEmpty(calendarstatus) && calendarstatus.charValue() == CalendarStatus.Verified.Code)
			return CalendarStatus.Verified;
		if(visitstatus != null)
			return VisitClockEvent.isInProgress(visitstatus) ? CalendarStatus.InProgress : CalendarStatus.Scheduled;
		else if(!Utilities.isNullOrEmpty(calendarstatus))
		{
			final CalendarStatus status = CalendarStatus.findByCode(calendarstatus);
			if(status != null)
				return status;
		}
		return CalendarStatus.Requested;
	}

}
