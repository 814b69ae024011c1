/*
 * Reads the LabsType lookup table into LabType objects. loadAll runs SelectLabType with no filter
 * or sort, and fillListFromCursor builds each object with fillFromCursor before closing the
 * cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.LabType;

import java.util.ArrayList;
import java.util.List;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * LabType objects.
 */
public final class LabTypeQuery extends BaseQuery
{
    public LabTypeQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return LabType
     */
    public  static LabType fillFromCursor(IQueryResult cursor)
    {
        
        LabType lw = new LabType(
      cursor.getIntAt("ROWID"),
cursor.getCharAt("active"),
cursor.getStringAt("Description"),
cursor.getIntAt("TypeID"));
        // UNCHANGED records that the object matches its stored row.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<LabType> fillListFromCursor(IQueryResult query)
    {
        // The capacity comes from the row count, and the loop then reads until moveNext reports no
        // further row.
        List<LabType> list =  new ArrayList<LabType>(query.getRowCount());
        while (query.moveNext())
             list.add(LabTypeQuery.fillFromCursor(query));

        query.close();
        return list;
    }

    public static final String SelectLabType = 
        "SELECT ROWID AS ROWID,active AS active,Description AS Description,TypeID AS TypeID FROM LabsType as LT ";
    
    public static List<LabType> loadAll(IDatabase db)
    {
        // With no WHERE or ORDER BY, inactive rows are included and the order is whatever the
        // database returns.
        String sql = SelectLabType;
        IQuery query = db.createQuery(sql);
      
        return  fillListFromCursor(db.execQuery(query));
    }
}
