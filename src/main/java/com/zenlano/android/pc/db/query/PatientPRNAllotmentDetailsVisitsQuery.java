/*
 * Loads PatientPRNAllotmentDetailsVisits rows for one episode; the class only reads.
 * loadByPatientPRNAllotmentDetailsVisitsEpiid appends an epiid filter to
 * SelectPatientPRNAllotmentDetailsVisits and runs it on _db. fillListFromCursor then maps each row
 * through fillFromCursor into a list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientPRNAllotmentDetailsVisits;

import java.util.ArrayList;
import java.util.List;

public final class PatientPRNAllotmentDetailsVisitsQuery extends BaseQuery {
    public PatientPRNAllotmentDetailsVisitsQuery(IDatabase database)
    {
        super(database);
    }

    public static PatientPRNAllotmentDetailsVisits fillFromCursor(IQueryResult iqr)
    {

        // Reads the current row by its unaliased column names, with ROWID as a long and VisitDate
        // as a date. The object is marked UNCHANGED because it mirrors the stored row.
        PatientPRNAllotmentDetailsVisits patientPRNAllotmentDetailsVisits = new PatientPRNAllotmentDetailsVisits(
            iqr.getLongAt("ROWID"),
            iqr.getIntAt("ceprnadid"),
            iqr.getIntAt("csvid"),
            iqr.getIntAt("epiid"),
            iqr.getIntAt("ProcessID"),
            iqr.getDateAt("VisitDate"));
        patientPRNAllotmentDetailsVisits.setLWState(LWBase.LWStates.UNCHANGED);
        return patientPRNAllotmentDetailsVisits;
    }

    protected static List<PatientPRNAllotmentDetailsVisits> fillListFromCursor(IQueryResult iqr)
    {
        // The list is presized to the row count, and the cursor is closed once moveNext returns
        // false.
        List<PatientPRNAllotmentDetailsVisits> patientPRNAllotmentDetailsVisitsList = new ArrayList<PatientPRNAllotmentDetailsVisits>(iqr.getRowCount());
        while (iqr.moveNext())
            patientPRNAllotmentDetailsVisitsList.add(fillFromCursor(iqr));
        iqr.close();
        return patientPRNAllotmentDetailsVisitsList;
    }

    private static final String SelectPatientPRNAllotmentDetailsVisits = "" +
        "SELECT " +
        "ROWID," +
        "ceprnadid," +
        "csvid," +
        "epiid," +
        "ProcessID," +
        "VisitDate "+
        "FROM PatientPRNAllotmentDetailsVisits PPRNAV ";

    /// <summary>
    /// Returns a PatientPRNAllotmentDetailsVisits list that matches the given criteria.
    /// </summary>
    public List<PatientPRNAllotmentDetailsVisits> loadByPatientPRNAllotmentDetailsVisitsEpiid(int epiid)
    {
        // The epiid is bound as a parameter. The leading space keeps WHERE separate from the table
        // alias.
        IQuery qq = _db.createQuery(SelectPatientPRNAllotmentDetailsVisits+" WHERE epiid=@epiid");
        qq.addParameter("@epiid",epiid);

        return fillListFromCursor(_db.execQuery(qq));
    }

}
