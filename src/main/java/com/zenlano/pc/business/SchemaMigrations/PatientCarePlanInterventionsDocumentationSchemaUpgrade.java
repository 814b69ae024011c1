/*
 * Drops PatientCarePlanInterventionsDocumentation and builds it again from the application schema,
 * including its indexes, all inside one transaction. A failure at any step rolls the transaction
 * back and is logged. The migration requests no table downloads or uploads and has sequence 0, so
 * it sorts in registration order.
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

public class PatientCarePlanInterventionsDocumentationSchemaUpgrade implements ISchemaMigrationFile {

	private IDatabase _db;

	/**
	 * Package-private, so only code in this package, such as the upgrade helper, creates it.
	 */
	PatientCarePlanInterventionsDocumentationSchemaUpgrade(
			IDatabase db) 
	{
		_db = db;
	}
	
	@Override
	public String getName() {
		// The returned class name is what the upgrade log stores, so a rename makes the migration
		// pending once more.
		return this.getClass().getSimpleName();
	}
	
	private static final String PATIENTCAREPLANINTERVENTIONSDOCUMENTATION = "PatientCarePlanInterventionsDocumentation";
		private static final String PATIENTCAREPLANINTERVENTIONSDOCUMENTATION_DROP_PATIENTCAREPLANINTERVENTIONSDOCUMENTATION
				=	"DROP TABLE PatientCarePlanInterventionsDocumentation";
	
	@Override
	public void Run() {

		Logger.info("PatientCarePlanInterventionsDocumentationSchemaUpgrade", "Dropping PatientCarePlanInterventionsDocumentation and Recreating");
		
		try{
			// Check constraints go off before the transaction begins and come back on after commit
			// only when the enforcement setting is true.
			_db.disableCheckConstraints();
			_db.beginTransaction();
			// The table's existing rows are discarded here; the create statement below makes an
			// empty table.
			_db.execNonQueryRaw(PATIENTCAREPLANINTERVENTIONSDOCUMENTATION_DROP_PATIENTCAREPLANINTERVENTIONSDOCUMENTATION);
			
			ISchema schema = BusinessApplication.getApplication().getSchema();
			SchemaManager manager = new PCSchemaManager(_db, schema);
			_db.execNonQueryRaw(manager.createTableStatement(PATIENTCAREPLANINTERVENTIONSDOCUMENTATION));
			
			List<String> indexCreateTables = Arrays.asList(PATIENTCAREPLANINTERVENTIONSDOCUMENTATION);
			// Indexes are rebuilt only for this one table, inside the same transaction as the drop
			// and create.
			manager.recreateIndexes(indexCreateTables, _db, true);
			
	        _db.commitTransaction();
			if(Settings.ENFORCE_SQLITE_CHECK_CONSTRAINTS.getValueAsBoolean())
				_db.enableCheckConstraints();
		}
		catch(Exception e)
		{
			// Undoes the drop and any create or index step that completed before the failure.
			_db.rollbackTransaction();
			Logger.errorThrowInDebug("PatientCarePlanInterventionsDocumentationSchemaUpgrade",e );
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
