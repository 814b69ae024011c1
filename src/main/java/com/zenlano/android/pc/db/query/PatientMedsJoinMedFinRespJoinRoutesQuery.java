/*
 * Loads patient medication rows joined with their financial-responsibility and route rows and
 * returns them as PatientMedsJoinMedFinRespJoinRoutes objects. Each public loader appends its own
 * WHERE and ORDER BY clause to the shared SELECT, binds its parameters on a query created from the
 * inherited _db, and passes the result to fillListFromCursor. fillListFromCursor maps every row
 * with fillFromCursor and then closes the cursor. The column aliases in the SELECT and the names
 * fillFromCursor reads must stay in step.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper query class to handle conversions between the LightweightBase type and the table.
 */
public final class PatientMedsJoinMedFinRespJoinRoutesQuery extends BaseQuery {
    /**
     * PatientMeds is the driving table, and both joins are LEFT JOINs, so a medication with no
     * matching MedFinResp or Routes row is still returned, with empty MFR and R columns. ROWID,
     * Active and Description are read from more than one table, so each gets a table prefix to
     * tell them apart, for example PMROWID versus MFRROWID versus RROWID. The trailing space keeps
     * any appended clause separate from the last table name.
     */
    private static final String SelectPatientMedsJoinMedFinRespJoinRoutes = "SELECT PM.ROWID AS PMROWID,altroute,Converted,csvid,DCDate,Dose,DoseUOM as DoseUOM,EndDate,epiid,financialisprovider,finrespreason,Frequency,HighRisk,MAR,medamount,PM.MedFinRespID PMMedFinRespID,MedID,medidsource,medidstatus,medname,needsapproval,NewChange,orderapproved,OrderDate,orderid,PRN,ProcessID,reason,RoutedMedID AS RoutedMedID,PM.RouteID PMRouteID,SpecialInstructions,StartDate,transtype,UnlistedMeds,VisitStatus,VoidDate,MFR.ROWID AS MFRROWID,MFR.Active AS MFRActive,MFR.Description AS MFRDescription,MFR.MedFinRespID AS MFRMedFinRespID,R.ROWID AS RROWID,R.active AS Ractive,R.Description AS RDescription,R.RouteID AS RRouteID,MedRoute,sortorder,ExternalMedID,AgencyAdministered,PatientMedID AS PatientMedID,OriginalPomId AS OriginalPomId,IsHazardous AS IsHazardous FROM PatientMeds PM LEFT JOIN MedFinResp as MFR ON MFR.MedFinRespID = PM.MedFinRespID LEFT JOIN Routes as R ON R.RouteID = PM.RouteID ";

    public PatientMedsJoinMedFinRespJoinRoutesQuery(IDatabase db) {
        super(db);
    }

    /**
     * Reads columns by the aliases in the SELECT above, so renaming an alias there needs the same
     * change here. Values go to the constructor by position, in its parameter order. IsHazardous
     * is the only column that is converted to a boolean while being read.
     */
    public static PatientMedsJoinMedFinRespJoinRoutes fillFromCursor(IQueryResult cursor)
    {
        PatientMedsJoinMedFinRespJoinRoutes lw = new PatientMedsJoinMedFinRespJoinRoutes(
                cursor.getLongAt("PMROWID")
                ,cursor.getStringAt("altroute")
                ,cursor.getCharAt("Converted")
                ,cursor.getIntAt("csvid")
                ,cursor.getDateTimeAt("DCDate")
                ,cursor.getStringAt("Dose")
                ,cursor.getStringAt("DoseUOM")
                ,cursor.getDateTimeAt("EndDate")
                ,cursor.getIntAt("epiid")
                ,cursor.getCharAt("financialisprovider")
                ,cursor.getStringAt("finrespreason")
                ,cursor.getStringAt("Frequency")
                ,cursor.getCharAt("HighRisk")
                ,cursor.getCharAt("MAR")
                ,cursor.getStringAt("medamount")
                ,cursor.getIntAt("PMMedFinRespID") // Patientsmeds MedFinRespID
                ,cursor.getIntAt("MedID")
                ,cursor.getIntAt("medidsource")
                ,cursor.getCharAt("medidstatus")
                ,cursor.getStringAt("medname")
                ,cursor.getCharAt("needsapproval")
                ,cursor.getCharAt("NewChange")
                ,cursor.getCharAt("orderapproved")
                ,cursor.getDateTimeAt("OrderDate")
                ,cursor.getStringAt("orderid")
                ,cursor.getCharAt("PRN")
                ,cursor.getIntAt("ProcessID")
                ,cursor.getStringAt("reason")
                ,cursor.getIntAt("RoutedMedID")
                ,cursor.getIntAt("PMRouteID") // Patient Meds Route ID
                ,cursor.getStringAt("SpecialInstructions")
                ,cursor.getDateTimeAt("StartDate")
                ,cursor.getCharAt("transtype")
                ,cursor.getStringAt("UnlistedMeds")
                ,cursor.getCharAt("VisitStatus")
                ,cursor.getDateTimeAt("VoidDate")
                ,cursor.getLongAt("MFRROWID")
                ,cursor.getCharAt("MFRActive")
                ,cursor.getStringAt("MFRDescription")
                ,cursor.getIntAt("MFRMedFinRespID")
                ,cursor.getLongAt("RROWID")
                ,cursor.getCharAt("Ractive")
                ,cursor.getStringAt("RDescription")
                ,cursor.getIntAt("RRouteID")
                ,cursor.getStringAt("MedRoute")
                ,cursor.getIntAt("sortorder")
                ,cursor.getIntAt("ExternalMedID")
                ,cursor.getCharAt("AgencyAdministered")
                ,cursor.getLongAt("PatientMedID")
                ,cursor.getIntAt("OriginalPomId")
                ,cursor.getCharAsBooleanAt("IsHazardous")
        );
        // A loaded object matches its stored row, so it starts UNCHANGED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * The finally block closes the cursor even if mapping a row throws. On success the method
     * returns one object per row, or an empty list when there are no rows.
     */
    protected static List<PatientMedsJoinMedFinRespJoinRoutes> fillListFromCursor(IQueryResult cursor){
        List<PatientMedsJoinMedFinRespJoinRoutes> list = null;
        try {
            list = new ArrayList<PatientMedsJoinMedFinRespJoinRoutes>(cursor.getRowCount());
            while (cursor.moveNext()) {
                list.add(fillFromCursor(cursor));
            }
        } finally {
            cursor.close();
        }

        return list;
    }

    /**
     * select all medications for the EpiID (case) that are not marked as converted
     * and which have a non-zero MedID value, ordered by medication name
     */
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadPatientMedsByEpiidOrderByMedName(int epiid) {

        StringBuilder sqlBuilder = new StringBuilder(SelectPatientMedsJoinMedFinRespJoinRoutes);

        // Under standard SQL, NOT Converted = 'Y' is not true when Converted is NULL, so rows with
        // a NULL Converted are excluded along with those marked 'Y'. In the same way, NOT MedID =
        // 0 also excludes rows where MedID is NULL.
        sqlBuilder.append(" WHERE PM.epiid = @epiid AND NOT Converted = 'Y' AND NOT MedID = 0 ORDER BY PM.medname");

        IQuery query = _db.createQuery(sqlBuilder.toString());
        // epiid is bound as a parameter rather than written into the SQL text, so the statement
        // text is identical for every epiid.
        query.addParameter("@epiid", epiid);

        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * select all medications for the Patient that are not marked as converted
     * and which have a non-zero MedID value, ordered by medication name
     */
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadPatientMedsByPatientIdOrderByMedName(int patientId) {

        StringBuilder sqlBuilder = new StringBuilder(SelectPatientMedsJoinMedFinRespJoinRoutes);

        // Applies the same filter as the epiid loader but keys on PatientID, so it returns the
        // patient's medications whatever their epiid.
        sqlBuilder.append(" WHERE PM.PatientID = @patientId AND NOT Converted = 'Y' AND NOT MedID = 0 ORDER BY PM.medname");

        IQuery query = _db.createQuery(sqlBuilder.toString());
        query.addParameter("@patientId", patientId);

        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * select all active (no DCDate, or DCDate not before the given time) medications for the EpiID (case)
     * that are not marked as converted and which have a non-zero MedID value, ordered by medication name
     */
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadActivePatientMedsByEpiidOrderByMedName(int epiid,HDateTime currentDateTime) {

        StringBuilder sqlBuilder = new StringBuilder(SelectPatientMedsJoinMedFinRespJoinRoutes);

        // Example: if currentDateTime is noon, a medication with a DCDate of noon or later is
        // kept, one with a DCDate of 11:00 that day is dropped, and one with no DCDate is kept as
        // long as it passes the other conditions.
        sqlBuilder.append(" WHERE PM.epiid = @epiid and (PM.DCDate IS NULL OR PM.DCDate >= @currentDateTime) AND NOT Converted = 'Y' AND NOT MedID = 0 ORDER BY PM.medname");

        IQuery query = _db.createQuery(sqlBuilder.toString());
        query.addParameter("@epiid", epiid);
        // Both parameters must be bound before execQuery runs, because the statement uses both
        // placeholders.
        query.addParameter("@currentDateTime", currentDateTime);

        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * select all active (no DCDate, or DCDate not before the given time) medications for the Patient
     * that are not marked as converted and which have a non-zero MedID value, ordered by medication name
     */
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadActivePatientMedsByPatientIdOrderByMedName(int patientId,HDateTime currentDateTime) {

        StringBuilder sqlBuilder = new StringBuilder(SelectPatientMedsJoinMedFinRespJoinRoutes);

        // The patient-wide form of the active filter, using the same DCDate rule as the epiid
        // version.
        sqlBuilder.append(" WHERE PM.PatientID = @patientId and (PM.DCDate IS NULL OR PM.DCDate >= @currentDateTime) AND NOT Converted = 'Y' AND NOT MedID = 0 ORDER BY PM.medname");

        IQuery query = _db.createQuery(sqlBuilder.toString());
        query.addParameter("@patientId", patientId);
        query.addParameter("@currentDateTime", currentDateTime);

        // The result is never null: fillListFromCursor either returns the list it created before
        // reading any rows or throws.
        return fillListFromCursor(_db.execQuery(query));
    }
}
