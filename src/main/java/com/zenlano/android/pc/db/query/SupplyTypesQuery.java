/*
 * Loads rows of the SupplyTypes table, either by a single type ID or by a list of IDs, and maps
 * each row to a SupplyTypes object marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SupplyTypes;

import java.util.ArrayList;
import java.util.List;

public final class SupplyTypesQuery extends BaseQuery
{

    /**
     * The column aliases match the names fillFromCursor reads.
     */
    public static final String SelectSupplyTypes = "SELECT ROWID AS ROWID,active AS active,Description AS Description,SupplyTypeID AS SupplyTypeID FROM SupplyTypes as ST ";

    public static SupplyTypes fillFromCursor(IQueryResult qr)
    {
        SupplyTypes retVal = new SupplyTypes (qr.getIntAt("ROWID"), qr.getCharAt("active"), qr.getStringAt("Description"),
                                  qr.getIntAt("SupplyTypeID"));
        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    public static List<SupplyTypes> fillListFromCursor(IQueryResult qr)
    {
        List<SupplyTypes> retListArray = new ArrayList<SupplyTypes>(qr.getRowCount());
        while (qr.moveNext())
        {
            SupplyTypes item = fillFromCursor(qr);
            retListArray.add(item);
        }
        qr.close();
        return retListArray;
    }

    public SupplyTypesQuery(IDatabase dbInterface)
    {
        super(dbInterface);
    }

    /**
     * Returns null when no type has the given ID. Otherwise it returns the row the single-result
     * query yields.
     */
    public SupplyTypes loadForSupplyTypeID(Integer stid)
    {
        IQuery newQry = this._db.createQuery( SelectSupplyTypes +
                        " WHERE (SupplyTypeID = @stid)" );
        newQry.addParameter("@stid", stid);

        SupplyTypes supplyType = null;
        // The cursor is read only after hasRows confirms there is a row, and it is closed on both
        // paths.
        IQueryResult qr = this._db.execSingleResult(newQry);

        // Check for no rows
        if ( qr.hasRows() )
        {
            supplyType = fillFromCursor(qr);
        }
        qr.close();
        return supplyType;
    }

    public List<SupplyTypes> loadForSupplyTypeIDs(List<Integer> stids)
    {
        IQuery newQry = this._db.createQuery( SelectSupplyTypes +
                        " WHERE (SupplyTypeID in (@stid))" );
        newQry.addParameter("@stid", stids);

        IQueryResult qr = this._db.execQuery(newQry);
        return  fillListFromCursor(qr);
    }

} //end class
