package com.zenlano.pc.business;

import com.zenlano.business.SchemaManager;
import com.zenlano.interfaces.IDatabase;

import java.io.IOException;
import java.util.List;

/**
 * TDH class that updates the last renew table setting after each table insert.
 * 
 */
public class PCRenewTableDataHandler extends PCFalconTableDataHandler 
{

    PCRenewTableDataHandler(IDatabase db, SchemaManager schemaManager) throws IOException
    {
        super(db,schemaManager);
    }
    
    @Override
    public void startTable(String tableName, List<String> columns)
    {
        //Each table is written in its own transaction, committed in finishWritingTable.
        _db.beginTransaction(false);
        super.startTable(tableName,columns);
    }
    
    @Override
    public void finishWritingTable(String tableName) 
    {
        //After the table has completed.  Update our settings table with the last completed table.
        super.finishWritingTable(tableName);
        // The setting is written before the commit, so the last completed table name is committed
        // together with that table's rows.
        Settings.DB_LASTRENEWTABLE.setValue(tableName);
        _db.commitTransaction(); 
    }
    
    
}
