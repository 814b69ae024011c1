/*
 * Reads CarePlanServices rows joined to their CarePlanServicesMapping rows. fillFromCursor and
 * fillListFromCursor turn rows shaped by SelectCarePlanServicesJoinMapping into objects marked
 * UNCHANGED. loadByServiceCodeIdList runs its own query and returns the raw cursor, which
 * areCarePlanItems uses only to test for rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanServicesJoinMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Class handles querying generated CarePlanServicesJoinMapping
 */
public final class CarePlanServicesJoinMappingQuery extends BaseQuery {

    public CarePlanServicesJoinMappingQuery(IDatabase db) {super(db);}

    /**
     * Both tables have a ROWID, so each gets its own alias, CPSROWID and CPSMROWID, and
     * fillFromCursor reads those aliases. The join matches a service's id to a mapping's cpsid.
     */
    public static final String SelectCarePlanServicesJoinMapping =
            "SELECT CPS.ROWID AS CPSROWID," +
                    "active AS active," +
                    "additionalinstructions AS additionalinstructions," +
                    "catid AS catid," +
                    "datacode AS datacode," +
                    "description AS description," +
                    "id AS id," +
                    "sortorder AS sortorder," +
                    "CPSM.ROWID AS CPSMROWID," +
                    "cpsid AS cpsid," +
                    "scid AS scid" +
                    " FROM CarePlanServices as CPS  inner join CarePlanServicesMapping as CPSM on  id = cpsid";


    /**
     * Reads the current row without moving the cursor and marks the object UNCHANGED, so a later
     * save does nothing until its state changes.
     */
    public static CarePlanServicesJoinMapping fillFromCursor(IQueryResult cursor)
    {
        CarePlanServicesJoinMapping lw = new CarePlanServicesJoinMapping(
                cursor.getIntAt("CPSROWID"),
                cursor.getCharAt("active"),
                cursor.getStringAt("additionalinstructions"),
                cursor.getIntAt("catid"),
                cursor.getStringAt("datacode"),
                cursor.getStringAt("description"),
                cursor.getIntAt("id"),
                cursor.getIntAt("sortorder"),
                cursor.getIntAt("CPSMROWID"),
                cursor.getIntAt("cpsid"),
                cursor.getIntAt("scid"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Builds one object per row as moveNext advances, then closes the cursor, so the caller must
     * not use it afterwards.
     */
    public static List<CarePlanServicesJoinMapping> fillListFromCursor(IQueryResult cursor)
    {
        List<CarePlanServicesJoinMapping> lwlist = new ArrayList<CarePlanServicesJoinMapping>(cursor.getRowCount());

        while(cursor.moveNext())
        {
            lwlist.add(CarePlanServicesJoinMappingQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return lwlist;
    }



    /**
     * Finds distinct active services whose mappings point at a ServiceCodes row with SvcCodeID in
     * the given list, ordered by ascending sortorder. The cursor is returned open and the caller
     * must close it.
     */
    public IQueryResult loadByServiceCodeIdList(List<Integer> scidlist)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DISTINCT cps.id,cps.description,cps.sortorder,cps.catid,cps.additionalinstructions,cps.datacode,cps.active FROM ((CarePlanServices cps JOIN CarePlanServicesMapping cpsm ON (cps.id=cpsm.cpsid)) JOIN ServiceCodes sc ON (sc.SvcCodeID IN (@scidlist))) WHERE (sc.SvcCodeID=cpsm.scid) AND (cps.active='Y') ORDER BY cps.sortorder ASC");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@scidlist",scidlist);

        return _db.execQuery(query);
    }


    /**
     * Returns true when at least one active service is mapped to any of the given ids. The cursor
     * from loadByServiceCodeIdList is closed here, so it is not left open.
     */
    public boolean areCarePlanItems(List<Integer> scidlist)
    {
        IQueryResult cursor = loadByServiceCodeIdList(scidlist);
        boolean retVal = cursor.hasRows();

        cursor.close();
        return retVal;
    }
}
