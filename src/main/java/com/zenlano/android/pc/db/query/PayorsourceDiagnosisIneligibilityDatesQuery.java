/*
 * Loads payor source diagnosis ineligibility date rows for one episode as model objects marked
 * UNCHANGED. The epiid lookup appends a bound where clause to the select, and fillListFromCursor
 * turns each row into an object through fillFromCursor. The class has no save methods and only
 * reads.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PayorsourceDiagnosisIneligibilityDates;

import java.util.ArrayList;
import java.util.List;

public class PayorsourceDiagnosisIneligibilityDatesQuery extends BaseQuery
{
    public PayorsourceDiagnosisIneligibilityDatesQuery(IDatabase db) 
    {
        super(db);
    }
    
    /**
     * Reads the current row by alias: the row id, episode id and payor source id come in as ints,
     * and the exclude and warning effective dates come in through getDateTimeAt.
     */
    public static PayorsourceDiagnosisIneligibilityDates fillFromCursor(IQueryResult qr)
    {
        PayorsourceDiagnosisIneligibilityDates payorsourceDiagnosisIneligibilityDates = new PayorsourceDiagnosisIneligibilityDates(qr.getIntAt("ROWID"),
                qr.getIntAt("epiid"),
                qr.getIntAt("payorsourceid"),
                qr.getDateTimeAt("excludeeffectivedate"),
                qr.getDateTimeAt("warningeffectivedate"));

        payorsourceDiagnosisIneligibilityDates.setLWState(LWBase.LWStates.UNCHANGED);
        return payorsourceDiagnosisIneligibilityDates;
    }

    public static List<PayorsourceDiagnosisIneligibilityDates> fillListFromCursor(IQueryResult qr)
    {

        final List<PayorsourceDiagnosisIneligibilityDates> list = new ArrayList<PayorsourceDiagnosisIneligibilityDates>(qr.getRowCount());
        try {
            while (qr.moveNext())
            {
                list.add(fillFromCursor(qr));
            }
        }catch (Error e)
        {
            // An Error thrown while reading is logged by its message under this class's name and
            // ends the loop. Rows that were already built stay in the list.
            Logger.getLogInstance().info("PayorSourceDiagnosisIneligibilityDatesQuery", e.getMessage());
        }
        finally
        {
            // Always hands back what was read so far, even on failure
            qr.close();
            return list;
        }
    }

    /**
     * Each column is aliased to the name fillFromCursor reads, and the trailing space lets the
     * where clause be appended directly.
     */
    public static final String SelectPayorSourceDiagnosisIneligibility = "SELECT ROWID AS ROWID,epiid AS epiid,payorsourceid AS payorsourceid,excludeeffectivedate AS excludeeffectivedate,warningeffectivedate AS warningeffectivedate FROM PayorsourceDiagnosisIneligibilityDates as PSDID ";

    public List<PayorsourceDiagnosisIneligibilityDates> loadByPayorsourceDiagnosisIneligibilityDatesEpiid(int epiid)
    {
        IQuery query = _db.createQuery(SelectPayorSourceDiagnosisIneligibility + " where epiid = @epiid");
        query.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(query));
    }




}
