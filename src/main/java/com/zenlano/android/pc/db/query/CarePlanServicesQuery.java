/*
 * Reads the CarePlanServices table into CarePlanServices objects. Both loaders keep only rows
 * whose active flag is 'Y', order them by ascending sortorder, and pass the cursor to
 * fillListFromCursor. That method builds one object per row, closes the cursor and marks each
 * object UNCHANGED. loadAllActive is static and takes its database, while loadByServiceCodeIdList
 * uses the one given to the constructor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Class handles querying generated CarePlanServices
 */
public final class CarePlanServicesQuery extends BaseQuery {

    public CarePlanServicesQuery(IDatabase db) {super(db);}

    /**
     * Columns are aliased to their own names because fillFromCursor reads them by these labels.
     */
    public static final String SelectCarePlanServices =
            "SELECT ROWID AS ROWID," +
                    "active AS active," +
                    "additionalinstructions AS additionalinstructions," +
                    "catid AS catid," +
                    "datacode AS datacode," +
                    "description AS description," +
                    "id AS id," +
                    "sortorder AS sortorder" +
                    " FROM CarePlanServices as CPS ";

    public static CarePlanServices fillFromCursor(IQueryResult cursor)
    {
        CarePlanServices lw = new CarePlanServices(
                cursor.getIntAt("ROWID"),
                cursor.getCharAt("active"),
                cursor.getStringAt("additionalinstructions"),
                cursor.getIntAt("catid"),
                cursor.getStringAt("datacode"),
                cursor.getStringAt("description"),
                cursor.getIntAt("id"),
                cursor.getIntAt("sortorder"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Presizes the list to the row count, advances with moveNext before each read, and closes the
     * cursor when done, so callers must not use it afterwards.
     */
    public static List<CarePlanServices> fillListFromCursor(IQueryResult cursor)
    {
        List<CarePlanServices> lwlist = new ArrayList<CarePlanServices>(cursor.getRowCount());

        while(cursor.moveNext())
        {
            lwlist.add(CarePlanServicesQuery.fillFromCursor(cursor));
        }

        cursor.close();
        return lwlist;
    }

    /**
     * return a list of available services/tasks (active flag = 'Y')
     */
    public static List<CarePlanServices> loadAllActive(IDatabase database)
    {
        // normal load all query
        StringBuilder sb = new StringBuilder(SelectCarePlanServices);

        // apply where clause
        sb.append(" WHERE (active = 'Y')");

        // apply orderby clause
        sb.append(" ORDER BY sortorder ASC");

        // Runs without parameters because the where clause is a constant.
        IQuery query = database.createQuery(sb.toString());
        return CarePlanServicesQuery.fillListFromCursor(database.execQuery(query));

    }

    /**
     * Returns each active service at most once, even when several of its mappings point at ids in
     * the list, because DISTINCT collapses the duplicate rows the joins produce. The aliases match
     * the labels fillFromCursor reads, including ROWID. For example, a service mapped to ids 3 and
     * 7, with both in the list, yields one object.
     */
    public List<CarePlanServices> loadByServiceCodeIdList(List<Integer> scidlist)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT DISTINCT cps.ROWID as ROWID, cps.id as id, cps.description as description, ");
        sb.append("cps.sortorder as sortorder, cps.catid as catid, ");
        sb.append("cps.additionalinstructions as additionalinstructions, cps.datacode as datacode, cps.active as active ");
        sb.append("FROM ((CarePlanServices cps JOIN CarePlanServicesMapping cpsm ON (cps.id = cpsm.cpsid)) JOIN ");
        sb.append("ServiceCodes sc ON (sc.SvcCodeID IN (@scidlist))) ");
        sb.append("WHERE (sc.SvcCodeID = cpsm.scid) AND ");
        sb.append("(cps.active = 'Y') ORDER BY cps.sortorder ASC");

        IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@scidlist",scidlist);

        return CarePlanServicesQuery.fillListFromCursor(_db.execQuery(query));
    }
}
