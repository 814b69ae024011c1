/*
 * Loads ClientContactTypes rows, either all of them or only active ones, and hands out negative
 * process ids. Those ids are kept below any negative ProcessID already stored in contacts.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClientContactTypes;

import java.util.ArrayList;
import java.util.List;

public final class ClientContactTypesQuery extends BaseQuery
{
    public ClientContactTypesQuery(IDatabase db)
    {
        super(db);
    }
    
    public static ClientContactTypes fillFromCursor(IQueryResult qr)
    {
        ClientContactTypes lw = new ClientContactTypes(qr.getIntAt("ROWID"), 
            qr.getCharAt("active"),qr.getStringAt("Description"),qr.getIntAt("TypeID"));
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    public static List<ClientContactTypes> fillListFromCursor(IQueryResult qr)
    {
        List<ClientContactTypes> items = new ArrayList<ClientContactTypes>(qr.getRowCount());
        
        while( qr.moveNext())
            items.add(fillFromCursor(qr));
        
        qr.close();
        
        return items;
    }

    public static final String SelectClientContactTypes = "SELECT " +
        "ROWID AS ROWID,"+
        "active AS active,"+
        "Description AS Description,"+
        "TypeID AS TypeID FROM ClientContactTypes as CCT ";
    
    public List<ClientContactTypes> loadAllActive()
    {
        StringBuilder sb = new StringBuilder();
        // Only rows whose active flag is exactly 'Y' are returned.
        sb.append(SelectClientContactTypes).append(" WHERE (active = 'Y')");
        IQuery query = _db.createQuery(sb.toString());
        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
    }

    public List<ClientContactTypes> loadAll()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(SelectClientContactTypes);
        // This uses execRawQuery because there are no parameters to bind.
        IQueryResult qr = _db.execRawQuery(sb.toString());
        return fillListFromCursor(qr);
    }    
    
    /**
     * The counter is static, so every instance draws from and decrements the same value.
     */
    private static int _minProcessID = -2;
    /**
     * This flag is per instance, so each new instance checks the contacts table once before
     * handing out its first id.
     */
    private boolean _minProcessIDLoaded = false;

    public int getUniqueTemporaryProcessID()
    {
        if(!_minProcessIDLoaded)
        {
            // Load the current minimum only once per query instance
            String sqlString = "SELECT MIN(ProcessID) FROM contacts WHERE ProcessID < 0";
            
            IQueryResult qr = _db.execSingleResultRaw(sqlString);
            if(qr.hasRows())
            {
                Integer minValue = qr.getIntAt(0);
                // Example: if the stored minimum is -5 and the counter is -2, then -5 <= -2 and
                // the counter becomes -6. When the value is null the counter is left as it is.
                if(minValue != null && minValue <= _minProcessID)
                {
                    _minProcessID = minValue - 1;
                }
            }
            qr.close();
            _minProcessIDLoaded = true;
        }

        // Post-decrement returns the current value and moves the counter down one; from -6 the
        // calls return -6, then -7.
        return _minProcessID--;
    }
}
