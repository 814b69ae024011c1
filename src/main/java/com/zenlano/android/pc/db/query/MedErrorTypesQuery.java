/*
 * Loads rows of the MedErrorTypes table as MedErrorTypes objects, either all of them or only the
 * active ones. There is no save path here; each object is marked UNCHANGED, and the cursor is
 * closed once its rows are read.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.MedErrorTypes;

import java.util.ArrayList;
import java.util.List;

public final class MedErrorTypesQuery extends BaseQuery
{
    public MedErrorTypesQuery(IDatabase database)
    {
    	super(database);
    }
    
    public static final String SelectMedErrorTypes = "SELECT ROWID AS ROWID,active AS active,Description AS Description,TypeID AS TypeID FROM MedErrorTypes as MET ";
  


    public static MedErrorTypes fillFromCursor(IQueryResult cursor)
    {
         // Argument order must match the MedErrorTypes constructor; active is read as a single
         // character.
         MedErrorTypes lw = new MedErrorTypes(cursor.getIntAt("ROWID"),cursor.getCharAt("active"),cursor.getStringAt("Description"),cursor.getIntAt("TypeID"));
         lw.setLWState(LWBase.LWStates.UNCHANGED);
         return lw;
    }
    
    /**
     * Consumes and closes the cursor, so it cannot be read again.
     */
    public static List<MedErrorTypes> fillListFromCursor(IQueryResult cursor)
    {
        List<MedErrorTypes> list = new ArrayList<MedErrorTypes>(cursor.getRowCount());
        
        while( cursor.moveNext() )
        {
             MedErrorTypes lw = fillFromCursor(cursor);
            list.add(lw);
        }
        
        // Done with the cursor.. no need to wait for garbage collection here.
        cursor.close();
        
        return list;
    }

   
    
    /**
     * Includes inactive types as well.
     */
    public List<MedErrorTypes> loadAll()
    {
    	IQuery query = _db.createQuery(SelectMedErrorTypes);
    	return MedErrorTypesQuery.fillListFromCursor(_db.execQuery(query));
    			
    }    
    
    public List<MedErrorTypes> loadAllActive()
    {
    	// Only rows whose active flag is exactly 'Y' are returned; any other value, including
    	// null, is left out.
    	IQuery query = _db.createQuery(SelectMedErrorTypes + " where active = 'Y'");
    	return MedErrorTypesQuery.fillListFromCursor(_db.execQuery(query));
    			
    }
 

}
