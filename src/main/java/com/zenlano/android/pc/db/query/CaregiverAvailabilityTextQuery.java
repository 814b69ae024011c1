/*
 * Loads the CaregiverAvailability lookup table as CaregiverAvailabilityText objects, ordered by
 * SortOrder and then Description, each marked UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.CaregiverAvailabilityText;

import java.util.ArrayList;
import java.util.List;

public class CaregiverAvailabilityTextQuery extends BaseQuery
{
    public CaregiverAvailabilityTextQuery(IDatabase db)
    {
        super(db);
    }

    public final static String SelectCaregiverAvailabilityText =
        "SELECT ROWID AS ROWID, " + 
        "ID AS ID, " + 
        "Description AS Description, " + 
        "SortOrder AS SortOrder " + 
        "FROM CaregiverAvailability as CA ORDER BY SortOrder ASC, Description ASC ";
    
    public static CaregiverAvailabilityText fillFromCursor(IQueryResult qr)
    {
        // The column names read here are the aliases defined in SelectCaregiverAvailabilityText.
        CaregiverAvailabilityText lw = new CaregiverAvailabilityText(qr.getIntAt("ROWID"),  
            qr.getIntAt("ID"),qr.getStringAt("Description"), qr.getIntAt("SortOrder"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    public static List<CaregiverAvailabilityText> fillListFromCursor(
            IQueryResult qr) 
    {
        // The capacity comes from the row count; the cursor is fully read and closed before the
        // list is returned.
        List<CaregiverAvailabilityText> items = new ArrayList<CaregiverAvailabilityText>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    public static List<CaregiverAvailabilityText> loadAll(IDatabase db)
    {
        // String.format gets no arguments and the SQL contains no % specifier, so the text passes
        // through unchanged.
        IQueryResult qr = db.execQuery(db.createQuery(String.format(SelectCaregiverAvailabilityText)));
        return fillListFromCursor(qr);    
    }
}
