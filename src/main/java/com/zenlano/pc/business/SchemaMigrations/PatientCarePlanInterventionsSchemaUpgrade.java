/*
 * Drops the PatientCarePlanInterventions table and recreates it, with its indexes, from the
 * application schema in one transaction, rolling back and logging if any step fails. It names no
 * tables to download or upload and returns sequence 0, so it stays in registration order among
 * equal sequences.
 */
package com.zenlano.pc.business.SchemaMigrations;

import com.zenlano.business.SchemaManager;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.ISchema;
import com.zenlano.interfaces.ISchemaMigrationFile;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCSchemaManager;
import com.zenlano.pc.business.Settings;

import java.util.Arrays;
import java.util.List;

public class PatientCarePlanInterventionsSchemaUpgrade implements ISchemaMigrationFile {

	private IDatabase _db;

	/**
	 * Package-private constructor, used by the upgrade helper in this package.
	 */
	PatientCarePlanInterventionsSchemaUpgrade(
			IDatabase db) 
	{
		_db = db;
	}
	
	@Override
	public String getName() {
		// Serves as the upgrade-log key, so renaming this class makes the helper run it again.
		return this.getClass().getSimpleName();
	}
	
	private static final String PATIENTCAREPLANINTERVENTIONS = "PatientCarePlanInterventions";
		private static final String PATIENTCAREPLANINTERVENTIONS_DROP_PATIENTCAREPLANINTERVENTIONS
				=	"DROP TABLE PatientCarePlanInterventions";
	
	@Override
	public void Run() {

		Logger.info("PatientCarePlanInterventionsSchemaUpgrade", "Dropping PatientCarePlanInterventions and Recreating");
		
		try{
			// Constraints are turned off before the transaction opens and turned back on after
			// commit only when the enforcement setting says so.
			_db.disableCheckConstraints();
			_db.beginTransaction();
			// Every existing row is lost by this drop, and the table is recreated empty.
			_db.execNonQueryRaw(PATIENTCAREPLANINTERVENTIONS_DROP_PATIENTCAREPLANINTERVENTIONS);
			
			ISchema schema = BusinessApplication.getApplication().getSchema();
			SchemaManager manager = new PCSchemaManager(_db, schema);
			_db.execNonQueryRaw(manager.createTableStatement(PATIENTCAREPLANINTERVENTIONS));
			
			List<String> indexCreateTables = Arrays.asList(PATIENTCAREPLANINTERVENTIONS);
			manager.recreateIndexes(indexCreateTables, _db, true);
			
	        _db.commitTransaction();
			if(Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
				_db.enableCheckConstraints();
		}
		catch(Exception e)
		{
			// Reverses the drop along with any create or index work done before the exception.
			_db.rollbackTransaction();
			Logger.errorThrowInDebug("PatientCarePlanInterventionsSchemaUpgrade",e );
		}
	}
	@Override
    public List<String> getDownloadTableNames() {
        return null;
    }
	@Override
	public int getSequence() {
		return 0;
	}
	@Override
	public List<String> getUploadTableNames() {
		 return null;
	}

}
