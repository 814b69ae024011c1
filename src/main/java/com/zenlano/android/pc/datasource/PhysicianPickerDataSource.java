/*
 * Backs a physician search field: the full-text lookup returns a cursor of physicians matching
 * typed text, and the answer lookup turns a selected id back into a physician record.
 */
package com.zenlano.android.pc.datasource;

import android.database.Cursor;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IFTSCursorAdapterDataSource;
import com.zenlano.pc.interfaces.ISearchAnswerLookup;
import com.zenlano.pc.interfaces.ISearchAnswerValue;

public class PhysicianPickerDataSource extends BaseDataSource
	implements ISearchAnswerLookup, IFTSCursorAdapterDataSource {
	private PhysicianQuery _query = new PhysicianQuery(getDB());
	
	 public PhysicianPickerDataSource(IDatabase db, IApplication app){
		 super(db, app);
	 }
	 
	public ISearchAnswerValue getAnswerObject(int iD) {
		return _query.loadSinglePhysician(iD);
	}

	/**
	 * With no optional arguments no search runs and null is returned; otherwise the first
	 * argument's string form goes to the query along with the typed text.
	 */
	public Cursor getFTSCursor(int autoCompleteTextViewID,
			CharSequence constraint, Object[] optionalArgs) {
		if (optionalArgs.length == 0) return null;
		return _query.getCursorForPhysicianNamePredictiveSearch(constraint, optionalArgs[0].toString());
	}
}
