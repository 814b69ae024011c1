/*
 * Loads active care plan categories into CarePlanCategories objects. loadAllActive is static and
 * uses the database it is given rather than the instance's. It runs the shared SELECT with an
 * active filter and a sort, then maps the rows through fillListFromCursor and fillFromCursor,
 * which closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CarePlanCategories;

import java.util.ArrayList;
import java.util.List;

public final class  CarePlanCategoriesQuery extends BaseQuery
{
    public static final String SelectCarePlanCategories = "SELECT DISTINCT ROWID AS ROWID,active AS active,description AS description,headertext AS headertext,id AS id,sortorder AS sortorder FROM CarePlanCategories as CPC ";

    public CarePlanCategoriesQuery(IDatabase db)
    {
        super(db);
    }

    public static CarePlanCategories fillFromCursor(IQueryResult curs)
    {
        CarePlanCategories lw = new CarePlanCategories(
           curs.getIntAt("ROWID"),
           curs.getCharAt("active"),
           curs.getStringAt("description"),
           curs.getStringAt("headertext"),
           curs.getIntAt("id"),
           curs.getIntAt("sortorder")
        );
        // Marked UNCHANGED because the values were just read from the table.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<CarePlanCategories> fillListFromCursor(IQueryResult curs)
    {
        // The list is sized from getRowCount before the loop moves through each row.
        List<CarePlanCategories> list = new ArrayList<CarePlanCategories>(curs.getRowCount());
        while (curs.moveNext())
        {
            list.add(fillFromCursor(curs));
        }
        curs.close();
        return list;
    }

    public static List<CarePlanCategories> loadAllActive(IDatabase db)
    {
        StringBuilder sSQL = new StringBuilder()
        .append(SelectCarePlanCategories)
        .append(" WHERE (active = 'Y') ORDER BY sortorder ASC");
            
        IQuery sql = db.createQuery(sSQL.toString());
        IQueryResult queryResult = db.execQuery(sql);
        return CarePlanCategoriesQuery.fillListFromCursor(queryResult);
    }
}
