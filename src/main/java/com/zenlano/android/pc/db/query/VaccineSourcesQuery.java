/*
 * Reads VaccineSources rows into VaccineSources objects. loadAll and loadActive run the shared
 * select, with or without a filter, and fillListFromCursor converts the rows and closes the
 * result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VaccineSources;

import java.util.ArrayList;
import java.util.List;

public final class VaccineSourcesQuery extends BaseQuery {

    /**
     * Ends with a space so a WHERE clause can be appended directly. The aliases are the names
     * fillFromCursor reads.
     */
    public static final String SelectVaccineSources =
        "SELECT " +
            "ROWID AS ROWID," +
            "active AS active," +
            "vacsdesc AS vacsdesc," +
            "vacsid AS vacsid" +
        " FROM VaccineSources as VS ";

    public VaccineSourcesQuery(IDatabase db) { super(db); }

    public static VaccineSources fillFromCursor(IQueryResult qr) {

        VaccineSources lw = new VaccineSources(qr.getIntAt("ROWID"),qr.getCharAt("active"),qr.getStringAt("vacsdesc"),qr.getIntAt("vacsid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Closes qr after the last row, so each call needs a fresh result.
     */
    public static List<VaccineSources> fillListFromCursor(IQueryResult qr) {
        List<VaccineSources> lwList = new ArrayList<VaccineSources>(qr.getRowCount());
        while (qr.moveNext()) lwList.add(fillFromCursor(qr));
        qr.close();
        return lwList;
    }

    public List<VaccineSources> loadAll() {
        IQuery query = _db.createQuery(SelectVaccineSources);
        return fillListFromCursor(_db.execQuery(query));

    }

    public List<VaccineSources> loadActive() {
        // Only rows whose active flag is exactly 'Y' are returned.
        IQuery query = _db.createQuery(SelectVaccineSources + "WHERE active = 'Y'");
        return fillListFromCursor(_db.execQuery(query));

    }

}
