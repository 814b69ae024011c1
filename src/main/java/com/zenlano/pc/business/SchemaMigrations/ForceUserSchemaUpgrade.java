/*
 * Fills the forceUser column of Demographics wherever it is null, using one raw SQL statement. It
 * asks for no table downloads or uploads and has sequence 1. Its constructor takes a state
 * argument that it does not keep.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.PCState;

import java.util.ArrayList;
import java.util.List;

public class ForceUserSchemaUpgrade implements ISchemaMigrationFile 
{
	IDatabase _db;	
    private final List<String> _downloadTables;
    private final List<String> _uploadTables;
	
	/**
	 * Only rows where forceUser is null are touched, so running the statement a second time
	 * changes nothing.
	 */
	private static final String updateDemographics = "UPDATE Demographics SET forceUser = 'JEDI' WHERE forceUser is null"; 
	
	public ForceUserSchemaUpgrade(IDatabase db,PCState pcstate) 
	{		
		_db = db;
		// Both lists are built once here and are empty, so the helper adds no tables for this
		// file.
		_downloadTables = getDownloadedTables();
		_uploadTables = getUploadTables();
	}
	private List<String> getDownloadedTables() 
    { 
		return new ArrayList<String>() ;
    }
	
	private List<String> getUploadTables() 
    {
		return new ArrayList<String>() ;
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
		Logger.info("jsmith", "Running schema upgrade for file: " + 
				this.getClass().getSimpleName());

		StringBuilder sql = new StringBuilder();

		sql.append(updateDemographics);

		// The builder holds just the one update, which is passed to the database as a raw
		// statement batch.
		_db.execRawMultiple(sql.toString());
	}

    public IBasePresenter needsUserIntervention() {
       return null;
    }
	@Override
	public int getSequence() 
	{
		// Sequence 1 sorts it after every file with sequence 0.
		return 1;
	}

	
}
