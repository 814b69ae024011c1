/*
 * Maps rows of the PatientElectronicForms table to PatientElectronicForms entities and writes
 * entities back. The static helpers turn cursor rows into entities marked UNCHANGED, and save an
 * entity according to its LW state: NEW inserts and stores the returned row id, CHANGED updates by
 * ROWID, and DELETED removes the row, after which the state is reset to UNCHANGED. The instance
 * methods use the database given to the constructor to load a visit's forms by csvid, or one form
 * by csvid and FormID. They also delete, replace or update rows, with the delete and replace steps
 * inside a transaction. The fill and load methods close each cursor they consume.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientElectronicForms;

import java.util.ArrayList;
import java.util.List;

public final class PatientElectronicFormsQuery extends BaseQuery  {
public PatientElectronicFormsQuery(IDatabase db)
{
	super(db);
}



/**
 * The parameter names must match the keys that saveLW puts in its map. ROWID is left out so the
 * database assigns it.
 */
public static final String InsertPatientElectronicForms = " INSERT INTO PatientElectronicForms ( AdditionalDataDoc,csvid,ExceptionCode,FormID,FormTypeID,VisitStatus) VALUES (@AdditionalDataDoc,@csvid,@ExceptionCode,@FormID,@FormTypeID,@VisitStatus)";

/**
 * Keyed on ROWID, so the entity must carry the row id from a load or an earlier insert. Every
 * other column is overwritten with the entity's current values.
 */
public static final String UpdatePatientElectronicForms = " UPDATE PatientElectronicForms SET AdditionalDataDoc = @AdditionalDataDoc,csvid = @csvid,ExceptionCode = @ExceptionCode,FormID = @FormID,FormTypeID = @FormTypeID,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";

/**
 * The aliases are the exact names fillFromCursor reads. The trailing space lets callers append a
 * WHERE clause directly.
 */
public static final String SelectPatientElectronicForms = "SELECT ROWID AS ROWID,AdditionalDataDoc AS AdditionalDataDoc,csvid AS csvid,ExceptionCode AS ExceptionCode,FormID AS FormID,FormTypeID AS FormTypeID,VisitStatus AS VisitStatus FROM PatientElectronicForms as PEF ";




/**
 * Fill the object with the supplied cursor
 *
 * @param curs
 * @return instance of PatientElectronicForms table entity
 */
public static PatientElectronicForms fillFromCursor(IQueryResult curs) {
	// The reads follow the constructor's argument order. VisitStatus is read as a single char, not
	// a string.
	final PatientElectronicForms item = new PatientElectronicForms(curs.getIntAt("ROWID"),
																   curs.getStringAt("AdditionalDataDoc"),
																   curs.getIntAt("csvid"),
																   curs.getIntAt("ExceptionCode"),
																   curs.getIntAt("FormID"),
																   curs.getIntAt("FormTypeID"),
																   curs.getCharAt("VisitStatus"));
	// A freshly read entity counts as unchanged, so saveLW writes nothing for it until its state
	// is changed.
	item.setLWState(LWBase.LWStates.UNCHANGED);
	return item;
}

/**
 * Fill a list of PatientElectronicForms objects from the supplied cursor.
 * Normally used after calling execQuery()
 *
 * @param curs instance of IQueryResult
 * @return populated list
 */
public static List<PatientElectronicForms> fillListFromCursor(final IQueryResult curs) {
	// The row count only presizes the list. Because moveNext is called before each read, an empty
	// result gives an empty list. The cursor is closed here, so callers must not use it
	// afterwards.
	final List<PatientElectronicForms> list = new ArrayList<PatientElectronicForms>(curs.getRowCount());
	while (curs.moveNext())
		list.add(fillFromCursor(curs));
	curs.close();
	
	return list;
}

/**
 * Save a PatientElectronicForms LW entity.  The entity state will determine the type
 * of save operation (insert, update, delete)
 *
 * @param db instance of the application database
 * @param lw the entity to be saved
 */
public static void saveLW(IDatabase db, PatientElectronicForms lw) {
	// The method is static and has no _db, so it builds a BaseQuery on the database passed in.
	final BaseQuery query = new BaseQuery(db);
	// An entity already in the UNCHANGED state matches no case, so it causes no database call.
	switch (lw.getLWState()) {
		case NEW:
			final java.util.HashMap<String,Object> params_Save = new java.util.HashMap<String,Object>();
			params_Save.put("@AdditionalDataDoc",lw.getAdditionalDataDoc());
			params_Save.put("@csvid",lw.getcsvid());
			params_Save.put("@ExceptionCode",lw.getExceptionCode());
			params_Save.put("@FormID",lw.getFormID());
			params_Save.put("@FormTypeID",lw.getFormTypeID());
			params_Save.put("@VisitStatus",lw.getVisitStatus());
			// insertRow returns a long row id, and the cast narrows it to int.
			lw.setROWID((int)query.insertRow(InsertPatientElectronicForms, params_Save));
			break;
		case CHANGED:
			final java.util.HashMap<String,Object> params_Update = new java.util.HashMap<String,Object>();
			params_Update.put("@ROWID",lw.getROWID());
			params_Update.put("@AdditionalDataDoc",lw.getAdditionalDataDoc());
			params_Update.put("@csvid",lw.getcsvid());
			params_Update.put("@ExceptionCode",lw.getExceptionCode());
			params_Update.put("@FormID",lw.getFormID());
			params_Update.put("@FormTypeID",lw.getFormTypeID());
			params_Update.put("@VisitStatus",lw.getVisitStatus());
			query.updateRow(UpdatePatientElectronicForms, params_Update);
			break;
		case DELETED:
			query.deleteRow(lw.getROWID(),"PatientElectronicForms");
			break;
	}
	// Runs after every branch, so a second saveLW on the same entity writes nothing. A DELETED
	// entity also becomes UNCHANGED, which is why saveLWList records deleted entries before saving
	// them.
	lw.setLWState(LWBase.LWStates.UNCHANGED);
}

/**
 * Save a list of PatientElectronicForms LW entity.  The entity state will determine the type
 *	of save operation (insert, update, delete)
 * @param db instance of the application database
 * @param list instance of a list of PatientElectronicForms items
 */
public static void saveLWList(IDatabase db, List<PatientElectronicForms> list) {
	// Deleted entities are removed from the list once saved
	final List<PatientElectronicForms>deleteList = new ArrayList<PatientElectronicForms>();
	// The DELETED check must come before saveLW, because saveLW resets the state to UNCHANGED.
	for (PatientElectronicForms lw : list) {
		if (lw.getLWState() == LWBase.LWStates.DELETED)
			deleteList.add(lw);
		PatientElectronicFormsQuery.saveLW(db, lw);
	}

	// Removal waits until the loop ends, because removing from the list inside the for-each would
	// break the iteration.
	for(int i = 0; i < deleteList.size(); i++)
		list.remove(deleteList.get(i));
}


/**
 * Returns every row for the visit, or an empty list when there are none.
 */
public List<PatientElectronicForms> loadCompletedForms(int csvId)
{
	final IQuery query = _db.createQuery(SelectPatientElectronicForms + "WHERE csvid = @csvId");
	query.addParameter("@csvId", csvId);
	return PatientElectronicFormsQuery.fillListFromCursor(_db.execQuery(query));
}

/**
 * Returns null when no row matches csvid and FormID. The result is closed before returning in both
 * cases.
 */
public PatientElectronicForms loadCompletedForm(int csvId, int formId)
{
	final IQuery query = _db.createQuery(SelectPatientElectronicForms + "WHERE csvId = @csvId AND FormID = @formId");
	query.addParameter("@csvId", csvId);
	query.addParameter("@formId", formId);
	final IQueryResult result = _db.execSingleResult(query);
	final PatientElectronicForms item = result.hasRows() ? PatientElectronicFormsQuery.fillFromCursor(result) : null;
	result.close();
	return item;
}

/**
 * Replaces the row for a visit and form: it deletes the old row, then inserts the new one in the
 * same transaction. A negative exceptionCode leaves the ExceptionCode column out of the insert;
 * for example, -1 omits it, while 0 stores 0. VisitStatus is never set here.
 */
@Deprecated
public void markAsCompleted(int csvId, int formId, int formTypeId, String doc, int exceptionCode)
{
	try
	{
		_db.beginTransaction();
		final IQuery delquery = _db.createQuery("DELETE FROM PatientElectronicForms WHERE csvid = @csvId AND FormID = @formId");
		delquery.addParameter("@csvId", csvId);
		delquery.addParameter("@formId", formId);
		_db.execNonQuery(delquery);
		final IQuery query;
		if (exceptionCode >= 0) {
			query = _db.createQuery("INSERT INTO PatientElectronicForms (csvId, FormID, FormTypeID, AdditionalDataDoc, ExceptionCode) VALUES (@csvId, @formId, @formTypeId, @additionalDataDoc, @exceptionCode)");
			query.addParameter("@csvId", csvId);
			query.addParameter("@formId", formId);
			query.addParameter("@formTypeId", formTypeId);
			query.addParameter("@additionalDataDoc", doc);
			query.addParameter("@exceptionCode", exceptionCode);
		}
		else {
			query = _db.createQuery("INSERT INTO PatientElectronicForms (csvId, FormID, FormTypeID, AdditionalDataDoc) VALUES (@csvId, @formId, @formTypeId, @additionalDataDoc)");
			query.addParameter("@csvId", csvId);
			query.addParameter("@formId", formId);
			query.addParameter("@formTypeId", formTypeId);
			query.addParameter("@additionalDataDoc", doc);		
		}
		_db.execNonQuery(query);
		_db.commitTransaction();
	}
	catch (Exception ex)
	{
		// The rollback also undoes the delete, so a failed insert keeps the old row. The error is
		// rethrown wrapped as unchecked.
		_db.rollbackTransaction();
		throw new RuntimeException(ex);
	}
}

/**
 * Sets the same ExceptionCode on every row of the visit, with no transaction.
 */
@Deprecated
public void setExceptionCodeForVisit(int csvId, int exceptionCode){

		final IQuery query = _db.createQuery("UPDATE PatientElectronicForms SET ExceptionCode = @exceptionCode WHERE csvid = @csvId");
		query.addParameter("@exceptionCode", exceptionCode);
		query.addParameter("@csvId", csvId);
		_db.execNonQuery(query);
	
}


/*
 * Deletes all ROWS FOR PATIENT ELECTRONIC FORMS for the given visit and form.
 *	 
 */
public void deleteAllForEpisode(int csvId , int formid)	{
	// A single delete is wrapped in a transaction. On failure it rolls back and rethrows
	// unchecked.
	try {
		_db.beginTransaction();
		final IQuery query = _db.createQuery("DELETE FROM PatientElectronicForms WHERE csvid = @csvId AND Formid=@formid");
		query.addParameter("@csvId", csvId);
		query.addParameter("@formid", formid);
		_db.execNonQuery(query);

		_db.commitTransaction();
	}
	catch (Exception ex) {
		_db.rollbackTransaction();
		throw new RuntimeException(ex);
	}
}
	
}
