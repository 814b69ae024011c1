/*
 * Loads QuantityPeriod rows that are linked through DisciplinesQuantityPeriod to a given
 * discipline and service line type. The base SELECT holds the join,
 * loadActiveByDiscplineServiceLineType adds the filters and ordering and binds the two ids, and
 * fillListFromCursor maps each row and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.QuantityPeriod;

import java.util.ArrayList;
import java.util.List;

public final class QuantityPeriodQuery extends BaseQuery {
    public QuantityPeriodQuery(IDatabase db) {
        super(db);
    }

    /**
     * The join yields one row per matching DisciplinesQuantityPeriod link, so a period linked
     * twice for the same discipline and service line type would appear twice.
     */
    private final static String SelectQuantityPeriod =
            "SELECT QP.ROWID,QP.active,QP.Description,QP.QuantityPeriodID " +
                    "FROM QuantityPeriod QP " +
                    "JOIN DisciplinesQuantityPeriod DQP " +
                    "ON QP.QuantityPeriodID = DQP.QuantityPeriodID ";

    /**
     * Extract one object from cursor
     */
    public static QuantityPeriod fillFromCursor(IQueryResult qr) {
        // ROWID is read as a long here, whereas the other queries in this package read it as an
        // int.
        final QuantityPeriod lw = new QuantityPeriod(
                qr.getLongAt("ROWID")
                , qr.getCharAt("active")
                , qr.getStringAt("Description")
                , qr.getIntAt("QuantityPeriodID")
        );

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Extract a list of objects from cursor
     */
    protected static List<QuantityPeriod> fillListFromCursor(IQueryResult qr) {
        final List<QuantityPeriod> rlist = new ArrayList<QuantityPeriod>(qr.getRowCount());
        while (qr.moveNext()) rlist.add(fillFromCursor(qr));
        qr.close();
        return rlist;
    }

    public List<QuantityPeriod> loadActiveByDiscplineServiceLineType(int disciplineID, int serviceLineTypeID) {
        // Both the period and its link must have active = 'Y'; results come back in
        // QuantityPeriodID order.
        final IQuery query = _db.createQuery(SelectQuantityPeriod +
                " WHERE QP.active = 'Y' AND DQP.DisciplineID = @discplineID AND DQP.ServiceLineTypeID = @serviceLineTypeID AND DQP.active = 'Y' ORDER BY QP.QuantityPeriodID");
        // The placeholder names must match the SQL text exactly, including the spelling of
        // @discplineID, or the value is not bound.
        query.addParameter("@discplineID", disciplineID);
        query.addParameter("@serviceLineTypeID", serviceLineTypeID);
        return fillListFromCursor(_db.execQuery(query));
    }
}
