/*
 * Loads rows of the PulseCharacteristics table as objects. SelectPulseCharacteristics is the base
 * SELECT with alias PC, fillFromCursor maps one row, and getCharacteristics narrows the query to
 * active rows sorted by description before fillListFromCursor drains and closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PulseCharacteristics;

import java.util.ArrayList;
import java.util.List;

public final class PulseCharacteristicsQuery extends BaseQuery
{
    public PulseCharacteristicsQuery(IDatabase db) { super(db); }

    /**
     * The trailing space is required, because getCharacteristics appends "WHERE" with no leading
     * space.
     */
    public final static String SelectPulseCharacteristics = "SELECT ROWID AS ROWID,active AS active,Description AS Description,PulseCharID AS PulseCharID FROM PulseCharacteristics as PC ";

    public static PulseCharacteristics fillFromCursor(IQueryResult qr)
    {
        PulseCharacteristics lw = new PulseCharacteristics(qr.getIntAt("ROWID")
                ,qr.getCharAt("active")
                ,qr.getStringAt("Description")
                ,qr.getIntAt("PulseCharID")
                );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<PulseCharacteristics> fillListFromCursor(IQueryResult qr)
    {
        List<PulseCharacteristics> list = new ArrayList<PulseCharacteristics>(qr.getRowCount());
        while (qr.moveNext()) list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }


    public List<PulseCharacteristics> getCharacteristics()
    {
        // Only rows whose active flag is exactly 'Y' are returned, in Description order.
        final IQuery query = _db.createQuery(SelectPulseCharacteristics + "WHERE active = 'Y'" + " ORDER BY Description");
        return fillListFromCursor(_db.execQuery(query));
    }
}
