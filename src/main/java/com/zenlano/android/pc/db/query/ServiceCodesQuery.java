/*
 * Reads ServiceCodes rows into ServiceCodes objects marked unchanged, using one SELECT prefix that
 * each loader extends with its own WHERE and ORDER BY. Lists go through fillListFromCursor and
 * single rows through fillSingleFromCursor. Both close the cursor in finally, so every loader
 * releases its cursor even when a read fails. Lookups by code or id return null when nothing
 * matches, while list loaders return an empty list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.ArrayList;
import java.util.List;

public final class ServiceCodesQuery extends BaseQuery
{
    /**
     * SELECT prefix with a trailing space, so callers append their own clause; column aliases match
     * the names fillFromCursor reads.
     */
    public static final String SelectServiceCodes = "SELECT ROWID AS ROWID,active AS active,Billable AS Billable," +
            "DCSCID AS DCSCID,DeathSCID AS DeathSCID,Description AS Description,Discipline AS Discipline," +
            "MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes,payable AS payable,PHESCID AS PHESCID," +
            "PointCareFormat AS PointCareFormat,productivitypoints AS productivitypoints,SCICSCID AS SCICSCID," +
            "sctid AS sctid,SvcCode AS SvcCode,SvcCodeID AS SvcCodeID,TransferSCID AS TransferSCID," +
            "VisitType AS VisitType,haselectronicforms AS haselectronicforms,HasHospiceDeathForm AS HasHospiceDeathForm," +
            "RequireNarrativeNoteInVisit AS RequireNarrativeNoteInVisit,IsPrnVisit AS IsPrnVisit," +
            "AllowPatientGoalComments AS AllowPatientGoalComments,RequirePatientGoalComments AS RequirePatientGoalComments," +
            "AllowPatientGoalEdit AS AllowPatientGoalEdit,RequireInHomeTime AS RequireInHomeTime," +
            "AgencyMedAdmin AS AgencyMedAdmin,CompleteWithin5DaysOfAdmit AS CompleteWithin5DaysOfAdmit " +
            "FROM ServiceCodes as SC ";

    public ServiceCodesQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads by alias, so the column order in the SELECT does not matter, but every name used here
     * must appear in SelectServiceCodes.
     */
    public static ServiceCodes fillFromCursor(IQueryResult qr)
    {
        ServiceCodes result = new ServiceCodes(
            qr.getIntAt("ROWID"),
            qr.getCharAt("active"),
            qr.getCharAt("Billable"),
            qr.getIntAt("DCSCID"),
            qr.getIntAt("DeathSCID"),
            qr.getStringAt("Description"),
            qr.getStringAt("Discipline"),
            qr.getIntAt("MinExpectedInHomeInMinutes"),
            qr.getCharAt("payable"),
            qr.getIntAt("PHESCID"),
            qr.getStringAt("PointCareFormat"),
            qr.getDoubleAt("productivitypoints"),
            qr.getIntAt("SCICSCID"),
            qr.getIntAt("sctid"),
            qr.getStringAt("SvcCode"),
            qr.getIntAt("SvcCodeID"),
            qr.getIntAt("TransferSCID"),
            qr.getStringAt("VisitType"),
            qr.getCharAt("haselectronicforms"),
            qr.getCharAt("HasHospiceDeathForm"),
            qr.getCharAt("RequireNarrativeNoteInVisit"),
            qr.getCharAt("IsPrnVisit"),
            qr.getCharAt("AllowPatientGoalComments"),
            qr.getCharAt("RequirePatientGoalComments"),
            qr.getCharAt("AllowPatientGoalEdit"),
            qr.getCharAt("RequireInHomeTime"),
            qr.getCharAt("AgencyMedAdmin"),
            qr.getCharAt("CompleteWithin5DaysOfAdmit"));
        // Marked unchanged because the object mirrors its row exactly as read.
        result.setLWState(LWBase.LWStates.UNCHANGED);
        return result;
    }

    /**
     * Reads every remaining row and always closes the cursor; returns an empty list when there are
     * no rows.
     */
    public static List<ServiceCodes> fillListFromCursor(IQueryResult cursor)
    {
        List<ServiceCodes> list = new ArrayList<ServiceCodes>();
        try
        {
            while (cursor.moveNext())
                list.add(fillFromCursor(cursor));
        }
        finally
        {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads the first row only and closes the cursor; null when no row matches.
     */
    private static ServiceCodes fillSingleFromCursor(IQueryResult cursor)
    {
        try
        {
            // When more rows match, the rest stay unread and are discarded by the close.
            return cursor.moveNext() ? fillFromCursor(cursor) : null;
        }
        finally
        {
            cursor.close();
        }
    }

    public List<ServiceCodes> load()
    {
        // There is no filter, so inactive codes are included.
        return fillListFromCursor(_db.execQuery(_db.createQuery(SelectServiceCodes + "ORDER BY SvcCode")));
    }

    public ServiceCodes loadByServiceCode(String svcCode)
    {
        // If several rows share a SvcCode, whichever row the database returns first is the one
        // kept.
        IQuery query = _db.createQuery(SelectServiceCodes + "WHERE SvcCode = @svcCode");
        query.addParameter("@svcCode", svcCode);
        return fillSingleFromCursor(_db.execQuery(query));
    }

    public ServiceCodes loadByServiceCodeID(int serviceCodeID)
    {
        IQuery query = _db.createQuery(SelectServiceCodes + "WHERE SvcCodeID = @svcCodeID");
        query.addParameter("@svcCodeID", serviceCodeID);
        // Like the lookup by code, this returns null when no row has the id.
        return fillSingleFromCursor(_db.execQuery(query));
    }

    /**
     * All codes of a discipline, active or not, sorted by code.
     */
    public List<ServiceCodes> loadForDiscipline(String disciplineCode)
    {
        IQuery query = _db.createQuery(SelectServiceCodes + "WHERE Discipline = @discipline ORDER BY SvcCode");
        query.addParameter("@discipline", disciplineCode);
        return fillListFromCursor(_db.execQuery(query));
    }

    public List<ServiceCodes> loadActiveServiceCodesByVisitFormat(VisitFormat visitFormat)
    {
        // Unlike loadForDiscipline, this leaves inactive codes out.
        IQuery query = _db.createQuery(SelectServiceCodes + "WHERE active = 'Y' AND PointCareFormat = @format ORDER BY SvcCode");
        // visitFormat must not be null, because its Code is read directly.
        query.addParameter("@format", visitFormat.Code);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * The active therapy reassessment code of a discipline; null when it has none.
     */
    public ServiceCodes loadTherapyReassessmentServiceCode(String disciplineCode)
    {
        // IsTherapyReassessment is filtered on but not selected, so the returned object does not
        // carry it. ORDER BY SvcCode makes the choice deterministic when several codes match: the
        // lowest code wins, so PT02 is chosen over PT05.
        IQuery query = _db.createQuery(SelectServiceCodes +
                "WHERE active = 'Y' AND IsTherapyReassessment = 'Y' AND Discipline = @discipline ORDER BY SvcCode");
        query.addParameter("@discipline", disciplineCode);
        return fillSingleFromCursor(_db.execQuery(query));
    }
}
