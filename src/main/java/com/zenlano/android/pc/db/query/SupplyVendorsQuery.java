/*
 * Lists the active supply vendors that have at least one supply, optionally narrowed to given
 * supply types and with given vendors left out. Each optional filter adds a SQL clause and,
 * matching it, a bound list parameter. The result is mapped through fillListFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SupplyVendors;

import java.util.ArrayList;
import java.util.List;

public final class SupplyVendorsQuery extends BaseQuery
{

    /**
     * The inner join keeps only vendors with at least one supply. DISTINCT collapses the one row
     * per supply back to one row per vendor.
     */
    public static final String SelectSupplyVendors = "SELECT DISTINCT SV.active AS SVactive,name AS name,svid AS svid FROM SupplyVendors as SV join Supplies as S on  SV.svid = S.vendorid";

    public static SupplyVendors fillFromCursor(IQueryResult qr)
    {
        SupplyVendors retVal = new SupplyVendors (qr.getCharAt("SVactive"), qr.getStringAt("name"), qr.getIntAt("svid"));
        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    public static List<SupplyVendors> fillListFromCursor(IQueryResult qr)
    {
        List<SupplyVendors> retListArray = new ArrayList<SupplyVendors>(qr.getRowCount());
        while (qr.moveNext())
        {
            SupplyVendors item = fillFromCursor(qr);
            retListArray.add(item);
        }
        qr.close();
        return retListArray;
    }

    public SupplyVendorsQuery(IDatabase dbInterface)
    {
        super(dbInterface);
    }

    public List<SupplyVendors> loadActiveSupplyVendors(final List<Integer> supplyTypeIdList,
            final List<Integer> excludedVendorIds)
    {
        // A null list and an empty list are treated the same: that filter is skipped.
        final boolean filterBySupplyTypeIds = (supplyTypeIdList != null && supplyTypeIdList.size() > 0);
        final boolean filterByExcludedVendorIds = (excludedVendorIds != null && excludedVendorIds.size() > 0);

        StringBuilder bld = new StringBuilder(SelectSupplyVendors);
        bld.append(" WHERE (SV.Active = 'Y')");

        if (filterBySupplyTypeIds)
        {
             bld.append(" AND (S.SupplyTypeID IN (@supplytypeids))");
        }

        if (filterByExcludedVendorIds) {
         // Unlike the supply type searches, the excluded IDs here are bound as a parameter rather
         // than written into the SQL text.
         bld.append(" AND S.vendorid NOT IN (@excludedvendorids)");

        }

        final IQuery newQry2 = this._db.createQuery(bld.toString());
        // A parameter is added only when its placeholder was written, so the SQL and the bound
        // names always agree.
        if (filterBySupplyTypeIds) newQry2.addParameter("@supplytypeids", supplyTypeIdList);
        if (filterByExcludedVendorIds) newQry2.addParameter("@excludedvendorids", excludedVendorIds);

        final IQueryResult QR = this._db.execQuery(newQry2);
        return fillListFromCursor(QR);
    }

} //end class
