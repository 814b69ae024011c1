/*
 * Reads the MedAlternateRoutes lookup table into MedAlternateRoutes objects. loadAll selects every
 * row through SelectMedAlternateRoutes and maps the rows with fillListFromCursor and
 * fillFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedAlternateRoutes;

import java.util.ArrayList;
import java.util.List;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * MedAlternateRoutes objects.
 */
public final class MedAlternateRoutesQuery extends BaseQuery
{
    public MedAlternateRoutesQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return MedAlternateRoutes
     */
    public  static MedAlternateRoutes fillFromCursor(IQueryResult cursor)
    {
        
        // Arguments follow the constructor's order, with altrouteid read before description,
        // unlike the other lookups here that read Description before their id.
        MedAlternateRoutes lw = new MedAlternateRoutes(
      cursor.getIntAt("ROWID"),
cursor.getCharAt("active"),
cursor.getIntAt("altrouteid"),
cursor.getStringAt("description"),
cursor.getIntAt("sortorder"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<MedAlternateRoutes> fillListFromCursor(IQueryResult query)
    {
        // The capacity comes from the row count, and the loop reads until moveNext reports no
        // further row.
        List<MedAlternateRoutes> list =  new ArrayList<MedAlternateRoutes>(query.getRowCount());
        while (query.moveNext())
             list.add(MedAlternateRoutesQuery.fillFromCursor(query));

        query.close();
        return list;
    }

    public static final String SelectMedAlternateRoutes = 
        "SELECT ROWID AS ROWID,active AS active,altrouteid AS altrouteid,description AS description,sortorder AS sortorder FROM MedAlternateRoutes as MAR ";
    
    public static List<MedAlternateRoutes> loadAll(IDatabase db)
    {
        // Rows are ordered by description even though sortorder is selected, and there is no
        // active filter, so inactive routes are included.
        String sql = SelectMedAlternateRoutes + 
            " ORDER BY description";
        
        IQuery query = db.createQuery(sql);
        return  MedAlternateRoutesQuery.fillListFromCursor(db.execQuery(query));
     
    }

  

}
