/*
 * Loads the active ClientMedicationResponses rows, ordered by Description, as objects marked
 * UNCHANGED, through a static method that takes the database explicitly.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClientMedicationResponses;

import java.util.ArrayList;
import java.util.List;

public final class ClientMedicationResponsesQuery extends BaseQuery
{
    public ClientMedicationResponsesQuery(IDatabase db)
    {
        super(db);
    }
    
    public static ClientMedicationResponses fillFromCursor(IQueryResult qr)
    {
        // Each column name read here must match an alias in SelectClientMedicationResponses.
        ClientMedicationResponses lw = new ClientMedicationResponses(qr.getIntAt("ROWID"), 
            qr.getCharAt("active"),qr.getIntAt("cmrid"),qr.getStringAt("Description"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<ClientMedicationResponses> fillListFromCursor(IQueryResult qr)
    {
        // The list is sized from the row count; the cursor is read fully and closed here.
        List<ClientMedicationResponses> items = new ArrayList<ClientMedicationResponses>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    public static final String SelectClientMedicationResponses = "SELECT " +
        "ROWID AS ROWID,"+
        "active AS active,"+
        "cmrid AS cmrid,"+
        "Description AS Description " +
        "FROM ClientMedicationResponses as CMR ";

    public static List<ClientMedicationResponses> loadAllActive(IDatabase db)
    {
        // Only rows with active exactly 'Y' are kept, and the ORDER BY gives an alphabetical list.
        IQuery query = db.createQuery(SelectClientMedicationResponses + " WHERE (active = 'Y') ORDER BY Description");
        IQueryResult qr = db.execQuery(query);
        return fillListFromCursor(qr);
    }
}
