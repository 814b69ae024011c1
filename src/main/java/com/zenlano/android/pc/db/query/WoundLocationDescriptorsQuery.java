/*
 * Reads every row of WoundLocationDescriptors into WoundLocationDescriptors objects. load runs the
 * unfiltered SELECT through the base class's database. It passes the result to fillListFromCursor,
 * which builds one object per row with fillFromCursor and then closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.WoundLocationDescriptors;

import java.util.ArrayList;
import java.util.List;

public class WoundLocationDescriptorsQuery extends BaseQuery
{
          
    public WoundLocationDescriptorsQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * There is no WHERE or ORDER BY, so inactive rows are included, since Active is only read, and
     * the order is whatever the database returns.
     */
    public static final String SelectWoundLocationDescriptors =
            "SELECT Active AS Active,Description AS Description,ShortDescription AS ShortDescription,WoundLocationID AS WoundLocationID FROM WoundLocationDescriptors as WLD ";
                 
    public static WoundLocationDescriptors fillFromCursor(IQueryResult cursor)
    {
        // Positional arguments must follow the constructor's parameter order.
        WoundLocationDescriptors wounddescriptors = new WoundLocationDescriptors(
		 cursor.getCharAt("Active") //Active
		,cursor.getStringAt("Description") //Description
		,cursor.getStringAt("ShortDescription") //ShortDescription
		,cursor.getIntAt("WoundLocationID") //WoundLocationID
        );
        
        // Marked UNCHANGED because the values come straight from the database.
        wounddescriptors.setLWState(LWBase.LWStates.UNCHANGED);
        return wounddescriptors;
    }
    
    public static List<WoundLocationDescriptors> fillListFromCursor(IQueryResult cursor)
    {
        List<WoundLocationDescriptors> als = new ArrayList<WoundLocationDescriptors>(cursor.getRowCount());
        while (cursor.moveNext()) 
        {
            als.add(fillFromCursor(cursor));
        }
        
        // Closing here means the caller cannot reuse the result it passed in.
        cursor.close();
        return als;
    }
            
    public List<WoundLocationDescriptors> load()
    {
        IQuery query = _db.createQuery(SelectWoundLocationDescriptors);
        return fillListFromCursor(_db.execQuery(query));
    }
}
