/*
 * Reads OccurrenceSeverity rows into OccurrenceSeverity objects, either all of them or only those
 * linked to a given nature. Both loaders run a fixed SELECT, binding a parameter where one is
 * needed, and hand the result to fillListFromCursor, which converts each row through
 * fillFromCursor and closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OccurrenceSeverity;

import java.util.ArrayList;
import java.util.List;

public final class OccurrenceSeverityQuery extends BaseQuery
{

    /**
     * Links severities to natures through OccurrenceSeverityType: a severity is returned when its
     * id is mapped to the occurrence type named by the nature's TypeID.
     */
    private static final String SelectOccurenceSeverityNature =
            "SELECT OS.ROWID,os.description,os.id,os.name FROM OccurrenceSeverity OS "+
            "JOIN OccurrenceSeverityType OST ON ost.OccurrenceSeverityID = os.id "+
            "JOIN Nature N ON n.TypeID = OST.OccurrenceTypeID ";

    private static final String SelectOccurrenceSeverity =
            "SELECT OS.ROWID,os.description,os.id,os.name FROM OccurrenceSeverity OS ";

    public OccurrenceSeverityQuery(IDatabase db) {
        super(db);
    }

    /** Builds an OccurrenceSeverity from the current row of the result */
    public static OccurrenceSeverity fillFromCursor(IQueryResult qr) {
        OccurrenceSeverity lw = new OccurrenceSeverity(qr.getLongAt("ROWID"), qr.getStringAt("description"),qr.getIntAt("id"),qr.getStringAt("name"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /** Builds a list of OccurrenceSeverity from all rows of the result and closes it */
    protected static List<OccurrenceSeverity> fillListFromCursor(IQueryResult qr) {
        List<OccurrenceSeverity> list = new ArrayList<OccurrenceSeverity>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();

        return list;
    }

    /*This is for loading all of OccurrenceSeverity*/
    public static List<OccurrenceSeverity> loadAll(IDatabase db) {

        // There is no ORDER BY, so rows come back in whatever order the database returns them.
        IQuery query = db.createQuery(SelectOccurrenceSeverity);
        return fillListFromCursor(db.execQuery(query));
    }

    /** Load a list of OccurrenceSeveritys by Nature */
    public static List<OccurrenceSeverity> loadByNatureID(IDatabase db, Integer natureID) {
        // The WHERE clause is appended to the join query, and the results are sorted by the
        // sequence column.
        IQuery query = db.createQuery(SelectOccurenceSeverityNature + " WHERE n.NatureID = @natureid ORDER by sequence ");

        query.addParameter("@natureid", natureID);


        return fillListFromCursor(db.execQuery(query));
    }
}
