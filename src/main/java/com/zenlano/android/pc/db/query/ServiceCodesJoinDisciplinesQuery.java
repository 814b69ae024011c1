/*
 * Reads a service code joined with its discipline into a ServiceCodesJoinDisciplines object. The
 * SELECT string names every column through an alias. fillFromCursor reads those aliases back in
 * the constructor's order and marks the result unchanged. loadByServiceCode appends its WHERE
 * clause, keeps the first row and closes the cursor in finally.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplines;

/**
 * The column list matches ServiceCodesQuery's, plus the two discipline columns
 * dsc_HospiceFrequencyByMonth and dsc_id.
 */
public final class ServiceCodesJoinDisciplinesQuery extends BaseQuery
{
    /**
     * A service code joined with its discipline, matched on the trimmed discipline code as in
     * ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery.
     */
    public static final String SelectServiceCodesJoinDisciplines = "SELECT SC.ROWID AS ROWID,SC.active AS active," +
            "Billable AS Billable,DCSCID AS DCSCID,DeathSCID AS DeathSCID,Description AS Description," +
            "Discipline AS Discipline,MinExpectedInHomeInMinutes AS MinExpectedInHomeInMinutes,payable AS payable," +
            "PHESCID AS PHESCID,PointCareFormat AS PointCareFormat,productivitypoints AS productivitypoints," +
            "SCICSCID AS SCICSCID,sctid AS sctid,SvcCode AS SvcCode,SvcCodeID AS SvcCodeID,TransferSCID AS TransferSCID," +
            "VisitType AS VisitType,haselectronicforms AS haselectronicforms,HasHospiceDeathForm AS HasHospiceDeathForm," +
            "RequireNarrativeNoteInVisit AS RequireNarrativeNoteInVisit,IsPrnVisit AS IsPrnVisit," +
            "AllowPatientGoalComments AS AllowPatientGoalComments,RequirePatientGoalComments AS RequirePatientGoalComments," +
            "AllowPatientGoalEdit AS AllowPatientGoalEdit,RequireInHomeTime AS RequireInHomeTime," +
            "AgencyMedAdmin AS AgencyMedAdmin,CompleteWithin5DaysOfAdmit AS CompleteWithin5DaysOfAdmit," +
            "dsc_HospiceFrequencyByMonth AS dsc_HospiceFrequencyByMonth,dsc_id AS dsc_id " +
            "FROM ServiceCodes as SC inner join Disciplines as D on Discipline = trim(dsc_code) ";

    public ServiceCodesJoinDisciplinesQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Every name read here must be an alias in SelectServiceCodesJoinDisciplines, so renaming a
     * column means changing both places. Flags such as active and Billable are read as single
     * chars (for example 'Y'), and productivitypoints as a double.
     */
    public static ServiceCodesJoinDisciplines fillFromCursor(IQueryResult qr)
    {
        ServiceCodesJoinDisciplines result = new ServiceCodesJoinDisciplines(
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
            qr.getCharAt("CompleteWithin5DaysOfAdmit"),
            qr.getCharAt("dsc_HospiceFrequencyByMonth"),
            qr.getIntAt("dsc_id"));
        // Marked unchanged because the object mirrors its joined row exactly as read.
        result.setLWState(LWBase.LWStates.UNCHANGED);
        return result;
    }

    /**
     * The service code with its discipline; null when the code or its discipline is not found.
     */
    public ServiceCodesJoinDisciplines loadByServiceCode(String svcCode)
    {
        // Only the service code filters here, so active and inactive codes both match.
        IQuery query = _db.createQuery(SelectServiceCodesJoinDisciplines + "WHERE SvcCode = @svcCode");
        query.addParameter("@svcCode", svcCode);
        IQueryResult cursor = _db.execQuery(query);
        try
        {
            // If several discipline rows trim to the same code, the join yields several rows and
            // only the first is kept.
            return cursor.moveNext() ? fillFromCursor(cursor) : null;
        }
        finally
        {
            cursor.close();
        }
    }
}
