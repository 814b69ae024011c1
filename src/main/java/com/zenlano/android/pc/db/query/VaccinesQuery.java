/*
 * Reads Vaccines rows, either every active one or a single one by vacid. Cursor rows are turned
 * into Vaccines objects marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Vaccines;

import java.util.ArrayList;
import java.util.List;

public final class VaccinesQuery extends BaseQuery {

    /**
     * Columns are qualified with the table alias, so joining vaccinetypes, which also has active
     * and vactid, does not make them ambiguous.
     */
    public static final String SelectVaccines =
        "SELECT " +
            "v.ROWID AS ROWID," +
            "v.active AS active," +
            "v.vacdesc AS vacdesc," +
            "v.vacid AS vacid," +
            "v.vactid AS vactid" +
        " FROM Vaccines as V ";

    public VaccinesQuery(IDatabase db) { super(db); }

    public static Vaccines fillFromCursor(IQueryResult qr) {

        Vaccines lw = new Vaccines(qr.getIntAt("ROWID"),qr.getCharAt("active"),qr.getStringAt("vacdesc"),qr.getIntAt("vacid"),qr.getIntAt("vactid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<Vaccines> fillListFromCursor(IQueryResult qr) {
        List<Vaccines> lwList = new ArrayList<Vaccines>(qr.getRowCount());
        while (qr.moveNext()) lwList.add(fillFromCursor(qr));
        qr.close();
        return lwList;
    }

    public List<Vaccines> loadActive() {
        // A vaccine is listed only when both it and its type have active = 'Y'. A vaccine with no
        // matching type row is dropped by the inner join.
        IQuery query = _db.createQuery(
                SelectVaccines +
                "inner join vaccinetypes as vt on vt.vactid = v.vactid " +
                "where vt.active = 'Y' and v.active = 'Y'");
        return fillListFromCursor(_db.execQuery(query));
    }

    public Vaccines loadByVacid(int vacid) {
        IQuery query = _db.createQuery(
                SelectVaccines +
                "where vacid = @vacid");
        query.addParameter("@vacid",vacid);
        IQueryResult qr = _db.execSingleResult(query);
        // Returns null when no row matches, and qr is closed in both cases.
        Vaccines vacc = qr.hasRows() ? fillFromCursor(qr) : null;
        qr.close();
        return vacc;
    }

}
