/*
 * Loads PatientPDGMPeriods rows for one episode as IPatientPDGMPeriods objects; the class only
 * reads. loadPatientPDGMPeriodsByEpiid appends an epiid filter to SelectPatientPDGMPeriods and
 * runs it on _db. fillListFromCursor then turns each row into an object through fillFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.clientcalendar.pdgm.IPatientPDGMPeriods;
import com.zenlano.pc.interfaces.lw.PatientPDGMPeriods;

import java.util.ArrayList;
import java.util.List;

public final class PatientPDGMPeriodsQuery extends BaseQuery {
    public PatientPDGMPeriodsQuery(IDatabase database)
    {
        super(database);
    }

    public static PatientPDGMPeriods fillFromCursor(IQueryResult iqr)
    {

        // Each row carries two periods, and each period has a start, an end, a hipps string and a
        // rate period. ROWID is read as a long. The object is marked UNCHANGED because it matches
        // the stored row.
        PatientPDGMPeriods patientPDGMPeriods = new PatientPDGMPeriods(
            iqr.getLongAt("ROWID"),
            iqr.getIntAt("cefsid"),
            iqr.getIntAt("epiid"),
            iqr.getDateTimeAt("period1start"),
            iqr.getDateTimeAt("period1end"),
            iqr.getStringAt("period1hipps"),
            iqr.getIntAt("period1rateperiod"),
            iqr.getDateTimeAt("period2start"),
            iqr.getDateTimeAt("period2end"),
            iqr.getStringAt("period2hipps"),
            iqr.getIntAt("period2rateperiod"));
        patientPDGMPeriods.setLWState(LWBase.LWStates.UNCHANGED);
        return patientPDGMPeriods;
    }

    protected static List<IPatientPDGMPeriods> fillListFromCursor(IQueryResult iqr)
    {
        List<IPatientPDGMPeriods> patientPDGMPeriodsList;
        // The try/finally closes the cursor even if reading a row throws; in that case the
        // exception propagates and no list is returned.
        try
        {
            patientPDGMPeriodsList = new ArrayList<IPatientPDGMPeriods>(iqr.getRowCount());
            while (iqr.moveNext())
                patientPDGMPeriodsList.add(fillFromCursor(iqr));
        }
        finally
        {
            iqr.close();
        }
        return patientPDGMPeriodsList;
    }

    /**
     * Columns are selected without aliases, so their plain names are exactly the names
     * fillFromCursor reads.
     */
    private static final String SelectPatientPDGMPeriods = "" +
        "SELECT " +
        "ROWID," +
        "cefsid," +
        "epiid," +
        "period1start," +
        "period1end," +
        "period1hipps," +
        "period1rateperiod," +
        "period2start," +
        "period2end," +
        "period2hipps," +
        "period2rateperiod "+
        "FROM PatientPDGMPeriods PPDGMP ";

    /// <summary>
    /// Returns a PatientPDGMPeriods list that matches the given criteria.
    /// </summary>
    public List<IPatientPDGMPeriods> loadPatientPDGMPeriodsByEpiid(int epiid)
    {
        IQuery qq = _db.createQuery(SelectPatientPDGMPeriods+" WHERE epiid=@epiid");
        qq.addParameter("@epiid",epiid);

        return fillListFromCursor(_db.execQuery(qq));
    }

}
