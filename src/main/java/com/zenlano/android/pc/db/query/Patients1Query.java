/*
 * Reads and writes visit rows of the Patients1 table, where each row is keyed by csvid and grouped
 * into episodes by epiid. Row loaders take the shared Select, add a WHERE or ORDER BY clause, bind
 * named parameters and run the query on the IDatabase that BaseQuery keeps as _db. They then turn
 * each row into a Patients1 through fillFromCursor, and fillListFromCursor closes the cursor.
 * Day-based queries cut the given time back to midnight and add one day to get a half-open window.
 * Other methods return distinct episode ids found through joins with related tables, or run a
 * single UPDATE on one csvid.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.CalendarStatus;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.SignerType;
import com.zenlano.pc.constants.TherapyDisciplines;
import com.zenlano.pc.constants.TherapyReassessmentType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.ClientPatientPrograms;
import com.zenlano.pc.interfaces.lw.InProgressVisitInfo;
import com.zenlano.pc.interfaces.lw.Patients1;
import com.zenlano.pc.interfaces.lw.VisitStatusCount;
import com.zenlano.pc.interfaces.lw.custom.CalendarVisit;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Patients1Query extends BaseQuery
{
    /**
     * The shared projection behind every full Patients1 load. The inner join to servicecodes drops
     * any visit whose SvcCode has no service code row. The left joins keep visits that lack
     * demographics, service line or funding data, so those columns come back null. Only the
     * FundingSource row with payorsourceorder 'P' is joined. COALESCE takes the episode dates from
     * Demographics when present and falls back to the Patients1 SOC and episodeenddate. The
     * aliases (SCDiscipline, DIsRural, StartOfEpisodeDate and so on) are the names fillFromCursor
     * reads. Callers append their own WHERE or ORDER BY text after the last join.
     */
    public static final String Select = "SELECT " +
            "csvid," +
            "earlierbillablevisit," +
            "endtime," +
            "P1.epiid," +
            "P1.episodetiming," +
            "D.newepiid," +
            "D.FirstName," +
            "D.HomePhone," +
            "D.DischargeDate, " +
            "D.LastName," +
            "D.Mi," +
            "D.PatientID," +
            "D.serviceline, " +
            "SVC.description, " +
            "starttime," +
            "P1.SvcCode," +
            "VisitDate," +
            "VisitNumber," +
            "VisitStatus," +
            "P1.TakeGPSatVisitStart," +
            "P1.TakeGPSatVisitEnd," +
            "EnableHospiceInpatientEncounter," +
            "P1.PhysID," +
            "medReleaseReceived," +
            "branchcode," +
            "FS.payorsourceid," +
            "P1.unabletocollectallvs," +
            "COALESCE(D.episodestartdate,P1.SOC) AS StartOfEpisodeDate, " +
            "COALESCE(D.episodeenddate,P1.episodeenddate) AS EndOfEpisodeDate, " +
            "SC.discipline AS SCDiscipline, " +
            "D.IsRural AS DIsRural, " +
            "D.EnableTherapyReassessmentReminder as EnableTherapyReassessmentReminder, " +
            "D.EnableTherapyReassessmentReminder2015 as EnableTherapyReassessmentReminder2015, " +
            "P1.DCReasonID, " +
            "P1.SchemaVersion AS SchemaVersion, " +
            "SC.PointCareFormat AS PointCareFormat, " +
            "P1.CaregiverSignatureContact as CaregiverSignatureContact, " +
            "P1.bereavementNeededResponse " +
            "FROM Patients1 as P1 " +
            "inner join servicecodes as SC on SC.svccode = P1.svccode " +
            "left outer join AgentsPatients as AP on  P1.[epiid] = AP.[epiid] " +
            "left outer join Demographics as D on  P1.[epiid] = D.[epiid] " +
            "left outer join ServiceLines as SVC on SVC.id = D.serviceline " +
            "left outer join FundingSource as FS on  (P1.[epiid] = FS.[epiid] AND FS.[payorsourceorder] = 'P')";

    /**
     * The database handed to BaseQuery becomes _db, which every method here uses to build and run
     * its statements.
     */
    public Patients1Query(IDatabase db)
    {
        super(db);
    }

    /**
     * Maps the row the cursor is currently on; callers must already have positioned it with
     * moveNext or a single-result call. Each value is looked up by column name, so renaming an
     * alias in Select without changing the matching name here breaks the mapping.
     */
    private Patients1 fillFromCursor(IQueryResult cursor)
    {
    	Patients1 p = new Patients1();
        p.setcsvid(cursor.getIntAt("csvid"));
        // Single-letter database flags are read as raw chars here. Lines such as
        // TakeGPSatVisitStart are converted to booleans with getCharAsBooleanAt instead.
        p.setEarlierBillableVisit(cursor.getCharAt("earlierbillablevisit"));
        p.setendtime(cursor.getDateTimeAt("endtime"));
        p.setepiid(cursor.getIntAt("epiid"));
        p.setEpisodeTimingId(cursor.getIntAt("episodetiming"));
        p.setnewepiid(cursor.getIntAt("newepiid"));
        p.setFirstName(cursor.getStringAt("FirstName"));
        p.setHomePhone(cursor.getStringAt("HomePhone"));
        p.setLastName(cursor.getStringAt("LastName"));
        p.setMi(cursor.getCharAt("Mi"));
        p.setPatientID(cursor.getIntAt("PatientID"));
        p.setserviceline(cursor.getIntAt("serviceline"));
        p.setServicelineDesc(cursor.getStringAt("description"));
        p.setstarttime(cursor.getDateTimeAt("starttime"));
        p.setSvcCode(cursor.getStringAt("SvcCode"));
        p.setVisitDate(cursor.getDateTimeAt("VisitDate"));
        p.setVisitNumber(cursor.getIntAt("VisitNumber"));
        p.setVisitStatus(cursor.getCharAt("VisitStatus"));
        p.setTakeGPSatVisitStart(cursor.getCharAsBooleanAt("TakeGPSatVisitStart"));
        p.setTakeGPSatVisitEnd(cursor.getCharAsBooleanAt("TakeGPSatVisitEnd"));
        p.setEnableHospiceInpatientEncounter(cursor.getCharAsBooleanAt("EnableHospiceInPatientEncounter"));
        p.setPrimaryPhysicianID(cursor.getIntAt("PhysID"));
        p.setmedReleaseReceived(cursor.getCharAt("medReleaseReceived"));
        p.setbranchcode(cursor.getStringAt("branchcode"));
        p.setPayorSourceID(cursor.getIntAt("payorsourceid"));
        p.setUnableToCollectAllVs(cursor.getCharAsBooleanAt("unabletocollectallvs"));
        // These two values come from the COALESCE aliases in Select, not straight from Patients1,
        // so they prefer the Demographics episode dates.
        p.setStartOfEpisode(cursor.getDateTimeAt("StartOfEpisodeDate"));
        p.setEndOfEpisode(cursor.getDateTimeAt("EndOfEpisodeDate"));
        p.setDiscipline(cursor.getStringAt("SCDiscipline"));
        p.setIsRural(cursor.getCharAt("DIsRural"));
        p.setDischargeDate(cursor.getDateTimeAt("DischargeDate"));
        p.setEnableTherapyReassessment2011(cursor.getCharAt("EnableTherapyReassessmentReminder"));
        p.setEnableTherapyReassessment2015(cursor.getCharAt("EnableTherapyReassessmentReminder2015"));
        p.setDCReasonID(cursor.getIntAt("DCReasonID"));
        p.setSchemaVersion(cursor.getIntAt("SchemaVersion"));
        p.setPointcareFormat(cursor.getStringAt("PointCareFormat"));
        p.setCaregiverSignatureContact(cursor.getStringAt("CaregiverSignatureContact"));
        p.setBereavementResponseNeeded(cursor.getCharAt("BereavementNeededResponse"));

        return p;
    }

    /**
     * Sizes the list from the row count, then maps rows until moveNext returns false. The finally
     * block closes the cursor even if a row fails to map, so the cursor can't be reused
     * afterwards. An empty result gives an empty list, not null.
     */
    private List<Patients1> fillListFromCursor(IQueryResult cursor)
    {
        List<Patients1> output;
        try 
        {
            output = new ArrayList<Patients1>(cursor.getRowCount());
            while (cursor.moveNext())
            {
                output.add(fillFromCursor(cursor));
            }
        }
        finally
        {
            cursor.close();
        }
        return output;
    }
    /**
     * Load all visits of an episode
     * @param epiid
     * @return
     */
    public List<Patients1> loadByEpiid(int epiid)
    {
        // Returns every visit of the episode in whatever order the database yields, late visits
        // included.
        IQuery query = this._db.createQuery(Select + " WHERE (P1.epiid = @epiid)");
        query.addParameter("@epiid", epiid);
        return fillListFromCursor(this._db.execQuery(query));
    }

    public List<Patients1> loadBy(List<Integer>csvids, String disciplinecode)
    {
        // Keeps only the listed csvids whose service code discipline equals the given code; how
        // the list parameter is expanded inside IN is left to IQuery.addParameter.
        IQuery query = this._db.createQuery(Select + " WHERE p1.csvid IN (@csvids) AND SC.discipline = @discipline");
        query.addParameter("@csvids", csvids);
        query.addParameter("@discipline", disciplinecode);
        return fillListFromCursor(this._db.execQuery(query));
    }

    /**
     * Load all visits for a given day that are not late
     * @param visitdate
     * @return
     */
    public List<Patients1> loadByVisitDate(HDateTime visitdate)
    {
        // Builds the half-open window [midnight, next midnight). For example, a time of 14:30 on
        // some day gives min as 00:00 that day and max as 00:00 the next day, so a visit at
        // exactly the next midnight falls into the following day's load instead.
        HDateTime min = visitdate.setTimePartZero();
        HDateTime max = min.add(Calendar.DATE, 1);

        // Drops status 'L', which updateLateVisits assigns to past pending or accepted visits.
        IQuery query = this._db.createQuery(Select + " WHERE (P1.visitdate >= @minDate) AND (P1.visitdate < @maxDate) AND (P1.VisitStatus <> 'L')");
        query.addParameter("@minDate", min);
        query.addParameter("@maxDate", max);
        return fillListFromCursor(this._db.execQuery(query));
    }

    public List<Patients1> loadVisitsPriorToDate(HDateTime priorToDate) {
        // The cutoff is midnight of the given day and the comparison is strict, so a visit at
        // 09:00 on the same day as a 14:30 argument is not returned; only earlier days are.
        HDateTime beforeThisDate = priorToDate.setTimePartZero();

        IQuery query = this._db.createQuery(Select + " WHERE (P1.visitdate < @date)");
        query.addParameter("@date", beforeThisDate);
        return fillListFromCursor(this._db.execQuery(query));
    }

    public Patients1 loadByCsvid(int csvid)
    {
        IQuery query = this._db.createQuery(Select + " WHERE (P1.csvid = @csvid)");
        query.addParameter("@csvid", csvid);
        // execSingleResult yields at most one positioned row; if csvid matches nothing, hasRows is
        // false and null is returned. The cursor is closed in both cases.
        IQueryResult cursor = this._db.execSingleResult(query);
        Patients1 ret = null;
        if (cursor.hasRows())
        {
            ret = fillFromCursor(cursor);
        }
        cursor.close();
        return ret;
    }

    public boolean getBereavementNeedsResponseByCsvid(int csvid) {
        // Counts the rows for this csvid whose flag is 'Y'; any count above zero gives true, and a
        // missing row gives false.
        IQuery q = this._db.createQuery("select COUNT(*) from Patients1 WHERE (csvid = @csvid) and BereavementNeededResponse = 'Y'");
        q.addParameter("@csvid", csvid);

        return (_db.execIntScalar(q) > 0);
    }

    /**
     * Update the late flag for those visits past the current date
     *
     */
    public void updateLateVisits()
    {
        // Today is taken at midnight from the device clock, so a visit dated earlier today still
        // counts as today, not as past.
        HDateTime now = new HDateTime().setTimePartZero();
        Logger.verbose(this.getClass().getSimpleName(), "Updating late visit status");

        // Both updates run in one transaction, so a failure in the second update also undoes the
        // first.
        try
        {
            this._db.beginTransaction();
            //Pending or Accepted(Acknowledged) statuses are allowed to
            //go to Late, other statuses can't go to Late.
            IQuery query = this._db.createQuery(
                    "UPDATE Patients1 " +
                    "SET VisitStatus = 'L' " +
                    "WHERE (VisitDate < @today) " +
                    "AND (VisitStatus IN ('P', 'A'))");

            // The bound value here is the result of getTime() rather than the HDateTime itself,
            // unlike the day-window loaders that bind HDateTime directly.
            query.addParameter("@today", now.getTime());
            this._db.execNonQuery(query);

            // Reverses the first update for visits dated today or later that are still 'L'. They
            // always return to 'P', so a visit that was 'A' before it was marked late comes back
            // as 'P', not 'A'.
            query = this._db.createQuery("UPDATE Patients1 SET VisitStatus = 'P' WHERE (VisitDate >= @today) AND (VisitStatus='L')");
            query.addParameter("@today",now.getTime());
            this._db.execNonQuery(query);

            _db.commitTransaction();
        }
        catch (Exception ex)
        {
            // Undoes any partial change, then rethrows the cause wrapped as an unchecked
            // exception, so callers see the failure rather than a silent no-op.
            this._db.rollbackTransaction();
            throw new RuntimeException(ex);
        }

    }

    public void updateLateVisitFlag(boolean isLateVisit, int csvid)
    {
        // Writes the separate latevisit column through boolean2DBFlag; it is independent of the
        // 'L' VisitStatus that updateLateVisits maintains.
        IQuery query = this._db.createQuery("UPDATE patients1 set latevisit=@latevisit where csvid = @csvid");
        query.addParameter("@latevisit", Utilities.boolean2DBFlag(isLateVisit));
        query.addParameter("@csvid", csvid);
        this._db.execNonQuery(query);
    }

    public List<Integer> loadEpisodesHavePhysicianProtocols()
    {
        // DISTINCT collapses the many visits of an episode, so each epiid that has at least one
        // physician protocol row appears once.
        IQuery query = this._db.createQuery("SELECT DISTINCT P1.epiid FROM Patients1 P1 JOIN PatientPhysicianProtocols PPP ON (P1.epiid = PPP.epiid)");
        IQueryResult cursor = this._db.execQuery(query);
        List<Integer> output = new ArrayList<Integer>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            output.add(cursor.getIntAt(0));
        }
        cursor.close();
        return output;
    }

    public List<Integer> loadEpisodesHaveVisitAlerts(){
        // The note type id is looked up first and then bound, so only notes of that single type
        // count. An episode with several such notes or visits still appears once because of
        // DISTINCT.
        final NoteTypesQuery noteTypesQuery = new NoteTypesQuery(_db);
        final int pointCareVisitAlertNoteTypeID = noteTypesQuery.getPointCareVisitAlertNoteTypeID();
        final IQuery query = this._db.createQuery("SELECT DISTINCT P1.epiid FROM Patients1 P1 JOIN Notes N ON P1.epiid = N.epiid JOIN NoteTypes NT ON (N.NoteType = NT.NoteType) WHERE (N.NoteType = @typeid)");
        query.addParameter("@typeid", pointCareVisitAlertNoteTypeID);
        final IQueryResult cursor = this._db.execQuery(query);
        final List<Integer> output = new ArrayList<Integer>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            output.add(cursor.getIntAt(0));
        }
        cursor.close();
        return output;
    }

    public List<Integer> loadEpisodesHaveFacilityProtocols()
    {
        IQuery query = this._db.createQuery("SELECT DISTINCT P1.epiid FROM Patients1 P1 JOIN PatientFacilityProtocols PFP ON PFP.epiid = P1.epiid");
        IQueryResult cursor = this._db.execQuery(query);
        List<Integer> output = new ArrayList<Integer>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            output.add(cursor.getIntAt(0));
        }
        cursor.close();
        return output;
    }

    public List<ClientPatientPrograms> loadEpisodesHavePatientPrograms()
    {
        // Returns one row per program and visit pair of the episode. A pair is kept when the visit
        // has no date, or when the visit date lies within [EffectiveFrom, EffectiveTo], with a
        // null EffectiveTo treated as open-ended. For example, with a program effective from day
        // 10 with no end, a visit on day 12 is kept and a visit on day 8 is dropped. The same
        // program therefore repeats once for each matching visit, each time with that visit's
        // CsvId.
        IQuery query = this._db.createQuery(
                "SELECT " +
                        " " +
                        "  cpp.ROWID, " +
                        "  cpp.Program, " +
                        "  cpp.ProgramDescription, " +
                        "  cpp.EffectiveFrom, " +
                        "  cpp.EffectiveTo, " +
                        "  cpp.epiid, " +
                        "  cpp.PatientProgramID, " +
                        "  cpp.ProgramID,  " +
                        "  P1.CsvId " +
                        "FROM ClientPatientPrograms CPP " +
                        "JOIN Patients1 P1 ON " +
                        "CPP.epiid = P1.epiid  " +
                        "WHERE (" +
                        "     P1.VisitDate is null" +
                        "    OR( " +
                        "\t\t\tCPP.EffectiveFrom <= P1.VisitDate" +
                        "\t\t\tAND(  " +
                        "\t\t\t\tCPP.EffectiveTo is null or CPP.EffectiveTo >= P1.VisitDate" +
                        "\t\t\t)" +
                        "     ))");

        IQueryResult cursor = this._db.execQuery(query);
        List<ClientPatientPrograms> output = new ArrayList<ClientPatientPrograms>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            // The first value is the ROWID, read by position as a long; the rest are read by name.
            output.add(new ClientPatientPrograms(
                    cursor.getLongAt(0),
                    cursor.getStringAt("Program"),
                    cursor.getStringAt("ProgramDescription"),
                    cursor.getDateTimeAt("EffectiveFrom"),
                    cursor.getDateTimeAt("EffectiveTo"),
                    cursor.getIntAt("epiid"),
                    cursor.getIntAt("PatientProgramID"),
                    cursor.getIntAt("ProgramID"),
                    cursor.getIntAt("CsvID")));
        }
        cursor.close();
        return output;
    }

    public Map<Integer, List<String>> loadEpisodesHaveClientSnapshotsEnabled()
    {
        // An episode and service code pair is kept only when both the patient's branch and the
        // service code have ClientSnapshotEnabled set to 'Y'. DISTINCT keeps each pair once.
        IQuery query = this._db.createQuery(
            "SELECT DISTINCT P1.epiid, P1.SvcCode " +
            "FROM Patients1 P1 " +
            "JOIN Demographics D " +
            "ON P1.epiid = D.epiid " +
            "JOIN Branches B " +
            "ON B.Code = D.branchcode " +
            "JOIN ServiceCodes SC " +
            "ON SC.SvcCode = P1.SvcCode " +
            "WHERE B.ClientSnapshotEnabled = 'Y' " +
            "AND SC.ClientSnapshotEnabled = 'Y'"
        );

        IQueryResult cursor = this._db.execQuery(query);

        // Groups service codes under their episode. Because of DISTINCT, a code appears at most
        // once in each episode's list.
        Map<Integer, List<String>> output = new HashMap<Integer, List<String>>(cursor.getRowCount());

        while (cursor.moveNext())
        {
            int epiid = cursor.getIntAt(0);
            String svcCode = cursor.getStringAt(1);

            // The list is created the first time an epiid is seen, so every key in the map has at
            // least one code.
            if (!output.containsKey(epiid))
                output.put(epiid, new ArrayList<String>());

            output.get(epiid).add(svcCode);
        }
        cursor.close();

        return output;
    }

    public void setCompletionRequired(int csvid, boolean completionRequired)
    {
        // This and the setters below change one row by csvid; an unknown csvid updates nothing and
        // raises no error. The flag is encoded with boolean2DBFlag.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET CompletionRequired = @completionrequired WHERE (csvid = @csvid)");
        query.addParameter("@completionrequired",Utilities.boolean2DBFlag(completionRequired));
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setReasonCodeID(int csvid, int reasoncodeid)
    {
        // The reason code id is stored as given, with no check against any reason code table.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET ReasonCodeID = @reasoncodeid WHERE (csvid = @csvid)");
        query.addParameter("@reasoncodeid",reasoncodeid);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setReasonCodeDate(int csvid, HDateTime date)
    {
        // Only the calendar day is stored: the time is cut to midnight before getTime() is bound,
        // so 14:30 and 08:00 on the same day store the same value.
        HDateTime min = date.setTimePartZero();
        
        IQuery query = this._db.createQuery("UPDATE Patients1 SET ReasonCodeDate = @date WHERE (csvid = @csvid)");
        
        query.addParameter("@date",min.getTime());
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setReschedInDays(int csvid, int days)
    {
        // The day count is stored as given; negative or zero values are not rejected here.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET ReschedInDays = @days WHERE (csvid = @csvid)");
        
        query.addParameter("@days",days);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setVisitTimes(int csvid, HDateTime starttime, HDateTime endtime)
    {
        // Both times must be non-null, because getTime() is called on each; the two columns change
        // together in one statement.
        IQuery query = this._db.createQuery(
                "UPDATE Patients1 " +
                "SET starttime = @starttime, " +
                "endtime = @endtime " +
                "WHERE (csvid = @csvid)");
        
        query.addParameter("@starttime", starttime.getTime());
        query.addParameter("@endtime", endtime.getTime());
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setSocDateFlag(int csvid, char isSetsocDate)
    {
        // The char is bound as passed, with no conversion to a database flag.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET SetSocDateFlag = @flag WHERE (csvid = @csvid)");
        query.addParameter("@flag", isSetsocDate);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setBillable(int csvid, boolean billable)
    {
        IQuery query = this._db.createQuery("UPDATE Patients1 SET Billable = @billable WHERE (csvid = @csvid)");
        // Billable is encoded with boolean2DBFlagChar, unlike the boolean2DBFlag used by
        // setCompletionRequired.
        query.addParameter("@billable", Utilities.boolean2DBFlagChar(billable));
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void setICDVersionID(int csvid, ICDVersions icdVersion)
    {
        IQuery query = this._db.createQuery("UPDATE Patients1 SET ICDCodeVersionID = @icdVersionID WHERE (csvid = @csvid)");
        // Stores the numeric ID carried by the ICDVersions value, not its name.
        query.addParameter("@icdVersionID", icdVersion.ID);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public int visitsPendingCount(HDateTime date)
    {
        // Uses the same midnight-to-midnight window as loadByVisitDate but counts only status 'P'
        // rows and maps none.
        HDateTime min = date.setTimePartZero();
        HDateTime max = min.add(Calendar.DATE, 1);

        IQuery query = this._db.createQuery("SELECT COUNT(*) FROM Patients1 WHERE (VisitStatus = 'P') AND (VisitDate >= @minDate AND VisitDate < @maxDate)");
        query.addParameter("@minDate", min);
        query.addParameter("@maxDate", max);
        return this._db.execIntScalar(query);
    }

    public List<Patients1> loadAllPendingVisits(HDateTime date)
    {
        HDateTime min = date.setTimePartZero();
        HDateTime max = min.add(Calendar.DATE, 1);

        // Selects only two columns, so this avoids the joins in Select.
        IQuery query = this._db.createQuery("SELECT epiid, csvid FROM Patients1 WHERE VisitStatus = 'P' AND VisitDate >= @mindate AND VisitDate < @maxdate");
        query.addParameter("@mindate", min);
        query.addParameter("@maxdate", max);

        IQueryResult cursor = this._db.execQuery(query);

        List<Patients1> output = new ArrayList<Patients1>(cursor.getRowCount());
        while(cursor.moveNext())
        {
            // The returned Patients1 objects are partial: only epiid and csvid are set, and every
            // other field keeps whatever a new Patients1 holds.
            Patients1 patient = new Patients1();
            patient.setepiid(cursor.getIntAt(0));
            patient.setcsvid(cursor.getIntAt(1));
            output.add(patient);
        }
        cursor.close();

        return output;
    }

    public boolean hasUnsyncedVisits(){
        try {
        // True when any row has a status outside 'A', 'P' and 'L'. Any exception, such as a
        // missing table, is caught and reported as false.
        final IQueryResult result = this._db.execSingleResultRaw("SELECT ROWID FROM Patients1 WHERE visitstatus NOT IN ('A','P','L')");
            final boolean retVal = result.hasRows();
            result.close();
            return retVal;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    public int countUnsyncedVisits(){
        try {
        // Counts the same set of statuses as hasUnsyncedVisits. The single COUNT row is read
        // directly, and any exception gives 0.
        final IQueryResult result = this._db.execSingleResultRaw("SELECT COUNT(*) FROM Patients1 WHERE visitstatus NOT IN ('A','P','L')");
            final int retVal = result.getIntAt(0);
            result.close();
            return retVal;
        }
        catch (Exception e)
        {
            return 0;
        }
    }

   public List<Patients1> loadUnSyncedVisits(){
        // Loads full rows for statuses 'U', 'S' and 'C' through the raw-query path, which takes no
        // parameters.
        final IQueryResult result = this._db.execRawQuery(Select +" WHERE visitstatus IN ('U','S','C')");
        return this.fillListFromCursor(result);
    }

    public List<Patients1> loadAndOrderByLastName()
    {
        // Sorts by patient name, then PatientID, then VisitDate, so the visits of one patient are
        // contiguous and in date order; visits without demographics have null name columns.
        IQuery query = this._db.createQuery(Select +" ORDER BY D.LastName, D.FirstName, D.PatientID, VisitDate ASC");
        return fillListFromCursor(this._db.execQuery(query));
    }

    /**
     * Returns the lowest visit number of the specified discipline whose visit status is
     * P, A, U or S, excluding visits with PointCare format E, R or 3. If none exists, -1 is
     * returned.
     *
     * @param epiid
     * @param currentVisitDiscipline
     *
     * @return
     */
    public int getLowestVisitNumberForPendingAcceptedOrInProgress(int epiid, String currentVisitDiscipline) {
        // Takes the smallest VisitNumber in the episode among statuses 'P', 'A', 'U' and 'S' whose
        // service code matches the discipline through LIKE and is not of format 'E', 'R' or '3'.
        // Because LIKE is used, wildcards in the argument widen the match. For example, visits 3
        // ('P') and 5 ('A') of the discipline give 3.
        IQuery query = this._db.createQuery(
                "SELECT MIN(VisitNumber) " +
                "FROM Patients1 " +
                "WHERE (epiid = @epiid) " +
                "AND VisitStatus IN ('P', 'A', 'U', 'S') " +
                "AND SvcCode IN (" +
                "SELECT SvcCode " +
                "FROM ServiceCodes " +
                "WHERE Discipline LIKE @disciplineCode " +
                "AND PointCareFormat NOT IN ('E', 'R', '3')" +
                ")"
        );

        query.addParameter("@epiid", epiid);
        query.addParameter("@disciplineCode", currentVisitDiscipline);

        // MIN over no rows yields SQL NULL, which comes back here as a null Integer; it is mapped
        // to -1 so the int return never unboxes null.
        Integer visitNumber = _db.execIntScalar(query);

        if (visitNumber == null)
            return -1;

        return visitNumber;
    }

    /**
     * Returns the number of finished visits of an episode,
     * excluding visits with PointCare format E, R or 3.
     *
     * @param epiid
     * @return
     */
    public int getNumberFinishedVisits(int epiid)
    {
        // Counts visits of the episode in any of the eight listed statuses, excluding those whose
        // service code has format 'E', 'R' or '3'.
        IQuery query = this._db.createQuery(
                "SELECT COUNT(*) FROM Patients1 " +
                "WHERE (epiid = @epiid) " +
                "AND VisitStatus IN ('M','D','R','O','N','C','U','S') " +
                "AND SvcCode NOT IN (" +
                "SELECT SvcCode FROM ServiceCodes " +
                "WHERE PointCareFormat IN ('E','R','3')" +
                ")");

        query.addParameter("@epiid",epiid);
        return _db.execIntScalar(query);
    }
    
    
    /**
     * Retrieves the Visit Date for a specific PointCareFormat type for an episode
     * @param epiid
     * @param pcformat
     * @return
     */
    public HDateTime getVisitDateForVisitType(int epiid, VisitFormat pcformat)
    {
    	// Rows are ordered by visit date and only the first one is read, so this returns the
    	// earliest visit date of that format in the episode, or null when there is none.
    	IQuery query = this._db.createQuery("SELECT p1.VisitDate FROM Patients1 AS p1 JOIN ServiceCodes AS svc ON (svc.SvcCode = p1.SvcCode) WHERE (epiid = @epiid) AND (svc.PointCareFormat = @pointcareformat) ORDER BY p1.visitdate");
    	query.addParameter("@epiid", epiid);
    	query.addParameter("@pointcareformat", pcformat.Code);
    	IQueryResult c = this._db.execSingleResult(query);
    	
    	HDateTime visitdate = c.hasRows() ? c.getDateTimeAt(0) : null;
    	c.close();
    	
    	return visitdate;
    }

    /**
     * Returns the currently active visits i.e. paused, incomplete & complete for a given patient
     *
     * @param patientId
     * @return active visits
     */
    public List<Patients1> getActiveVisitsByPatientId(int patientId) {
        // The status codes come from the VisitStatus constants and are written into the SQL text
        // as quoted literals; only the patient id is bound. Matching on D.PatientID skips visits
        // that have no Demographics row.
        String sql = Select +
            " WHERE D.PatientID = @patientId" +
            " AND VisitStatus IN ('" + VisitStatus.Paused.Code + "', '" + VisitStatus.Incomplete.Code + "', '" + VisitStatus.Complete.Code +"')" +
            "";

        IQuery query = this._db.createQuery(sql);
        query.addParameter("@patientId", patientId);

        return fillListFromCursor(this._db.execQuery(query));
    }

    public void saveDischargeInfo(int csvid, int dcReasonID, int dcStatusID, int dcConditionID, HDateTime dischargeDate, String abnAnswer, HDateTime datetimeOfDeath)
    {
        // The discharge date is stored in ReasonCodeDate without the midnight truncation that
        // setReasonCodeDate applies, so here the time of day is kept.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET DCReasonID = @dischargereason, ReasonCodeDate = @dischargedate, dcstatus = @dischargestatus, dccondition = @dischargecondition, abnAnswer = @abnanswer, datetimeofdeath = @datetimeofdeath WHERE (csvid = @csvid)");
        query.addParameter("@dischargereason",dcReasonID);
        query.addParameter("@dischargedate",dischargeDate.getTime());
        query.addParameter("@dischargestatus",dcStatusID);
        query.addParameter("@dischargecondition",dcConditionID);
        query.addParameter("@abnanswer", abnAnswer);
        // The date of death is optional: a null argument binds SQL NULL, otherwise its getTime()
        // value is boxed. dischargeDate has no such guard and must be non-null.
        query.addParameter("@datetimeofdeath", datetimeOfDeath == null ? null : Long.valueOf(datetimeOfDeath.getTime()));
        query.addParameter("@csvid",csvid);
        
        _db.execNonQuery(query);
    }

    public void saveABNForDeathAtHomeInfo(int csvid, String abnAnswer)
    {
        // Changes only abnAnswer and leaves the other discharge fields that saveDischargeInfo
        // writes untouched.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET abnAnswer = @abnanswer WHERE (csvid = @csvid)");
        query.addParameter("@abnanswer", abnAnswer);
        query.addParameter("@csvid", csvid);

        _db.execNonQuery(query);
    }

    public void saveTotalPatientCareTime(int csvid, int careTimeInMinutes)
    {
        // The minute count is stored as given, with no range check.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET TotalCareMinutes = @timeInMinutes WHERE csvid = @csvid");
        query.addParameter("@timeInMinutes",careTimeInMinutes);
        query.addParameter("@csvid", csvid);
        
        _db.execNonQuery(query);
    }

    public void updateOrderTypeCsvid(int csvid, int orderType)
    {
        // Writes NewOrderTypeID for the visit; the order type value is not validated here.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET NewOrderTypeID = @newOrderType WHERE (csvid = @csvid)");
        query.addParameter("@newOrderType", orderType);
        query.addParameter("@csvid", csvid);

        _db.execNonQuery(query);
    }

    /**
     * Save the client signature indicator in the Patients1 record.
     */
    public void saveClientSignatureInfo(int csvid)
    {
        // Passes an empty reason, so saving a client signature also clears any caregiver reason
        // stored earlier.
        saveClientOrCaregiverSignatureInfo(csvid, SignerType.Client.Code, "");
    }

    /**
     * Save the caregiver signature indicator in the Patients1 record.
     */
    public void saveCaregiverSignatureInfo(int csvid, String caregiverReason)
    {
        saveClientOrCaregiverSignatureInfo(csvid, SignerType.CareGiver.Code, caregiverReason);
    }
    
    /**
     * Save the Caregiver voice signature indicator in the Patients1 record.
     * @param csvid the csvid.
     */
    public void savePatientCaregiverVoiceSignatureInfo(int csvid) {
    	// Uses the voice signer code and, like the client path, blanks the caregiver reason.
    	saveClientOrCaregiverSignatureInfo(csvid, SignerType.PATIENT_CAREGIVER_VOICE.Code, "");
    }

    /**
     * Save either the client or caregiver signature indicator in the Patients1 record.
     */
    private void saveClientOrCaregiverSignatureInfo(int csvid, char signer, String caregiverReason)
    {
        // The signer code and the reason are written in one statement, so switching signer always
        // overwrites the previous reason.
        IQuery query = _db.createQuery("UPDATE Patients1 SET signatureby=@signer, caregiverreason=@reason WHERE (csvid = @csvid)");
        
        query.addParameter("@signer", signer);
        query.addParameter("@reason", caregiverReason);
        query.addParameter("@csvid", csvid);
        
        _db.execNonQuery(query);
    }
    
    /**
     * Save the Bereavement Dialog box selection.
     * @param csvid
     * @param bereavementSelection
     */
    public void saveBereavementDialogSelection(int csvid, char bereavementSelection)
    {
        IQuery query = _db.createQuery("UPDATE Patients1 SET BereavementNeededResponse = @BereavementNeededResponse WHERE (csvid = @csvid)");
        
        // The selection char is stored as given; getBereavementNeedsResponseByCsvid later treats
        // only 'Y' as needing a response.
        query.addParameter("@BereavementNeededResponse", bereavementSelection);
        query.addParameter("@csvid", csvid);
        
        _db.execNonQuery(query);
    }

    public List<VisitStatusCount> loadVisitStatusCount()
    {
        // Counts visits per status code across the whole table, grouping on the raw status column.
        String rawQuery = "SELECT visitstatus, COUNT(*) FROM Patients1 GROUP BY visitstatus";
        IQueryResult cursor = this._db.execRawQuery(rawQuery);

        List<VisitStatusCount> noTourVisitCounts = new ArrayList<VisitStatusCount>(cursor.getRowCount());

        // An empty table returns an empty list after closing the cursor.
        if (!cursor.hasRows())
        {
            cursor.close();
            return noTourVisitCounts;
        }

        while (cursor.moveNext())
        {
            // Status codes that VisitStatus.getVisitStatus can't resolve return null and are
            // skipped, so they never reach the result.
            if (VisitStatus.getVisitStatus(cursor.getCharAt(0)) == null)
                continue;

            noTourVisitCounts.add(
                    new VisitStatusCount(
                            VisitStatus.getVisitStatus(cursor.getCharAt(0)),
                            cursor.getIntAt(1)));
        }
        cursor.close();
        return noTourVisitCounts;
    }

    /**
     * Look up the oldest date for visits that have a given status.
     * @param status
     * @return
     */
    public HDateTime loadOldestVisitDate(VisitStatus status)
    {
        // Returns the earliest VisitDate among visits with the given status. MIN still returns one
        // row when nothing matches, with a NULL value, so the result then depends on how
        // getDateTimeAt reads NULL.
        IQuery query = _db.createQuery("SELECT MIN(VisitDate) FROM Patients1 WHERE VisitStatus=@visitstatus");
        query.addParameter("@visitstatus", status.Code);
        
        IQueryResult cursor = this._db.execSingleResult(query);
        
        HDateTime maxWorkDate = null;
        
        if (cursor.hasRows())
        {
            maxWorkDate = cursor.getDateTimeAt(0);
        }
        
        cursor.close();
        
        return maxWorkDate;
    }

    /**
     * Updates the visit to specify whether the patient was unable to collect all vital signs,
     * or they were able to collect all vital signs
     *
     * @param csvId
     * @param unableToCollectAllVS
     */
    public void updateUnableToCollectAllVitalSigns(final int csvId, final char unableToCollectAllVS){
        // Parameters are bound by name, so the order of the addParameter calls doesn't matter.
        IQuery query = _db.createQuery("UPDATE Patients1 SET unabletocollectallvs = @unableToCollectAllVS WHERE (csvid = @csvId)");
        query.addParameter("@csvId", csvId);
        query.addParameter("@unableToCollectAllVS", unableToCollectAllVS);
        _db.execNonQuery(query);
    }



    /**
     * Loads all visits
     * @return
     */
    public List<Patients1> loadAll()
    {
        // No WHERE clause: every visit that has a matching service code row is loaded, in database
        // order.
        IQuery query = this._db.createQuery(Select);
        return fillListFromCursor(_db.execQuery(query));
    }

    public void setMedConsultByPharmacy(boolean medConsultByPharmacy, int csvid){
        IQuery query = _db.createQuery("UPDATE Patients1 SET MedConsultByPharmacy = @flag WHERE (csvid = @csvid)");
        // Writes the literal chars 'Y' or 'N' directly instead of using a Utilities flag helper.
        query.addParameter("@flag", medConsultByPharmacy ? 'Y' : 'N');
        query.addParameter("@csvid", csvid);

        _db.execNonQuery(query);
    }

    /**
     * Loads pertinent visit clock information for all in progress visits.
     * @return
     */
    public List<InProgressVisitInfo> loadAllInProgressVisitsHavingVisitClock()
    {
        // Selects visits with statuses 'C', 'N', 'U' and 'S' that have both a service code and a
        // Demographics row, since both are inner joins. The label is built as svccode-last,first,
        // with IFNULL turning a missing name into an empty string; for example, code S1 with only
        // a last name A gives "S1-A,". IFNULL also turns a null odometer difference or trip fee
        // into 0.
        String q = "SELECT p1.epiid, p1.csvid, p1.svccode || '-' || IFNULL(D.lastname,'') || ',' || IFNULL(D.firstname,''), ifnull(p1.endodo-p1.startodo,0), ifnull(p1.tripfees,0), s.productivitypoints, s.payable, s.svccode, s.VisitType , s.Description FROM Patients1 p1 JOIN SERVICECODES s ON (p1.svccode = s.svccode) JOIN Demographics D ON (D.epiid = p1.epiid) WHERE p1.VisitStatus IN ('C','N','U','S')";

        IQueryResult cursor = _db.execQuery(this._db.createQuery(q));
        List<InProgressVisitInfo> results = new ArrayList<InProgressVisitInfo>(cursor.getRowCount());
        while (cursor.moveNext())
        {
            // The columns are read by position, so their order must match the SELECT list; the
            // payable char is converted with Utilities.toBoolean.
            results.add(new InProgressVisitInfo(
                    cursor.getIntAt(0),
                    cursor.getIntAt(1),
                    cursor.getStringAt(2),
                    cursor.getDoubleAt(3),
                    cursor.getDoubleAt(4),
                    cursor.getDoubleAt(5),
                    Utilities.toBoolean(cursor.getCharAt(6)),
                    cursor.getStringAt(7),
                    cursor.getStringAt(8),
                    cursor.getStringAt(9)));
        }
        cursor.close();
        return results;
    }

    public void updateServiceCode(String servicecode, int csvid)
    {
        IQuery query = this._db.createQuery("UPDATE Patients1 SET svccode = @svccode WHERE (csvid = @csvid)");
        query.addParameter("@svccode", servicecode);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public CalendarVisit loadTheMostRecentTherapyReassessmentVisit(int epiid, String therapyDiscipline)
    {
        // The epiid is written into the SQL through %d, which only prints an int's digits, while
        // the discipline is bound. Only therapy reassessment visits with type above zero, statuses
        // 'C', 'S' or 'U' and a billable service code qualify. Ordering by csvid DESC makes "most
        // recent" mean the highest csvid, not the latest VisitDate. COALESCE lets a visit-level
        // billable value take precedence over the service code default.
        String q = String.format(
                "SELECT p1.csvid, p1.SvcCode, p1.VisitDate, p1.TherapyReassessmentType, sc.Discipline, sc.SvcCodeID, sc.visittype, COALESCE(p1.billable, sc.billable) " +
                "FROM Patients1 AS p1 " +
                "JOIN ServiceCodes AS sc ON (sc.SvcCode = p1.SvcCode) " +
                "WHERE (epiid = %d) AND (sc.discipline = @discipline) AND (sc.Billable = 'Y') AND VisitStatus IN ('C','S','U') AND (TherapyReassessmentType > 0) " +
                "ORDER BY csvid DESC", epiid);

        IQuery query = this._db.createQuery(q);
        query.addParameter("@discipline", therapyDiscipline);
        IQueryResult cursor = this._db.execQuery(query);
        CalendarVisit visit = null;

        // Only the first row is used. The CalendarVisit is always marked InProgress and filled
        // with zeros and -1 where the query has no data; null is returned when nothing qualifies.
        if (cursor.moveNext())
        {
            visit = new CalendarVisit(
                    cursor.getStringAt(4),
                    cursor.getStringAt(1),
                    cursor.getDateTimeAt(2), //visitdate
                    cursor.getIntAt(0), //csvid
                    CalendarStatus.InProgress,
                    0,
                    0,
                    0,
                    TherapyReassessmentType.findByID(cursor.getIntAt(3)),
                    Utilities.toBoolean(cursor.getCharAt(7)), //billable
                    epiid,
                    cursor.getStringAt(6),
                    -1);
        }
        cursor .close();
        return visit;
    }

    public int[] getEpisodeHavingHHTherapyVisitScheduled()
    {
        // The %s is filled with the joined therapy discipline codes, while the home health line
        // type is bound as a parameter. An episode qualifies when its Demographics has
        // EnableTherapyReassessmentReminder set to 'Y' and it has at least one visit of a therapy
        // discipline on a home health service line.
        IQuery query = this._db.createQuery(String.format(
                "SELECT DISTINCT P1.epiid " +
                "FROM Patients1 P1 " +
                "JOIN ServiceCodes SC ON (SC.SvcCode = P1.SvcCode) " +
                "JOIN ServiceLines SL ON (SL.id = P1.ServiceLine) " +
                "JOIN Demographics D ON D.epiid = P1.epiid " +
                "WHERE (SL.type = @homehealth) " +
                "AND (D.EnableTherapyReassessmentReminder = 'Y') " +
                "AND SC.Discipline IN (%s)",
		        Utilities.joinToSqlString(TherapyDisciplines.getAllTherapyDisciplineCodes())));

        query.addParameter("@homehealth", ServiceLineType.HomeHealth.ID);
        IQueryResult cursor = this._db.execQuery(query);

        // The array is sized from the row count, and DISTINCT guarantees each epiid fills exactly
        // one slot.
        int[] result = new int[cursor.getRowCount()];
        int i = 0;
        while (cursor.moveNext())
        {
            result[i] = cursor.getIntAt(0);
            i++;
        }

        cursor.close();
        return result;
    }

    public int[] getEpisodeHavingHHTherapyVisitScheduled2015()
    {
        // Same query as getEpisodeHavingHHTherapyVisitScheduled, except that it tests the
        // EnableTherapyReassessmentReminder2015 flag instead.
        IQuery query = this._db.createQuery(String.format(
                "SELECT DISTINCT P1.epiid " +
                "FROM Patients1 P1 " +
                "JOIN ServiceCodes SC ON (SC.SvcCode = P1.SvcCode) " +
                "JOIN ServiceLines SL ON (SL.id = P1.ServiceLine) " +
                "JOIN Demographics D ON D.epiid = P1.epiid " +
                "WHERE (SL.type = @homehealth) " +
                "AND (D.EnableTherapyReassessmentReminder2015 = 'Y') " +
                "AND SC.Discipline IN (%s)",
                Utilities.joinToSqlString(TherapyDisciplines.getAllTherapyDisciplineCodes())));

        query.addParameter("@homehealth", ServiceLineType.HomeHealth.ID);
        IQueryResult cursor = this._db.execQuery(query);

        int[] result = new int[cursor.getRowCount()];
        int i = 0;
        while (cursor.moveNext())
        {
            result[i] = cursor.getIntAt(0);
            i++;
        }

        cursor.close();
        return result;
    }

    public void updateTherapyReassessmentType(int csvid, int reassessmenttypeid)
    {
        // Stores the reassessment type id; loadTheMostRecentTherapyReassessmentVisit only
        // considers visits whose type id is above zero.
        IQuery query = this._db.createQuery(
                "UPDATE Patients1 " +
                "SET TherapyReassessmentType = @typeid " +
                "WHERE (csvid = @csvid) ");

        query.addParameter("@typeid", reassessmenttypeid);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void updateSchemaVersion(int csvid, int SchemaVersion)
    {
        // Overwrites SchemaVersion unconditionally, unlike updateSchemaVersionIfNotSet.
        IQuery query = this._db.createQuery("UPDATE Patients1 SET SchemaVersion = @SchemaVersion WHERE (csvid = @csvid) ");
        query.addParameter("@SchemaVersion", SchemaVersion);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }

    public void updateSchemaVersionIfNotSet(int csvid, int SchemaVersion)
    {
        // Writes only when the stored version is NULL or 0, so the first nonzero value sticks. For
        // example, a stored 0 with an argument of 3 becomes 3, and a later call with 4 leaves it
        // at 3.
        IQuery query = this._db.createQuery(
                "UPDATE Patients1 " +
                "SET SchemaVersion = @SchemaVersion " +
                "WHERE csvid = @csvid AND (SchemaVersion IS NULL OR SchemaVersion = 0) ");
        query.addParameter("@SchemaVersion", SchemaVersion);
        query.addParameter("@csvid", csvid);
        _db.execNonQuery(query);
    }
    
    /**
     * Save the caregiver signature contact information of a visit.
     * 
     * @param csvid Points to the correct Patients1 row.
     * @param contactInfo the contact information for reference.
     */
    public void setCaregiverSignatureContact(int csvid, String contactInfo) {
    	// Replaces the stored contact text for the visit; fillFromCursor reads it back through the
    	// CaregiverSignatureContact column in Select.
    	IQuery query = _db.createQuery("UPDATE Patients1 SET CaregiverSignatureContact = @contactInfo WHERE csvid = @csvid ");
    	query.addParameter("@contactInfo", contactInfo);
    	query.addParameter("@csvid", csvid);
    	_db.execNonQuery(query);
    }
}
