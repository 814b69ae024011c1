/*
 * Reads the active level-of-care types into LevelOfCareTypes objects. loadAllActive filters
 * SelectLevelOfCareTypes to rows where active = 'Y' and maps each row with fillFromCursor through
 * fillListFromCursor, which closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.LevelOfCareTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * LevelOfCareTypes objects.
 */
public final class LevelOfCareTypesQuery extends BaseQuery
{
    public LevelOfCareTypesQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return LevelOfCareTypes
     */
    public  static LevelOfCareTypes fillFromCursor(IQueryResult cursor)
    {
        
        // The columns read here are the lower-case description and id, which match this table's
        // aliases rather than the Description spelling used by the other lookups.
        LevelOfCareTypes lw = new LevelOfCareTypes(
      cursor.getIntAt("ROWID"),
cursor.getCharAt("active"),
cursor.getStringAt("description"),
cursor.getIntAt("id"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<LevelOfCareTypes> fillListFromCursor(IQueryResult query)
    {
        List<LevelOfCareTypes> list =  new ArrayList<LevelOfCareTypes>(query.getRowCount());
        while (query.moveNext())
             list.add(LevelOfCareTypesQuery.fillFromCursor(query));

        // The cursor is closed only after every row has been read into the list.
        query.close();
        return list;
    }

    public static final String SelectLevelOfCareTypes = 
        "SELECT ROWID AS ROWID,active AS active,description AS description,id AS id FROM LevelOfCareTypes as LOCT ";
    
    public static List<LevelOfCareTypes> loadAllActive(IDatabase db)
    {
        // Rows whose active value is anything other than 'Y' are left out, and with no ORDER BY
        // the order is whatever the database returns.
        String sql = SelectLevelOfCareTypes + 
            " WHERE (active = 'Y')";
        
        IQuery query = db.createQuery(sql);
        return  LevelOfCareTypesQuery.fillListFromCursor(db.execQuery(query));
    }

}
