/*
 * Drops PatientCarePlanGoals and recreates it, with its indexes, from the application schema
 * within one transaction, rolling back and logging on failure. It lists no download or upload
 * tables and uses sequence 0, so it keeps its registration order among the other zero-sequence
 * files.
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

public class PatientCarePlanGoalsSchemaUpgrade implements ISchemaMigrationFile {

	private IDatabase _db;

	PatientCarePlanGoalsSchemaUpgrade(
			IDatabase db) 
	{
		// Package-private constructor; the upgrade helper in this package supplies the database.
		_db = db;
	}
	
	@Override
	public String getName() {
		// This name is the upgrade-log key, so renaming the class makes the helper treat the
		// migration as not yet run.
		return this.getClass().getSimpleName();
	}
	
	private static final String PATIENTCAREPLANGOALS = "PatientCarePlanGoals";
		private static final String PATIENTCAREPLANGOALS_DROP_PATIENTCAREPLANGOALS
				=	"DROP TABLE PatientCarePlanGoals";
	
	@Override
	public void Run() {

		Logger.info("PatientCarePlanGoalsSchemaUpgrade", "Dropping PatientCarePlanGoals and Recreating");
		
		try{
			// Constraints are disabled before the transaction and re-enabled after commit only if
			// the enforcement setting is on.
			_db.disableCheckConstraints();
			_db.beginTransaction();
			// The drop removes every existing row, so the recreated table starts empty.
			_db.execNonQueryRaw(PATIENTCAREPLANGOALS_DROP_PATIENTCAREPLANGOALS);
			
			ISchema schema = BusinessApplication.getApplication().getSchema();
			SchemaManager manager = new PCSchemaManager(_db, schema);
			_db.execNonQueryRaw(manager.createTableStatement(PATIENTCAREPLANGOALS));
			
			List<String> indexCreateTables = Arrays.asList(PATIENTCAREPLANGOALS);
			manager.recreateIndexes(indexCreateTables, _db, true);
			
	        _db.commitTransaction();
			if(Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
				_db.enableCheckConstraints();
		}
		catch(Exception e)
		{
			// Rolls back the drop together with any create or index step that had already run.
			_db.rollbackTransaction();
			Logger.errorThrowInDebug("PatientCarePlanGoalsSchemaUpgrade",e );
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
