/*
 * Loads every VaccineTypes row: loadAll runs the fixed select, and fillListFromCursor turns each
 * cursor row into a VaccineTypes object marked UNCHANGED and then closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.VaccineTypes;

import java.util.ArrayList;
import java.util.List;

public final class VaccineTypesQuery extends BaseQuery {

    /**
     * The trailing space lets callers append a WHERE or JOIN clause. The aliases are the names
     * fillFromCursor reads.
     */
    public static final String SelectVaccineTypes =
        "SELECT " +
            "ROWID AS ROWID," +
            "active AS active," +
            "vactdesc AS vactdesc," +
            "vactid AS vactid" +
        " FROM VaccineTypes as VT ";

    public VaccineTypesQuery(IDatabase db) { super(db); }

    public static VaccineTypes fillFromCursor(IQueryResult qr) {

        VaccineTypes lw = new VaccineTypes(qr.getIntAt("ROWID"),qr.getCharAt("active"),qr.getStringAt("vactdesc"),qr.getIntAt("vactid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<VaccineTypes> fillListFromCursor(IQueryResult qr) {
        // Capacity comes from getRowCount. An empty result yields an empty list, and the cursor is
        // still closed.
        List<VaccineTypes> lwList = new ArrayList<VaccineTypes>(qr.getRowCount());
        while (qr.moveNext()) lwList.add(fillFromCursor(qr));
        qr.close();
        return lwList;
    }

    public List<VaccineTypes> loadAll() {
        IQuery query = _db.createQuery(SelectVaccineTypes);
        return fillListFromCursor(_db.execQuery(query));

    }

}
