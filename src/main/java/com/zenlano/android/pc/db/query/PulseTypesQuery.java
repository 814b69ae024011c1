/*
 * Loads every row of the PulseTypes table as PulseTypes objects. getTypes runs the base SELECT
 * unfiltered, and fillListFromCursor maps each row through fillFromCursor, marks it UNCHANGED and
 * closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PulseTypes;

import java.util.ArrayList;
import java.util.List;

public final class PulseTypesQuery extends BaseQuery
{
    public PulseTypesQuery(IDatabase db) { super(db); }

    public final static String SelectPulseTypes = "SELECT ROWID AS ROWID,active AS active,Description AS Description,PulseTypeID AS PulseTypeID FROM PulseTypes as PT ";

    public static PulseTypes fillFromCursor(IQueryResult qr)
    {
        PulseTypes lw = new PulseTypes(qr.getIntAt("ROWID")
                ,qr.getCharAt("active")
                ,qr.getStringAt("Description")
                ,qr.getIntAt("PulseTypeID")
                );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<PulseTypes> fillListFromCursor(IQueryResult qr)
    {
        List<PulseTypes> list = new ArrayList<PulseTypes>(qr.getRowCount());
        while (qr.moveNext()) list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }


    public List<PulseTypes> getTypes()
    {
        // There is no WHERE or ORDER BY here, so inactive types are included and the row order is
        // whatever the database returns.
        final IQuery query = _db.createQuery(SelectPulseTypes);
        return fillListFromCursor(_db.execQuery(query));
    }
}
