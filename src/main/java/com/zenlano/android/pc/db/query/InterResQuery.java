/*
 * Maps rows of the InterRes table to InterRes objects and only reads them. SelectInterRes is the
 * shared column list. loadQuery hands back the raw cursor sorted by Description. loadByIDs narrows
 * the rows by ReasonID and passes the cursor to fillListFromCursor, which builds one object per
 * row through fillFromCursor and then closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.InterRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Business Domain Object Relational Mapper (ORM)
 * This class is designed to manage the proper serialization and deserialization of
 * InterRes objects.
 */
public final class InterResQuery extends BaseQuery
{
    public InterResQuery(IDatabase db)
    {
        super(db);
    }

    
   
    /**
     * 
     * @param cursor
     * @return InterRes
     */
    public  static InterRes fillFromCursor(IQueryResult cursor)
    {
        
        InterRes lw = new InterRes(
      cursor.getIntAt("ROWID"),
cursor.getCharAt("active"),
cursor.getStringAt("Description"),
cursor.getIntAt("ReasonID"),
cursor.getIntAt("Updated"));
        // Marked UNCHANGED because the object mirrors its stored row, so a later save should treat
        // it as clean until it is edited.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<InterRes> fillListFromCursor(IQueryResult query)
    {
        List<InterRes> list =  new ArrayList<InterRes>(query.getRowCount());
        while (query.moveNext())
             list.add(InterResQuery.fillFromCursor(query));

        // Once the cursor is closed here, the caller must not read it again.
        query.close();
        return list;
    }

    public static final String SelectInterRes = 
        "SELECT ROWID AS ROWID,active AS active,Description AS Description,ReasonID AS ReasonID,Updated AS Updated FROM InterRes as IR ";
    
    public static IQueryResult loadQuery(IDatabase db)
    {
        // The cursor is returned still open, so the caller owns it and must close it.
        String sql = SelectInterRes + "ORDER BY Description";
        return db.execRawQuery(sql);
    }

	public static List<InterRes> loadByIDs(IDatabase db, List<String> ids) 
	{
		List<InterRes> l = new ArrayList<InterRes>(); 
		// A null or empty id list returns an empty list without running a query, so no empty IN ()
		// clause is ever built.
		if(Utilities.isNullOrEmpty(ids))
			return l; 
		
        // The ids are matched against ReasonID, not ROWID, and are placed into the SQL text
        // exactly as Utilities.join returns them.
        String sql = SelectInterRes + "where IR.ReasonID in (" + Utilities.join(ids) + ") ORDER BY Description"; 
        
        IQuery query = db.createQuery(sql); 
        
        l = fillListFromCursor(db.execQuery(query)); 
        
        return l; 
	}
}
