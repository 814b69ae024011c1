/*
 * Reads the CarePlanServicesMapping table, whose rows pair a cpsid with an scid. fillFromCursor
 * and fillListFromCursor map whole rows to objects marked UNCHANGED, while getPlanServiceIDs reads
 * only the cpsid column for one scid.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanServicesMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Class handles querying generated CarePlanServicesMapping
 */
public final class CarePlanServicesMappingQuery extends BaseQuery {

    public CarePlanServicesMappingQuery(IDatabase db) {super(db);}

    public static final String SelectCarePlanServicesMapping =
            "SELECT ROWID AS ROWID," +
                    "cpsid AS cpsid," +
                    "scid AS scid" +
                    " FROM CarePlanServicesMapping as CPSM ";


    public static CarePlanServicesMapping fillFromCursor(IQueryResult cursor)
    {
        CarePlanServicesMapping lw = new CarePlanServicesMapping(
                cursor.getIntAt("ROWID"),
                cursor.getIntAt("cpsid"),
                cursor.getIntAt("scid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Closes the cursor after reading every row, so the caller cannot reuse it.
     */
    public static List<CarePlanServicesMapping> fillListFromCursor(IQueryResult cursor)
    {
        List<CarePlanServicesMapping> lwlist = new ArrayList<CarePlanServicesMapping>(cursor.getRowCount());

        while(cursor.moveNext())
        {
            lwlist.add(CarePlanServicesMappingQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return lwlist;
    }

    /**
     * Collects the cpsid of each mapping whose scid equals serviceId. It reads column 0 because
     * the query selects only that column. When nothing matches it returns an empty list, not null,
     * and the cursor is closed either way. For example, two mappings with scid 5 give a list of
     * their two cpsid values.
     */
    public static List<Integer> getPlanServiceIDs(IDatabase database, int serviceId)
    {
        List<Integer> retVal = null;

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT cpsid FROM CarePlanServicesMapping WHERE (scid=@scid)");

        IQuery query = database.createQuery(sb.toString());
        query.addParameter("@scid",serviceId);
        IQueryResult cursor = database.execQuery(query);

        retVal = new ArrayList<Integer>(cursor.getRowCount());
        while(cursor.moveNext())
        {
            retVal.add(cursor.getIntAt(0));
        }

        cursor.close();

        return retVal;
    }

}
