package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PCLookupTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The PC Lookup tables all have the same major structure and what changes
 * is the specific table name and column names.  This query class is meant
 * to create a single generic query class which works on the PCLookupTable 
 * lw class, but allows the caller to specify the active table name, the 
 * primary key column and the description column names at runtime.
 * <p>
 * NOTE: A null primary key column name will result in no primary key
 * column specified for the resulting object
 *
 */
public final class PCLookupTableQuery extends BaseQuery
{
    /**
     * Table and column names are formatted straight into the SQL text, so they must be valid
     * identifiers.
     */
    protected String _tableName;
    protected String _pkColumnName;
    protected String _descColumnName;
    
    public PCLookupTableQuery(IDatabase db, String tableName, String primaryKeyColumnName, String descriptionColumnName)
    {
        super(db);
        _tableName      = tableName;
        _pkColumnName   = primaryKeyColumnName;
        _descColumnName = descriptionColumnName;
    }

    @SuppressWarnings("boxing")
    public PCLookupTable fillFromCursor(IQueryResult qr)
    {                                
        PCLookupTable ret = new PCLookupTable();
        
        // Columns are read by position: 0 is the key and 1 is the description. Without a key
        // column the ID is 0 for every row.
        ret.setID(_pkColumnName != null ? qr.getIntAt(0) : 0);
        ret.setDescription(qr.getStringAt(1));
                
        return ret;                
    }

    /**
     * Returns early on an empty result without calling close, unlike the path that reads rows.
     */
    public List<PCLookupTable> fillListFromCursor(IQueryResult qr)
    {
        List<PCLookupTable> ret = new ArrayList<PCLookupTable>(qr.getRowCount());
        if (!qr.hasRows())
            return ret;
        
        int index = 0;
        while(qr.moveNext())
        {            
            // The index keeps cursor order, which is the same as appending to the end.
            ret.add(index++, fillFromCursor(qr));
        }
        qr.close();
        return ret;
    }
    
    /**
     * Loads all lookup items that have the active property set to 'Y' and 
     * sorts them by the primary key if a key column was specified, or by
     * the description if the primary key was omitted.
     * @return list of lookup items
     */
    public List<PCLookupTable> loadByActive()
    {
        StringBuilder sql = new StringBuilder();
        if (_pkColumnName == null) {
            // Without a key column a literal null fills position 0, so fillFromCursor can still
            // read the description at position 1.
            sql.append(String.format("SELECT null, %s FROM %s WHERE active='Y' ORDER BY %s ASC", 
                    _descColumnName, _tableName, _descColumnName));
        }
        else
        {
            // Ordered by key here; the key-less branch orders by description instead.
            sql.append(String.format("SELECT %s, %s FROM %s WHERE active='Y' ORDER BY %s", 
                    _pkColumnName, _descColumnName, _tableName, _pkColumnName));
        }
        
        // The raw query takes no parameters; every value is already in the SQL string.
        return fillListFromCursor(_db.execRawQuery(sql.toString()));
    }

    /**
     * Loads all lookup items in the table sorting them by the primary key if a 
     * key column was specified, or by the description if the primary key was
     * omitted.
     * @return list of lookup items
     */
    public List<PCLookupTable> loadAll()
    {
        StringBuilder sql = new StringBuilder();
        if (_pkColumnName == null) {
            sql.append(String.format("SELECT null, %s FROM %s ORDER BY %s ASC", 
                    _descColumnName, _tableName, _descColumnName));
        }
        else
        {
            sql.append(String.format("SELECT %s, %s FROM %s ORDER BY %s", 
                    _pkColumnName, _descColumnName, _tableName, _pkColumnName));
        }
        
        // Same column layout as loadByActive, but inactive rows are included.
        return fillListFromCursor(_db.execRawQuery(sql.toString()));
    }    
}
