/*
 * Asks for the ServiceCodes and PayrollTransmitalGroupings tables to be downloaded and lists no
 * upload tables. Its Run logs the file name, then passes an SQL builder to the database with
 * nothing appended to it.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchemaMigrationFile;

import java.util.ArrayList;
import java.util.List;

public class MyExampleSchemaUpgrade implements ISchemaMigrationFile 
{
	IDatabase _db;	
    private final List<String> _downloadTables;
    private final List<String> _uploadTables;
	
	public MyExampleSchemaUpgrade(IDatabase db) 
	{		
		_db = db;
		// Both lists are built once here, so each getter returns the same list instance on every
		// call.
		_downloadTables = getDownloadedTables();
		_uploadTables = getUploadTables();
	}
	private List<String> getDownloadedTables() 
    { 
		List<String> tables = new ArrayList<String>() ;
		tables.add("ServiceCodes");
		tables.add("PayrollTransmitalGroupings");
		
		return tables;
    }
	
	private List<String> getUploadTables() 
    {
		List<String> tables = new ArrayList<String>() ;
		
		return tables;
   }
	
	@Override
   public List<String> getDownloadTableNames() 
	{
       return _downloadTables;
   } 
	@Override
   public List<String> getUploadTableNames() 
	{
      return _uploadTables;
  } 
	@Override
	public String getName() 
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void Run() 
	{
		Logger.info("mjones", "Running schema upgrade for file: " + 
				this.getClass().getSimpleName());

		StringBuilder sql = new StringBuilder();

		_db.execRawMultiple(sql.toString());
	}

	@Override
	public int getSequence() 
	{
		// Sequence 1 places it after the zero-sequence files when the list is sorted.
		return 1;
	}

	
}
