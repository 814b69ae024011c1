/*
 * Extends the table-data handler so that after the base class finishes writing a downloaded table,
 * the Physician table gets extra processing through PhysicianQuery. The name match ignores case.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.FalconTableDataHandler;
import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;

import java.io.IOException;

public class PCFalconTableDataHandler extends FalconTableDataHandler {
    PCFalconTableDataHandler(IDatabase db, SchemaManager schemaManager) throws IOException {
        super(db, schemaManager);
    }
    @Override
    public void finishWritingTable(String tableName)
    {
        // The base class finishes writing first, so the post-download processing works on the
        // completed table.
        super.finishWritingTable(tableName);

        if (tableName.equalsIgnoreCase("Physician"))
        {
            Logger.verbose("Indexing", "Performing special processing for the Physician table");
            PhysicianQuery query = new PhysicianQuery(_db);
            query.performPostDownloadProcessing();
        }
    }
}
