/*
 * Lists wound body parts and looks up a body part's description by id, using static methods that
 * take the database directly. Rows are mapped through fillFromCursor into objects marked
 * UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.WoundBodyParts;

import java.util.ArrayList;
import java.util.List;

public final class WoundBodyPartsQuery extends BaseQuery
{
    /*==========================================================================*
     * Constants
     *==========================================================================*/
       
    public final static String SelectWoundBodyParts = 
                    "SELECT ROWID AS ROWID," + 
                    "active AS active," +
                    "description AS description," +
                    "id AS id " +
                    "FROM WoundBodyParts as WBP ";
    
    /*==========================================================================*
     * Constructor
     *==========================================================================*/
    public WoundBodyPartsQuery(IDatabase db)
    {
        super(db);
    }

    /*==========================================================================*
     * Helper functions for cursor to LWRecord mappings
     *==========================================================================*/
    
    public static WoundBodyParts fillFromCursor(IQueryResult qr)
    {
        // ROWID and the numeric id are separate columns; getDescById looks up by id, not by ROWID.
        WoundBodyParts lwRec = new WoundBodyParts(qr.getIntAt("ROWID"),
                                         qr.getCharAt("active"),
                                         qr.getStringAt("description"),
                                         qr.getIntAt("id"));
    
        lwRec.setLWState(LWBase.LWStates.UNCHANGED);
        return lwRec;
    }

    /**
     * Closes the cursor once the rows are read, so the passed result must not be used afterwards.
     */
    public static List<WoundBodyParts> fillListFromCursor(IQueryResult qr)
    {
        List<WoundBodyParts> ret = new ArrayList<WoundBodyParts>(qr.getRowCount());
        
        while (qr.moveNext())
            ret.add(fillFromCursor(qr));
        qr.close();
        return ret;
    }
    
   
    /*==========================================================================*
     * Query Methods that return light weight objects
     *==========================================================================*/

    public static IQueryResult loadQuery(IDatabase db)
    {
        // Returns the open cursor with every body part, active or not, sorted by description. The
        // caller must close it.
        return db.execRawQuery(SelectWoundBodyParts + " ORDER BY Description");
    }
   
    public static List<WoundBodyParts> loadActiveWoundBodyParts(IDatabase db)
    {
        // Only parts with active 'Y' are mapped, and the cursor is closed inside
        // fillListFromCursor.
        return fillListFromCursor(db.execRawQuery(SelectWoundBodyParts + " WHERE active = 'Y' ORDER BY Description"));
    }
    
    public static String getDescById(IDatabase db, final int id)
    {
        // The id is bound as a parameter rather than concatenated into the SQL text.
        IQuery query = db.createQuery("SELECT description FROM WoundBodyParts WHERE (id=@id)");
        query.addParameter("@id", id);
        final String ret = db.execStringScalar(query);
        // A null result from execStringScalar is turned into an empty string, so callers never
        // receive null.
        return ret == null ? "" : ret;
    }
}
