/*
 * Reads rows of the POCText table into POCText objects marked UNCHANGED. Each loader appends a
 * WHERE clause to SelectPOCText, runs the query on the given IDatabase and hands the result to
 * fillListFromCursor. That helper maps each row with fillFromCursor and then closes the result.
 * The type-specific loaders all route through loadByType with a fixed code, and every loader is
 * static, so no instance state is involved.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.POCText;

import java.util.ArrayList;
import java.util.List;

public final class POCTextQuery extends BaseQuery
{
    /**
     * The column aliases are the names fillFromCursor reads. The trailing space after the alias
     * POCT keeps an appended WHERE clause separate.
     */
    public static final String SelectPOCText = "SELECT ROWID AS ROWID,active AS active,description AS description,type AS type FROM POCText as POCT ";
    
    public POCTextQuery(IDatabase db)
    {
        super(db);
    }
    
    public static POCText fillFromCursor(IQueryResult result)
    {
        POCText item = new POCText(
            result.getIntAt("ROWID")
            ,result.getCharAt("active")
            ,result.getStringAt("description")
            ,result.getStringAt("type")
            );
        // Rows come straight from the table, so their state is set to UNCHANGED here rather than
        // left as the constructor set it.
        item.setLWState(LWBase.LWStates.UNCHANGED);
        return item;
    }
    
    public static List<POCText> fillListFromCursor(IQueryResult result)
    {
        // The row count only presizes the list. The loop ends when moveNext returns false, and the
        // result is closed before returning, so callers cannot read it again.
        List<POCText> list = new ArrayList<POCText>(result.getRowCount());
        while(result.moveNext())
            list.add(fillFromCursor(result));
        result.close();
        return list;
    }

    public static List<POCText> loadByType(IDatabase db, String type)
    {
        // Escape quotes since the type is inlined into the SQL literal
        String safeType = type == null ? null : type.replace("'", "''");
        // The type is inlined as a quoted literal, so a type of A'B appears as 'A''B'. Only rows
        // with active 'Y' are kept, sorted by description.
        IQuery qrySM = db.createQuery(
                String.format(
                        SelectPOCText + " WHERE (type = '%s') AND (active='Y') ORDER BY description", safeType));
        IQueryResult result = db.execQuery(qrySM);
        return fillListFromCursor(result);
    }
   /**
    * SM, RP, DP and NR are passed unchanged to loadByType, so each of these loaders returns only
    * the active rows of that code.
    */
   public static List<POCText> loadSafetyMeasuresList(IDatabase db){
       return loadByType(db, "SM");
   }
    public static List<POCText> loadRehabPotentialList(IDatabase db)
    {
        return loadByType(db,"RP");
    }
    public static List<POCText> loadDCPlansList(IDatabase db)
    {
        return loadByType(db,"DP");
    }
    public static List<POCText> loadNutritionalReqList(IDatabase db)
    {
        return loadByType(db,"NR");
    }

    /**
     * Return all of the active POC text records
     */
    public static List<POCText> loadAllActive(IDatabase db)
    {
        // Unlike loadByType, no ORDER BY is added, so rows come back in whatever order the
        // database gives.
        IQuery qry = db.createQuery(
                SelectPOCText + " WHERE (active='Y')");
        IQueryResult result = db.execQuery(qry);
        return fillListFromCursor(result);
    }
}
