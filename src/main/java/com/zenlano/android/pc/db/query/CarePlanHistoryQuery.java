/*
 * Loads the CarePlanHistory rows of one episode as CarePlanHistory objects. loadByEpiid appends a
 * bound epiid filter to the shared select and hands the cursor to fillListFromCursor. That method
 * builds one object per row through fillFromCursor, marks each UNCHANGED and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanHistory;

import java.util.ArrayList;
import java.util.List;

public final class CarePlanHistoryQuery extends BaseQuery {

    public CarePlanHistoryQuery(IDatabase db) {
        super(db);
    }

    /**
     * Ends with a space so the WHERE clause can be appended directly; each alias matches a name
     * fillFromCursor reads.
     */
    private static final String SelectCarePlanHistory = "SELECT ROWID AS ROWID,cpserviceid AS cpserviceid,details AS details,epiid AS epiid,frequency AS frequency FROM CarePlanHistory as CPH ";

    public static CarePlanHistory fillFromCursor(final IQueryResult r) {
        final CarePlanHistory result = new CarePlanHistory
                (
                        /* ROWID                                */ r.getIntAt("ROWID"),
                        /* cpserviceid                          */ r.getIntAt("cpserviceid"),
                        /* details                              */ r.getStringAt("details"),
                        /* epiid                                */ r.getIntAt("epiid"),
                        /* frequency                            */ r.getStringAt("frequency")
                );

        result.setLWState(LWBase.LWStates.UNCHANGED);

        return result;
    }

    public static List<CarePlanHistory> fillListFromCursor(final IQueryResult r) {
        // The row count only sets the list's starting capacity; the loop adds one element for each
        // row moveNext reaches.
        final List<CarePlanHistory> result = new ArrayList<CarePlanHistory>(r.getRowCount());

        while (r.moveNext())
            result.add(CarePlanHistoryQuery.fillFromCursor(r));
        r.close();
        return result;
    }

    public List<CarePlanHistory> loadByEpiid(int epiid) {
        final IQuery query = _db.createQuery(
                SelectCarePlanHistory +
                        " where epiid = @epiid");

        // The name matches the @epiid placeholder in the appended clause, so the id is bound
        // instead of being written into the SQL text.
        query.addParameter("@epiid", epiid);

        return CarePlanHistoryQuery.fillListFromCursor(_db.execQuery(query));
    }
}
