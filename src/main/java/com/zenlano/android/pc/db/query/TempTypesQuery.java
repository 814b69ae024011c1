/*
 * Loads every row of the TempTypes table and maps each one to a TempTypes object marked UNCHANGED,
 * using the same fill helpers as the other query classes.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.TempTypes;

import java.util.ArrayList;
import java.util.List;

public final class TempTypesQuery extends BaseQuery {
    
    
    /**
     * The aliases here match the names fillFromCursor reads.
     */
    public static final String SelectTempTypes = "SELECT ROWID AS ROWID,active AS active,Description AS Description,TempTypeID AS TempTypeID FROM TempTypes as TT ";

    public static TempTypes fillFromCursor(IQueryResult qr)
    {
        TempTypes retVal = new TempTypes(qr.getIntAt("ROWID"), qr.getCharAt("active"), qr.getStringAt("Description"), qr.getIntAt("TempTypeID"));
        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    /**
     * Closes qr after the last row, so the caller must not use it again.
     */
    public static List<TempTypes> fillListFromCursor(IQueryResult qr)
    {
        List<TempTypes> retListArray = new ArrayList<TempTypes>(qr.getRowCount());
        while (qr.moveNext())
        {
            TempTypes item = fillFromCursor(qr);
            retListArray.add(item);
        }
        qr.close();
        return retListArray;
    }

    public TempTypesQuery(IDatabase dbInterface)
    {
        super(dbInterface);
    }

    /**
     *  Get the list of TempType items
     * @return the list of TempType items
     */

    public List<TempTypes> getTempTypes()
    {
        // The query has no WHERE clause, so inactive types are returned too. It has no ORDER BY
        // either, so the row order is whatever the database returns.
        final IQuery newQry2 = this._db.createQuery(SelectTempTypes);
        final IQueryResult QR= this._db.execQuery(newQry2);
        return fillListFromCursor(QR);
    }

} //end class
