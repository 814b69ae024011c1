/*
 * Loads the list of electronic form exceptions for one service line type, mapping each row through
 * fillFromCursor into ElectronicFormExceptions objects marked UNCHANGED; there is no save path.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ElectronicFormExceptions;

import java.util.ArrayList;
import java.util.List;

public final class ElectronicFormExceptionsQuery extends BaseQuery
{
    /**
     * The trailing space after the EFE alias is what separates it from the WHERE clause appended
     * in loadByServiceLineTypeId, which starts without one.
     */
    public final static String SelectElectronicFormExceptions =
        "SELECT ROWID AS ROWID,ExceptionDescription AS ExceptionDescription,ExceptionID AS ExceptionID," +
          " ServiceLineTypeID AS ServiceLineTypeID" +
          " FROM ElectronicFormExceptions as EFE ";

    public ElectronicFormExceptionsQuery(IDatabase db)
    {
        super(db);
    }

    static public ElectronicFormExceptions fillFromCursor(IQueryResult qr)
    {
        final ElectronicFormExceptions item =
            new ElectronicFormExceptions(
                qr.getIntAt("ROWID"),
                qr.getStringAt("ExceptionDescription"),
                qr.getIntAt("ExceptionID"),
                qr.getIntAt("ServiceLineTypeID")
                );
        item.setLWState(LWBase.LWStates.UNCHANGED);
        return item;
    }

    /**
     * Closes the result once the loop finishes; an empty result gives an empty list.
     */
    static public List<ElectronicFormExceptions> fillListFromCursor(IQueryResult qr)
    {
        final List<ElectronicFormExceptions> list = new ArrayList<ElectronicFormExceptions>(qr.getRowCount());
        while (qr.moveNext())
            list.add(fillFromCursor(qr));
        qr.close();
        return list;
    }

    /**
     * Results come back sorted by ExceptionDescription; a serviceLineTypeId with no rows yields an
     * empty list.
     */
    public List<ElectronicFormExceptions> loadByServiceLineTypeId(int serviceLineTypeId)
    {
        IQuery query = _db.createQuery(SelectElectronicFormExceptions +
                                             "WHERE ServiceLineTypeID = @serviceLineTypeId ORDER BY ExceptionDescription");
        query.addParameter("@serviceLineTypeId", serviceLineTypeId);
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }
}
